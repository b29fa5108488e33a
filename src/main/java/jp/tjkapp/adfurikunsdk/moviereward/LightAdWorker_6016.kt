/*
 * Connects the com.facebook.ads native ad SDK to the LightAdWorker contract. initWorker reads
 * placement_id and banner_type from extras and, depending on Util.isFBLowerVersion(), creates at
 * most one of three ad holders: FBLowerNativeAd, FBHighNativeAd or FBHighNativeBannerAd. preload,
 * setup and changeAdSize then call into whichever holder exists on the UI thread, while isPrepared
 * and getAdView pick a holder by bannerType and fbLowerVersion. Lazily cached listeners turn SDK
 * callbacks into notifyLoadSuccess, notifyLoadFail, notifyClick and notifyComplete. An impression
 * callback starts a ViewableChecker on the view passed to setVimpTargetView, and resume and pause
 * restart and stop it until it has fired once.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.view.View
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.MediaView

/**
 * Worker for ad network key 6016; after initWorker at most one of the three m-prefixed holders is
 * non-null, which is why other methods can safely call all three with ?. and reach only the live
 * one.
 */
class LightAdWorker_6016 : LightAdWorker() {
    private var placementId: String? = null
    private var fromRoot = false
    /**
     * Set once in initWorker from Util.isFBLowerVersion(); together with bannerType it decides
     * which holder is created and which one isPrepared and getAdView read.
     */
    private var fbLowerVersion = false
    /**
     * Internal so code outside this class in the module can reach the holder; it is nulled in
     * destroy.
     */
    internal var mFBLowerNativeAd: FBLowerNativeAd? = null
    private var fbLowerNativeAdListener: FBLowerNativeAdListener? = null
    private var fbLowerMediaViewListener: FBLowerMediaViewListener? = null
    internal var mFBHighNativeAd: FBHighNativeAd? = null
    private var fbHighNativeAdListener: FBHighNativeAdListener? = null
    private var fbHighMediaViewListener: FBHighMediaViewListener? = null
    internal var mFBHighNativeBannerAd: FBHighNativeBannerAd? = null
    private var fbHighNativeBannerAdListener: FBHighNativeAdListener? = null

    /**
     * Created anew by each startImpressionCheck; null until the first impression callback, so
     * resume and pause do nothing before then.
     */
    private var viewableChecker: ViewableChecker? = null
    /**
     * Must be set through setVimpTargetView before the impression callback arrives, or the
     * viewable check cannot start until a later resume.
     */
    private var vimpTargetView: View? = null

    /**
     * Becomes true only inside the ViewableChecker callback and is never reset, so it gates both
     * startViewableCheck and stopViewableCheck.
     */
    private var isImpressionCounted = false
    // 1: native ad, 2: native banner ad
    private var bannerType: Int = 1

    /**
     * Parses configuration and builds the ad holder with its listeners; it does not load anything,
     * which is left to preload.
     */
    override fun initWorker() {
        LogUtil.debug("adfurikun", "${toDebugString()}: init")
        extras?.let {
            placementId = it.getString("placement_id")
            // String.toBoolean gives true only for "true" in any letter case, so any other value
            // leaves fromRoot false.
            it.getString("from_root")?.let { root -> fromRoot = root.toBoolean() }
            it.getString("banner_type")?.let { type ->
                bannerType = type.toInt()
            }
        }
        // Returning here leaves every holder null, so later preload, setup and isPrepared find
        // nothing to act on and isPrepared reports false.
        if (placementId.isNullOrBlank()) {
            LogUtil.debug_e("adfurikun", "${toDebugString()}: init is failed. placement_id is empty")
            return
        }

        fbLowerVersion = Util.isFBLowerVersion()
        // Only two cases create a holder: bannerType 1 with either SDK path, or bannerType 2 on
        // the high path. bannerType 2 with fbLowerVersion true, or any other value such as 3,
        // creates nothing.
        when {
            1 == bannerType -> {
                if (fbLowerVersion) {
                    // Both listeners are attached before the holder is stored, so callbacks from a
                    // later load always find a listener in place.
                    FBLowerNativeAd().apply {
                        this.nativeAdListener = getFbLowerNativeAdListener()
                        this.mediaViewListener = getFbLowerMediaViewListener()
                        mFBLowerNativeAd = this
                    }
                } else {
                    FBHighNativeAd().apply {
                        this.nativeAdListener = getFbHighNativeAdListener()
                        this.mediaViewListener = getFbHighMediaViewListener()
                        mFBHighNativeAd = this
                    }
                }
            }
            2 == bannerType && !fbLowerVersion -> {
                FBHighNativeBannerAd().apply {
                    this.nativeAdListener = getFbHighNativeBannerAdListener()
                    mFBHighNativeBannerAd = this
                }
            }
        }
    }

