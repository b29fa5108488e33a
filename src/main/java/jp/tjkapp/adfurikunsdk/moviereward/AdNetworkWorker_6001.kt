/*
 * Connects the Unity Ads SDK to the AdNetworkWorker lifecycle. initWorker reads game_id and
 * placement_id from the options, commits consent metadata, initializes the SDK if needed and
 * registers one listener. preload and isPrepared use placementId, and play records
 * showingPlacementId before showing. Listener callbacks act only on events whose placement equals
 * placementId, and turn them into notify calls; destroy removes the listener. initWorker must
 * succeed first: until it does, placementId is null and preload does nothing while isPrepared
 * returns false.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.metadata.MediationMetaData

/**
 * Ad network Worker (Unity Ads)
 */
class AdNetworkWorker_6001 : AdNetworkWorker() {
    /**
     * Created once by getUnityAdsListener and reused, so destroy removes the same instance that
     * initWorker added.
     */
    private var unityAdsListener: IUnityAdsListener? = null
    /**
     * Set from the placement_id option; every callback compares incoming placements against it so
     * that events for other placements are ignored.
     */
    internal var placementId: String? = null
    /**
     * Set by play and cleared on finish or on a show or video-player error; onUnityAdsError acts
     * only while it equals placementId.
     */
    internal var showingPlacementId: String? = null

    override val adNetworkKey: String
        get() = "6001"

    override val adNetworkName: String
        get() = "UnityAds"

    override val isProvideTestMode: Boolean
        get() = true

    override fun initWorker() {
        LogUtil.debug("adfurikun", "${getLogPrefix()}: init")

        // Without an activity, init returns before reading options, leaving placementId null.
        val activity = getActivity() ?: return
        val gameId = getOptions()?.getString("game_id")
        if (gameId == null) {
            LogUtil.debug_e("adfurikun", "${getLogPrefix()}: init is failed. game_id is empty")
            return
        }
        placementId = getOptions()?.getString("placement_id")
        if (placementId.isNullOrBlank()) {
            LogUtil.debug_e("adfurikun", "${getLogPrefix()}: init is failed. placement_id is empty")
            return
        }

        // Consent is committed before the initialize call below.
        val metaData = MediationMetaData(activity)
        metaData.set("gdpr.consent", AdfurikunMovieOptions.hasUserConsent)
        metaData.commit()

        // Initialize runs only if the SDK is not already initialized, but the listener is added on
        // every init.
        if (!UnityAds.isInitialized()) {
            UnityAds.initialize(activity, gameId, mIsTestMode)
        }

        UnityAds.addListener(getUnityAdsListener())

        UnityAds.setDebugMode(AdfurikunSdk.isAdNetworkTestMode() || mIsTestMode)
    }

    override fun preload() {
        super.preload()

        // Loads only when the placement is not yet ready; a null placementId skips loading.
        placementId?.let {
            if (!UnityAds.isReady(it)) {
                UnityAds.load(it)
            }
        }
    }

    override fun isPrepared(): Boolean {
        var result = false
        placementId?.let {
            // Example: if the placement is ready but isPlaying() is true, the result is false, so
            // an ad that is playing is not reported as prepared again.
            result = it.isNotEmpty() &&
                    UnityAds.isReady(it) &&
                    !isPlaying()
        }
        LogUtil.debug("adfurikun", "${getLogPrefix()}: try isPrepared: $result")
        return result
    }

    override fun play() {
        super.play()

        placementId?.let {
            if (it.isEmpty()) {
                LogUtil.debug("adfurikun", "${getLogPrefix()} : play error:placement_id is null")
                notifyFailedPlaying()
                return
            }
        }

        // showingPlacementId is set before show, so an error raised during show finds it matching
        // placementId.
        getActivity()?.also { activity ->
            showingPlacementId = placementId
            UnityAds.show(activity, showingPlacementId)
        }
    }

