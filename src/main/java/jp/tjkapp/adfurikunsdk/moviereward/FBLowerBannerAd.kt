package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import com.facebook.ads.Ad
import com.facebook.ads.AdListener
import com.facebook.ads.AdView

/**
 * Holds a Facebook Audience Network banner for an SDK older than the one the "high" holders need.
 */
open class FBLowerBannerAd {
    private var adListener: AdListener? = null

    /** The requested banner; null once released. */
    var bannerAd: Ad? = null
        private set

    /** The view that shows the banner. */
    var bannerAdView: AdView? = null
        private set

    /**
     * Only kept for the next getAd; a view already created keeps its own listener.
     */
    fun setNativeAdListener(listener: AdListener?) {
        adListener = listener
    }

    /** Creates the SDK's banner view for the placement and loads it; the listener hears the load. */
    fun getAd(activity: Activity, placementId: String, listener: AdListener?) {
        // Releasing first destroys the previous banner view before a new one is made.
        release()
        setNativeAdListener(listener)
        val view = AdView(activity, placementId)
        view.setAdListener(adListener)
        bannerAdView = view
        // Both fields hold the same AdView, and release clears them together.
        bannerAd = view
        view.loadAd()
    }

    fun release() {
        bannerAdView?.destroy()
        bannerAdView = null
        bannerAd = null
    }
}
