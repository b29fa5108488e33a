/*
 * Loads one Unity Ads banner and hands its view to the shared banner worker flow. initWorker reads
 * game_id and placement_id from the options, commits the consent metadata and starts the Unity
 * SDK, and it has to run before preload can request anything. preload creates a BannerView sized
 * for the activity and attaches a single shared listener. The listener keeps the view only when
 * its placement matches this worker's, and it reports success or failure; isLoading and bannerView
 * are the shared state that control reloads, isPrepared, play and getNativeAdView.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.view.View
import com.unity3d.ads.UnityAds
import com.unity3d.ads.metadata.MediationMetaData
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize

/** @file
 *  @brief Ad worker Unity Ads専用クラス
 *  @note
 *   - 親クラス：BannerWorker<br>
 */
internal class BannerWorker_6001 : BannerWorker() {
    /**
     * Set only in onBannerLoaded. While it is non-null, isPrepared is true, play may proceed and
     * loadBanner sends no new request.
     */
    internal var bannerView: BannerView? = null
    private var bannerListener: BannerView.IListener? = null
    /**
     * True from view.load() until either listener callback, so overlapping preload calls never
     * create a second BannerView.
     */
    private var isLoading = false
    /**
     * Read in initWorker. loadBanner does nothing while it is null or blank, and onBannerLoaded
     * compares the loaded banner against it.
     */
    internal var placementId: String? = null

    override fun getAdNetworkKey(): String {
        return "6001"
    }

    override fun getAdNetworkName(): String {
        return "UnityAds"
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", "${getLogPrefix()}: init")

        val activity: Activity? = getActivity()
        if (activity != null) {
            // Without game_id nothing is set up and placementId stays null, so each later preload
            // does nothing.
            val gameId = getOptions()?.getString("game_id")

            if (gameId != null) {
                placementId = getOptions()?.getString("placement_id")
                // Returning here also skips the consent metadata and the SDK initialization below.
                if (placementId.isNullOrBlank()) {
                    LogUtil.debug_e("adfurikun", "${getLogPrefix()}: init is failed. placement_id is empty")
                    return
                }

                val metaData = MediationMetaData(activity)
                metaData.set("gdpr.consent", AdfurikunMovieOptions.hasUserConsent)
                metaData.commit()

                // Initializes only when the SDK reports that it is not initialized yet, so
                // repeated initWorker calls don't start it again.
                if (!UnityAds.isInitialized()) {
                    UnityAds.initialize(activity, gameId, mIsTestMode)
                }

                // Debug mode is on if either the SDK-wide test flag or this worker's test flag is
                // set.
                UnityAds.setDebugMode(AdfurikunSdk.isAdNetworkTestMode() || mIsTestMode)
            } else {
                LogUtil.debug_e("adfurikun", "${getLogPrefix()}: init is failed. game_id is empty")
            }
        }
    }

    override fun preload() {
        loadBanner()
    }

    /**
     *  loadBanner
     *  読み込み完了時にonBannerLoadedでbannerViewへ保持する
     */
    private fun loadBanner() {
        val activity = getActivity()
        // A banner already held or still loading is not reloaded, so a second preload issues no
        // new request.
        if (bannerView == null && !isLoading &&
            activity != null &&
            !placementId.isNullOrBlank()
        ) {
            // The new view is not stored here. It becomes bannerView only after onBannerLoaded
            // accepts it.
            val view = BannerView(activity, placementId, UnityBannerSize.getDynamicSize(activity))
            view.setListener(getBannerListener())
            // Set before load() so that a callback fired during load() clears the flag rather than
            // being overwritten afterwards.
            isLoading = true
            view.load()
        }
    }

    /**
     *  preparedチェック
     *
     *  @return true:再生準備済 false:再生準備中
     */
    override fun isPrepared(): Boolean {
        val isPrepared = bannerView != null
        LogUtil.debug("adfurikun", "${getLogPrefix()}: try isPrepared: $isPrepared")
        return isPrepared
    }

    /**
     *  再生
     */
    override fun play() {
        if (bannerView != null) {
            // Repeated play calls start the viewable checker once, because the playing flag is
            // already set after the first call.
            if (!isPlaying()) {
                setPlaying(true)
                createViewableChecker()
            }
        } else {
            // Calling play before any banner has loaded reports a play failure instead.
            notifyMovieFailed(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE))
        }

    }

    /**
     *  getter / BannerView.IListener
     *
     *  @return BannerView.IListener
     */
    private fun getBannerListener(): BannerView.IListener? {
        // Built once and reused for every BannerView that this worker loads.
        if (bannerListener == null) {
            bannerListener = object : BannerView.IListener {

                override fun onBannerClick(bannerAdView: BannerView?) {
                    LogUtil.debug("adfurikun", "${getLogPrefix()}: IListener.onBannerClick placementId: ${bannerAdView?.placementId}")
                    notifyClick()

                }

                override fun onBannerFailedToLoad(bannerAdView: BannerView?, bannerErrorInfo: BannerErrorInfo?) {
                    LogUtil.debug("adfurikun", "${getLogPrefix()}: IListener.onBannerFailedToLoad placementId: ${bannerAdView?.placementId}, "
                            + "errorCode: ${bannerErrorInfo?.errorCode}, errorMessage: ${bannerErrorInfo?.errorMessage}")
                    // Clearing the flag while bannerView is still null lets the next preload
                    // retry.
                    isLoading = false
                    sendLoadFail(adNetworkKey, 0, bannerErrorInfo?.errorMessage)
                    // The SDK message is sent with code 0, and the failure is surfaced as NO_AD.
                    notifyLoadFail(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.NO_AD), adNetworkKey)
                }

                override fun onBannerLeftApplication(bannerAdView: BannerView?) {
                    LogUtil.debug("adfurikun", "${getLogPrefix()}: IListener.onBannerLeftApplication placementId: ${bannerAdView?.placementId}")
                }

                override fun onBannerLoaded(banner: BannerView?) {
                    LogUtil.debug("adfurikun", "${getLogPrefix()}: IListener.onBannerLoaded placementId=${banner?.placementId}")
                    isLoading = false
                    // A banner whose placement differs is dropped and no success is reported.
                    // isLoading is still cleared, so a later preload tries again.
                    if (placementId != null && placementId == banner?.placementId) {
                        bannerView = banner
                        notifyLoadSuccess(AdfurikunBannerAdInfo(this@BannerWorker_6001, adNetworkKey, banner?.placementId))
                    }
                }
            }
        }

        return bannerListener
    }

    /**
     * enable
     *
     * @return true:success false:fail
     */
    override fun isEnable(): Boolean {
        return isEnable(adNetworkKey, "com.unity3d.ads.UnityAds")
    }

    /**
     *  protocol / 使用したad networkで使用したリソースを開放
     */
    override fun destroy() {
        // The Unity view is destroyed before the base class cleanup runs.
        bannerView?.destroy()
        super.destroy()
    }

    /*
     *  protocol / Adfurikun内部テスト用の定数 ： AdMovieそれぞれのad networkでテスト広告を実装している場合true, していない場合はfalse
     *
     *  @return true:テスト広告あり false:テスト広告なし
     */
    override fun isProvideTestMode(): Boolean {
        return false
    }

    override fun getNativeAdView(): View? {
        // Null until a banner has loaded, which is the same condition isPrepared checks.
        return bannerView
    }

    companion object
}
