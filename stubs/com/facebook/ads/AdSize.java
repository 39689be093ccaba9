// Stand-in for the Meta Audience Network SDK (com.facebook.ads): only the members this SDK calls; not the vendor's code.
package com.facebook.ads;

/** Only the standard banner size; the callers just pass a size through. */
public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
