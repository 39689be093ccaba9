// Stand-in for the TapTap common SDK (com.tds.common, TapSDK v3): only the members this SDK calls; not the vendor's code.
package com.tds.common.entities;

import android.content.Context;

public class TapConfig {
    public final String clientId;
    public final String clientToken;
    public final Context context;
    public final int regionType;

    private TapConfig(Builder b) {
        clientId = b.clientId;
        clientToken = b.clientToken;
        context = b.context;
        regionType = b.regionType;
    }

    public static class Builder {
        private String clientId;
        private String clientToken;
        private Context context;
        private int regionType;

        public Builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder withClientToken(String clientToken) {
            this.clientToken = clientToken;
            return this;
        }

        public Builder withAppContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withRegionType(int regionType) {
            this.regionType = regionType;
            return this;
        }

        public TapConfig build() {
            return new TapConfig(this);
        }
    }
}
