package com.torrora.android.sdk.account;

import com.torrelia.login.GooglePurchaseHelper;

/**
 * The single-player order records under this folder's name: a paid purchase is saved until the
 * game reports its order finished (singleOrderFinish), which consumes it.
 */
public final class OrderReporter {
    public static final OrderReporter instance = new OrderReporter();
    public static final OrderReporter INSTANCE = instance;

    private OrderReporter() {
    }

    /** The game finished this order: consume its saved purchase, or remember the order as finished. */
    public void reportOrder(String qkOrderNo) {
        GooglePurchaseHelper.INSTANCE.finishOrder(qkOrderNo);
    }

    public static boolean hasReported(String qkOrderNo) {
        return GooglePurchaseHelper.INSTANCE.isOrderFinished(qkOrderNo);
    }

    public static void report(String qkOrderNo, String purchaseJson) {
        GooglePurchaseHelper.INSTANCE.savePurchase(qkOrderNo, purchaseJson);
    }

    public boolean isRecorded(String qkOrderNo) {
        return hasReported(qkOrderNo);
    }

    public void record(String qkOrderNo, String purchaseJson) {
        report(qkOrderNo, purchaseJson);
    }
}
