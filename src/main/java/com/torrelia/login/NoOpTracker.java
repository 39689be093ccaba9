package com.torrelia.login;

/**
 * Every method has an empty body, so calls are accepted and nothing is recorded.
 */
public class NoOpTracker implements TikTokLoginCallback {

    @Override
    public void onSignInSuccess(String category, String action, String label, String extra1, String extra2) {
    }

    @Override
    public void onSignInFailed(String key, String value) {
    }

    @Override
    public void onSignInCancelled(String screenName) {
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
