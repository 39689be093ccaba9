// Stand-in for Twitter Kit (com.twitter.sdk.android.core): only the members this SDK calls; not the vendor's code.
package com.twitter.sdk.android.core;

public final class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();
    private final SessionManager sessionManager = new SessionManager();

    private TwitterCore() {
    }

    public static TwitterCore getInstance() {
        if (!Twitter.initialized) throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        return INSTANCE;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /** The signed-in session: set by a successful authorize, cleared by clearActiveSession. */
    public static final class SessionManager {
        private volatile TwitterSession active;

        public void setActiveSession(TwitterSession session) {
            active = session;
        }

        public void clearActiveSession() {
            active = null;
        }
    }
}
