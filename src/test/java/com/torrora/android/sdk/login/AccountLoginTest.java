/*
 * Drives HWLoginActivity, opened by QuickGameManager.login, through password login, saved-token
 * auto login, guest login, registration, password reset, invite codes and cancelling. Tests type
 * into fields, click, and read the activity's fragments, toasts, the `events` list, `lastLogin`
 * and `loggedInUser` from SdkTestBase, and the accounts held by `server`. Each test starts from an
 * initialized SDK with the last login cleared. Replies arrive asynchronously, so waitAdvancing
 * polls while moving the main looper clock, which also lets delayed dialog steps run.
 */
package com.torrora.android.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torrelia.login.AutoLoginWaitingFragment;
import com.torrelia.login.GuestTipsFragment;
import com.torrelia.login.InviteCodeFragment;
import com.torrelia.login.LastLoginManager;
import com.torrelia.login.LoginFragment3;
import com.torrelia.login.ManifestMetaReader;
import com.torrelia.login.RegisterFragment;
import com.torrelia.login.ResetPasswordFragment;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.SdkTestBase;
import com.torrora.backend.BackendServer.Account;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The account login screen's jobs, from QuickGameManager.login against the backend stand-in. */
public class AccountLoginTest extends SdkTestBase {

    @Before
    public void startSdk() {
        initSdk();
        // Without this, a token saved by an earlier login would make openLogin show the auto-login
        // wait instead of the form.
        LastLoginManager.INSTANCE.clearLastLogin();
    }

    @Test
    public void passwordLoginRefusesEmptyFieldsShowsServerErrorThenReportsUid() {
        // The server stores MD5 hashes, so the account is added with the hash of "secret1".
        Account ann = server.addAccount("ann@example.com", ManifestMetaReader.getMD5Str("secret1"));
        List<String> traced = new ArrayList<>();
        // The listener records only event names, in the order they arrive.
        QuickGameManager.getInstance().setSwitchAccountEventTraceListener((event, msg) -> traced.add(event.name()));
        HWLoginActivity login = openLogin();

        type(login, R.id.et_email, "");
        click(login, R.id.btn_login);
        // An empty email gives an inline error under the field, not a toast.
        assertEquals(login.getString(R.string.gs_common_error_email_empty), text(login, R.id.tv_tips_email));

        type(login, R.id.et_email, "ann@example.com");
        type(login, R.id.et_password, "wrong12");
        // Waiting past the debounce is needed before each retry; otherwise the second tap would be
        // dropped.
        afterDebounce();
        click(login, R.id.btn_login);
        waitAdvancing(() -> "wrong password".equals(lastToast()));
        assertFalse(login.isFinishing());
        assertFalse(events.stream().anyMatch(e -> e.startsWith("login:")));

        type(login, R.id.et_password, "secret1");
        afterDebounce();
        click(login, R.id.btn_login);
        waitAdvancing(() -> lastLogin != null);
        // A successful login adds "login:1:" followed by the uid, and the screen finishes.
        assertEquals("login:1:" + ann.uid, events.get(events.size() - 1));
        assertTrue(login.isFinishing());
        // The game's event tracing heard the screen and both attempts.
        assertEquals(Arrays.asList("SHOW_LOGIN_VIEW", "EMAIL_LOGIN_START", "EMAIL_LOGIN_END_WITH_FAILED",
                "EMAIL_LOGIN_START", "EMAIL_LOGIN_END_WITH_SUCCESS"), traced);
    }

