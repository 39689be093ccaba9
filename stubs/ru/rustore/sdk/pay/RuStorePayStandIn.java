// Stand-in for the RuStore pay SDK (ru.rustore.sdk.pay): only the members this SDK calls; not the vendor's code.
package ru.rustore.sdk.pay;

import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import ru.rustore.sdk.core.tasks.Task;
import ru.rustore.sdk.pay.model.Product;
import ru.rustore.sdk.pay.model.ProductId;
import ru.rustore.sdk.pay.model.ProductPurchaseParams;
import ru.rustore.sdk.pay.model.ProductPurchaseResult;
import ru.rustore.sdk.pay.model.RuStorePaymentException;

/**
 * The store behind the stand-in client, per process: any requested id is a product, priced by
 * {@link #setProduct} or the default price (minor units). A purchase ends cancelled unless a test
 * queued a paid one.
 */
public final class RuStorePayStandIn {

    private static final Map<String, Object[]> catalogue = new HashMap<>();
    private static long defaultPrice = 9900L;
    private static String defaultCurrency = "RUB";
    private static int queuedPaid;

    private RuStorePayStandIn() {
    }

    public static synchronized void setProduct(String productId, String title, long priceMinorUnits, String currencyCode) {
        catalogue.put(productId, new Object[]{title, priceMinorUnits, currencyCode});
    }

    public static synchronized void setDefaultPrice(long priceMinorUnits, String currencyCode) {
        defaultPrice = priceMinorUnits;
        defaultCurrency = currencyCode;
    }

    /** Tests only: the next purchase succeeds (paid) instead of being cancelled. */
    public static synchronized void queuePurchaseForTests() {
        queuedPaid++;
    }

    /** Tests only: back to the defaults, nothing queued. */
    public static synchronized void resetForTests() {
        catalogue.clear();
        defaultPrice = 9900L;
        defaultCurrency = "RUB";
        queuedPaid = 0;
    }

    static synchronized Product product(ProductId id) {
        Object[] e = catalogue.get(id.getValue());
        String title = e != null ? (String) e[0] : id.getValue();
        long price = e != null ? (Long) e[1] : defaultPrice;
        String currency = e != null ? (String) e[2] : defaultCurrency;
        String label = String.format(Locale.US, "%.2f %s", price / 100.0,
                Currency.getInstance(currency).getSymbol(Locale.US));
        return new Product(id, title, title, label, currency, price);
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
        return Task.success(new ProductPurchaseResult(UUID.randomUUID().toString(), params.getProductId(), params.getOrderId()));
    }
}
