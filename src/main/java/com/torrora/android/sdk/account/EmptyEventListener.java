package com.torrora.android.sdk.account;

/**
 * Gives no-op bodies for every LoginListener callback, so subclasses override only the events they
 * handle.
 */
public abstract class EmptyEventListener implements com.torrelia.login.TikTokLoginCallback {

    public void onMessage(final String msg) {
        // do nothing.
    }

    public void onNoArgEvent() {
        // do nothing.
    }

    public void onEmptyEvent() {
        // do nothing.
    }

    public void onSingleEvent(final String value) {
        // do nothing.
    }

    public void onPairEvent(final String key, final String value) {
        // do nothing.
    }

    public void onDetailedEvent(final String category, final String action,
                                final String label, final String value, final String valueExt) {
        // do nothing.
    }

    // The provider helpers report in TikTokLoginCallback's slots; each reaches this class's name for it.
    @Override
    public void onSignInSuccess(String uid, String userName, String accessToken, String appToken, String openType) {
        onDetailedEvent(uid, userName, accessToken, appToken, openType);
    }

    @Override
    public void onSignInFailed(String openType, String message) {
        onPairEvent(openType, message);
    }

    @Override
    public void onSignInCancelled(String openType) {
        onMessage(openType);
    }

    @Override
    public void setUserId(String userId) {
        onSingleEvent(userId);
    }

    @Override
    public void flush() {
        onNoArgEvent();
    }

    @Override
    public void onSignedOut() {
        onEmptyEvent();
    }
}
