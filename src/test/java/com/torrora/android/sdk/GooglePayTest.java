/*
 * Exercises Google Play payments through the PaymentTestBase helpers against the orders held by
 * BackendServer. BillingStandIn's queued or owned purchases decide each flow. With none queued the
 * flow cancels. A queued purchase is paid, verified, consumed and reported, and an owned one is
 * treated as left over from an earlier attempt. Outcomes are read as strings from events:
 * "paid:<cp order>:<order no>:<product>:x=1", "cancel:…", "failed:…" and "purchase:<order
 * no>:<result>", plus the server's paid flags.
 */
package com.torrora.android.sdk;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingStandIn;
import com.torrelia.login.PublicKeyHolder;
import com.torrora.android.sdk.bean.GoogleSku;
import com.torrora.backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Google Play pay, single-player orders, prices, unfinished orders and the pre-registration reward. */
public class GooglePayTest extends PaymentTestBase {

    /**
     * Fails unless exactly one order exists, so every test that uses it also checks that no extra
     * order was created.
     */
    private BackendServer.Order onlyOrder() {
        assertEquals(1, server.orders().size());
        return server.orders().get(0);
    }

    @Test
    public void unpaidFlowCancelsAndPaidFlowIsVerifiedConsumedAndReported() {
        loginGuest();
        // With no purchase queued, the order exists on the server but the flow ends as a cancel
        // and the order stays unpaid.
        payWithGoogle("gold_60");
        assertEquals("cancel:cp-gold_60:cancel", lastEvent());
        assertFalse(onlyOrder().paid);

        BillingStandIn.queuePurchaseForTests();
        events.clear();
        payWithGoogle("gold_60");
        BackendServer.Order paid = server.orders().get(1);
        // The paid event comes first and the purchase report second, which is why the test waits
        // for two events before checking the server's flag.
        assertEquals("paid:cp-gold_60:" + paid.orderNo + ":gold_60:x=1", events.get(0));
        waitFor(() -> events.size() == 2);
        assertEquals("purchase:" + paid.orderNo + ":true", events.get(1));
        assertTrue(paid.paid);
        // consumed: the same product can be bought again
        BillingStandIn.queuePurchaseForTests();
        events.clear();
        payWithGoogle("gold_60");
        assertTrue(events.get(0).startsWith("paid:"));
    }

    @Test
    public void purchaseTheServerRefusesIsConsumedAndReportedAsFailure() {
        loginGuest();
        // This owned purchase names an order the server does not know, so the pay fails with
        // "order not found". The next pay sees a plain cancel, which shows the purchase was
        // consumed rather than offered again.
        BillingStandIn.addOwnedPurchaseForTests("gold_60", BillingClient.ProductType.INAPP, "NO-SUCH-ORDER");
        payWithGoogle("gold_60");
        assertEquals("failed:cp-gold_60:order not found", lastEvent());
        events.clear();
        payWithGoogle("gold_60");
        assertEquals("cancel:cp-gold_60:cancel", lastEvent());
    }

    @Test
    public void singlePlayerOrderIsReportedAtOnceAndConsumedWhenTheGameFinishesIt() throws Exception {
        // In single-player mode the paid event fires once and the order stays in QG_Purchase
        // preferences under its order number. It is removed only after the game sends
        // singleOrderFinish with that orderId, once a public key has been set.
        server.config().productConfig.put("single_play", true);
        loginGuest();
        BillingStandIn.queuePurchaseForTests();
        payWithGoogle("gold_60");
        String qkOrderNo = onlyOrder().orderNo;
        waitFor(() -> onlyOrder().paid);
        assertEquals(1, events.stream().filter(e -> e.startsWith("paid:")).count());
        Context ctx = RuntimeEnvironment.getApplication();
        assertNotNull(ctx.getSharedPreferences("QG_Purchase", 0).getString(qkOrderNo, null));

        PublicKeyHolder.setPublicKey("game-licence-key");
        Map<String, Object> data = new HashMap<>();
        data.put("orderId", qkOrderNo);
        QuickGameManager.getInstance().handleEvent("singleOrderFinish", game, data);
        waitFor(() -> ctx.getSharedPreferences("QG_Purchase", 0).getString(qkOrderNo, null) == null);
    }

    @Test
    public void pricesComeFromTheStore() {
        initSdk();
        // 4,990,000 micros is 4.99 units, shown as "$4.99". found.get(1) is gold_300 because the
        // results follow the order of the requested ids.
        BillingStandIn.setProduct("gold_300", "300 Gold", 4_990_000L, "USD");
        List<GoogleSku> found = new ArrayList<>();
        QuickGameManager.getInstance().querySku(Arrays.asList("gold_60", "gold_300"), found::addAll);
        waitFor(() -> found.size() == 2);
        assertEquals("$4.99", found.get(1).price);
        assertEquals(4_990_000L, found.get(1).amountMicros);

        List<GoogleSku> subs = new ArrayList<>();
        QuickGameManager.getInstance().querySubsSku(Collections.singletonList("vip"), subs::addAll);
        waitFor(() -> subs.size() == 1);
        assertEquals("subs", subs.get(0).type);
        assertEquals("$0.99", subs.get(0).price);
    }

    @Test
    public void unfinishedOrderIsRestoredAfterLogin() {
        loginGuest();
        payWithGoogle("gold_60");
        String qkOrderNo = onlyOrder().orderNo;
        // the purchase completed after the pay screen had closed
        BillingStandIn.addOwnedPurchaseForTests("gold_60", BillingClient.ProductType.INAPP, qkOrderNo);
        // Starting another service after the pay screen closed is asserted here. The second login
        // and the service run by hand must then deliver both the paid and the purchase events for
        // the earlier order.
        startedService(OrderCheckService.class);
        loginGuest();
        Robolectric.buildService(OrderCheckService.class, startedService(OrderCheckService.class)).create().startCommand(0, 1);
        waitFor(() -> events.contains("purchase:" + qkOrderNo + ":true"));
        assertTrue(events.contains("paid:cp-gold_60:" + qkOrderNo + ":gold_60:x=1"));
        assertTrue(onlyOrder().paid);
    }

    @Test
    public void preRegistrationRewardIsBoundToThePlayer() {
        String uid = loginGuest();
        QuickGameManager.getInstance().setGooglePreRegisterListener(() -> events.add("prereg"));
        // An owned pre-registration item with no order number, found on the game's onStart,
        // triggers the listener and marks the reward on the player's account.
        BillingStandIn.addOwnedPurchaseForTests("prereg_gift", BillingClient.ProductType.INAPP, null);
        QuickGameManager.getInstance().handleEvent("onStart", game, null);
        waitFor(() -> events.contains("prereg"));
        assertTrue(server.account(uid).preregRewarded);
    }
}
