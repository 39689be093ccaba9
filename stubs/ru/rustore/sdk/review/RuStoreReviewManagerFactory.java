// Stand-in for the RuStore review SDK (ru.rustore.sdk.review): only the members this SDK calls; not the vendor's code.
package ru.rustore.sdk.review;

import android.content.Context;

public final class RuStoreReviewManagerFactory {
    private RuStoreReviewManagerFactory() {
    }

    public static RuStoreReviewManager create(Context context) {
        return new RuStoreReviewManager();
    }
}
