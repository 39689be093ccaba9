// Stand-in for the RuStore pay SDK (ru.rustore.sdk.pay): only the members this SDK calls; not the vendor's code.
package ru.rustore.sdk.pay.model;

public final class ProductId {
    private final String value;

    public ProductId(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
