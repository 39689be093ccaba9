// Stand-in for the DataTower SDK (ai.datatower): only the members this SDK calls; not the vendor's code.
package ai.datatower.iap;

import ai.datatower.analytics.DT;

import java.util.LinkedHashMap;
import java.util.Map;

/** In-app purchase reports; each goes to DT's record. */
public final class DTIAPReport {
    private DTIAPReport() {
    }

    public static void reportPurchaseSuccess(String order, String sku, double price, String currency,
                                             Map<String, Object> properties) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("event", "purchase_success");
        e.put("order", order);
        e.put("sku", sku);
        e.put("price", price);
        e.put("currency", currency);
        if (properties != null) e.putAll(properties);
        DT.accept(e);
    }
}
