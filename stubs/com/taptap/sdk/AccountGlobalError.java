// Stand-in for the TapTap login SDK (com.taptap.sdk, TapSDK v3): only the members this SDK calls; not the vendor's code.
package com.taptap.sdk;

public class AccountGlobalError {
    private final String message;

    AccountGlobalError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
