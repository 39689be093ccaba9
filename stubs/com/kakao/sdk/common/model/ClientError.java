// Stand-in for the Kakao SDK v2 (com.kakao.sdk): only the members this SDK calls; not the vendor's code.
package com.kakao.sdk.common.model;

public class ClientError extends Exception {
    private final ClientErrorCause reason;

    public ClientError(ClientErrorCause reason, String message) {
        super(message);
        this.reason = reason;
    }

    public ClientErrorCause getReason() {
        return reason;
    }
}
