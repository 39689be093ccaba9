// Stand-in for Huawei HMS (game/JOS kit): only the members this SDK calls; not the vendor's code.
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The floating game buoy: a small placeholder label at the window's right edge, tagged "hms_buoy". */
public class BuoyClient {
    private final Activity activity;

    BuoyClient(Activity activity) {
        this.activity = activity;
    }

    public void showFloatWindow() {
        if (activity.getWindow().getDecorView().findViewWithTag("hms_buoy") != null) return;
        TextView buoy = new TextView(activity);
        buoy.setTag("hms_buoy");
        buoy.setText("HMS");
        activity.addContentView(buoy, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }
}
