package com.torrelia.login;

/**
 * The outcome of a third-party sign-in, for every provider (one interface; its other names are
 * type aliases). The slots are those NoOpTracker fixes: trackEvent = signed in (uid, userName,
 * accessToken, appToken, openType), setUserProperty = failed (openType, message), trackScreen =
 * cancelled (openType), reset = signed out. setUserId and flush carry no outcome.
 */
public interface TikTokLoginCallback {
    void trackEvent(String uid, String userName, String accessToken, String appToken, String openType);

    void setUserProperty(String openType, String message);

    void trackScreen(String openType);

    void setUserId(String userId);

    void flush();

    void reset();
}
