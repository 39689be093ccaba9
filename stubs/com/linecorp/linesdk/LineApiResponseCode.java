// Stand-in for the LINE login SDK (com.linecorp.linesdk): only the members this SDK calls; not the vendor's code.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS, CANCEL, INTERNAL_ERROR
}
