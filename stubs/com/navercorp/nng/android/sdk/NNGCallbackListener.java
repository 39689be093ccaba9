// Stand-in for the Naver Game lounge SDK (com.navercorp.nng): only the members this SDK calls; not the vendor's code.
package com.navercorp.nng.android.sdk;

public interface NNGCallbackListener {
    void onSdkDidLoaded();

    void onSdkDidUnloaded();

    void onCallInGameMenuCode(String moveTo);
}
