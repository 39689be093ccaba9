// Stand-in for the LINE login SDK (com.linecorp.linesdk): only the members this SDK calls; not the vendor's code.
package com.linecorp.linesdk.api;

/** logout ends the channel's session: it counts the logouts per channel, which tests read. */
public final class LineApiClient {
    private static final java.util.Map<String, Integer> LOGOUTS = new java.util.concurrent.ConcurrentHashMap<>();
    private final String channelId;

    LineApiClient(String channelId) {
        this.channelId = channelId == null ? "" : channelId;
    }

    public void logout() {
        LOGOUTS.merge(channelId, 1, Integer::sum);
    }

    /** Tests only: how many times the channel's session was ended. */
    public static int logoutsForTests(String channelId) {
        return LOGOUTS.getOrDefault(channelId, 0);
    }
}
