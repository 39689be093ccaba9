// Stand-in for Google Play Games v2 (com.google.android.gms.games): only the members this SDK calls; not the vendor's code.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {
    LeaderboardsClient() {
    }

    /** An intent for a screen that does not exist here; it only carries the request. */
    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        if (PlayGamesStandIn.account() == null) return Tasks.forException(PlayGamesStandIn.signInRequired());
        return Tasks.forResult(new Intent("standin.playgames.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId));
    }

    public void submitScore(String leaderboardId, long score) {
        if (PlayGamesStandIn.account() == null) return;
        PlayGamesStandIn.leaderboardScores.merge(leaderboardId, score, Math::max);
    }
}
