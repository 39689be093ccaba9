// Stand-in for the Kakao SDK v2 (com.kakao.sdk): only the members this SDK calls; not the vendor's code.
package com.kakao.sdk.common.model;

public enum ClientErrorCause {
    Cancelled,
    IllegalState
}
