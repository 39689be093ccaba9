// Stand-in for the RuStore pay SDK (ru.rustore.sdk.pay): only the members this SDK calls; not the vendor's code.
package ru.rustore.sdk.pay.model;

/** A paid purchase; the calling code reads nothing of it. */
public final class ProductPurchaseResult {
}
