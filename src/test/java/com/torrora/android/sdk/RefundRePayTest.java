/*
 * Verifies the refund gate. When the server holds a refunded order for the player, a second login
 * opens the refund screen and withholds the game's login callback. The callback arrives only after
 * the order is paid again through Google billing and the player presses start game.
 */
package com.torrora.android.sdk;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.android.billingclient.api.BillingStandIn;
import com.torrora.android.sdk.refund.RefundRePayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A player with refunded orders pays them again before the game hears of the login. */
public class RefundRePayTest extends PaymentTestBase {

    @Test
    public void refundedOrderIsPaidAgainThenTheLoginCompletes() {
        String uid = loginGuest();
        String refunded = server.addRefund(uid, "gold_60", "0.99", "USD");
        // Cleared so the null check shows the second login never reached onLoginFinished;
        // loginGuest still returns the uid because loggedInUser keeps the first login's user.
        lastLogin = null;
        loginGuest();
        assertNull(lastLogin);

        // Rebuilt as on rotation: the restored page is reused, not doubled.
        RefundRePayActivity screen = launchStarted(game, RefundRePayActivity.class).recreate().get();
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
        screen.findViewById(R.id.btn_start_pay).performClick();
        waitFor(() -> {
            ListView list = screen.findViewById(R.id.lv_list);
            return list != null && list.getAdapter().getCount() == 1;
        });
        ListView list = screen.findViewById(R.id.lv_list);
        // Done before the list item's pay button, the same order TrackersTest uses before
        // payWithGoogle.
        BillingStandIn.queuePurchaseForTests();
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_to_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the dialog starts the re-payment; the wait below ends once the start-game
        // button is shown.
        dialog.findViewById(R.id.btn_ok).performClick();

        waitFor(() -> {
            View start = screen.findViewById(R.id.btn_start_game);
            return start != null && start.isShown();
        });
        assertTrue(server.order(refunded).repaid);
        screen.findViewById(R.id.btn_start_game).performClick();
        // Pressing start game delivers the held login last, with state code 1 and the first
        // login's uid.
        assertEquals("login:1:" + uid, lastEvent());
    }
}
