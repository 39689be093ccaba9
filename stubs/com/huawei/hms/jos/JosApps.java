// Stand-in for Huawei HMS (game/JOS kit): only the members this SDK calls; not the vendor's code.
package com.huawei.hms.jos;

import android.app.Activity;

public final class JosApps {
    private JosApps() {
    }

    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }
}
