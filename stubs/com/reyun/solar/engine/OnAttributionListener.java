// Stand-in for the SolarEngine SDK (com.reyun.solar.engine): only the members this SDK calls; not the vendor's code.
package com.reyun.solar.engine;

import org.json.JSONObject;

/** Attribution results; this stand-in has no attribution server, so it never calls it. */
public interface OnAttributionListener {
    void onAttributionSuccess(JSONObject attribution);

    void onAttributionFail(int errorCode);
}
