/*
 * Drives the user center and the account screens it opens as real activities under Robolectric,
 * against the `server` backend from SdkTestBase. Each test logs in through AccountApi with `call`,
 * opens a screen through QuickGameManager, clicks its views, and builds whatever activity the
 * click started with launchStarted. It then checks toasts, result codes, the `events` list filled
 * by the game's callbacks, and the account records that `server` holds. Server replies arrive
 * asynchronously, so steps poll with waitFor instead of asserting at once. SdkConfig flags,
 * GameSdk.customLink and one system property are process-wide, so resetSwitches puts them back
 * after every test.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.torrelia.login.AccountApi;
import com.torrelia.login.ApiCallback;
import com.torrelia.login.CallbackRegistry;
import com.torrelia.login.ConnectManager;
import com.torrelia.login.GameDataManager;
import com.torrelia.login.ManifestMetaReader;
import com.torrelia.login.SdkConfig;
import com.torrelia.login.SdkException;
import com.torrelia.login.TrashAccountConfirmFragment;
import com.torrora.android.sdk.activity.ThirdBindHelpActivity;
import com.torrora.android.sdk.activity.WebActivity;
import com.torrora.android.sdk.bean.QGUserBindInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.listener.SwitchAccountListener;
import com.torrora.android.sdk.switchaccount.SwitchAccountActivity;
import com.torrora.android.sdk.thirdlogin.EpicLoginAct;
import com.torrora.android.sdk.user.BindEmailActivity;
import com.torrora.android.sdk.user.activity.ChangePwdActivity;
import com.torrora.android.sdk.user.activity.EmailBindChangeActivity;
import com.torrora.android.sdk.user.activity.PhoneBindActivity;
import com.torrora.android.sdk.user.activity.TrashAccountActivity;
import com.torrora.android.sdk.user.activity.UserCenterActivity;
import com.torrora.backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user center and the account screens it opens, from QuickGameManager against the backend stand-in. */
public class UserCenterTest extends SdkTestBase {
    /**
     * The server keeps this password as its MD5 from ManifestMetaReader.getMD5Str, which is how
     * the password test compares it.
     */
    private static final String PASSWORD = "secret1";

    /**
     * These values outlive a test, so a flag such as useSwitchAccount left on would change what
     * tv_logoutAccount does in the next test.
     */
    @After
    public void resetSwitches() {
        SdkConfig.getInstance().showUid = false;
        SdkConfig.getInstance().useSwitchAccount = false;
        GameSdk.customLink = "";
        System.clearProperty("standin.google.account");
    }

    // ---- 1. open: server info shown; no session: toast and close ----
    @Test
    public void userCenterShowsServerInfoAndNeedsLogin() {
        // With useWallet on, the center fetches a wallet balance; waiting for "USD" lets that
        // reply land before the other fields are read.
        server.config().useWallet = true;
        // showUid makes tv_userId read "uid: " followed by the uid.
        SdkConfig.getInstance().showUid = true;
        String uid = loginGuest();
        UserCenterActivity uc = openUserCenter();
        waitFor(() -> text(uc, R.id.tv_wallet_balance).contains("USD"));
        assertEquals(GameDataManager.INSTANCE.getUserData().getUsername(), text(uc, R.id.tv_nick_name));
        assertEquals("uid: " + uid, text(uc, R.id.tv_userId));
        // A guest with no email bound sees the bind label on the email row.
        assertEquals(uc.getString(R.string.hw_accountCenter_bind), text(uc, R.id.tv_email_bind));

        GameDataManager.INSTANCE.clear();
        // The activity is built directly rather than through enterUserCenter, to show that with no
        // session it finishes itself during setup and toasts the please-login message.
        UserCenterActivity closed = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertTrue(closed.isFinishing());
        assertEquals(closed.getString(R.string.gs_common_msg_please_login), toast());
    }

