package com.core.login;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustThirdPartySharing;

/**
 * The player's DMA choice (ad personalization, use of user data) for Google's consent signals:
 * handed to Adjust as its "google_dma" third-party-sharing options, which Adjust queues until it
 * starts. The choice is held here until the consent screen is done with it ({@link #clear}).
 */
public final class DmaConsentManager {
    private static final DmaConsentManager INSTANCE = new DmaConsentManager();

    private Boolean adPersonalization;
    private Boolean userData;

    private DmaConsentManager() {
    }

    public static DmaConsentManager getInstance() {
        return INSTANCE;
    }

    public void saveConsent(boolean ad, boolean user) {
        adPersonalization = ad;
        userData = user;
        AdjustThirdPartySharing sharing = new AdjustThirdPartySharing(null);
        sharing.addGranularOption("google_dma", "eea", "1");
        sharing.addGranularOption("google_dma", "ad_personalization", ad ? "1" : "0");
        sharing.addGranularOption("google_dma", "ad_user_data", user ? "1" : "0");
        Adjust.trackThirdPartySharing(sharing);
    }

    /** The last choice of this run, or null when none is held. */
    public Boolean getAdPersonalization() {
        return adPersonalization;
    }

    public Boolean getUserData() {
        return userData;
    }

    public void clear(Context context) {
        adPersonalization = null;
        userData = null;
    }
}
