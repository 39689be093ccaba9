/*
 * Exercises the float icon shown over the game after login and its menu. FloatWindowManager keeps
 * the views by tag: "1" is the whole icon, "2" the half icon and "3" the menu. The screen is 800
 * by 480 dp at mdpi, so one dp is one pixel and positions can be checked as numbers. Helpers send
 * raw MotionEvents and advance the main looper by exact amounts, so the icon's timed steps, such
 * as hiding after three seconds, run without real waiting. After each test FloatManager is reset
 * and the looper idled so no icon or pending task carries over.
 */
package com.torrora.android.sdk;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torrelia.login.FloatManager;
import com.torrelia.login.FloatView;
import com.torrelia.login.FloatWindowManager;
import com.torrelia.login.ScreenUtils;
import com.torrora.android.sdk.activity.WebActivity;
import com.torrora.android.sdk.user.activity.UserCenterActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The float icon over the game (tags "1" whole, "2" half, "3" menu) and its menu. */
@Config(qualifiers = "w800dp-h480dp-mdpi")
public class FloatIconTest extends SdkTestBase {

    /**
     * Resets FloatManager and makes the same user center notify call the menu test uses on leaving
     * the user center, passing an activity that was built but not started. idle(0) then runs the
     * tasks this posted.
     */
    @After
    public void resetFloat() {
        FloatManager.INSTANCE.reset();
        GameSdk.getInstance().notifyUserCenterState(Robolectric.buildActivity(UserCenterActivity.class).get());
        idle(0);
    }

    @Test
    public void iconShowsHalfHidesAfterThreeSecondsAndKeepsTheSideItIsDraggedTo() {
        loginAsGuestAndResume();
        FloatView whole = FloatWindowManager.INSTANCE.getFloat("1");
        assertNotNull(whole);
        // The first position is the left edge, with y at a third of the 480 pixel height, which is
        // 160.
        assertEquals(0, whole.getLayoutParams().x);
        assertEquals(480 / 3, whole.getLayoutParams().y);
        assertTrue(whole.getView().isAttachedToWindow());

        // After 3000 ms the whole icon is removed and detached, and the half icon takes its place
        // at the same left edge.
        idle(3000);
        assertNull(FloatWindowManager.INSTANCE.getFloat("1"));
        assertFalse(whole.getView().isAttachedToWindow());
        FloatView half = FloatWindowManager.INSTANCE.getFloat("2");
        assertEquals(0, half.getLayoutParams().x);

        // A touch-down on the half icon brings the whole icon back within 500 ms.
        touch(half.getView(), MotionEvent.ACTION_DOWN, 10, 10);
        idle(500);
        assertNull(FloatWindowManager.INSTANCE.getFloat("2"));
        whole = FloatWindowManager.INSTANCE.getFloat("1");
        assertNotNull(whole);

        // Dragged to the right half and let go: it snaps to the right edge, and so does the half icon.
        touch(whole.getView(), MotionEvent.ACTION_DOWN, 10, 10);
        // x 600 lies in the right half of the 800 pixel width. On release the icon snaps to screen
        // width minus its own width, and the half icon shown 3500 ms later also sits right, with x
        // above 500.
        touch(whole.getView(), MotionEvent.ACTION_MOVE, 300, 40);
        touch(whole.getView(), MotionEvent.ACTION_MOVE, 600, 40);
        touch(whole.getView(), MotionEvent.ACTION_UP, 600, 40);
        idle(500);
        assertEquals(ScreenUtils.INSTANCE.getScreenWidth(game) - whole.getView().getWidth(), whole.getLayoutParams().x);
        idle(3500);
        half = FloatWindowManager.INSTANCE.getFloat("2");
        assertTrue("half icon on the right: " + half.getLayoutParams().x, half.getLayoutParams().x > 500);
    }

    @Test
    public void menuOpensUserCenterCommunityCustomerServiceAndGuestBindDialog() {
        // The community link and the customer service callback are set before login so the menu
        // items can use them.
        GameSdk.facebookCommunityLink = "https://community.example/game";
        QuickGameManager.getInstance().setCustomerServiceCallback(() -> events.add("customer service"));
        loginAsGuestAndResume();

        // Opening the user center hides the icon. The notify call and onResume then bring it back
        // before the next item is tried.
        clickMenuItem(com.torrora.android.sdk.R.id.ll_menu1);
        assertEquals(UserCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
        idle(0);
        assertNull("hidden while the user center is open", FloatWindowManager.INSTANCE.getFloat("1"));
        GameSdk.getInstance().notifyUserCenterState(Robolectric.buildActivity(UserCenterActivity.class).get());
        QuickGameManager.getInstance().onResume(game);
        idle(500);

        clickMenuItem(com.torrora.android.sdk.R.id.ll_menu2);
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://community.example/game", web.getStringExtra(WebActivity.EXTRA_URL));

        clickMenuItem(com.torrora.android.sdk.R.id.ll_menu3);
        assertTrue(events.contains("customer service"));

        // A guest with guestShowBind is asked first: Cancel stays, OK logs out.
        clickMenuItem(com.torrora.android.sdk.R.id.ll_menu4);
        press(ShadowDialog.getLatestDialog(), "Cancel");
        assertFalse(events.contains("logout"));
        clickMenuItem(com.torrora.android.sdk.R.id.ll_menu4);
        press(ShadowDialog.getLatestDialog(), "OK");
        assertTrue(events.contains("logout"));
    }

    @Test
    public void logoutClosesTheIcon() {
        loginAsGuestAndResume();
        assertNotNull(FloatWindowManager.INSTANCE.getFloat("1"));
        // Logout removes the icon, and with no session neither resume nor 3.5 s later puts
        // anything back in the map.
        QuickGameManager.getInstance().logout(game);
        idle(0);
        assertNull(FloatWindowManager.INSTANCE.getFloat("1"));
        QuickGameManager.getInstance().onResume(game);
        idle(3500);
        assertTrue(FloatWindowManager.INSTANCE.getFloatMap().isEmpty());
    }

    @Test
    public void nothingShowsWhenTheProductConfigTurnsTheFloatOff() throws Exception {
        // isShowFloat false in the product config must keep every tag out of the map, even after
        // login and resume.
        server.config().productConfig.put("isShowFloat", false);
        loginAsGuestAndResume();
        assertTrue(FloatWindowManager.INSTANCE.getFloatMap().isEmpty());
    }

    /** A guest login, then the game resumes. */
    private void loginAsGuestAndResume() {
        // Waits 500 ms after resume so the icon's show task has run before a test looks it up.
        loginAsGuest();
        QuickGameManager.getInstance().onResume(game);
        idle(500);
    }

    /**
     * A down and up at the same point with no move counts as a tap. It must replace the whole icon
     * with menu "3", whose item is clicked before idling again.
     */
    private void clickMenuItem(int id) {
        View icon = FloatWindowManager.INSTANCE.getFloat("1").getView();
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_UP, 10, 10);
        idle(500);
        assertNull(FloatWindowManager.INSTANCE.getFloat("1"));
        FloatWindowManager.INSTANCE.getFloat("3").getView().findViewById(id).performClick();
        idle(500);
    }

    private Intent nextStarted() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same moment, and meta state 0 means no modifier keys.
        // The event is recycled once dispatched.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * idleFor runs every task due within the given span, and idle then runs those due right now,
     * so idle(0) only runs what is already queued.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
