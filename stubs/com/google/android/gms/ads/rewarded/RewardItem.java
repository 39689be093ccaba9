// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): only the members this SDK calls; not the vendor's code.
package com.google.android.gms.ads.rewarded;

/** The earned reward; the calling code reads none of its fields. */
public final class RewardItem {
    public RewardItem() {}
}