    // ---- 2. bind email: nothing sent for an empty field; bound; 40045 dialog ----
    @Test
    public void bindEmailFromUserCenter() {
        String uid = loginGuest();
        // A one-element array lets the listener lambda record the failure code; it stays 0 until a
        // bind fails.
        int[] failed = {0};
        CallbackRegistry.INSTANCE.setBindFailedListener((code, msg) -> failed[0] = code);
        UserCenterActivity uc = openUserCenter();
        click(uc, R.id.tv_email_bind);
        BindEmailActivity bind = launchStarted(uc, BindEmailActivity.class).get();

        // The email field is still empty, so the result is a toast, and the send button stays
        // enabled because no countdown started.
        click(bind, R.id.btn_send_code);
        assertEquals(bind.getString(R.string.gs_common_error_email_invalid), toast());
        assertTrue(bind.findViewById(R.id.btn_send_code).isEnabled());

        type(bind, R.id.et_email, "player@mail.test");
        click(bind, R.id.btn_send_code);
        // A disabled send button marks the countdown, which starts only after the server recorded
        // a code for that address.
        waitFor(() -> server.lastCode("player@mail.test") != null && !bind.findViewById(R.id.btn_send_code).isEnabled());
        type(bind, R.id.et_code, server.lastCode("player@mail.test"));
        type(bind, R.id.et_password, PASSWORD);
        click(bind, R.id.btn_submit);
        waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // A successful bind sets the user center code to 1; the refused bind below sets it to -1.
        assertEquals(1, GameDataManager.INSTANCE.getUserCenterCode());
        assertEquals("player@mail.test", server.account(uid).email);

        // Feeding the bind screen's result back into the user center makes it refresh the row and
        // call the game's bind callback.
        shadowOf(uc).receiveResult(bind.getIntent(), Activity.RESULT_OK, null);
        assertTrue(events.contains("bind:email"));
        assertEquals(uc.getString(R.string.qg_accountCenter_to_change), text(uc, R.id.tv_email_bind));

        // A second bind on an account that already has an email is refused with code 40045; the
        // listener, the dialog text and the open screen all reflect that.
        BindEmailActivity again = Robolectric.buildActivity(BindEmailActivity.class).setup().get();
        type(again, R.id.et_email, "second@mail.test");
        click(again, R.id.btn_send_code);
        waitFor(() -> server.lastCode("second@mail.test") != null);
        type(again, R.id.et_code, server.lastCode("second@mail.test"));
        type(again, R.id.et_password, PASSWORD);
        click(again, R.id.btn_submit);
        waitFor(() -> failed[0] == 40045);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(again.getString(R.string.hw_accountCenter_email_band),
                ((TextView) dialog.findViewById(R.id.dialog_txt_message)).getText().toString());
        assertEquals(-1, GameDataManager.INSTANCE.getUserCenterCode());
        assertFalse(again.isFinishing());
    }

