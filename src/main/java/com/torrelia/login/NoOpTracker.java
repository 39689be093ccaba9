/*
 * TikTokLoginCallback whose methods all do nothing. Use it where a callback is required but
 * sign-in results, user id, flush and sign-out events should be ignored.
 */
package com.torrelia.login;

public class NoOpTracker implements TikTokLoginCallback {

    @Override
    public void onSignInSuccess(String uid, String userName, String accessToken, String appToken, String openType) {
    }

    @Override
    public void onSignInFailed(String openType, String message) {
    }

    @Override
    public void onSignInCancelled(String openType) {
    }

    @Override
    public void setUserId(String userId) {

    }

    @Override
    public void flush() {

    }

    @Override
    public void onSignedOut() {

    }
}
