// Stand-in for Google Play Games v2 (com.google.android.gms.games): only the members this SDK calls; not the vendor's code.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * State behind the stand-in clients, per process. The signed-in player comes from the system
 * property {@code standin.playgames.account} = {@code id|name|token}; without it nobody is signed
 * in and player-bound calls fail with SIGN_IN_REQUIRED. What the clients are given is recorded here.
 */
public final class PlayGamesStandIn {

    static final Map<String, Integer> achievementSteps = Collections.synchronizedMap(new LinkedHashMap<>());
    static final Set<String> unlockedAchievements = Collections.synchronizedSet(new LinkedHashSet<>());
    static final Map<String, Long> eventCounts = Collections.synchronizedMap(new LinkedHashMap<>());
    static final Map<String, Long> leaderboardScores = Collections.synchronizedMap(new LinkedHashMap<>());

    private PlayGamesStandIn() {
    }

    /** Steps added per achievement id through increment. */
    public static Map<String, Integer> achievementSteps() {
        return Collections.unmodifiableMap(achievementSteps);
    }

    public static Set<String> unlockedAchievements() {
        return Collections.unmodifiableSet(unlockedAchievements);
    }

    /** Best submitted score per leaderboard id. */
    public static Map<String, Long> leaderboardScores() {
        return Collections.unmodifiableMap(leaderboardScores);
    }

    /** Tests only: forget everything recorded, saved games included. */
    public static void resetForTests() {
        achievementSteps.clear();
        unlockedAchievements.clear();
        eventCounts.clear();
        leaderboardScores.clear();
        SnapshotsClient.clear();
    }

    /** [id, name, token] of the signed-in player, or null. */
    static String[] account() {
        String v = System.getProperty("standin.playgames.account");
        if (v == null) return null;
        String[] p = v.split("\\|", -1);
        if (p[0].trim().isEmpty()) return null;
        return new String[]{p[0].trim(), p.length > 1 ? p[1] : "", p.length > 2 ? p[2] : ""};
    }

    static ApiException signInRequired() {
        return new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED, "No signed-in player"));
    }
}
