// Stand-in for the RuStore review SDK (ru.rustore.sdk.review): only the members this SDK calls; not the vendor's code.
package ru.rustore.sdk.review.model;

public final class ReviewInfo {
    public ReviewInfo() {
    }
}
