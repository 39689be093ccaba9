/*
 * Starts the Audience Network ads SDK with the application context, but only when the rewarded
 * video class can be loaded; otherwise it logs and returns.
 */
package com.account.trash

import android.app.Activity
import android.util.Log
import com.facebook.ads.AudienceNetworkAds

/**
 * Facebook Ads 初始化类
 */
object FacebookAdsInitializer {
    /**
     * init
     * @param activity
     */
    fun init(activity: Activity) {
        try {
            Class.forName("com.facebook.ads.RewardedVideoAd")
        } catch (e: ClassNotFoundException) {
            Log.d("GSMetaAdImpl", "no meta ad")
            return
        }

        AudienceNetworkAds.initialize(activity.applicationContext)
    }
}
