// Stand-in for the RuStore pay SDK (ru.rustore.sdk.pay): only the members this SDK calls; not the vendor's code.
package ru.rustore.sdk.pay.model;

public final class ProductPurchaseResult {
    private final String purchaseId;
    private final ProductId productId;
    private final OrderId orderId;

    public ProductPurchaseResult(String purchaseId, ProductId productId, OrderId orderId) {
        this.purchaseId = purchaseId;
        this.productId = productId;
        this.orderId = orderId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public ProductId getProductId() {
        return productId;
    }

    public OrderId getOrderId() {
        return orderId;
    }
}
