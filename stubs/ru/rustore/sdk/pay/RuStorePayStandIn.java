// Stand-in for the RuStore pay SDK (ru.rustore.sdk.pay): only the members this SDK calls; not the vendor's code.
package ru.rustore.sdk.pay;

import java.util.Currency;
import java.util.Locale;

import ru.rustore.sdk.core.tasks.Task;
import ru.rustore.sdk.pay.model.Product;
import ru.rustore.sdk.pay.model.ProductId;
import ru.rustore.sdk.pay.model.ProductPurchaseParams;
import ru.rustore.sdk.pay.model.ProductPurchaseResult;
import ru.rustore.sdk.pay.model.RuStorePaymentException;

/**
 * The store behind the stand-in client, per process: any requested id is a product, titled with its
 * id and priced 99.00 RUB. A purchase ends cancelled unless a test queued a paid one.
 */
public final class RuStorePayStandIn {

    private static final long PRICE_MINOR_UNITS = 9900L;
    private static final String CURRENCY = "RUB";
    private static int queuedPaid;

    private RuStorePayStandIn() {
    }

    /** Tests only: the next purchase succeeds (paid) instead of being cancelled. */
    public static synchronized void queuePurchaseForTests() {
        queuedPaid++;
    }

    /** Tests only: nothing queued. */
    public static synchronized void resetForTests() {
        queuedPaid = 0;
    }

    static Product product(ProductId id) {
        String label = String.format(Locale.US, "%.2f %s", PRICE_MINOR_UNITS / 100.0,
                Currency.getInstance(CURRENCY).getSymbol(Locale.US));
        return new Product(id, id.getValue(), id.getValue(), label, CURRENCY, PRICE_MINOR_UNITS);
    }

    static synchronized Task<ProductPurchaseResult> purchase(ProductPurchaseParams params) {
        String id = params.getProductId().getValue();
        if (id == null || id.isEmpty()) {
            return Task.failure(new RuStorePaymentException.ProductPurchaseException("Product id is empty"));
        }
        if (queuedPaid == 0) {
            return Task.failure(new RuStorePaymentException.ProductPurchaseCancelled());
        }
        queuedPaid--;
        return Task.success(new ProductPurchaseResult());
    }
}
