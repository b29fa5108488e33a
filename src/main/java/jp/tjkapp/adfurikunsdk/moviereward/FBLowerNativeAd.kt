package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.widget.FrameLayout
import com.facebook.ads.AdListener
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.facebook.ads.NativeAd

/**
 * Holds a Facebook Audience Network native ad for an SDK older than the one the "high" holders
 * need, and the view that shows it: a frame around the ad's media view.
 */
open class FBLowerNativeAd {
    /**
     * Read only when load creates the ad, so it must be set before load.
     */
    var nativeAdListener: AdListener? = null
    /**
     * Read in setup, so it must be set before setup to reach the media view.
     */
    var mediaViewListener: MediaViewListener? = null

    var nativeAd: NativeAd? = null
        private set

    var nativeAdView: FrameLayout? = null
        private set

    var mediaView: MediaView? = null
        private set

    val isLoaded: Boolean
        get() = nativeAd?.isAdLoaded ?: false

    fun load(activity: Activity, placementId: String) {
        // Releasing first destroys any earlier ad and drops its views.
        release()
        val ad = NativeAd(activity, placementId)
        ad.setAdListener(nativeAdListener)
        nativeAd = ad
        ad.loadAd()
    }

    /** Builds the ad's view, its media view at the given size, and registers it with the ad. */
    fun setup(activity: Activity, width: Int, height: Int) {
        // Before load there is no ad, so the views stay null.
        val ad = nativeAd ?: return
        val media = MediaView(activity)
        media.setListener(mediaViewListener)
        val view = FrameLayout(activity)
        // Only the media view gets the requested size; the frame wraps it.
        view.addView(media, FrameLayout.LayoutParams(width, height))
        mediaView = media
        nativeAdView = view
        // Registered after the media view is in the frame, so the ad gets the whole view.
        ad.registerViewForInteraction(view)
    }

    /** The ad view wraps its media view, so the ad takes the new size through it. */
    fun changeAdSize(activity: Activity, width: Int, height: Int) {
        // The activity is not used; before setup there is no media view and nothing changes.
        changeMediaViewSize(width, height)
    }

    fun changeMediaViewSize(width: Int, height: Int) {
        mediaView?.layoutParams = FrameLayout.LayoutParams(width, height)
    }

    fun release() {
        // Destroys the ad and drops the views; views already added to a parent are not detached.
        nativeAd?.destroy()
        nativeAd = null
        nativeAdView = null
        mediaView = null
    }
}
