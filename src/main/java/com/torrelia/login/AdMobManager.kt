/*
 * Wraps the Google Mobile Ads SDK in one app-wide object that starts the SDK, then loads and shows
 * rewarded, interstitial and rewarded-interstitial ads, and loads banners. Each load method builds
 * a fresh default AdRequest and passes the SDK's asynchronous load result on to the caller's
 * callback after logging it. The caller keeps the loaded ad and later hands it to the matching
 * show method. Each show method installs a FullScreenContentCallback that logs every lifecycle
 * event and relays it to the caller's optional callback, then shows the ad on the given activity.
 * The only shared state is the initialization flag.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

object AdMobManager {
    /**
     * Becomes true only inside the SDK's asynchronous completion listener. It stays false if the
     * manifest has no app ID, if the SDK class is absent, or while initialization is still
     * pending.
     */
    private var initialized = false

    fun initialize(context: Context) {
        // Reads the AdMob application ID from the manifest meta-data entry that the SDK itself
        // uses.
        val appId = ManifestMetaReader.getMetaData(
            context,
            "com.google.android.gms.ads.APPLICATION_ID",
        )
        // TextUtils.isEmpty is true for both null and "", so a missing or blank ID returns before
        // any SDK call.
        if (TextUtils.isEmpty(appId)) return
        try {
            // Checks by reflection that the SDK class can be loaded before the direct MobileAds
            // call below. If it cannot, the method logs and returns.
            Class.forName("com.google.android.gms.ads.MobileAds")
        } catch (_: ClassNotFoundException) {
            Log.d("GSAdMobImpl", "no admob")
            return
        }
        // The listener runs after initialization finishes. It logs the names of the mediation
        // adapters reported in the status map.
        MobileAds.initialize(context) { status ->
            Log.d("GSAdMobImpl", " init status " + status.adapterStatusMap.keys)
            initialized = true
        }
    }

    /**
     * The callback is nullable. With null, the load still runs and its outcome is only logged.
     */
    fun loadRewardedAd(context: Context, adUnitId: String, callback: RewardedAdLoadCallback?) {
        // Loading is asynchronous. The SDK reports only to this wrapper callback, which forwards
        // to the caller's callback.
        RewardedAd.load(
            context,
            adUnitId,
            AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    Log.d("GSAdMobImpl", "Ad was loaded.")
                    callback?.onAdLoaded(rewardedAd)
                }

                override fun onAdFailedToLoad(loadAdError: com.google.android.gms.ads.LoadAdError) {
                    Log.d("GSAdMobImpl", "onAdFailedToLoad " + loadAdError.message)
                    callback?.onAdFailedToLoad(loadAdError)
                }
            },
        )
    }

    /**
     * Expects an ad obtained from loadRewardedAd. With a null ad, both safe calls are skipped, so
     * nothing is shown and no callback fires.
     */
    fun showRewardedAd(
        activity: Activity,
        ad: RewardedAd?,
        callback: FullScreenContentCallback?,
        rewardListener: OnUserEarnedRewardListener?,
    ) {
        // The callback is set before show(), so the events of this display reach the caller.
        // Setting it again on a later call replaces the previous one.
        ad?.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                Log.d("GSAdMobImpl", "onAdFailedToShowFullScreenContent " + adError.message)
                callback?.onAdFailedToShowFullScreenContent(adError)
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                Log.d("GSAdMobImpl", "onAdShowedFullScreenContent")
                callback?.onAdShowedFullScreenContent()
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                Log.d("GSAdMobImpl", "onAdDismissedFullScreenContent")
                callback?.onAdDismissedFullScreenContent()
            }

            override fun onAdImpression() {
                super.onAdImpression()
                Log.d("GSAdMobImpl", "onAdImpression")
                callback?.onAdImpression()
            }

            override fun onAdClicked() {
                super.onAdClicked()
                Log.d("GSAdMobImpl", "onAdClicked")
                callback?.onAdClicked()
            }
        })
        // The SDK invokes this lambda when the user qualifies for the reward. The RewardItem is
        // passed unchanged to the optional listener.
        ad?.show(activity) { item ->
            Log.d("GSAdMobImpl", "onUserEarnedReward")
            rewardListener?.onUserEarnedReward(item)
        }
    }

    /**
     * Unlike the rewarded variant, the callback here is non-null, so both outcomes are always
     * forwarded.
     */
    fun loadInterstitialAd(context: Context, adUnitId: String, callback: InterstitialAdLoadCallback) {
        val request = AdRequest.Builder().build()
        Log.d("GSAdMobImpl", "loadInterstitialAd")
        InterstitialAd.load(
            context,
            adUnitId,
            request,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d("GSAdMobImpl", "Ad was loaded.")
                    callback.onAdLoaded(interstitialAd)
                }

                override fun onAdFailedToLoad(loadAdError: com.google.android.gms.ads.LoadAdError) {
                    // Logs the full LoadAdError string rather than only its message.
                    Log.d("GSAdMobImpl", loadAdError.toString())
                    callback.onAdFailedToLoad(loadAdError)
                }
            },
        )
    }

    /**
     * Follows the same pattern as showRewardedAd but has no reward listener. A null ad makes the
     * whole call a no-op apart from the log line.
     */
    fun showInterstitialAd(activity: Activity, ad: InterstitialAd?, callback: FullScreenContentCallback?) {
        Log.d("GSAdMobImpl", "showInterstitialAd")
        ad?.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                Log.d("GSAdMobImpl", "onAdFailedToShowFullScreenContent " + adError.message)
                callback?.onAdFailedToShowFullScreenContent(adError)
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                Log.d("GSAdMobImpl", "onAdShowedFullScreenContent")
                callback?.onAdShowedFullScreenContent()
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                Log.d("GSAdMobImpl", "onAdDismissedFullScreenContent")
                callback?.onAdDismissedFullScreenContent()
            }

            override fun onAdImpression() {
                super.onAdImpression()
                Log.d("GSAdMobImpl", "onAdImpression")
                callback?.onAdImpression()
            }

            override fun onAdClicked() {
                super.onAdClicked()
                Log.d("GSAdMobImpl", "onAdClicked")
                callback?.onAdClicked()
            }
        })
        // The ad is shown only after the relaying callback above is in place.
        ad?.show(activity)
    }

    /**
     * Mirrors loadInterstitialAd for the rewarded-interstitial format, with a non-null callback
     * and a default request.
     */
    fun loadRewardedInterstitialAd(
        context: Context,
        adUnitId: String,
        callback: RewardedInterstitialAdLoadCallback,
    ) {
        RewardedInterstitialAd.load(
            context,
            adUnitId,
            AdRequest.Builder().build(),
            object : RewardedInterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedInterstitialAd) {
                    Log.d("GSAdMobImpl", "Ad was loaded.")
                    callback.onAdLoaded(ad)
                }

                override fun onAdFailedToLoad(adError: com.google.android.gms.ads.LoadAdError) {
                    Log.d("GSAdMobImpl", adError.toString())
                    callback.onAdFailedToLoad(adError)
                }
            },
        )
    }

    /**
     * Same flow as showRewardedAd: it relays full-screen events to fullScreenCallback and reward
     * grants to rewardListener, and does nothing for a null ad.
     */
    fun showRewardedInterstitialAd(
        activity: Activity,
        ad: RewardedInterstitialAd?,
        fullScreenCallback: FullScreenContentCallback?,
        rewardListener: OnUserEarnedRewardListener?,
    ) {
        ad?.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                Log.d("GSAdMobImpl", "onAdFailedToShowFullScreenContent " + adError.message)
                fullScreenCallback?.onAdFailedToShowFullScreenContent(adError)
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                Log.d("GSAdMobImpl", "onAdShowedFullScreenContent")
                fullScreenCallback?.onAdShowedFullScreenContent()
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                Log.d("GSAdMobImpl", "onAdDismissedFullScreenContent")
                fullScreenCallback?.onAdDismissedFullScreenContent()
            }

            override fun onAdImpression() {
                super.onAdImpression()
                Log.d("GSAdMobImpl", "onAdImpression")
                fullScreenCallback?.onAdImpression()
            }

            override fun onAdClicked() {
                super.onAdClicked()
                Log.d("GSAdMobImpl", "onAdClicked")
                fullScreenCallback?.onAdClicked()
            }
        })
        // The reward lambda fires separately from the full-screen events, so the caller may
        // receive the reward before or after dismissal.
        ad?.show(activity) { item ->
            Log.d("GSAdMobImpl", "onUserEarnedReward")
            rewardListener?.onUserEarnedReward(item)
        }
    }

    /**
     * Operates on an AdView the caller already owns. A null view skips both the load and the
     * listener assignment.
     */
    fun loadBannerAd(view: AdView?, listener: AdListener?) {
        val request = AdRequest.Builder().build()
        view?.loadAd(request)
        // Each AdListener event is forwarded unchanged to the optional listener. With a null
        // listener, the events are dropped without logging.
        view?.adListener = object : AdListener() {
            override fun onAdClicked() {
                listener?.onAdClicked()
            }

            override fun onAdClosed() {
                listener?.onAdClosed()
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                listener?.onAdFailedToLoad(adError)
            }

            override fun onAdImpression() {
                listener?.onAdImpression()
            }

            override fun onAdLoaded() {
                listener?.onAdLoaded()
            }

            override fun onAdOpened() {
                listener?.onAdOpened()
            }
        }
    }
}
