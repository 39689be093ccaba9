// Stand-in for the AppLovin MAX SDK (com.applovin): only the members this SDK calls; not the vendor's code.
package com.applovin.sdk;

/** Handed to the init listener; the calling code reads none of it. */
public final class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {}
}
