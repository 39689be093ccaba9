/*
 * Wraps AppLovin MAX for the SDK. init sets a shared initialized flag only when the AppLovin class
 * is on the classpath and the manifest flag Applovin_Enable is true, and loadRewardedAd and both
 * show methods return early while that flag is false. Each load call builds a MAX ad object,
 * attaches a listener that forwards callbacks to the caller's listener, and registers
 * trackAdRevenue as its revenue listener. Loaded rewarded and interstitial instances reach callers
 * through onRewardedAdLoaded and onInterstitialAdLoaded, and callers pass them back to the
 * matching show method.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.MaxSegmentCollection
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.listener.ApplovinInterstitialAdListener
import com.torrora.android.sdk.listener.ApplovinRewardedAdListener

/** AppLovin MAX helper: SDK init, ad loading and Adjust revenue tracking. */
object ApplovinAds {
  /**
   * Set only by init. It stays false if the SDK class is absent or the manifest flag is off, and
   * then loadRewardedAd and both show methods do nothing.
   */
  private var initialized = false
  private var rewardedAdListener: ApplovinRewardedAdListener? = null

  /**
   * Reads the Adjust_Ad_Revenue manifest flag on every call. When it is true, the ad's revenue
   * goes to Adjust as USD with its network, ad unit and placement; when it is false, the revenue
   * event is dropped.
   */
  private fun trackAdRevenue(ad: MaxAd) {
    if (ManifestMetaReader.getBoolean(GameSdk.getInstance().context, "Adjust_Ad_Revenue")) {
      val adjustAdRevenue = AdjustAdRevenue("applovin_max_sdk")
      adjustAdRevenue.setRevenue(ad.revenue, "USD")
      adjustAdRevenue.setAdRevenueNetwork(ad.networkName)
      adjustAdRevenue.setAdRevenueUnit(ad.adUnitId)
      adjustAdRevenue.setAdRevenuePlacement(ad.placement)
      Adjust.trackAdRevenue(adjustAdRevenue)
    }
  }

  fun init(context: Context) {
    try {
      // Throws when the AppLovin SDK is not on the classpath, and the catch below then returns
      // with initialized still false.
      Class.forName("com.applovin.sdk.AppLovinSdk")

      val enableApplovin = ManifestMetaReader.getBoolean(context, "Applovin_Enable")
      if (!enableApplovin) return

      // Set before the key check, so an empty applovin.sdk.key skips SDK initialization but still
      // leaves the load and show helpers active.
      initialized = true
    } catch (e: Exception) {
      Log.d("GSApplovin", "no sdk")
      return
    }

    val sdkKey = ManifestMetaReader.getString(context, "applovin.sdk.key")
    if (TextUtils.isEmpty(sdkKey)) return

    val initConfig = AppLovinSdkInitializationConfiguration.builder(sdkKey)
      .setMediationProvider("max")
      .setSegmentCollection(MaxSegmentCollection.builder().build())
      .build()
    // The SDK starts asynchronously and the callback only logs; nothing here waits for it before
    // ads are loaded.
    AppLovinSdk.getInstance(context).initialize(initConfig) {
      Log.d("GSApplovin", "init sdk success")
    }
  }

  fun loadRewardedAd(activity: Activity, adUnitID: String, listener: ApplovinRewardedAdListener?) {
    Log.d("GSApplovin", "loadAd $adUnitID")
    if (!initialized) return

    rewardedAdListener = listener
    val rewardedAd = MaxRewardedAd.getInstance(adUnitID, activity)
    // A new wrapper with its own retry count replaces the listener on each load call.
    rewardedAd.setListener(RewardedAdListenerWrapper(listener, rewardedAd))
    rewardedAd.setRevenueListener { ad -> trackAdRevenue(ad) }
    rewardedAd.loadAd()
  }

  fun showRewardedAd(rewardedAd: MaxRewardedAd) {
    if (!initialized) return

    // The instance normally comes from onRewardedAdLoaded; calling this before it is ready only
    // logs.
    if (rewardedAd.isReady) rewardedAd.showAd() else Log.d("GSApplovin", "show RewardedAd not ready")
  }

