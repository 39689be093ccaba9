// Stand-in for the AppsFlyer SDK (com.appsflyer): only the members this SDK calls; not the vendor's code.
package com.appsflyer;

import java.util.Map;

/** Receives the attribution answer that AppsFlyerLib.start gives. */
public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String error);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String error);
}
