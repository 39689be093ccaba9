// Stand-in for the AppLovin MAX SDK (com.applovin): only the members this SDK calls; not the vendor's code.
package com.applovin.mediation;

public final class MaxSegmentCollection {
    MaxSegmentCollection() {}

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public MaxSegmentCollection build() {
            return new MaxSegmentCollection();
        }
    }
}
