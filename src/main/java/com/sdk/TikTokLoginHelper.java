/*
 * Runs TikTok sign-in as an activity started for a result: onCreate begins login through
 * TikTokLoginManager, intents arriving in onNewIntent go back to the same manager, and the
 * callback below ends the activity with success, failure or cancel.
 */
package com.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.base.BaseActivity;
import com.tiktok.open.sdk.auth.AuthApi;
import com.torrelia.login.TikTokLoginCallback;
import com.torrelia.login.TikTokLoginManager;

public class TikTokLoginHelper extends BaseActivity {

    /**
     * Only the three sign-in outcomes act, each ending this activity through a BaseActivity
     * helper; success passes the access token and code verifier as Access_Token and Code_Verifier
     * extras, and openId and userName are dropped.
     */
    private final TikTokLoginManager loginHelper = new TikTokLoginManager(new TikTokLoginCallback() {
        @Override
        public void onSignInSuccess(String openId, String userName, String accessToken, String codeVerifier, String openType) {
            //登录成功
            finishWithOK(new Intent()
                    .putExtra("Access_Token", accessToken)
                    .putExtra("Code_Verifier", codeVerifier));
        }

        @Override
        public void onSignInFailed(String openType, String errorMessage) {
            //登录失败
            finishWithFail(errorMessage);
        }

        @Override
        public void onSignInCancelled(String openType) {
            //登录取消
            finishWithCancel();
        }

        // setUserId, flush and onSignedOut are left empty, so those events are ignored here.
        @Override
        public void setUserId(String code) {
        }

        @Override
        public void flush() {
        }

        @Override
        public void onSignedOut() {
        }

    });

    private AuthApi authApi = new AuthApi(this);

    public static void start(Activity activity) {
        // Callers match request code 1024 when the result comes back.
        activity.startActivityForResult(
                new Intent(activity, TikTokLoginHelper.class),
                1024);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qg_activity_main);

        loginHelper.login(authApi, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Passes the same authApi instance that started login in onCreate.
        loginHelper.handleLoginResult(authApi, intent);
    }
}
