/*
 * Adapts the SDK's interstitial callbacks to the app's own listener. Each event is logged under
 * the GSMetaAdImpl tag and then forwarded with the same arguments. When the listener is null,
 * every forward is skipped and only the log remains.
 */
package com.torrelia.login

import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.torrora.android.sdk.listener.FbInterstitialAdListener

class InterstitialAdForwarder(
    private val listener: FbInterstitialAdListener?,
    private val interstitialAd: InterstitialAd,
) : InterstitialAdListener {
    override fun onInterstitialDisplayed(ad: Ad) {
        // Display and dismissal are logged at error level, like failures. The other events use
        // debug level.
        Log.e("GSMetaAdImpl", "Interstitial ad displayed.")
        listener?.onInterstitialDisplayed(ad)
    }

    override fun onInterstitialDismissed(ad: Ad) {
        Log.e("GSMetaAdImpl", "Interstitial ad dismissed.")
        listener?.onInterstitialDismissed(ad)
    }

    override fun onError(ad: Ad, adError: AdError) {
        Log.e("GSMetaAdImpl", "Interstitial ad failed to load: " + adError.errorMessage)
        listener?.onError(ad, adError)
    }

    override fun onAdLoaded(ad: Ad) {
        Log.d("GSMetaAdImpl", "Interstitial ad is loaded and ready to be displayed!")
        listener?.onAdLoaded(ad)
        // After the generic onAdLoaded, the listener also gets the InterstitialAd built in
        // loadInterstitialAd, so it can keep the ad that is ready to show.
        listener?.onInterstitialAdLoaded(interstitialAd)
    }

    override fun onAdClicked(ad: Ad) {
        Log.d("GSMetaAdImpl", "Interstitial ad clicked!")
        listener?.onAdClicked(ad)
    }

    override fun onLoggingImpression(ad: Ad) {
        Log.d("GSMetaAdImpl", "Interstitial ad impression logged!")
        listener?.onLoggingImpression(ad)
    }
}
