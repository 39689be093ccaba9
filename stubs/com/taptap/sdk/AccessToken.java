// Stand-in for the TapTap login SDK (com.taptap.sdk, TapSDK v3): only the members this SDK calls; not the vendor's code.
package com.taptap.sdk;

public class AccessToken {
    public String access_token;
    public String mac_key;

    AccessToken(String accessToken, String macKey) {
        this.access_token = accessToken;
        this.mac_key = macKey;
    }
}
