// Stand-in for the RuStore pay SDK (ru.rustore.sdk.pay): only the members this SDK calls; not the vendor's code.
package ru.rustore.sdk.pay;

public final class RuStorePayClient {
    public static final RuStorePayClient instance = new RuStorePayClient();

    private final ProductInteractor productInteractor = new ProductInteractor();
    private final PurchaseInteractor purchaseInteractor = new PurchaseInteractor();
    private final IntentInteractor intentInteractor = new IntentInteractor();

    private RuStorePayClient() {
    }

    public ProductInteractor getProductInteractor() {
        return productInteractor;
    }

    public PurchaseInteractor getPurchaseInteractor() {
        return purchaseInteractor;
    }

    public IntentInteractor getIntentInteractor() {
        return intentInteractor;
    }
}
