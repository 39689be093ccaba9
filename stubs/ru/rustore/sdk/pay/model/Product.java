// Stand-in for the RuStore pay SDK (ru.rustore.sdk.pay): only the members this SDK calls; not the vendor's code.
package ru.rustore.sdk.pay.model;

/** A catalogue product; price is in minor units (kopecks). */
public final class Product {

    public static final class Value<T> {
        private final T value;

        public Value(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }

    private final ProductId productId;
    private final Value<String> title;
    private final Value<String> description;
    private final Value<String> amountLabel;
    private final Value<String> currency;
    private final Value<Long> price;

    public Product(ProductId productId, String title, String description, String amountLabel, String currency, Long price) {
        this.productId = productId;
        this.title = new Value<>(title);
        this.description = description == null ? null : new Value<>(description);
        this.amountLabel = new Value<>(amountLabel);
        this.currency = new Value<>(currency);
        this.price = price == null ? null : new Value<>(price);
    }

    public ProductId getProductId() {
        return productId;
    }

    public Value<String> getTitle() {
        return title;
    }

    public Value<String> getDescription() {
        return description;
    }

    public Value<String> getAmountLabel() {
        return amountLabel;
    }

    public Value<String> getCurrency() {
        return currency;
    }

    public Value<Long> getPrice() {
        return price;
    }
}
