/*
 * Loads a Facebook Audience Network banner through one of two wrappers, picked once by an SDK
 * version check. initWorker reads placement_id, from_root and banner_type, sets up test ads, and
 * creates either the lower or the high holder with its listener; useLowerVersion then steers every
 * later call. preload requests the ad on the UI thread. The listener's onAdLoaded calls
 * notifyAdLoaded, which for ad types 0 and 21 adds the view invisibly to the current activity's
 * content view. After 500 ms it removes the view again, reports success and sets prepared, the
 * flag that isPrepared depends on. play only makes the view visible, while the impression callback
 * starts viewability checking.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.view.View
import android.view.ViewGroup
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSettings

/** @file
 *  @brief Ad worker for facebook ad networks
 *  @note jp.tjkapp.adfurikunsdk.moviereward.BannerWorker<br>
 */
open class BannerWorker_6016 : BannerWorker() {
    /**
     *  placement id
     */
    private var placementId: String? = null

    /**
     *  banner type
     */
    private var bannerType = 3

    /**
     * rootに表示フラグ
     */
    private var fromRoot = false

    /**
     *  flag / 旧バージョンのFacebook SDKを使用
     */
    private var useLowerVersion = false

    /**
     *  facebook lower ad data holder
     */
    internal var fbLowerBannerAd: FBLowerBannerAd? = null
    private var lowerAdListener: AdListener? = null


    /**
     *  facebook high ad data holder
     */
    internal var fbHighBannerAd: FBHighBannerAd? = null
    private var highNativeAdListener: FBHighNativeAdListener? = null


    /**
     *  flag / ローダーから広告を取得し、完了した状態
     */
    private var prepared = false

    /**
     *  view / ルートアクティビティに表示させる
     */
    private var parentView: ViewGroup? = null

    /**
     *  init ad network / 初期設定
     */
    override fun initWorker() {
        LogUtil.debug("adfurikun", "${getLogPrefix()}: init")

        val options = getOptions()
        if (options != null) {
            placementId = options.getString("placement_id")
            val root = options.getString("from_root")
            if (root != null) {
                fromRoot = root.toBoolean()
            }
            val type = options.getString("banner_type")
            if (type != null) {
                bannerType = type.toInt()
            }
        }

        // With no placement, neither holder is created, so the null-checked calls in preload,
        // isPrepared and getNativeAdView find nothing.
        if (placementId.isNullOrBlank()) {
            LogUtil.debug_e("adfurikun", "${getLogPrefix()}: init is failed. placement_id is empty")
            return
        }

        // テストモード
        if (AdfurikunSdk.isAdNetworkTestMode() || mIsTestMode) {
            // Test devices are registered only when a test device key is available; otherwise test
            // mode is not switched on.
            val deviceId = TestModeInfo.getTestDeviceKey()
            if (deviceId != null) {
                LogUtil.debug("adfurikun", "${getLogPrefix()} Test Mode:[true] DeviceId:[$deviceId]")
                AdSettings.setTestMode(true)
                AdSettings.addTestDevice(deviceId)
                AdSettings.setTestAdType(AdSettings.TestAdType.IMG_16_9_APP_INSTALL)
            }
        }

        useLowerVersion = Util.isFBLowerVersion()
        // Exactly one holder is created. The same listener is registered here and passed again to
        // getAd in preload.
        if (useLowerVersion) {
            fbLowerBannerAd = FBLowerBannerAd()
            fbLowerBannerAd?.setNativeAdListener(getLowerAdListener())
        }else {
            fbHighBannerAd = FBHighBannerAd()
            fbHighBannerAd?.setNativeAdListener(getHighNativeAdListener())
        }
    }

    /**
     * attempt to load ad
     */
    override fun preload() {

        // A local copy lets the compiler treat the mutable property as non-null inside the
        // UI-thread block.
        val placementId = placementId
        if (placementId != null) {

            val activity = getActivity()
            // The request must run on the UI thread. With no activity, no request is made.
            activity?.runOnUiThread {
                if (useLowerVersion) {
                    fbLowerBannerAd?.getAd(activity, placementId, getLowerAdListener())
                } else {
                    fbHighBannerAd?.getAd(activity, placementId, getHighNativeAdListener())
                }
            }
        }
    }

