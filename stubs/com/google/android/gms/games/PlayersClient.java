// Stand-in for Google Play Games v2 (com.google.android.gms.games): only the members this SDK calls; not the vendor's code.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        String[] a = PlayGamesStandIn.account();
        if (a == null) return Tasks.forException(PlayGamesStandIn.signInRequired());
        return Tasks.forResult(new Player() {
            @Override
            public String getPlayerId() {
                return a[0];
            }

            @Override
            public String getDisplayName() {
                return a[1];
            }
        });
    }
}
