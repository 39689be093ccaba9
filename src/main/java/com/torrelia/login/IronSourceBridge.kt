/*
 * Wraps the IronSource LevelPlay mediation SDK in one object that the game uses to start ads, pass
 * on activity lifecycle events, and load or show rewarded, interstitial and banner ads. initialize
 * must run first. It checks by reflection that the IronSource class exists and sets sdkAvailable,
 * which the lifecycle, load and show methods test before calling the SDK. Every caller listener is
 * wrapped in a private forwarder that logs or runs the interface's default body and then passes
 * the event on; where the listener type is nullable, a null listener is allowed. Each impression
 * can also be reported to Adjust as ad revenue, gated by a manifest flag.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.ironsource.adqualitysdk.sdk.ISAdQualityConfig
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.IronSourceManager
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener

/**
 * IronSource 桥接层。
 */

// 转发 LevelPlay 插页广告事件
private class InterstitialListenerForwarder(
    private val delegate: LevelPlayInterstitialAdListener
) : LevelPlayInterstitialAdListener {
    /**
     * The first three events go straight to the non-null delegate. The overrides below run the
     * interface's default body through super before forwarding.
     */
    override fun onAdLoaded(adInfo: LevelPlayAdInfo) = delegate.onAdLoaded(adInfo)
    override fun onAdLoadFailed(error: LevelPlayAdError) = delegate.onAdLoadFailed(error)
    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) = delegate.onAdDisplayed(adInfo)
    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        super.onAdClicked(adInfo)
        delegate.onAdClicked(adInfo)
    }

    override fun onAdClosed(adInfo: LevelPlayAdInfo) {
        super.onAdClosed(adInfo)
        delegate.onAdClosed(adInfo)
    }

    override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
        super.onAdDisplayFailed(error, adInfo)
        delegate.onAdDisplayFailed(error, adInfo)
    }

    override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {
        super.onAdInfoChanged(adInfo)
        delegate.onAdInfoChanged(adInfo)
    }
}

// 转发 LevelPlay 激励视频事件
private class RewardedVideoListenerForwarder(
    private val delegate: LevelPlayRewardedVideoListener?
) : LevelPlayRewardedVideoListener {
    /**
     * Every rewarded event is logged under the GSIronSource tag before it is forwarded. When the
     * delegate is null, only the log line remains.
     */
    override fun onAdClicked(placement: Placement?, adInfo: AdInfo?) {
        Log.d("GSIronSource", "RewardedListener onAdClicked $placement $adInfo")
        delegate?.onAdClicked(placement, adInfo)
    }

    override fun onAdRewarded(placement: Placement?, adInfo: AdInfo?) {
        Log.d("GSIronSource", "RewardedListener onAdRewarded $placement $adInfo")
        delegate?.onAdRewarded(placement, adInfo)
    }

    override fun onAdClosed(adInfo: AdInfo?) {
        Log.d("GSIronSource", "RewardedListener onAdClosed $adInfo")
        delegate?.onAdClosed(adInfo)
    }

    override fun onAdAvailable(adInfo: AdInfo?) {
        Log.d("GSIronSource", "RewardedListener onAdAvailable $adInfo")
        delegate?.onAdAvailable(adInfo)
    }

    override fun onAdUnavailable() {
        Log.d("GSIronSource", "RewardedListener onAdUnavailable")
        delegate?.onAdUnavailable()
    }

    override fun onAdOpened(adInfo: AdInfo?) {
        Log.d("GSIronSource", "RewardedListener onAdOpened $adInfo")
        delegate?.onAdOpened(adInfo)
    }

    override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) {
        Log.d("GSIronSource", "RewardedListener onAdShowFailed $error $adInfo")
        delegate?.onAdShowFailed(error, adInfo)
    }
}

// 转发手动加载激励视频事件
private class RewardedManualListenerForwarder(
    private val delegate: LevelPlayRewardedVideoManualListener?
) : LevelPlayRewardedVideoManualListener {
    /**
     * Same log-then-forward pattern for the manually loaded rewarded flow, except that the SDK
     * passes non-null parameters here.
     */
    override fun onAdReady(adInfo: AdInfo) {
        Log.d("GSIronSource", "RewardedManualListener onAdReady $adInfo")
        delegate?.onAdReady(adInfo)
    }

    override fun onAdLoadFailed(error: IronSourceError) {
        Log.d("GSIronSource", "RewardedManualListener onAdLoadFailed $error")
        delegate?.onAdLoadFailed(error)
    }

    override fun onAdOpened(adInfo: AdInfo) {
        Log.d("GSIronSource", "RewardedManualListener onAdOpened $adInfo")
        delegate?.onAdOpened(adInfo)
    }

    override fun onAdShowFailed(error: IronSourceError, adInfo: AdInfo) {
        Log.d("GSIronSource", "RewardedManualListener onAdShowFailed $error $adInfo")
        delegate?.onAdShowFailed(error, adInfo)
    }

    override fun onAdClicked(placement: Placement, adInfo: AdInfo) {
        Log.d("GSIronSource", "RewardedManualListener onAdClicked $placement $adInfo")
        delegate?.onAdClicked(placement, adInfo)
    }

    override fun onAdRewarded(placement: Placement, adInfo: AdInfo) {
        Log.d("GSIronSource", "RewardedManualListener onAdRewarded $placement $adInfo")
        delegate?.onAdRewarded(placement, adInfo)
    }

    override fun onAdClosed(adInfo: AdInfo) {
        Log.d("GSIronSource", "RewardedManualListener onAdClosed $adInfo")
        delegate?.onAdClosed(adInfo)
    }
}

