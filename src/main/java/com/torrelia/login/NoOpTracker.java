package com.torrelia.login;

/**
 * Every method has an empty body, so calls are accepted and nothing is recorded.
 */
public class NoOpTracker implements TikTokLoginCallback {

    @Override
    public void trackEvent(String category, String action, String label, String extra1, String extra2) {
    }

    @Override
    public void setUserProperty(String key, String value) {
    }

    @Override
    public void trackScreen(String screenName) {
    }

    @Override
    public void setUserId(String userId) {

    }

    @Override
    public void flush() {

    }

    @Override
    public void reset() {

    }
}
