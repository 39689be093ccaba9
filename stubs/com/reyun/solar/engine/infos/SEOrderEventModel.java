// Stand-in for the SolarEngine SDK (com.reyun.solar.engine): only the members this SDK calls; not the vendor's code.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

/** One order, as SolarEngineManager.trackOrder takes it. */
public final class SEOrderEventModel {
    public final String orderId;
    public final double payAmount;
    public final String currencyType;
    public final String payType;
    public final String status;
    public final JSONObject customProperties;

    public SEOrderEventModel(String orderId, double payAmount, String currencyType, String payType,
                             String status, JSONObject customProperties) {
        this.orderId = orderId;
        this.payAmount = payAmount;
        this.currencyType = currencyType;
        this.payType = payType;
        this.status = status;
        this.customProperties = customProperties;
    }
}