// 转发 LevelPlay 横幅广告事件
private class BannerListenerForwarder(
    private val delegate: LevelPlayBannerAdViewListener?
) : LevelPlayBannerAdViewListener {
    /**
     * The `?: Unit` keeps the expression body's result Unit when the delegate is null, so the
     * override still matches the interface.
     */
    override fun onAdLoaded(adInfo: LevelPlayAdInfo) = delegate?.onAdLoaded(adInfo) ?: Unit
    override fun onAdLoadFailed(error: LevelPlayAdError) = delegate?.onAdLoadFailed(error) ?: Unit
    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        super.onAdClicked(adInfo)
        delegate?.onAdClicked(adInfo)
    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        super.onAdDisplayed(adInfo)
        delegate?.onAdDisplayed(adInfo)
    }

    override fun onAdDisplayFailed(adInfo: LevelPlayAdInfo, error: LevelPlayAdError) {
        super.onAdDisplayFailed(adInfo, error)
        delegate?.onAdDisplayFailed(adInfo, error)
    }

    override fun onAdExpanded(adInfo: LevelPlayAdInfo) {
        super.onAdExpanded(adInfo)
        delegate?.onAdExpanded(adInfo)
    }

    override fun onAdCollapsed(adInfo: LevelPlayAdInfo) {
        super.onAdCollapsed(adInfo)
        delegate?.onAdCollapsed(adInfo)
    }

    override fun onAdLeftApplication(adInfo: LevelPlayAdInfo) {
        super.onAdLeftApplication(adInfo)
        delegate?.onAdLeftApplication(adInfo)
    }
}

// 记录 AdQuality 初始化结果
private class AdQualityInitLogger : ISAdQualityInitListener {
    /**
     * The AdQuality init result is only logged. Neither success nor failure changes any state in
     * the bridge.
     */
    override fun adQualitySdkInitSuccess() {
        Log.d("GSIronSource", "adQualitySdkInitSuccess")
    }

    override fun adQualitySdkInitFailed(error: ISAdQualityInitError?, detail: String?) {
        Log.d("GSIronSource", "adQualitySdkInitFailed $error message: $detail")
    }
}

// 静默处理 LevelPlay 初始化回调
private class EmptyInitListener : LevelPlayInitListener {
    /**
     * Both outcomes are discarded, so a failed LevelPlay.init is not seen by this code and
     * sdkAvailable is not reset.
     */
    override fun onInitSuccess(configuration: LevelPlayConfiguration) = Unit
    override fun onInitFailed(error: LevelPlayInitError) = Unit
}

object IronSourceBridge {

    /**
     * Set to true only by initialize after the class lookup succeeds. Until then, every lifecycle,
     * load and show call returns without touching the SDK.
     */
    private var sdkAvailable = false

    private fun logMessage(message: String) {
        Log.d("GSIronSource", message)
    }

    /**
     * Registered in initialize through a function reference. Null data is logged and dropped. The
     * meta flag is read from GameSdk's context, not from the context passed to initialize.
     */
    private fun onImpressionData(impressionData: ImpressionData?) {
        Log.d("GSIronSource", "ImpressionDataListener")
        impressionData ?: return
        val ctx = GameSdk.getInstance().context
        if (!ManifestMetaReader.isMetaFlagEnabled(ctx, "Adjust_Ad_Revenue")) return
        // Revenue is always reported in USD under the source "ironsource_sdk", with network, unit
        // and placement copied from the impression.
        val adjustAdRevenue = AdjustAdRevenue("ironsource_sdk")
        adjustAdRevenue.setRevenue(impressionData.revenue, "USD")
        adjustAdRevenue.setAdRevenueNetwork(impressionData.adNetwork)
        adjustAdRevenue.setAdRevenueUnit(impressionData.adUnit)
        adjustAdRevenue.setAdRevenuePlacement(impressionData.placement)
        Adjust.trackAdRevenue(adjustAdRevenue)
    }

