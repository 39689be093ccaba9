// Stand-in for the TapTap login SDK (com.taptap.sdk, TapSDK v3): only the members this SDK calls; not the vendor's code.
package com.taptap.sdk;

public class Profile {
    private final String openid;
    private final String name;

    Profile(String openid, String name) {
        this.openid = openid;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
