// Stand-in for Google Play Billing (com.android.billingclient): only the members this SDK calls; not the vendor's code.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Talks to the in-process store in {@link BillingStandIn}; every answer arrives on the main thread. */
public class BillingClient {

    /**
     * Only the response codes this stub returns, with the library's values; the library defines
     * more, such as BILLING_UNAVAILABLE and ITEM_UNAVAILABLE.
     */
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing in this stub, which never produces pending purchases; in the library this
         * turns on support for them.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("a context is required");
            if (listener == null) throw new IllegalArgumentException("a purchases-updated listener is required");
            return new BillingClient(context, listener);
        }
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Always reports OK once the main thread runs the posted task, unlike the library, which can
     * fail to connect.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(ok());
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * The feature argument is ignored: any feature counts as supported while connected, whereas
     * the library can answer FEATURE_NOT_SUPPORTED.
     */
    public BillingResult isFeatureSupported(String feature) {
        return ready ? ok() : disconnected();
    }

    /**
     * Every requested id gets details, at the default price if none was set; the library leaves
     * unknown ids out of the list.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        if (!ready) {
            main.post(() -> l.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.getProductList()) {
            list.add(BillingStandIn.productDetails(p.getProductId(), p.getProductType()));
        }
        main.post(() -> l.onProductDetailsResponse(ok(), list));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        if (!ready) {
            main.post(() -> l.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        List<SkuDetails> list = new ArrayList<>();
        for (int i = 0; i < params.getSkusList().size(); i++) {
            list.add(new SkuDetails());
        }
        main.post(() -> l.onSkuDetailsResponse(ok(), list));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        if (!ready) {
            main.post(() -> l.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<Purchase> owned = BillingStandIn.owned(params.getProductType());
        main.post(() -> l.onQueryPurchasesResponse(ok(), owned));
    }

    /** No payment sheet exists here: the flow ends unpaid (USER_CANCELED) unless a test queued a paid one. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity is ignored and no purchase sheet opens, unlike the library. Only the first
        // product is checked, and the result is USER_CANCELED unless a test queued a paid
        // purchase.
        if (!ready) return disconnected();
        List<BillingFlowParams.ProductDetailsParams> items = params.getProductDetailsParamsList();
        if (items == null || items.isEmpty() || items.get(0).getProductDetails() == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "No product details given");
        }
        ProductDetails pd = items.get(0).getProductDetails();
        if (ProductType.SUBS.equals(pd.getProductType()) && items.get(0).getOfferToken() == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "An offer token is required for subscriptions");
        }
        if (ProductType.INAPP.equals(pd.getProductType()) && BillingStandIn.ownsUnconsumed(pd.getProductId())) {
            main.post(() -> listener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned"), null));
            return ok();
        }
        Purchase paid = BillingStandIn.takeQueuedPurchase(context.getPackageName(), pd.getProductId(),
                pd.getProductType(), params.getObfuscatedAccountId(), params.getObfuscatedProfileId());
        main.post(() -> {
            if (paid != null) {
                List<Purchase> list = new ArrayList<>();
                list.add(paid);
                listener.onPurchasesUpdated(ok(), list);
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
            }
        });
        return ok();
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        String token = params.getPurchaseToken();
        BillingResult r = !ready ? disconnected() : BillingStandIn.consume(token) ? ok()
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        main.post(() -> l.onConsumeResponse(r, token));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        BillingResult r = !ready ? disconnected() : BillingStandIn.acknowledge(params.getPurchaseToken()) ? ok()
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        main.post(() -> l.onAcknowledgePurchaseResponse(r));
    }

    /**
     * The country comes from the device locale here, while the library takes it from the user's
     * Play account.
     */
    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener l) {
        if (!ready) {
            main.post(() -> l.onBillingConfigResponse(disconnected(), null));
            return;
        }
        BillingConfig config = new BillingConfig(BillingStandIn.countryCode());
        main.post(() -> l.onBillingConfigResponse(ok(), config));
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing client is not connected");
    }
}
