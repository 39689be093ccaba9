// Stand-in for the RuStore pay SDK (ru.rustore.sdk.pay): only the members this SDK calls; not the vendor's code.
package ru.rustore.sdk.pay.model;

public class RuStorePaymentException extends RuntimeException {

    RuStorePaymentException(String message) {
        super(message);
    }

    public static final class ProductPurchaseException extends RuStorePaymentException {
        public ProductPurchaseException(String message) {
            super(message);
        }
    }

    public static final class ProductPurchaseCancelled extends RuStorePaymentException {
        public ProductPurchaseCancelled() {
            super("Purchase cancelled");
        }
    }
}
