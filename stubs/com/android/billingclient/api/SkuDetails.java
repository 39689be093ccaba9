// Stand-in for Google Play Billing (com.android.billingclient): only the members this SDK calls; not the vendor's code.
package com.android.billingclient.api;

/** Legacy product details; built by {@link BillingStandIn} from its catalogue. */
public class SkuDetails {
    private final String sku;
    private final String type;
    private final String title;
    private final String description;
    private final ProductDetails.PricingPhase price;

    SkuDetails(String sku, String type, String title, String description, ProductDetails.PricingPhase price) {
        this.sku = sku;
        this.type = type;
        this.title = title;
        this.description = description;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price.getFormattedPrice();
    }

    public long getPriceAmountMicros() {
        return price.getPriceAmountMicros();
    }

    public String getPriceCurrencyCode() {
        return price.getPriceCurrencyCode();
    }
}
