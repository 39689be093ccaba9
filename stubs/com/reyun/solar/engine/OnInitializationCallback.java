// Stand-in for the SolarEngine SDK (com.reyun.solar.engine): only the members this SDK calls; not the vendor's code.
package com.reyun.solar.engine;

/** Told the result of SolarEngineManager.initialize: 0 = success, anything else = failure. */
public interface OnInitializationCallback {
    void onInitializationCompleted(int code);
}
