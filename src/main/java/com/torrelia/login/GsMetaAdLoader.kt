/*
 * Wraps the Meta Audience Network SDK. initialize starts the SDK only when its classes are on the
 * classpath. Each load method builds an ad object and loads it, and the interstitial and rewarded
 * loaders route SDK callbacks through a forwarder that logs each event and passes it to an
 * optional listener. Banners are added to the given container and then loaded, with no listener
 * attached.
 */
package com.torrelia.login

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.facebook.ads.RewardedVideoAd
import com.torrora.android.sdk.listener.FbInterstitialAdListener
import com.torrora.android.sdk.listener.FbRewardedVideoAdListener

object GsMetaAdLoader {
    fun initialize(activity: Activity) {
        try {
            // If the rewarded ad class is missing, the method logs at debug level and returns
            // before any SDK call.
            Class.forName("com.facebook.ads.RewardedVideoAd")
        } catch (ex: ClassNotFoundException) {
            Log.d("GSMetaAdImpl", "no meta ad")
            return
        }
        AudienceNetworkAds.initialize(activity.applicationContext)
    }

    fun loadRewardedVideoAd(
        activity: Activity,
        placementId: String,
        listener: FbRewardedVideoAdListener?,
    ) {
        val rewardedVideoAd = RewardedVideoAd(activity, placementId)

        // The ad itself is passed to the forwarder so that, once loaded, the listener can be
        // handed that ready object.
        rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig()
            .withAdListener(RewardedVideoAdForwarder(listener, rewardedVideoAd)).build())
    }

    fun loadInterstitialAd(
        activity: Activity,
        placementId: String,
        listener: FbInterstitialAdListener?,
    ) {
        val interstitialAd = InterstitialAd(activity, placementId)

        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
            .withAdListener(InterstitialAdForwarder(listener, interstitialAd)).build())
    }

    fun loadBannerAd(
        activity: Activity,
        placementId: String,
        adSize: AdSize,
        viewGroup: ViewGroup
    ) {
        val adView = AdView(activity, placementId, adSize)
        // The view is attached to the container before it loads.
        viewGroup.addView(adView)
        adView.loadAd()
    }
}
