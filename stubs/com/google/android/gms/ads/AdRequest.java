// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): only the members this SDK calls; not the vendor's code.
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
