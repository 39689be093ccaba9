// Stand-in for the SolarEngine SDK (com.reyun.solar.engine): only the members this SDK calls; not the vendor's code.
package com.reyun.solar.engine;

/** Settings for SolarEngineManager.initialize. */
public final class SolarEngineConfig {
    final boolean logEnabled;
    final String fbAppId;
    final boolean debugModel;
    OnAttributionListener attributionListener;

    private SolarEngineConfig(Builder b) {
        logEnabled = b.logEnabled;
        fbAppId = b.fbAppId;
        debugModel = b.debugModel;
    }

    public void setOnAttributionListener(OnAttributionListener listener) {
        attributionListener = listener;
    }

    public static final class Builder {
        private boolean logEnabled;
        private String fbAppId;
        private boolean debugModel;

        public Builder logEnabled() {
            logEnabled = true;
            return this;
        }

        public Builder setFbAppID(String fbAppId) {
            this.fbAppId = fbAppId;
            return this;
        }

        public Builder isDebugModel(boolean debugModel) {
            this.debugModel = debugModel;
            return this;
        }

        public SolarEngineConfig build() {
            return new SolarEngineConfig(this);
        }
    }
}
