// Stand-in for the Naver login SDK (com.nhn.android.naverlogin): only the members this SDK calls; not the vendor's code.
package com.nhn.android.naverlogin.data;

public enum OAuthErrorCode {
    NONE(""),
    CLIENT_USER_CANCEL("the user cancelled the login"),
    CLIENT_ERROR_NO_CLIENTID("no client id: init was not called");

    public final String desc;

    OAuthErrorCode(String desc) {
        this.desc = desc;
    }
}