    @Test
    public void savedTokenLogsInAfterTheWaitSwitchShowsTheFormStaleTokenFallsBack() {
        Account bob = server.addAccount("bob@example.com", ManifestMetaReader.getMD5Str("secret1"));
        // This login saves a token, so the next openLogin shows the wait fragment and logs in by
        // itself; that login is the third event.
        passwordLogin("bob@example.com", "secret1");

        HWLoginActivity auto = openLogin();
        assertNotNull(find(auto, AutoLoginWaitingFragment.class));
        waitAdvancing(() -> events.size() == 3);
        assertEquals("login:1:" + bob.uid, events.get(2));

        HWLoginActivity switching = openLogin();
        AutoLoginWaitingFragment dialog = find(switching, AutoLoginWaitingFragment.class);
        // Cancelling the wait swaps in the LoginFragment3 form and keeps the screen open.
        dialog.requireView().findViewById(R.id.qg_btn_login_cancel_auto).performClick();
        idle();
        assertNotNull(find(switching, LoginFragment3.class));
        assertFalse(switching.isFinishing());

        // With a token the server does not know, the form appears with the expired toast and no
        // login event is added.
        LastLoginManager.INSTANCE.getLastLoginInfo().setLastAuthToken("stale-token");
        HWLoginActivity stale = openLogin();
        waitAdvancing(() -> find(stale, LoginFragment3.class) != null);
        waitAdvancing(() -> "login expired, please log in again".equals(lastToast()));
        assertEquals(3, events.size());
    }

    @Test
    public void guestLoginShowsTheBindPromptOnlyWhenProductConfigAsks() throws JSONException {
        HWLoginActivity first = openLogin();
        click(first, R.id.ll_guest_login_new);
        // With the prompt enabled, a guest login shows GuestTipsFragment and reports nothing until
        // tv_continue is pressed.
        waitAdvancing(() -> find(first, GuestTipsFragment.class) != null);
        assertNull(lastLogin);
        click(first, R.id.tv_continue);
        assertEquals(1, lastLogin.getStateCode());
        assertTrue(loggedInUser.isGuest());

        // With guestShowBind false, the SDK is reinitialized so it fetches the change, and the
        // guest then logs in without the prompt.
        server.config().productConfig.put("guestShowBind", false);
        reinitSdk();
        // Resetting lastLogin lets the wait below see only the new login.
        lastLogin = null;
        HWLoginActivity second = openLogin();
        click(second, R.id.ll_guest_login_new);
        waitAdvancing(() -> lastLogin != null);
        assertTrue(loggedInUser.isGuest());
        assertNull(find(second, GuestTipsFragment.class));
    }

    @Test
    public void emailRegisterSendsCodeCountsDownNeedsAgreementAndSendsTheInvite() throws JSONException {
        // With regInvite open, the register form shows the referral field.
        server.config().productConfig.put("regInvite", new org.json.JSONObject().put("isOpen", true));
        reinitSdk();
        HWLoginActivity login = openLogin();
        click(login, R.id.tv_register);
        assertNotNull(find(login, RegisterFragment.class));

        type(login, R.id.et_email, "cat@example.com");
        click(login, R.id.btn_send_code);
        // The send button disables once the server has sent the code and the countdown starts.
        waitAdvancing(() -> !login.findViewById(R.id.btn_send_code).isEnabled());
        String code = server.lastCode("cat@example.com");
        assertNotNull(code);

        type(login, R.id.et_password, "secret1");
        type(login, R.id.et_code, code);
        type(login, R.id.et_referral_code, "WELCOME");
        click(login, R.id.btn_submit);
        idle();
        // Without cb_agree ticked, submitting toasts the agreement text and creates no account.
        assertEquals(login.getString(R.string.sdk_agreement_content3), lastToast());
        assertNull(server.findAccount("cat@example.com"));

        click(login, R.id.cb_agree);
        click(login, R.id.btn_submit);
        waitAdvancing(() -> lastLogin != null);
        Account cat = server.findAccount("cat@example.com");
        assertEquals("login:1:" + cat.uid, events.get(events.size() - 1));
        // The account needs no activation, so the referral code went with the registration.
        assertFalse("the invite code went with the registration", cat.needActive);
    }

