// Stand-in for Google Play Games v2 (com.google.android.gms.games): only the members this SDK calls; not the vendor's code.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {
    AchievementsClient() {
    }

    /** An intent for a screen that does not exist here; it only carries the request. */
    public Task<Intent> getAchievementsIntent() {
        if (PlayGamesStandIn.account() == null) return Tasks.forException(PlayGamesStandIn.signInRequired());
        return Tasks.forResult(new Intent("standin.playgames.SHOW_ACHIEVEMENTS"));
    }

    public void increment(String id, int numSteps) {
        if (PlayGamesStandIn.account() == null) return;
        PlayGamesStandIn.achievementSteps.merge(id, numSteps, Integer::sum);
    }

    public void unlock(String id) {
        if (PlayGamesStandIn.account() == null) return;
        PlayGamesStandIn.unlockedAchievements.add(id);
    }
}
