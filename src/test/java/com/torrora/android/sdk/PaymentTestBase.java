/*
 * Shared setup for payment tests. Before each test, both billing libraries are reset and a Google
 * purchase callback is installed that appends a line to events, just as the game's pay callback
 * does. Helpers build a fixed order and role and call pay to reach the pay-method screen.
 * payWithGoogle then chains that screen to the Google billing screen and waits for a paid, failed
 * or cancel line. loginGuest must run before paying; it clears events, so only payment lines
 * follow.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingStandIn;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.pay.activity.GoogleBillingV5Activity;
import com.torrora.android.sdk.pay.activity.PayStartActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import ru.rustore.sdk.pay.RuStorePayStandIn;

import static org.junit.Assert.assertNotNull;

/** Payment tests: a logged-in guest, the game's pay callbacks recorded in {@link #events} (cleared at login). */
public abstract class PaymentTestBase extends SdkTestBase {
    /**
     * Each outcome is flattened to a colon-joined string so tests can compare with string equality
     * or a regex; the wait in payWithGoogle matches only the leading paid, failed or cancel word.
     */
    protected final QuickGameManager.QGPaymentCallback payCallback = new QuickGameManager.QGPaymentCallback() {
        @Override
        public void onPaySuccess(String productOrderId, String qkOrderNo, String goodsId, String extrasParams) {
            events.add("paid:" + productOrderId + ":" + qkOrderNo + ":" + goodsId + ":" + extrasParams);
        }

        @Override
        public void onPayFailed(String productOrderId, String qkOrderNo, String msg) {
            events.add("failed:" + productOrderId + ":" + msg);
        }

        @Override
        public void onPayCancel(String productOrderId, String qkOrderNo, String msg) {
            events.add("cancel:" + productOrderId + ":" + msg);
        }
    };

    @Before
    public void resetStores() {
        BillingStandIn.resetForTests();
        RuStorePayStandIn.resetForTests();
        QuickGameManager.getInstance().setGooglePurchaseCallback(
                (productOrderId, qkOrderNo, sandbox, purchase) -> events.add("purchase:" + qkOrderNo + ":" + sandbox));
    }

    /** A logged-in guest; the login's callbacks are dropped from {@link #events}. */
    protected String loginGuest() {
        String uid = loginAsGuest();
        events.clear();
        return uid;
    }

    /**
     * The product order id is the goods id with a cp- prefix, so order("gold_60") yields
     * cp-gold_60, the id TrackersTest later expects in tracker events.
     */
    protected static QGOrderInfo order(String goodsId) {
        QGOrderInfo order = new QGOrderInfo();
        order.setProductOrderId("cp-" + goodsId);
        order.setGoodsId(goodsId);
        order.setOrderSubject(goodsId);
        order.setAmount(0.99);
        order.setSuggestCurrency("USD");
        order.setExtrasParams("x=1");
        return order;
    }

    protected static QGRoleInfo role() {
        QGRoleInfo role = new QGRoleInfo();
        role.setRoleId("r1");
        role.setServerId("s1");
        role.setRoleLevel("10");
        return role;
    }

    /** The game pays; returns the pay-method screen it opened. */
    protected PayStartActivity pay(String goodsId) {
        QuickGameManager.getInstance().pay(game, order(goodsId), role(), payCallback);
        return launchStarted(game, PayStartActivity.class).get();
    }

    /** Pays through Google Play (the server's channel "2") and waits for the game's answer. */
    protected void payWithGoogle(String goodsId) {
        Activity payStart = pay(goodsId);
        // waitFor idles the main looper until the pay screen has recorded an activity start;
        // launchStarted then asserts that start is GoogleBillingV5Activity.
        waitFor(() -> shadowNext(payStart));
        launchStarted(payStart, GoogleBillingV5Activity.class);
        waitFor(() -> events.stream().anyMatch(e -> e.matches("(paid|failed|cancel):.*")));
    }

    /**
     * Peeks instead of getting, so the intent stays queued for launchStarted to consume.
     */
    private boolean shadowNext(Activity from) {
        return Shadows.shadowOf(from).peekNextStartedActivity() != null;
    }

    /** The latest start of the given service (the system would start it; Robolectric only records it). */
    protected static Intent startedService(Class<?> type) {
        Intent found = null;
        // Drains every recorded service start and keeps the last match, so the result is the
        // latest start of that class and the queue is empty afterwards.
        for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (type.getName().equals(i.getComponent().getClassName())) found = i;
        }
        assertNotNull(type.getSimpleName() + " not started", found);
        return found;
    }

    /**
     * Throws IndexOutOfBoundsException when events is empty.
     */
    protected String lastEvent() {
        return events.get(events.size() - 1);
    }
}