    fun initialize(context: Context) {
        try {
            // The lookup throws when the SDK is absent. The catch logs, returns, and leaves
            // sdkAvailable false. The flag is set before the app key is checked, so it reflects
            // only whether the class is present.
            Class.forName("com.ironsource.mediationsdk.IronSource")
            sdkAvailable = true
        } catch (e: Exception) {
            Log.d("GSIronSource", "no irons")
            return
        }
        val appKey = ManifestMetaReader.readMetaString(context, "IronSource_AppKey")
        // A null or empty key stops initialization here. The `!!` below depends on this check.
        if (TextUtils.isEmpty(appKey)) return
        // Sends each impression reported by the SDK to onImpressionData above.
        IronSource.addImpressionDataListener(::onImpressionData)
        // All three formats the bridge uses are declared as legacy formats in the init request.
        val builder = LevelPlayInitRequest.Builder(appKey!!)
            .withLegacyAdFormats(listOf(
                LevelPlay.AdFormat.REWARDED,
                LevelPlay.AdFormat.INTERSTITIAL,
                LevelPlay.AdFormat.BANNER
            ))
        val initRequest = builder.build()
        // The app key is written to the debug log in plain text.
        logMessage("init ironSource SDK with appKey: $appKey")
        LevelPlay.init(context, initRequest, EmptyInitListener())
        val qualityConfig = ISAdQualityConfig.Builder()
            .setAdQualityInitListener(AdQualityInitLogger())
            .setTestMode(ManifestMetaReader.isMetaFlagEnabled(context, "ISAdQuality_TestMode"))
            .build()
        // AdQuality reuses the same app key. Its test mode follows the ISAdQuality_TestMode
        // manifest flag.
        IronSourceAdQuality.getInstance().initialize(context, appKey, qualityConfig)
    }

    /**
     * Unlike the load and show methods, this one does not check sdkAvailable. Each call installs a
     * new forwarder, and with a null listener the events are only logged.
     */
    fun setRewardedManualListener(listener: LevelPlayRewardedVideoManualListener?) {
        IronSource.setLevelPlayRewardedVideoManualListener(
            RewardedManualListenerForwarder(listener)
        )
    }

    /**
     * Also unchecked by sdkAvailable. A null listener leaves the forwarder logging events without
     * passing them on.
     */
    fun setRewardedVideoListener(listener: LevelPlayRewardedVideoListener?) {
        IronSource.setLevelPlayRewardedVideoListener(
            RewardedVideoListenerForwarder(listener)
        )
    }

    /**
     * Passes the activity's resume and pause to the SDK, but only after a successful class check.
     */
    fun onResume(activity: Activity) {
        if (!sdkAvailable) return
        IronSource.onResume(activity)
    }

    fun onPause(activity: Activity) {
        if (!sdkAvailable) return
        IronSource.onPause(activity)
    }

    /**
     * Load results arrive through whichever rewarded listener was installed by the setters above.
     */
    fun loadRewardedVideo() {
        if (!sdkAvailable) return
        IronSource.loadRewardedVideo()
    }

    fun showRewardedVideo() {
        if (!sdkAvailable) return
        IronSource.showRewardedVideo()
    }

    /**
     * The placement name is passed to the SDK without any empty check.
     */
    fun showRewardedVideoForPlacement(placementName: String) {
        if (!sdkAvailable) return
        IronSource.showRewardedVideo(placementName)
    }

    fun loadInterstitial(
        adUnitId: String,
        listener: LevelPlayInterstitialAdListener,
        createdListener: IronSourceManager.InterstitialAdCreatedListener
    ) {
        if (!sdkAvailable) return
        // A fresh ad object is created on each call. createdListener receives it before loading so
        // the caller can keep it for showInterstitial. The listener is attached before loadAd so
        // that load callbacks have a receiver.
        val ad = LevelPlayInterstitialAd(adUnitId)
        createdListener.onCreated(ad)
        ad.setListener(InterstitialListenerForwarder(listener))
        ad.loadAd()
    }

    fun showInterstitial(activity: Activity, interstitialAd: LevelPlayInterstitialAd, placementName: String) {
        if (!sdkAvailable) return
        // Example: with placement "" and a ready ad, showAd runs without a placement. With
        // "level_end", a ready but capped placement falls through to the log. An unready ad logs
        // in either branch.
        if (TextUtils.isEmpty(placementName)) {
            if (interstitialAd.isAdReady()) {
                interstitialAd.showAd(activity)
                return
            }
        } else if (interstitialAd.isAdReady() && !LevelPlayInterstitialAd.isPlacementCapped(placementName)) {
            interstitialAd.showAd(activity, placementName)
            return
        }
        logMessage("Interstitial ad is not ready")
    }

    fun loadBanner(
        activity: Activity,
        adUnitId: String,
        rootView: ViewGroup,
        bannerSize: LevelPlayAdSize,
        listener: LevelPlayBannerAdViewListener?,
        placementName: String?
    ) {
        if (!sdkAvailable) return
        // A new banner view is built and added on each call. Earlier banners in rootView are not
        // removed here, so repeated calls add more views.
        val bannerView = LevelPlayBannerAdView(activity, adUnitId)
        bannerView.setAdSize(bannerSize)
        // A null or empty placement leaves the view's placement unset.
        if (!TextUtils.isEmpty(placementName)) {
            bannerView.setPlacementName(placementName)
        }
        bannerView.setBannerListener(BannerListenerForwarder(listener))
        // The view is attached to the hierarchy before loadAd, so it is already in place when the
        // ad loads.
        rootView.addView(bannerView)
        bannerView.loadAd()
    }
}
