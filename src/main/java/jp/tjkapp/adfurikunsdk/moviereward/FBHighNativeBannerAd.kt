/*
 * Holds one native banner ad and its frame view. load replaces any earlier ad and requests a new
 * one with the listener set beforehand. Once an ad exists, setup wraps it in a new FrameLayout and
 * registers that view with it. release destroys the ad and drops both references.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.widget.FrameLayout
import com.facebook.ads.AdListener
import com.facebook.ads.NativeBannerAd

/**
 * Holds a Facebook Audience Network native banner ad and the view that shows it, which the app
 * sizes.
 */
class FBHighNativeBannerAd {
    /**
     * Read only by load(), so it must be set before load(); setting it later does not reach the
     * current ad.
     */
    var nativeAdListener: AdListener? = null

    var nativeBannerAd: NativeBannerAd? = null
        private set

    var nativeBannerAdView: FrameLayout? = null
        private set

    val isLoaded: Boolean
        get() = nativeBannerAd?.isAdLoaded ?: false

    fun load(activity: Activity, placementId: String) {
        release()
        val ad = NativeBannerAd(activity, placementId)
        ad.setAdListener(nativeAdListener)
        nativeBannerAd = ad
        ad.loadAd()
    }

    fun setup(activity: Activity) {
        // Does nothing before load() or after release().
        val ad = nativeBannerAd ?: return
        val view = FrameLayout(activity)
        nativeBannerAdView = view
        ad.registerViewForInteraction(view)
    }

    fun release() {
        nativeBannerAd?.destroy()
        nativeBannerAd = null
        nativeBannerAdView = null
    }
}