    private fun getUnityAdsListener(): IUnityAdsListener {
        if (unityAdsListener == null) {
            unityAdsListener = object : IUnityAdsListener {
                // Ready events for other placements are ignored; only this worker's placement
                // triggers notifyPrepareSuccess.
                override fun onUnityAdsReady(placementId: String?) {
                    placementId?.let { id ->
                        if (!this@AdNetworkWorker_6001.placementId.isNullOrBlank() &&
                            this@AdNetworkWorker_6001.placementId == id
                        ) {
                            LogUtil.debug("adfurikun",
                                "${getLogPrefix()}: IUnityAdsListener.onUnityAdsReady placementId:$placementId" +
                                        ": readyId:$showingPlacementId")

                            notifyPrepareSuccess()
                        }
                    }
                }
                override fun onUnityAdsStart(placementId: String?) {
                    placementId?.let { id ->
                        if (!this@AdNetworkWorker_6001.placementId.isNullOrBlank() &&
                            this@AdNetworkWorker_6001.placementId == id
                        ) {
                            LogUtil.debug("adfurikun",
                                "${getLogPrefix()}: IShowAdListener.onUnityAdsStart placementId:$placementId" +
                                        ": readyId:$showingPlacementId")

                            notifyStart()
                        }
                    }
                }
                override fun onUnityAdsFinish(placementId: String?, result: UnityAds.FinishState?) {
                    placementId?.let { id ->
                        if (!this@AdNetworkWorker_6001.placementId.isNullOrBlank() &&
                            this@AdNetworkWorker_6001.placementId == id
                        ) {
                            LogUtil.debug("adfurikun",
                                "${getLogPrefix()}: IShowAdListener.onUnityAdsFinish placementId:$placementId" +
                                        " , result:${result?.name}")

                            // Any state other than COMPLETED becomes a play error coded by its
                            // ordinal, or 0 when result is null. Close and finishPlaying follow in
                            // both cases.
                            if (result == UnityAds.FinishState.COMPLETED) {
                                notifyFinish()
                            } else {
                                notifyPlayError(result?.ordinal ?: 0, "")
                            }
                            notifyClose()
                            finishPlaying()
                            showingPlacementId = null
                        }
                    }
                }
                // This callback carries no placement, so a non-blank showingPlacementId equal to
                // placementId shows that this worker is the one showing.
                override fun onUnityAdsError(error: UnityAds.UnityAdsError?, message: String?) {
                    LogUtil.debug("adfurikun",
                        "${getLogPrefix()}: IShowAdListener.onUnityAdsError errorCode:${error?.ordinal}, message=$message")

                    if (!placementId.isNullOrBlank() &&
                        !showingPlacementId.isNullOrBlank() &&
                        placementId == showingPlacementId) {

                        LogUtil.debug("adfurikun",
                            "${getLogPrefix()}: IShowAdListener.onUnityAdsError placementId:$placementId" +
                                    ": readyId:$showingPlacementId")

                        // Only show and video-player errors are reported, and unlike finish they
                        // do not call finishPlaying or notifyClose; other error kinds are only
                        // logged.
                        when(error) {
                            UnityAds.UnityAdsError.SHOW_ERROR -> {
                                notifyPlayError(error.ordinal, message ?: "")
                                showingPlacementId = null
                            }
                            UnityAds.UnityAdsError.VIDEO_PLAYER_ERROR -> {
                                notifyPlayError(error.ordinal, message ?: "")
                                showingPlacementId = null
                            }
                            else -> {}
                        }
                    }
                }
            }
        }

        return unityAdsListener!!
    }

    override fun isEnable(): Boolean {
        return super.isEnable(adNetworkKey, "com.unity3d.ads.UnityAds")
    }

    /**
     * The getter returns the cached instance; if none exists yet, it creates one here just to
     * remove it.
     */
    override fun destroy() {
        super.destroy()
        UnityAds.removeListener(getUnityAdsListener())
    }

    companion object
}