    override fun resume() {
        super.resume()
        startViewableCheck()
    }

    override fun pause() {
        stopViewableCheck()
        super.pause()
    }

    /**
     * Fails immediately only when placementId is null; when activity is null the method does
     * nothing and reports no failure.
     */
    override fun preload() {
        placementId?.let { id ->
            activity?.let { act ->
                act.runOnUiThread {
                    // Loads run on the UI thread; only the holder made in initWorker is non-null,
                    // so exactly one load, or none, is started.
                    mFBLowerNativeAd?.load(act, id)
                    mFBHighNativeAd?.load(act, id)
                    mFBHighNativeBannerAd?.load(act, id)
                }
            }
        } ?: notifyLoadFail(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_LOAD_FAILURE))
    }

    /**
     * Mirrors the branch logic of initWorker. Example: bannerType 2 with fbLowerVersion true falls
     * to the else branch, finds mFBHighNativeBannerAd null and returns false.
     */
    override fun isPrepared(): Boolean {
        val ret = when {
            1 == bannerType -> {
                if (fbLowerVersion) {
                    mFBLowerNativeAd?.isLoaded ?: false
                } else {
                    mFBHighNativeAd?.isLoaded ?: false
                }
            }
            else -> {
                mFBHighNativeBannerAd?.isLoaded ?: false
            }
        }
        LogUtil.debug("adfurikun", "${toDebugString()}: try isPrepared: $ret")
        return ret
    }

    /**
     * Posts to the UI thread, so the holder is set up after this call returns; nothing happens
     * when activity is null.
     */
    override fun setup(width: Int, height: Int) {
        activity?.let { act ->
            act.runOnUiThread {
                mFBLowerNativeAd?.setup(act, width, height)
                mFBHighNativeAd?.setup(act, width, height)
                // The banner holder takes no size, so width and height apply only to the two
                // native holders.
                mFBHighNativeBannerAd?.setup(act)
            }
        }
    }

    /**
     * Resizes only the native holders; a banner holder keeps its size.
     */
    override fun changeAdSize(width: Int, height: Int) {
        activity?.let { act ->
            act.runOnUiThread {
                mFBLowerNativeAd?.changeAdSize(act, width, height)
                mFBHighNativeAd?.changeAdSize(act, width, height)
            }
        }
    }

    /**
     * Returns null whenever the holder chosen by bannerType and fbLowerVersion was not created,
     * for example bannerType 2 on the lower path.
     */
    override fun getAdView(): View? {
        return if (1 == bannerType) {
            if (fbLowerVersion) {
                mFBLowerNativeAd?.nativeAdView
            } else {
                mFBHighNativeAd?.nativeAdView
            }
        } else {
            mFBHighNativeBannerAd?.nativeBannerAdView
        }
    }

    /**
     * Ignores bannerType, so with a banner holder it reads mFBHighNativeAd, which is null, and
     * returns null.
     */
    fun getMediaView(): MediaView? {
        return if (fbLowerVersion) {
            mFBLowerNativeAd?.mediaView
        } else {
            mFBHighNativeAd?.mediaView
        }
    }

    /**
     * Both holders are called, but at most one exists, so only that holder is resized.
     */
    fun changeMediaViewSize(width: Int, height: Int) {
        mFBLowerNativeAd?.changeMediaViewSize(width, height)
        mFBHighNativeAd?.changeMediaViewSize(width, height)
    }

    fun setVimpTargetView(view: View?) {
        vimpTargetView = view
    }

    /**
     * Called from the listeners' onLoggingImpression. It reports the ad as shown, then builds a
     * viewability rule from the server ad info, or from fixed values when none is present, and
     * starts watching vimpTargetView.
     */
    internal fun startImpressionCheck() {
        notifyAdShown()
        val adInfo = common?.mGetInfo?.adInfo
        val def = if (adInfo != null) {
            ViewableDefinition(adInfo.vimpPixelRate, adInfo.vimpDisplayTime, adInfo.vimpTimerInterval)
        } else {
            // Fallback rule: 50 as the pixel rate, 1000 ms display time and a 1000 ms timer
            // interval, passed in the same order as the adInfo fields.
            ViewableDefinition(50, 1000L, 1000L) // デフォルト値で監視
        }
        // The callback marks the impression counted before notifyStart, so pause and resume stop
        // touching the checker from then on.
        viewableChecker = ViewableChecker(def) {
            isImpressionCounted = true
            notifyStart()
        }
        startViewableCheck()
    }

    private fun startViewableCheck() {
        // Once the viewable check has fired, isImpressionCounted stays true, so a later resume
        // never restarts the check and notifyStart is not sent twice.
        if (!isImpressionCounted) {
            vimpTargetView?.let { targetView ->
                viewableChecker?.startCheckViewable(targetView)
            }
        }
    }

    /**
     * After the impression has been counted the checker is left alone; destroy still stops it
     * unconditionally.
     */
    private fun stopViewableCheck() {
        if (!isImpressionCounted) {
            viewableChecker?.stopCheckViewable()
        }
    }

    /**
     * Builds the listener on first call and then returns the cached one, so the holder and destroy
     * refer to the same object until destroy nulls the field.
     */
    private fun getFbLowerNativeAdListener(): FBLowerNativeAdListener? {
        if (fbLowerNativeAdListener == null) {
            fbLowerNativeAdListener = object : FBLowerNativeAdListener {
                override fun onAdLoaded(ad: Ad?) {
                    // Reads the ad from the holder rather than from the callback argument; if the
                    // holder has no ad, the load is only logged and neither success nor failure is
                    // reported.
                    val nativeAd = mFBLowerNativeAd?.nativeAd
                    if (nativeAd == null) {
                        LogUtil.debug_e("adfurikun", "${toDebugString()}: NativeAdListener.onAdLoaded received empty ad (null)")
                        return
                    }
                    // adType 17 wraps the ad in AdfurikunRectangleAdInfo; every other adType gets
                    // AdfurikunNativeAdInfo. Both carry a FanParts built with this worker and the
                    // current adWidth and adHeight.
                    if (adType == 17) {
                        notifyLoadSuccess(
                            AdfurikunRectangleAdInfo(
                                null, adNetworkKey, nativeAd.placementId, FanParts(this@LightAdWorker_6016, nativeAd, adWidth, adHeight)
                            )
                        )
                    } else {
                        notifyLoadSuccess(
                            AdfurikunNativeAdInfo(
                                null, adNetworkKey, nativeAd.placementId, FanParts(this@LightAdWorker_6016, nativeAd, adWidth, adHeight)
                            )
                        )
                    }
                    LogUtil.debug("adfurikun", "${toDebugString()}: NativeAdListener.onAdLoaded　placementId=${nativeAd.placementId}")
                }

                override fun onError(ad: Ad?, errorCode: AdError?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: NativeAdListener.onError:${errorCode?.errorMessage}")
                    // Passes the SDK error code and message through; when errorCode is null both
                    // arrive as null alongside the fixed PLAYER_ITEM_LOAD_FAILURE type.
                    notifyLoadFail(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_LOAD_FAILURE), errorCode?.errorCode, errorCode?.errorMessage)
                }

                override fun onAdClicked(ad: Ad?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: NativeAdListener.onAdClicked")
                    notifyClick()
                }

                override fun onLoggingImpression(ad: Ad?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: NativeAdListener.onLoggingImpression")
                    // On the lower path every impression starts the viewable check, video or not.
                    startImpressionCheck()
                }
            }
        }
        return fbLowerNativeAdListener
    }

    private fun getFbLowerMediaViewListener(): FBLowerMediaViewListener? {
        if (fbLowerMediaViewListener == null) {
            fbLowerMediaViewListener = object : FBLowerMediaViewListener {
                override fun onPlay(mediaView: MediaView?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: MediaViewListener.onPlay")
                }

                override fun onVolumeChange(mediaView: MediaView?, volume: Float) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: MediaViewListener.onVolumeChange")
                }

                override fun onPause(mediaView: MediaView?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: MediaViewListener.onPause")
                }

                // Completion is reported only when isBanner() is false; setComplete runs before
                // notifyComplete so the state is already set when the completion is notified.
                override fun onComplete(mediaView: MediaView?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: MediaViewListener.onComplete")
                    if (!isBanner()) {
                        setComplete(true)
                        notifyComplete(true)
                    }
                }

                override fun onEnterFullscreen(mediaView: MediaView?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: MediaViewListener.onEnterFullscreen")
                }

                override fun onExitFullscreen(mediaView: MediaView?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: MediaViewListener.onExitFullscreen")
                }

                override fun onFullscreenBackground(mediaView: MediaView?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: MediaViewListener.onFullscreenBackground")
                }

                override fun onFullscreenForeground(mediaView: MediaView?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: MediaViewListener.onFullscreenForeground")
                }
            }
        }
        return fbLowerMediaViewListener
    }

    private fun getFbHighNativeAdListener(): FBHighNativeAdListener? {
        if (fbHighNativeAdListener == null) {
            fbHighNativeAdListener = object : FBHighNativeAdListener {
                override fun onAdLoaded(ad: Ad?) {
                    val nativeAd = mFBHighNativeAd?.nativeAd
                    if (nativeAd == null) {
                        LogUtil.debug_e("adfurikun", "${toDebugString()}: NativeAdListener.onAdLoaded received empty ad (null)")
                        return
                    }
                    if (adType == 17) {
                        notifyLoadSuccess(
                            AdfurikunRectangleAdInfo(
                                null, adNetworkKey, nativeAd.placementId, FanParts(this@LightAdWorker_6016, nativeAd, adWidth, adHeight)
                            )
                        )
                    } else {
                        notifyLoadSuccess(
                            AdfurikunNativeAdInfo(
                                null, adNetworkKey, nativeAd.placementId, FanParts(this@LightAdWorker_6016, nativeAd, adWidth, adHeight)
                            )
                        )
                    }
                    LogUtil.debug("adfurikun", "${toDebugString()}: NativeAdListener.onAdLoaded　placementId=${nativeAd.placementId}")
                }

                override fun onError(ad: Ad?, errorCode: AdError?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: NativeAdListener.onError:${errorCode?.errorMessage}")
                    notifyLoadFail(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_LOAD_FAILURE), errorCode?.errorCode, errorCode?.errorMessage)
                }

                override fun onAdClicked(ad: Ad?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: NativeAdListener.onAdClicked")
                    notifyClick()
                }

                override fun onLoggingImpression(ad: Ad?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: NativeAdListener.onLoggingImpression")
                    // A video ad calls notifyStart at once and skips startImpressionCheck, so
                    // neither notifyAdShown nor a viewable check happens. run returns Unit, which
                    // is non-null, so the elvis branch runs only when the holder is null or its
                    // isVideoAd is false.
                    mFBHighNativeAd?.takeIf { it.isVideoAd }?.run {
                        notifyStart()
                    } ?: run {
                        startImpressionCheck()
                    }
                }

                override fun onMediaDownloaded(ad: Ad?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: NativeAdListener.onMediaDownloaded")
                }
            }
        }
        return fbHighNativeAdListener
    }

    private fun getFbHighMediaViewListener(): FBHighMediaViewListener? {
        if (fbHighMediaViewListener == null) {
            fbHighMediaViewListener = object : FBHighMediaViewListener {
                override fun onPlay(mediaView: MediaView?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: MediaViewListener.onPlay")
                }

                override fun onVolumeChange(mediaView: MediaView?, volume: Float) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: MediaViewListener.onVolumeChange")
                }

                override fun onPause(mediaView: MediaView?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: MediaViewListener.onPause")
                }

                override fun onComplete(mediaView: MediaView?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: MediaViewListener.onComplete")
                    // Same rule as the lower media listener: non-banner workers record and report
                    // completion, banner workers only log.
                    if (!isBanner()) {
                        setComplete(true)
                        notifyComplete(true)
                    }
                }

                override fun onEnterFullscreen(mediaView: MediaView?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: MediaViewListener.onEnterFullscreen")
                }

                override fun onExitFullscreen(mediaView: MediaView?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: MediaViewListener.onExitFullscreen")
                }

                override fun onFullscreenBackground(mediaView: MediaView?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: MediaViewListener.onFullscreenBackground")
                }

                override fun onFullscreenForeground(mediaView: MediaView?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: MediaViewListener.onFullscreenForeground")
                }
            }
        }
        return fbHighMediaViewListener
    }

    /**
     * Has the same FBHighNativeAdListener type as the high native listener but reads from
     * mFBHighNativeBannerAd and always uses the viewable check on impression.
     */
    private fun getFbHighNativeBannerAdListener(): FBHighNativeAdListener? {
        if (fbHighNativeBannerAdListener == null) {
            fbHighNativeBannerAdListener = object : FBHighNativeAdListener {
                override fun onAdLoaded(ad: Ad?) {
                    // As in the native listeners, a missing banner ad ends the callback with only
                    // a log line, reporting no result.
                    val nativeBannerAd = mFBHighNativeBannerAd?.nativeBannerAd
                    if (nativeBannerAd == null) {
                        LogUtil.debug_e("adfurikun", "${toDebugString()}: NativeAdListener.onAdLoaded received empty ad (null)")
                        return
                    }
                    if (adType == 17) {
                        notifyLoadSuccess(
                            AdfurikunRectangleAdInfo(
                                null, adNetworkKey, nativeBannerAd.placementId, FanParts(this@LightAdWorker_6016, nativeBannerAd, adWidth, adHeight)
                            )
                        )
                    } else {
                        notifyLoadSuccess(
                            AdfurikunNativeAdInfo(
                                null, adNetworkKey, nativeBannerAd.placementId, FanParts(this@LightAdWorker_6016, nativeBannerAd, adWidth, adHeight)
                            )
                        )
                    }
                    LogUtil.debug("adfurikun", "${toDebugString()}: NativeAdListener.onAdLoaded　placementId=${nativeBannerAd.placementId}")
                }

                override fun onError(ad: Ad?, errorCode: AdError?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: NativeAdListener.onError:${errorCode?.errorMessage}")
                    notifyLoadFail(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_LOAD_FAILURE), errorCode?.errorCode, errorCode?.errorMessage)
                }

                override fun onAdClicked(ad: Ad?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: NativeAdListener.onAdClicked")
                    notifyClick()
                }

                override fun onLoggingImpression(ad: Ad?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: NativeAdListener.onLoggingImpression")
                    // Banner ads have no video branch here, so every impression goes through
                    // notifyAdShown and the viewable check.
                    startImpressionCheck()
                }

                override fun onMediaDownloaded(ad: Ad?) {
                    LogUtil.debug("adfurikun", "${toDebugString()}: NativeAdListener.onMediaDownloaded")
                }
            }
        }
        return fbHighNativeBannerAdListener
    }

    override fun isEnable(): Boolean {
        // Passes this network's key and the SDK class name AdSettings to the base isEnable.
        return isEnable(adNetworkKey, "com.facebook.ads.AdSettings")
    }

    /**
     * super.destroy runs first, then each holder is released before its reference and listeners
     * are dropped, so no callback can reach a cached listener after this returns. The checker is
     * stopped even if the impression was already counted.
     */
    override fun destroy() {
        super.destroy()
        mFBLowerNativeAd?.release()
        mFBLowerNativeAd = null
        fbLowerNativeAdListener = null
        fbLowerMediaViewListener = null
        mFBHighNativeAd?.release()
        mFBHighNativeAd = null
        fbHighNativeAdListener = null
        fbHighMediaViewListener = null
        mFBHighNativeBannerAd?.release()
        mFBHighNativeBannerAd = null
        fbHighNativeBannerAdListener = null
        viewableChecker?.stopCheckViewable()
        viewableChecker = null
        vimpTargetView = null
    }

    /**
     * The returned key matches the class suffix and is also passed to the FanParts info objects
     * through adNetworkKey.
     */
    public override fun getAdNetworkKey(): String {
        return "6016"
    }

    override fun getAdNetworkName(): String {
        return "Facebook Audience Networks"
    }

    /**
     * Always true for this network.
     */
    override fun isProvideTestMode(): Boolean {
        return true
    }

    companion object
}
