// Stand-in for the LevelPlay / IronSource mediation SDK (com.ironsource, com.unity3d.mediation): only the members this SDK calls; not the vendor's code.
package com.unity3d.mediation;

import java.util.ArrayList;
import java.util.List;

public final class LevelPlayInitRequest {
    final String appKey;
    final List<LevelPlay.AdFormat> legacyAdFormats;

    LevelPlayInitRequest(String appKey, List<LevelPlay.AdFormat> legacyAdFormats) {
        this.appKey = appKey;
        this.legacyAdFormats = legacyAdFormats;
    }

    public static final class Builder {
        private final String appKey;
        private final List<LevelPlay.AdFormat> formats = new ArrayList<>();

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public Builder withLegacyAdFormats(List<LevelPlay.AdFormat> adFormats) {
            formats.addAll(adFormats);
            return this;
        }

        public LevelPlayInitRequest build() {
            return new LevelPlayInitRequest(appKey, formats);
        }
    }
}
