package com.torrora.android.sdk.account;

/**
 * Gives no-op bodies for every LoginListener callback, so subclasses override only the events they
 * handle.
 */
public abstract class EmptyEventListener implements com.torrelia.login.TikTokLoginCallback {

    @Override
    public void onSignInCancelled(final String openType) {
        // do nothing.
    }

    public void onNoArgEvent() {
        // do nothing.
    }

    @Override
    public void onSignedOut() {
        // do nothing.
    }

    public void onSingleEvent(final String userId) {
        // do nothing.
    }

    @Override
    public void onSignInFailed(final String openType, final String message) {
        // do nothing.
    }

    @Override
    public void onSignInSuccess(final String uid, final String userName,
                                final String accessToken, final String appToken, final String openType) {
        // do nothing.
    }

    // setUserId and flush forward to this class's own names for them.
    @Override
    public void setUserId(String userId) {
        onSingleEvent(userId);
    }

    @Override
    public void flush() {
        onNoArgEvent();
    }
}