    @Test
    public void emailResetInTwoStepsLogsInWithTheNewPassword() {
        Account dan = server.addAccount("dan@example.com", ManifestMetaReader.getMD5Str("secret1"));
        HWLoginActivity login = openLogin();
        click(login, R.id.tv_forgot);
        type(login, R.id.et_email, "dan@example.com");
        // The first step sends a code to the email; ResetPasswordFragment appears after the server
        // answers.
        click(login, R.id.tv_submit);
        waitAdvancing(() -> find(login, ResetPasswordFragment.class) != null);

        type(login, R.id.et_code, server.lastCode("dan@example.com"));
        type(login, R.id.et_password, "newpass1");
        click(login, R.id.tv_submit);
        waitAdvancing(() -> lastLogin != null);
        assertEquals("login:1:" + dan.uid, events.get(events.size() - 1));
        // The new password's hash is stored, and the screen logged in with it.
        assertEquals(ManifestMetaReader.getMD5Str("newpass1"), server.account(dan.uid).password);
    }

    @Test
    public void inviteCodeStepActivatesTheAccount() throws JSONException {
        server.config().productConfig.put("regInvite", new org.json.JSONObject().put("isOpen", true));
        Account eve = server.addAccount("eve@example.com", ManifestMetaReader.getMD5Str("secret1"));
        HWLoginActivity login = passwordLoginStart("eve@example.com", "secret1");
        // An account that still needs activation gets InviteCodeFragment instead of finishing the
        // login.
        waitAdvancing(() -> find(login, InviteCodeFragment.class) != null);

        type(login, R.id.et_code, "NOPE");
        click(login, R.id.tv_submit);
        waitAdvancing(() -> "invalid activation code".equals(lastToast()));
        // A wrong code leaves needActive set; "WELCOME" below clears it.
        assertTrue(server.account(eve.uid).needActive);

        type(login, R.id.et_code, "WELCOME");
        click(login, R.id.tv_submit);
        waitAdvancing(() -> lastLogin != null);
        assertEquals("login:1:" + eve.uid, events.get(events.size() - 1));
        assertFalse(server.account(eve.uid).needActive);
    }

    @Test
    public void closeAndBackReportCancel() {
        HWLoginActivity login = openLogin();
        click(login, R.id.ib_exit);
        // Closing reports state code 2 and finishes; back does the same.
        assertEquals(2, lastLogin.getStateCode());
        assertTrue(login.isFinishing());

        lastLogin = null;
        HWLoginActivity again = openLogin();
        again.onBackPressed();
        idle();
        assertEquals(2, lastLogin.getStateCode());
        assertTrue(again.isFinishing());
    }

    // ---- helpers ----

    /** Init again (after a server config change) and wait for its answer. */
    private void reinitSdk() {
        // Clearing events makes later index checks count from this point.
        events.clear();
        initSdk();
        LastLoginManager.INSTANCE.clearLastLogin();
    }

    /** The login button drops taps within 1.5 s (real time) of the last one. */
    private static void afterDebounce() {
        try {
            // A real sleep is needed because the debounce runs on wall time, which idling the
            // looper does not move; 1600 ms leaves 100 ms over the 1.5 s window.
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private HWLoginActivity openLogin() {
        QuickGameManager.getInstance().login(game);
        HWLoginActivity login = launchStarted(game, HWLoginActivity.class).get();
        // Idling lets the activity's first fragment commit before the test reads it.
        idle();
        return login;
    }

    private HWLoginActivity passwordLoginStart(String email, String password) {
        HWLoginActivity login = openLogin();
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    private void passwordLogin(String email, String password) {
        passwordLoginStart(email, password);
        // The count is taken after the click, so the wait matches only a login event added by this
        // attempt.
        int before = events.size();
        waitAdvancing(() -> events.size() > before && events.get(events.size() - 1).startsWith("login:1:"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // Only the activity's own fragments are searched; the first of the type wins, and null
        // means none is attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        return null;
    }

    private static void type(FragmentActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(FragmentActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        // A toast with a custom view gives its message text; otherwise the plain toast text is
        // used.
        return view == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) view.findViewById(android.R.id.message)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the dialogs' delayed steps (success prompt, countdowns) run while waiting. */
    private static void waitAdvancing(BooleanSupplier condition) {
        waitFor(() -> {
            // Each poll moves the looper clock 250 ms, so a 2 s delayed step runs after about
            // eight polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return condition.getAsBoolean();
        });
    }
}
