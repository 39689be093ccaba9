/*
 * Exercises the pay flows beyond direct Google Play. othpyType selects the channel: "3" shows a
 * method list and "4" uses a web page whose order is then polled by CheckOrderStatusService. With
 * hasGoogleBilling off, payments, prices and reviews go through RuStore. Polling is driven by a
 * short real sleep followed by an advance of the main looper clock. events is not cleared between
 * flows, so each check counts earlier events too.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.torrelia.login.SdkConfig;
import com.torrora.android.sdk.pay.CheckOrderStatusService;
import com.torrora.android.sdk.pay.activity.GoogleBillingV5Activity;
import com.torrora.android.sdk.pay.activity.HWPayActivity;
import com.torrora.android.sdk.pay.activity.PayStartActivity;
import com.torrora.android.sdk.pay.activity.RuBillingActivity;
import com.torrora.billing.rustore.OrderManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ru.rustore.sdk.pay.RuStorePayStandIn;
import ru.rustore.sdk.pay.model.Product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The pay-method screen, web pay with order polling, and RuStore. */
public class PayChannelsTest extends PaymentTestBase {

    @Test
    public void payMethodListLeadsToGoogleAndBackCancels() {
        // Type "3" shows the method list with OneStore hidden. Google Play opens
        // GoogleBillingV5Activity, and back on a second list cancels with "user cancel".
        server.config().othpyType = "3";
        loginGuest();
        PayStartActivity screen = pay("gold_60");
        waitFor(() -> screen.findViewById(R.id.fl_root).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_oneStore).getVisibility());
        screen.findViewById(R.id.tv_googlePlay).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoogleBillingV5Activity.class.getName(), next.getComponent().getClassName());

        PayStartActivity second = pay("gold_60");
        waitFor(() -> second.findViewById(R.id.fl_root).getVisibility() == View.VISIBLE);
        second.onBackPressed();
        assertEquals("cancel:cp-gold_60:user cancel", lastEvent());
    }

    @Test
    public void payChannelCheckFailureFailsThePayment() {
        loginGuest();
        // Unknown goods fail the payment with the server's message, which names the product.
        pay("no_such_goods");
        waitFor(() -> !events.isEmpty() && lastEvent().startsWith("failed:"));
        assertEquals("failed:cp-no_such_goods:unknown goods no_such_goods", lastEvent());
    }

    /** Web pay (channel "4"): the order is created, the page closed, then the order is polled. */
    private String webPayAndClose() {
        server.config().othpyType = "4";
        // The order count before paying locates the new order even when an earlier flow left
        // orders behind.
        int before = server.orders().size();
        Activity payStart = pay("gold_60");
        waitFor(() -> shadowOf(payStart).peekNextStartedActivity() != null);
        HWPayActivity web = launchStarted(payStart, HWPayActivity.class).get();
        waitFor(() -> server.orders().size() == before + 1);
        String orderNo = server.orders().get(before).orderNo;
        // The page is closed only after OrderManager holds this order, so the poll service started
        // by back checks the right order number.
        waitFor(() -> orderNo.equals(OrderManager.getInstance().getCurrentOrder().getQkOrderNo()));
        web.onBackPressed();
        Intent poll = startedService(CheckOrderStatusService.class);
        Robolectric.buildService(CheckOrderStatusService.class, poll).create().startCommand(0, 1);
        return orderNo;
    }

    /** Lets the poll in flight finish, then moves the clock to the next one (1.5 s later). */
    private static void nextPoll() throws InterruptedException {
        // The real sleep gives a background request time to finish. Advancing 1600 ms then passes
        // the 1.5 s poll interval once.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    @Test
    public void webPayOrderIsPolledUntilPaidOrCancelled() throws Exception {
        loginGuest();
        String paid = webPayAndClose();
        // The first poll sees the order unpaid. After the server marks it paid, the next poll
        // reports paid.
        nextPoll();
        server.markPaid(paid);
        nextPoll();
        waitFor(() -> !events.isEmpty());
        assertEquals("paid:cp-gold_60:" + paid + ":gold_60:x=1", lastEvent());

        String unpaid = webPayAndClose();
        // Two polls that find the order still unpaid end it as a cancel. That is the second event
        // overall, and the server order stays unpaid.
        nextPoll();
        nextPoll();
        waitFor(() -> events.size() == 2);
        assertEquals("cancel:cp-gold_60:cancel", lastEvent());
        assertFalse(server.order(unpaid).paid);
    }

    @Test
    public void ruStorePaysListsPricesAndReviews() {
        // Without Google billing the pay goes to RuBillingActivity. The finally block turns the
        // flag back on so later tests use Google again.
        SdkConfig.getInstance().hasGoogleBilling = false;
        try {
            loginGuest();
            QuickGameManager.getInstance().pay(game, order("gold_60"), role(), payCallback);
            launchStarted(game, RuBillingActivity.class);
            waitFor(() -> !events.isEmpty());
            assertEquals("cancel:cp-gold_60:cancel", lastEvent());

            RuStorePayStandIn.queuePurchaseForTests();
            QuickGameManager.getInstance().pay(game, order("gold_60"), role(), payCallback);
            launchStarted(game, RuBillingActivity.class);
            waitFor(() -> events.size() == 2);
            // The second flow's queued purchase pays order index 1, because the cancelled first
            // flow created order 0.
            assertEquals("paid:cp-gold_60:" + server.orders().get(1).orderNo + ":gold_60:x=1", lastEvent());

            List<Product> products = new ArrayList<>();
            QuickGameManager.getInstance().getAllGoodsIds(products::addAll);
            waitFor(() -> products.size() == 2);
            assertEquals("gold_300", products.get(1).getProductId().getValue());

            // A successful review request reports code 0 with the message "success".
            QuickGameManager.getInstance().requestReview(game, (code, msg) -> events.add("review:" + code + ":" + msg));
            waitFor(() -> lastEvent().startsWith("review:"));
            assertEquals("review:0:success", lastEvent());
        } finally {
            SdkConfig.getInstance().hasGoogleBilling = true;
        }
    }
}
