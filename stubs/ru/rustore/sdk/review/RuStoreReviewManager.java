// Stand-in for the RuStore review SDK (ru.rustore.sdk.review): only the members this SDK calls; not the vendor's code.
package ru.rustore.sdk.review;

import kotlin.Unit;
import ru.rustore.sdk.core.tasks.Task;
import ru.rustore.sdk.review.model.ReviewInfo;

/** No review sheet exists here: the request and the flow both complete. */
public final class RuStoreReviewManager {
    RuStoreReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Task.success(new ReviewInfo());
    }

    public Task<Unit> launchReviewFlow(ReviewInfo reviewInfo) {
        return Task.success(Unit.INSTANCE);
    }
}
