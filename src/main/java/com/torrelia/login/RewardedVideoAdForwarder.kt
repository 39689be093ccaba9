package com.torrelia.login

import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener
import com.torrora.android.sdk.listener.FbRewardedVideoAdListener

/**
 * Logs each rewarded-video event and forwards it to the optional listener. A null listener gets
 * logging only.
 */
class RewardedVideoAdForwarder(
    private val listener: FbRewardedVideoAdListener?,
    private val rewardedVideoAd: RewardedVideoAd,
) : RewardedVideoAdListener {
    /**
     * Ad may be null here, unlike the other callbacks, and is forwarded as is.
     */
    override fun onError(ad: Ad?, error: AdError) {
        // Rewarded video ad failed to load
        Log.e("GSMetaAdImpl", "Rewarded video ad failed to load: " + error.errorMessage)
        listener?.onError(ad, error)
    }

    /**
     * The generic onAdLoaded goes first. After it the listener receives the RewardedVideoAd
     * instance, ready to show.
     */
    override fun onAdLoaded(ad: Ad) {
        // Rewarded video ad is loaded and ready to be displayed
        Log.d("GSMetaAdImpl", "Rewarded video ad is loaded and ready to be displayed!")
        listener?.onAdLoaded(ad)
        listener?.onRewardedVideoAdLoaded(rewardedVideoAd)
    }

    override fun onAdClicked(ad: Ad) {
        // Rewarded video ad clicked
        Log.d("GSMetaAdImpl", "Rewarded video ad clicked!")
        listener?.onAdClicked(ad)
    }

    override fun onLoggingImpression(ad: Ad) {
        // Rewarded video ad impression
        Log.d("GSMetaAdImpl", "Rewarded video ad impression logged!")
        listener?.onLoggingImpression(ad)
    }

    /**
     * Completion and close carry no Ad, so the listener gets none.
     */
    override fun onRewardedVideoCompleted() {
        // Rewarded video completed
        Log.d("GSMetaAdImpl", "Rewarded video completed!")
        listener?.onRewardedVideoCompleted()
    }

    override fun onRewardedVideoClosed() {
        // Rewarded video ad closed
        Log.d("GSMetaAdImpl", "Rewarded video ad closed!")
        listener?.onRewardedVideoClosed()
    }
}
