/*
 * Drives GameActivity through one scripted session under Robolectric: it starts a BackendServer,
 * then runs init, guest login, a pause and resume, the user center, a purchase and logout, and
 * stops the server in finally. Robolectric does not open the screens the SDK starts, so launch
 * takes the next intent recorded on the starting activity and builds that activity itself. run and
 * waitUntil advance the main looper in small steps with short real sleeps, so that answers posted
 * from worker threads get handled.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.torrora.android.sdk.R;
import com.torrora.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example game under Robolectric against the backend stand-in: init, guest login, the
 * float icon, the user center, a payment (the billing stand-in answers unpaid) and logout. Each
 * callback the game receives is printed with "[game]".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class ExampleRun {

    @Test
    public void playTheGame() {
        // The server is stopped in finally, so a failing step still shuts it down.
        BackendServer server = BackendServer.start();
        try {
            ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
            GameActivity game = controller.get();
            // Gives init two seconds of looper time before login is asked for.
            run(Duration.ofSeconds(2));

            game.login();
            // The SDK starts its login screen from game, so the intent is read from game.
            Activity login = launch(game);
            login.findViewById(R.id.ll_guest_login_new).performClick();
            run(Duration.ofSeconds(3));
            // The three seconds before this let the guest login answer arrive before continue is
            // clicked.
            login.findViewById(R.id.tv_continue).performClick();
            run(Duration.ofSeconds(1));

            // This runs GameActivity.onPause and onResume, which forward to the SDK.
            controller.pause().resume();
            run(Duration.ofSeconds(1));

            game.openUserCenter();
            Activity userCenter = launch(game);
            run(Duration.ofSeconds(1));
            userCenter.onBackPressed();
            run(Duration.ofSeconds(1));

            game.buyGold();
            Activity payStart = launch(game);
            run(Duration.ofSeconds(2));
            // The payment screen starts the next screen itself, so launch reads the intent from
            // payStart, not game.
            launch(payStart);
            run(Duration.ofSeconds(3));

            game.logout();
            run(Duration.ofSeconds(1));
        } finally {
            server.stop();
        }
    }

    /** Starts, as the system would, the activity that the given one started last. */
    private static Activity launch(Activity from) {
        // Polls until an intent is recorded. After 500 rounds with none, intent below is null and
        // getComponent throws.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Unlike peek, this removes the intent, so a later launch from the same activity sees the
        // next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        GameActivity.print("(screen " + intent.getComponent().getShortClassName() + ")");
        // setup takes the new activity through create, start and resume with the intent it was
        // started with.
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper run (server answers arrive from worker threads) for the given looper time. */
    private static void run(Duration time) {
        // Ofseconds(2) gives 2000 ms: 20 steps of 100 ms looper time, each with a 20 ms real
        // sleep, about 400 ms of wall time.
        for (long waited = 0; waited < time.toMillis(); waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    private static void waitUntil(BooleanSupplier condition) {
        // At most 500 rounds of 50 ms looper time and 20 ms sleep: 25 s of looper time, about 10 s
        // of real time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, since the exception clears it.
            Thread.currentThread().interrupt();
        }
    }
}