    /**
     *
     *  protocol / 再生準備チャック
     *
     */
    override fun isPrepared(): Boolean {
        // Needs both the holder of the active branch and the prepared flag, so a loaded ad counts
        // only after notifyAdLoaded's delayed step.
        val result = if (useLowerVersion) {
            fbLowerBannerAd != null && prepared
        } else {
            fbHighBannerAd != null && prepared
        }

        LogUtil.debug("adfurikun", "${getLogPrefix()}: try isPrepared: $result")
        return result
    }

    /**
     * @overrride BannerWorker / protocol (再生が呼ばれた場合)
     */
    override fun play() {
        // Play changes visibility only. Impression tracking starts from onLoggingImpression, not
        // from here.
        val view = getNativeAdView()
        view?.visibility = View.VISIBLE
    }

    override fun getNativeAdView(): View? {
        return if (useLowerVersion) fbLowerBannerAd?.bannerAdView else fbHighBannerAd?.bannerAdView
    }

    /**
     *  getter / AdListener
     *
     *  @return AdListener
     */
    private fun getHighNativeAdListener(): FBHighNativeAdListener? {
        // Created once and reused, so initWorker and preload hand the same listener to the holder.
        if (highNativeAdListener == null) {
            highNativeAdListener = object : FBHighNativeAdListener {
                override fun onAdLoaded(ad: Ad?) {
                    // Reads the holder's bannerAd rather than the callback argument. If the holder
                    // has none, nothing is reported and prepared stays false.
                    val bannerAd = fbHighBannerAd?.bannerAd
                    if (bannerAd != null) {
                        notifyAdLoaded(bannerAd.placementId)
                        LogUtil.debug("adfurikun", "${getLogPrefix()}: NativeAdListener.onAdLoaded　placementId=${bannerAd.placementId}")
                    } else {
                        LogUtil.debug_e("adfurikun", "${getLogPrefix()}: NativeAdListener.onAdLoaded received empty ad (null)")
                    }

                }

                override fun onError(ad: Ad?, adError: AdError?) {
                    LogUtil.debug("adfurikun", "${getLogPrefix()}: NativeAdListener.onError:${adError?.errorMessage}")
                    sendLoadFail(adNetworkKey, 0, adError?.errorMessage)
                    // The error message is sent with code 0, and the load failure is surfaced as
                    // PLAYER_ITEM_PLAY_FAILURE.
                    notifyLoadFail(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE), adNetworkKey)
                }

                override fun onAdClicked(ad: Ad?) {
                    LogUtil.debug("adfurikun", "${getLogPrefix()}: NativeAdListener.onAdClicked")
                    notifyClick()
                }

                override fun onLoggingImpression(ad: Ad?) {
                    LogUtil.debug("adfurikun", "${getLogPrefix()}: NativeAdListener.onLoggingImpression")
                    // Viewability checking starts when the network logs an impression.
                    createViewableChecker()
                }

                override fun onMediaDownloaded(ad: Ad?) {
                    LogUtil.debug("adfurikun", "${getLogPrefix()}: NativeAdListener.onMediaDownloaded")
                }

            }
        }