  fun loadInterstitialAd(activity: Activity, adUnitID: String, listener: ApplovinInterstitialAdListener?) {
    val interstitialAd = MaxInterstitialAd(adUnitID, activity)
    interstitialAd.setListener(InterstitialAdListenerWrapper(listener, interstitialAd))
    interstitialAd.setRevenueListener { ad -> trackAdRevenue(ad) }
    interstitialAd.loadAd()
  }

  fun showInterstitialAd(interstitialAd: MaxInterstitialAd) {
    if (!initialized) return

    if (interstitialAd.isReady) interstitialAd.showAd()
  }

  /**
   * Adds a full-width banner of the given height to rootView before loading it. The height goes
   * straight into FrameLayout.LayoutParams, so it is in pixels. The caller's listener is set
   * directly, with no wrapper and no retry.
   */
  fun loadBannerAd(
    activity: Activity, adUnitID: String, height: Int, rootView: ViewGroup, listener: MaxAdViewAdListener?
  ) {
    val adView = MaxAdView(adUnitID, activity)
    adView.setListener(listener)

    val width = ViewGroup.LayoutParams.MATCH_PARENT
    adView.layoutParams = FrameLayout.LayoutParams(width, height)
    rootView.addView(adView)
    adView.setRevenueListener { ad -> trackAdRevenue(ad) }
    adView.loadAd()
  }

  class RewardedAdListenerWrapper(
    private val listener: ApplovinRewardedAdListener?, private val ad: MaxRewardedAd
  ) : MaxRewardedAdListener {
    /**
     * Counts the retries that onAdLoadFailed has scheduled for this wrapper.
     */
    private var retryCount = 0
    override fun onAdLoaded(maxAd: MaxAd) {
      Log.d("GSApplovin", "onAdLoaded")
      listener?.onAdLoaded(maxAd)
      // Passes on the MaxRewardedAd itself so the caller can hand it to showRewardedAd.
      listener?.onRewardedAdLoaded(ad)
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
      Log.d("GSApplovin", "onAdDisplayed")
      listener?.onAdDisplayed(maxAd)
    }

    override fun onAdHidden(maxAd: MaxAd) {
      Log.d("GSApplovin", "onAdHidden")
      listener?.onAdHidden(maxAd)
    }

    override fun onAdClicked(maxAd: MaxAd) {
      Log.d("GSApplovin", "onAdClicked")
      listener?.onAdClicked(maxAd)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
      // Allows two retries, each 2000 ms later on the main looper. The first failure (count 0) and
      // the second (count 1) both reload, so the caller hears only about the third failure, after
      // three load attempts in all.
      if (retryCount < 2) {
        Log.d("GSApplovin", "onAdLoadFailed retry $retryCount")
        Handler(Looper.getMainLooper()).postDelayed({ ad.loadAd() }, 2000)
        retryCount++
      } else {
        Log.d("GSApplovin", "onAdLoadFailed")
        listener?.onAdLoadFailed(adUnitId, error)
      }
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
      Log.d("GSApplovin", "onAdDisplayFailed")
      listener?.onAdDisplayFailed(maxAd, error)
    }

    override fun onUserRewarded(maxAd: MaxAd, maxReward: MaxReward) {
      Log.d("GSApplovin", "onUserRewarded ${maxReward.amount}  ${maxReward.label}")
      listener?.onUserRewarded(maxAd, maxReward)
    }
  }

  /**
   * Like the rewarded wrapper, it passes the ad object on for showInterstitialAd. Unlike it, load
   * failures go to the listener at once, without retry.
   */
  class InterstitialAdListenerWrapper(
    private val listener: ApplovinInterstitialAdListener?, private val interstitialAd: MaxInterstitialAd
  ) : MaxAdListener {
    override fun onAdLoaded(maxAd: MaxAd) {
      listener?.onAdLoaded(maxAd)
      listener?.onInterstitialAdLoaded(interstitialAd)
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
      listener?.onAdDisplayed(maxAd)
    }

    override fun onAdHidden(maxAd: MaxAd) {
      listener?.onAdHidden(maxAd)
    }

    override fun onAdClicked(maxAd: MaxAd) {
      listener?.onAdClicked(maxAd)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
      listener?.onAdLoadFailed(adUnitId, error)
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
      listener?.onAdDisplayFailed(maxAd, error)
    }
  }
}
