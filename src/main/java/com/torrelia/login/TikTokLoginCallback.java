package com.torrelia.login;

/**
 * The outcome of a third-party sign-in, for every provider (one interface; its other names are
 * type aliases). The slots are those NoOpTracker fixes: onSignInSuccess = signed in (uid, userName,
 * accessToken, appToken, openType), onSignInFailed = failed (openType, message), onSignInCancelled =
 * cancelled (openType), onSignedOut = signed out. setUserId and flush carry no outcome.
 */
public interface TikTokLoginCallback {
    void onSignInSuccess(String uid, String userName, String accessToken, String appToken, String openType);

    void onSignInFailed(String openType, String message);

    void onSignInCancelled(String openType);

    void setUserId(String userId);

    void flush();

    void onSignedOut();
}
