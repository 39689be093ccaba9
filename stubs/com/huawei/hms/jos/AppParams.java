// Stand-in for Huawei HMS (game/JOS kit): only the members this SDK calls; not the vendor's code.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    /** Told when the platform makes the game exit (e.g. an anti-addiction limit); never here. */
    public interface ExitCallback {
        void onExit(int code);
    }

    final AccountAuthParams authParams;
    ExitCallback exitCallback;

    public AppParams(AccountAuthParams authParams) {
        this.authParams = authParams;
    }

    public void setExitCallback(ExitCallback exitCallback) {
        this.exitCallback = exitCallback;
    }
}