    // ---- 3. rebind email in two steps ----
    @Test
    public void rebindEmailInTwoSteps() {
        // Once an email is bound, the email row opens EmailBindChangeActivity instead of the bind
        // screen.
        String uid = loginWithEmail("old@mail.test");
        UserCenterActivity uc = openUserCenter();
        click(uc, R.id.tv_email_bind);
        EmailBindChangeActivity change = launchStarted(uc, EmailBindChangeActivity.class).get();
        // Idling lets the first step's fragment attach before its fields are typed into.
        idle();
        // The first step verifies the old address by code; only after that does
        // EmailBindChangeFragment replace it for the new address.
        submitCodeForm(change, "old@mail.test");
        waitFor(() -> change.getSupportFragmentManager().findFragmentById(R.id.qg_main_content)
                instanceof com.torrelia.login.EmailBindChangeFragment);
        submitCodeForm(change, "new@mail.test");
        waitFor(change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals("new@mail.test", server.account(uid).email);

        EmailBindChangeActivity left = Robolectric.buildActivity(EmailBindChangeActivity.class).setup().get();
        left.onBackPressed(); // back on the first step closes the screen instead of emptying it
        assertTrue(left.isFinishing());
    }

    // ---- 4. change password: same passwords refused locally, wrong old one, success logs out ----
    @Test
    public void changePassword() {
        String uid = loginWithEmail("pwd@mail.test");
        UserCenterActivity uc = openUserCenter();
        click(uc, R.id.tv_change_pwd);
        ChangePwdActivity pwd = launchStarted(uc, ChangePwdActivity.class).get();

        // Equal old and new passwords are refused with a toast by the screen itself.
        submitPasswords(pwd, PASSWORD, PASSWORD);
        assertEquals(pwd.getString(R.string.hw_changePassword_can_not_equal), toast());
        // A wrong old password is refused by the server, and the stored hash stays the old one.
        submitPasswords(pwd, "wrong12", "newpass1");
        waitFor(() -> "wrong password".equals(toast()));
        assertEquals(ManifestMetaReader.getMD5Str(PASSWORD), server.account(uid).password);

        submitPasswords(pwd, PASSWORD, "newpass1");
        waitFor(() -> ManifestMetaReader.getMD5Str("newpass1").equals(server.account(uid).password));
        // The success dialog closes itself after 2 s (looper time), then the player is logged out.
        waitFor(() -> {
            // Each poll moves the looper clock 500 ms, so the 2 s dialog delay passes after about
            // four polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return events.contains("logout");
        });
        assertTrue(pwd.isFinishing());
        assertFalse(GameDataManager.INSTANCE.hasValidSession());
    }

    // ---- 5. bind phone; bind and unbind a Google account ----
    @Test
    public void bindPhoneAndThirdPartyAccount() {
        String uid = loginWithEmail("binds@mail.test");
        QuickGameManager.getInstance().bindPhone(game);
        PhoneBindActivity phone = launchStarted(game, PhoneBindActivity.class).get();
        // The phone form hides its password row for this account.
        assertEquals(View.GONE, phone.findViewById(R.id.ll_password).getVisibility());
        type(phone, R.id.et_phone, "5551234");
        // The server keys codes and the stored phone by the country code label minus its first
        // character plus the digits; a label "+49" would give "495551234".
        String number = text(phone, R.id.tv_country_code).substring(1) + "5551234";
        click(phone, R.id.btn_send_code);
        waitFor(() -> server.lastCode(number) != null);
        type(phone, R.id.et_code, server.lastCode(number));
        click(phone, R.id.btn_submit);
        waitFor(phone::isFinishing);
        assertEquals(number, server.account(uid).phone);

        // The value has the form id|name|token and supplies the account that the sign-in result
        // intent below carries; resetSwitches clears it.
        System.setProperty("standin.google.account", "g-77|Player G|id-token");
        UserCenterActivity uc = openUserCenter();
        ThirdBindHelpActivity bind = startThirdBind(uc, R.id.tv_googleplus_bind);
        // The bind helper starts sign-in for result; the test answers it with RESULT_OK itself.
        Intent signIn = shadowOf(bind).getNextStartedActivityForResult().intent;
        shadowOf(bind).receiveResult(signIn, Activity.RESULT_OK, GoogleSignIn.standInResultIntent());
        waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        shadowOf(uc).receiveResult(bind.getIntent(), Activity.RESULT_OK, null);
        // The callback lists every bound kind, so "email,google,phone" shows the phone and Google
        // binds both took.
        assertTrue(events.contains("bind:email,google,phone"));
        assertEquals(uc.getString(R.string.hw_accountCenter_unbind), text(uc, R.id.tv_googleplus_bind));

        // Clicking the row of a bound account unbinds it with no sign-in step, and the helper
        // finishes on its own.
        ThirdBindHelpActivity unbind = startThirdBind(uc, R.id.tv_googleplus_bind);
        waitFor(unbind::isFinishing);
        shadowOf(uc).receiveResult(unbind.getIntent(), Activity.RESULT_OK, null);
        assertTrue(events.contains("bind:email,phone"));
        // Link "8" is gone from the server record after the unbind.
        assertFalse(server.account(uid).links.containsKey("8"));
    }

    @Test
    public void bindTelegramAndEpicFromTheirRows() throws Exception {
        // Allowing login types "32" and "33" shows their bind rows; initSdk fetches the changed
        // config.
        server.config().loginTypes.addAll(Arrays.asList("32", "33"));
        initSdk();
        // Another account takes "tg-taken" first, so binding that id later is refused.
        call(cb -> AccountApi.INSTANCE.updateAccount("32", "tg-taken", "Other", "null", "", cb));
        // Clearing the session makes loginGuest create a new guest instead of reusing this one.
        GameDataManager.INSTANCE.clear();
        String uid = loginGuest();
        UserCenterActivity uc = openUserCenter();

        ThirdBindHelpActivity refused = startThirdBind(uc, R.id.tv_telegram_bind);
        telegramSignIn(refused, "tg-taken", "Tom");
        waitFor(refused::isFinishing);
        assertTrue(toast().contains("already linked to another user"));
        assertFalse(server.account(uid).links.containsKey("32"));

        // Clearing events makes the next check see only this bind; the callback reports email,
        // google and phone only, so this bind yields "bind:" with an empty list.
        events.clear();
        ThirdBindHelpActivity telegram = startThirdBind(uc, R.id.tv_telegram_bind);
        telegramSignIn(telegram, "tg-1", "Tom");
        waitFor(telegram::isFinishing);
        shadowOf(uc).receiveResult(telegram.getIntent(), Activity.RESULT_OK, null);
        assertTrue(events.contains("bind:"));
        assertEquals(uc.getString(R.string.hw_accountCenter_unbind), text(uc, R.id.tv_telegram_bind));

        ThirdBindHelpActivity epic = startThirdBind(uc, R.id.tv_epic_bind);
        Intent signIn = shadowOf(epic).getNextStartedActivityForResult().intent;
        ActivityController<EpicLoginAct> web = Robolectric.buildActivity(EpicLoginAct.class, signIn).setup();
        // The redirect address carries code=ep-1 into EpicLoginAct, whose result is then handed
        // back to the bind helper.
        web.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + game.getPackageName() + ".epic?code=ep-1")));
        shadowOf(epic).receiveResult(signIn, shadowOf(web.get()).getResultCode(), shadowOf(web.get()).getResultIntent());
        waitFor(epic::isFinishing);
        shadowOf(uc).receiveResult(epic.getIntent(), Activity.RESULT_OK, null);
        assertEquals(uc.getString(R.string.hw_accountCenter_unbind), text(uc, R.id.tv_epic_bind));
        // The server stored "token:ep-1" as the first link value, so the code from the redirect
        // reached the bind request.
        assertEquals("token:ep-1", server.account(uid).links.get("33")[0]);
        assertEquals("tg-1", server.account(uid).links.get("32")[0]);
    }

    // ---- 6. delete account: typed confirmation, silent path, refusal ----
    @Test
    public void deleteAccountWithTypedConfirmation() {
        String uid = loginGuest();
        // With refuseDeletion on, the screen finishes with the server's toast and the session
        // stays valid.
        server.config().refuseDeletion = true;
        TrashAccountActivity refused = confirmDeletion();
        waitFor(refused::isFinishing);
        assertTrue(toast().contains("can't be deleted"));
        assertTrue(GameDataManager.INSTANCE.hasValidSession());

        server.config().refuseDeletion = false;
        // Passing true recreates the screen before confirming, and the deletion still goes through
        // to logout.
        TrashAccountActivity trash = confirmDeletion(true);
        waitFor(() -> events.contains("logout"));
        assertTrue(server.account(uid).deleted);
        assertTrue(trash.isFinishing());
    }

    @Test
    public void deleteAccountSilently() {
        String uid = loginGuest();
        // Passing true runs the deletion with no confirmation pages: launching the screen is
        // enough for logout and deletion.
        QuickGameManager.getInstance().showTrashAccount(game, true);
        launchStarted(game, TrashAccountActivity.class);
        waitFor(() -> events.contains("logout"));
        assertTrue(server.account(uid).deleted);
    }

    // ---- 7. switch account: another user, the same user, cancel ----
    @Test
    public void switchAccount() {
        initSdk();
        // Registering logs the new account in, so its uid is read before the session is cleared
        // for a guest login.
        call(cb -> AccountApi.INSTANCE.sendEmailCode("other@mail.test", 1, cb));
        call(cb -> AccountApi.INSTANCE.register("other@mail.test", PASSWORD, server.lastCode("other@mail.test"), cb));
        String other = GameDataManager.INSTANCE.getUserData().getUid();
        GameDataManager.INSTANCE.clear();
        call(cb -> AccountApi.INSTANCE.loginAsGuest(cb));
        QuickGameManager.getInstance().setSwitchAccountListener(new SwitchAccountListener() {
            @Override public void onSwitchSuccess(QGUserData data) { events.add("switch:" + data.getUid()); }
            @Override public void onSwitchFailure(int code, String msg) { events.add("switchFailed"); }
            @Override public void onSwitchCancelled() { events.add("switchCancelled"); }
        });
        // With useSwitchAccount on, tv_logoutAccount opens SwitchAccountActivity instead of the
        // logout dialog used in the logout test.
        SdkConfig.getInstance().useSwitchAccount = true;
        UserCenterActivity uc = openUserCenter();
        click(uc, R.id.tv_logoutAccount);
        SwitchAccountActivity sw = launchStarted(uc, SwitchAccountActivity.class).get();
        sw.onEmailLogin("other@mail.test", PASSWORD);
        waitFor(() -> events.contains("switch:" + other));
        assertEquals(other, GameDataManager.INSTANCE.getUserData().getUid());
        assertTrue(sw.isFinishing());

        // Logging in again as the user already in session gives a toast and keeps the screen open;
        // closing it reports a cancel.
        SwitchAccountActivity same = Robolectric.buildActivity(SwitchAccountActivity.class).setup().get();
        same.onEmailLogin("other@mail.test", PASSWORD);
        waitFor(() -> same.getString(R.string.gs_login_msg_user_has_logged).equals(toast()));
        assertFalse(same.isFinishing());
        same.onLoginClosed();
        assertTrue(events.contains("switchCancelled"));
    }

    // ---- 8. logout through the dialog; back leaves the user center ----
    @Test
    public void logoutDialogAndBack() {
        loginGuest();
        UserCenterActivity back = openUserCenter();
        // Back from the center reaches the game through onexitUserCenter.
        back.onBackPressed();
        assertTrue(events.contains("exitUserCenter"));

        UserCenterActivity uc = openUserCenter();
        click(uc, R.id.tv_logoutAccount);
        // Cancel leaves the session; only OK logs out and finishes the center.
        press(ShadowDialog.getLatestDialog(), "Cancel");
        assertTrue(GameDataManager.INSTANCE.hasValidSession());
        click(uc, R.id.tv_logoutAccount);
        press(ShadowDialog.getLatestDialog(), "OK");
        waitFor(() -> events.contains("logout") && uc.isFinishing());
        assertFalse(GameDataManager.INSTANCE.hasValidSession());
    }

    // ---- 9. side links open the web screen; customer service calls the game ----
    @Test
    public void sideLinksAndCustomerService() throws Exception {
        // These flags show the redeem and czPtb rows and customer service; customLink becomes the
        // gift row's address.
        server.config().showDiscount = true;
        server.config().productConfig.put("czPtb", true).put("initCZurl", true).put("useServiceCenter", true);
        GameSdk.customLink = "https://gift.example/page";
        String uid = loginGuest();
        QuickGameManager.getInstance().setCustomerServiceCallback(() -> events.add("service"));
        UserCenterActivity uc = openUserCenter();

        String redeem = webUrl(uc, R.id.ll_account_side_redeem);
        assertTrue(redeem, redeem.startsWith(ConnectManager.baseUrl + "/secent/uorderCent?clientLang="));
        // The data parameter is Base64 JSON between "&data=" and "&sign="; the 6 skips the
        // "&data=" itself.
        String data = redeem.substring(redeem.indexOf("&data=") + 6, redeem.indexOf("&sign="));
        assertEquals(uid, new JSONObject(new String(Base64.decode(data, Base64.NO_WRAP))).getString("uid"));
        // The signature is the MD5 of the product code and uid query joined to the sign key.
        assertTrue(redeem.endsWith("&sign=" + ManifestMetaReader.getMD5Str(
                "productCode=test-product&uid=" + uid + "&YOUR_SIGN_KEY")));
        assertEquals("https://gift.example/page", webUrl(uc, R.id.ll_account_side_gift));
        String czPtb = webUrl(uc, R.id.accountCenter_czptb);
        // The czPtb address carries the session auth token in its query.
        assertTrue(czPtb, czPtb.startsWith(ConnectManager.baseUrl + "/secent/czPtb?productCode=test-product&authToken="
                + GameDataManager.INSTANCE.getAuthToken()));
        assertFalse("the app secret stays out of the page address", czPtb.contains("test-secret"));

        click(uc, R.id.ll_custom_service);
        assertTrue(events.contains("service"));
    }

    // ---- helpers ----

    /** Starts the SDK and logs in a new guest; returns its uid. The game's bind callback records into events. */
    private String loginGuest() {
        initSdk();
        call(cb -> AccountApi.INSTANCE.loginAsGuest(cb));
        QuickGameManager.getInstance().setUserBindCallback(new QuickGameManager.QGUserBindCallback() {
            @Override
            public void onBindInfoChanged(String uid, boolean success, QGUserBindInfo info) {
                // Unbound kinds join as empty strings, then comma runs collapse and edge commas
                // drop: email and phone give "email,,phone" then "email,phone", and nothing bound
                // gives ",," then "," then "", so "bind:".
                events.add("bind:" + String.join(",", info.isBindEmail() ? "email" : "",
                        info.isBindGoogle() ? "google" : "", info.isBindPhone() ? "phone" : "")
                        .replaceAll(",+", ",").replaceAll("^,|,$", ""));
            }

            @Override
            public void onexitUserCenter() {
                events.add("exitUserCenter");
            }
        });
        return GameDataManager.INSTANCE.getUserData().getUid();
    }

    /** A guest whose email (password PASSWORD) is bound. */
    private String loginWithEmail(String email) {
        String uid = loginGuest();
        // Code type 2 followed by verifyEmailCode binds the email with PASSWORD to the guest who
        // is logged in.
        call(cb -> AccountApi.INSTANCE.sendEmailCode(email, 2, cb));
        call(cb -> AccountApi.INSTANCE.verifyEmailCode(email, server.lastCode(email), PASSWORD, cb));
        return uid;
    }

    private UserCenterActivity openUserCenter() {
        QuickGameManager.getInstance().enterUserCenter(game);
        // enterUserCenter starts the activity from the game, and launchStarted builds that started
        // intent into a live activity.
        return launchStarted(game, UserCenterActivity.class).get();
    }

    private ThirdBindHelpActivity startThirdBind(UserCenterActivity uc, int row) {
        click(uc, row);
        return launchStarted(uc, ThirdBindHelpActivity.class).get();
    }

    private TrashAccountActivity confirmDeletion() {
        return confirmDeletion(false);
    }

    /** recreated: the screen is rebuilt first, as on rotation, and its pages keep their listeners. */
    private TrashAccountActivity confirmDeletion(boolean recreated) {
        QuickGameManager.getInstance().showTrashAccount(game, false);
        ActivityController<TrashAccountActivity> controller = launchStarted(game, TrashAccountActivity.class);
        // Recreating replaces the instance, so the activity is read from the controller only
        // afterwards.
        if (recreated) controller.recreate();
        TrashAccountActivity trash = controller.get();
        // The first page's yes opens a dialog with its own yes button; clicking that one adds the
        // typed-confirmation page, and idling commits it.
        click(trash, R.id.hw_btn_destroy_account_yes);
        ShadowDialog.getLatestDialog().findViewById(R.id.hw_btn_destroy_account_yes).performClick();
        idle();
        View confirm = null;
        // The confirmation page is looked up among the fragments; if there were several, the last
        // one would be used.
        for (Fragment f : trash.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrashAccountConfirmFragment) confirm = f.getView();
        }
        assertNotNull(confirm);
        View yes = confirm.findViewById(R.id.hw_btn_destroy_account_yes);
        ((TextView) confirm.findViewById(R.id.et_input)).setText("delete");
        // Any text other than the confirmation string keeps yes disabled; the exact string enables
        // it.
        assertFalse(yes.isEnabled());
        ((TextView) confirm.findViewById(R.id.et_input)).setText(trash.getString(R.string.hw_account_trash_content_confirm_input));
        yes.performClick();
        return trash;
    }

    private void submitCodeForm(FragmentActivity screen, String email) {
        type(screen, R.id.et_email, email);
        click(screen, R.id.btn_send_code);
        waitFor(() -> server.lastCode(email) != null);
        type(screen, R.id.et_code, server.lastCode(email));
        click(screen, R.id.btn_submit);
    }

    private void submitPasswords(Activity screen, String oldPassword, String newPassword) {
        type(screen, R.id.et_old_pw, oldPassword);
        type(screen, R.id.et_new_pw, newPassword);
        // Toasts are reset before submitting so that a waitFor on toast() cannot match one left by
        // an earlier submit.
        ShadowToast.reset();
        click(screen, R.id.bt_submit);
    }

    private String webUrl(Activity from, int id) {
        click(from, id);
        // getNextStartedActivity takes the intent off the queue, so each call sees only the start
        // that its own click caused.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra(WebActivity.EXTRA_URL);
    }

    /**
     * The callback stores either the result or the SdkException; waitFor polls until one arrives,
     * and the assert fails with the error's text unless it was a success.
     */
    private JSONObject call(Consumer<ApiCallback<JSONObject>> request) {
        Object[] answer = new Object[1];
        request.accept(new ApiCallback<JSONObject>() {
            @Override public void onSuccess(JSONObject result) { answer[0] = result; }
            @Override public void onFailed(SdkException error) { answer[0] = error; }
        });
        waitFor(() -> answer[0] != null);
        assertTrue(String.valueOf(answer[0]), answer[0] instanceof JSONObject);
        return (JSONObject) answer[0];
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling after the click runs the work the click posted to the main looper.
        idle();
    }

    private static void type(Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest toast's text (the SDK's toasts carry it in their custom view). */
    private static String toast() {
        // Returns null when no toast was shown; a toast without a message view falls back to its
        // plain text.
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        TextView message = t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