        return highNativeAdListener
    }

    /**
     *  getter / AdListener
     *
     *  @return AdListener
     */
    private fun getLowerAdListener(): AdListener? {
        // Same flow as the high-version listener, without the media-download callback.
        if (lowerAdListener == null) {
            lowerAdListener = object : AdListener {
                override fun onAdLoaded(ad: Ad?) {
                    val bannerAd = fbLowerBannerAd?.bannerAd
                    if (bannerAd != null) {
                        notifyAdLoaded(bannerAd.placementId)
                        LogUtil.debug("adfurikun", "${getLogPrefix()}: NativeAdListener.onAdLoaded　placementId=${bannerAd.placementId}")
                    } else {
                        LogUtil.debug_e("adfurikun", "${getLogPrefix()}: NativeAdListener.onAdLoaded received empty ad (null)")
                    }

                }

                override fun onError(ad: Ad?, adError: AdError?) {
                    LogUtil.debug("adfurikun", "${getLogPrefix()}: NativeAdListener.onError:${adError?.errorMessage}")
                    sendLoadFail(adNetworkKey, 0, adError?.errorMessage)
                    notifyLoadFail(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE), adNetworkKey)
                }

                override fun onAdClicked(ad: Ad?) {
                    LogUtil.debug("adfurikun", "${getLogPrefix()}: NativeAdListener.onAdClicked")
                    notifyClick()
                }

                override fun onLoggingImpression(ad: Ad?) {
                    LogUtil.debug("adfurikun", "${getLogPrefix()}: NativeAdListener.onLoggingImpression")
                    createViewableChecker()
                }
            }
        }

        return lowerAdListener
    }

    /**
     * ad network 広告読み込み完了通知
     *
     * @param loadedPlacementId:placementId
     */
    internal fun notifyAdLoaded(loadedPlacementId: String?) {
        // Only ad types 0 and 21 go further. For any other type, the loaded ad is neither reported
        // nor marked prepared.
        if (getAdType() == 0 || getAdType() == 21) {
            attachToActivity()

            // Example: if the view is attached at time t, then at t+500 ms it is detached, success
            // is reported and prepared turns true. If mainThreadHandler is null, none of that
            // happens and the view stays attached.
            AdfurikunSdk.mainThreadHandler?.postDelayed({
                detachFromActivity()
                notifyLoadSuccess(AdfurikunBannerAdInfo(this@BannerWorker_6016, adNetworkKey, loadedPlacementId))
                prepared = true
            }, 500)
        }
    }

    /**
     * attachToActivity
     */
    private fun attachToActivity() {
        val view = getNativeAdView()
        if (view != null) {
            // Detaching first drops any earlier parent, so the view is tracked against the current
            // activity only.
            detachFromActivity()
            val activity = AdfurikunSdk.getCurrentActivity()
            if (activity != null) {
                parentView = activity.findViewById<ViewGroup>(android.R.id.content)

                parentView?.apply {
                    // The index check stops the same view from being added twice to this parent.
                    // INVISIBLE keeps it in the layout without showing it.
                    if (indexOfChild(view) == -1) {
                        view.visibility = View.INVISIBLE
                        addView(view)
                    }
                }
            }
        }
    }

    /**
     * detachFromActivity
     */
    private fun detachFromActivity() {
        parentView?.apply {
            val view = getNativeAdView()
            // Removes the current view from the recorded parent. Clearing parentView afterwards
            // makes later calls do nothing until the next attach.
            if (view != null) removeView(view)
        }
        parentView = null
    }

    /**
     *  protocol / 有効チェック
     *
     *  @return true:enable false:disable
     */
    override fun isEnable(): Boolean {
        return isEnable(adNetworkKey, "com.facebook.ads.AdSettings")
    }

    /**
     *  protocol / 使用したad networkで使用したリソースを開放
     */
    override fun destroy() {
        // Base cleanup runs first, then both holders are released and both listeners dropped. The
        // getters would build new listeners if called again.
        super.destroy()
        fbHighBannerAd?.release()
        highNativeAdListener = null

        fbLowerBannerAd?.release()
        lowerAdListener = null
    }

    /**
     *  protocol / Ad Network Key
     *
     *  @return Ad Network Key
     */
    override fun getAdNetworkKey(): String {
        return "6016"
    }

    /**
     *  protocol / Ad Network 名
     *
     *  @return Ad Network Name
     */
    override fun getAdNetworkName(): String {
        return "Facebook Audience Networks"
    }

    /*
     *  protocol / Adfurikun内部テスト用の定数 ： AdMovieそれぞれのad networkでテスト広告を実装している場合true, していない場合はfalse
     *
     *  @return true:テスト広告あり false:テスト広告なし
     */
    override fun isProvideTestMode(): Boolean {
        // Reports that this network provides test ads, matching the AdSettings test setup in
        // initWorker.
        return true
    }

    companion object
}
