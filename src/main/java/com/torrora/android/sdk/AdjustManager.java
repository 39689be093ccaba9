/*
 * Holds one process-wide InitCallback in a static field. Each set replaces the previous callback,
 * and get returns null until one has been set.
 */
package com.torrora.android.sdk;

public class AdjustManager {

    public interface InitCallback {
        void onInitFinish();
    }

    private static InitCallback initCallback;

    public static void setInitCallback(InitCallback initCallback) {
        AdjustManager.initCallback = initCallback;
    }

    public static InitCallback getInitCallback() {
        return initCallback;
    }

}
