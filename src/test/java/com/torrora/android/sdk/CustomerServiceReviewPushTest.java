/*
 * Exercises customer service from the user center, Firebase push routing between Helpshift and the
 * game, the notification permission request and the review dialogs. Helpshift is configured by
 * writing its meta-data into the installed package and rerunning QuickSdkApplication.onCreate.
 * Pushes are built as RemoteMessage objects from Bundles and fed straight to
 * HWFirebaseMessagingService. Results are read from Helpshift's recorded events, the game's
 * callback lists and the test server's ratings.
 */
package com.torrora.android.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.helpshift.Helpshift;
import com.torrora.android.sdk.custom.ReviewActivity;
import com.torrora.android.sdk.custom.ReviewDialogActivity;
import com.torrora.android.sdk.firebase.HWFirebaseCallback;
import com.torrora.android.sdk.firebase.HWFirebaseMessagingService;
import com.torrora.android.sdk.firebase.NotificationRequestActivity;
import com.torrora.android.sdk.user.activity.UserCenterActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer service, push and the review dialog. */
public class CustomerServiceReviewPushTest extends SdkTestBase {

    /**
     * Writes a meta-data string into the installed package's ApplicationInfo, creating the Bundle
     * when the manifest declared none. It has to run before the code that reads meta-data, so
     * callers invoke it before QuickSdkApplication.onCreate.
     */
    private static void meta(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) info.metaData = new Bundle();
        info.metaData.putString(key, value);
    }

    @Test
    public void theUserCenterRowCallsTheGamesCustomerService() throws Exception {
        // With useServiceCenter "2", the user center's customer service row calls the game's
        // callback. One click must give exactly one call.
        server.config().productConfig.put("useServiceCenter", "2");
        List<String> clicks = new ArrayList<>();
        QuickGameManager.getInstance().setCustomerServiceCallback(() -> clicks.add("cs"));
        loginAsGuest();
        QuickGameManager.getInstance().enterUserCenter(game);
        Activity center = launchStarted(game, UserCenterActivity.class).get();
        center.findViewById(R.id.ll_custom_service).performClick();
        assertEquals(1, clicks.size());
    }

    @Test
    public void pushesGoToHelpshiftOrTheGameAndTokensReachBoth() {
        // Clears Helpshift's record, writes its id and domain, then reruns onCreate so Helpshift
        // is set up with them.
        Helpshift.resetForTests();
        meta("HS_App_Id", "hs-app");
        meta("HS_Domain_Name", "hs.example");
        QuickSdkApplication.onCreate(RuntimeEnvironment.getApplication());
        // This local list hides the game field, so the game activity is reached later as
        // this.game.
        List<String> game = new ArrayList<>();
        QuickGameManager.getInstance().setFirebaseCallback(new HWFirebaseCallback() {
            @Override public void onGetToken(boolean success, String token) { game.add("get:" + success + ":" + token); }
            @Override public void onNewToken(String token) { game.add("new:" + token); }
            @Override public void onMessageReceived(RemoteMessage message) { game.add("msg:" + message.getData().get("k")); }
        });
        HWFirebaseMessagingService service = Robolectric.setupService(HWFirebaseMessagingService.class);

        // Three messages arrive: origin "helpshift", origin "game", and one with data only. Only
        // the first may reach Helpshift. Only "msg:g" may reach the game, so the data-only message
        // reaches neither. The new token reaches Helpshift as registerPushToken and the game as
        // both get:true and new, in that order.
        service.onMessageReceived(push("helpshift", "hs"));
        service.onMessageReceived(push("game", "g"));
        Bundle dataOnly = new Bundle();
        dataOnly.putString("k", "silent");
        service.onMessageReceived(new RemoteMessage(dataOnly));
        service.onNewToken("tok-1");

        List<Map<String, Object>> hs = Helpshift.recordedEventsForTests();
        assertTrue(hs.stream().anyMatch(e -> "handlePush".equals(e.get("event")) && "hs".equals(e.get("k"))));
        assertFalse(hs.stream().anyMatch(e -> "g".equals(e.get("k")) || "silent".equals(e.get("k"))));
        assertTrue(hs.stream().anyMatch(e -> "registerPushToken".equals(e.get("event")) && "tok-1".equals(e.get("token"))));
        assertEquals(List.of("msg:g", "get:true:tok-1", "new:tok-1"), game);

        // Logging out through GameSdk must also log Helpshift out, as its latest recorded event
        // shows.
        GameSdk.getInstance().logout(this.game);
        assertEquals("logout", hs.get(hs.size() - 1).get("event"));

        // The request opens NotificationRequestActivity, whose first requested permission must be
        // POST_NOTIFICATIONS.
        QuickGameManager.getInstance().requestNotificationPermission(this.game);
        Activity ask = launchStarted(this.game, NotificationRequestActivity.class).get();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(ask).getLastRequestedPermission().requestedPermissions[0]);
    }

    private static RemoteMessage push(String origin, String value) {
        // The title and body make it a notification message, "origin" is the routing value checked
        // above, and "k" is the marker the assertions look for.
        Bundle b = new Bundle();
        b.putString("gcm.n.title", "t");
        b.putString("gcm.n.body", "b");
        b.putString("origin", origin);
        b.putString("k", value);
        return new RemoteMessage(b);
    }

    @Test
    public void reviewDialogButtons() {
        initSdk();
        List<String> finished = new ArrayList<>();
        QuickGameManager.getInstance().showReview(game, () -> finished.add("done"));
        // In-app review: the store flow fails here, and the game still hears onFinish.
        Activity dialog = launchStarted(game, ReviewDialogActivity.class).get();
        dialog.findViewById(R.id.hw_review_btn1).performClick();
        waitFor(() -> finished.size() == 1);
        assertTrue(dialog.isFinishing());
        // Later: closes and tells the game.
        dialog = Robolectric.buildActivity(ReviewDialogActivity.class).setup().get();
        dialog.findViewById(R.id.hw_review_btn3).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(2, finished.size());
    }

    /** The review screens show their own toast layout. */
    private static String toastText() {
        // Reads the text of the message view inside the latest toast's custom layout.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void starRatingIsSentAndATitleIsRequired() {
        loginAsGuest();
        Activity dialog = Robolectric.buildActivity(ReviewDialogActivity.class).setup().get();
        // The second button opens the rating screen. Sending four stars without a title shows
        // "Please fill in" and sends nothing. After the title "Great" is entered, the rating
        // reaches the server, the screen finishes and a success toast shows.
        dialog.findViewById(R.id.hw_review_btn2).performClick();
        Activity review = launchStarted(dialog, ReviewActivity.class).get();

        ((RatingBar) review.findViewById(R.id.ratingBar)).setRating(4);
        review.findViewById(R.id.tv_send).performClick();
        assertEquals("Please fill in", toastText());
        assertTrue(server.ratings().isEmpty());

        ((EditText) review.findViewById(R.id.et_review_title)).setText("Great");
        review.findViewById(R.id.tv_send).performClick();
        waitFor(review::isFinishing);
        assertEquals(review.getString(R.string.qg_str_success), toastText());
        JSONObject rating = server.ratings().get(0);
        assertEquals(4.0, rating.optDouble("star"), 0.0);
        assertEquals("Great", rating.optString("title"));
    }
}
