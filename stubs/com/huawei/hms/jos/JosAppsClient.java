// Stand-in for Huawei HMS (game/JOS kit): only the members this SDK calls; not the vendor's code.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {
    private AppParams params;

    JosAppsClient() {
    }

    /** A device with HMS Core: init succeeds at once and keeps the params. */
    public Task<Void> init(AppParams params) {
        this.params = params;
        return new Task<>(null, null);
    }
}
