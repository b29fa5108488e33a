/*
 * Worker for key "6004", found by its class name. initWorker reads media_id and zone_id from the
 * options and, if both are present, starts MaioAds with a listener that wraps this worker.
 * isPrepared asks MaioAds about the kept zone. play sets the base's playing flag and shows that
 * zone.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import jp.maio.sdk.android.MaioAds

/**
 * Ad network Worker (maio)
 */
class AdNetworkWorker_6004 : AdNetworkWorker() {
    internal var zoneId: String? = null

    override val adNetworkKey: String
        get() = "6004"

    override val adNetworkName: String
        get() = "Maio"

    override val isProvideTestMode: Boolean
        get() = true

    override fun initWorker() {
        LogUtil.debug("adfurikun", "${getLogPrefix()}: init")

        val activity = getActivity() ?: return
        val mediaId = getOptions()?.getString("media_id")
        // A blank media_id passes this check, but zone_id must also be non-blank.
        if (mediaId == null) {
            LogUtil.debug_e("adfurikun", "${getLogPrefix()}: init is failed. media_id is empty")
            return
        }
        zoneId = getOptions()?.getString("zone_id")
        if (zoneId.isNullOrBlank()) {
            LogUtil.debug_e("adfurikun", "${getLogPrefix()}: init is failed. zone_id is empty")
            return
        }

        MaioAds.init(activity, mediaId, AdNetworkWorker_6004MaioAdsListener(this))
    }

    override fun isPrepared(): Boolean {
        // False when init failed and left zoneId null, and false while a video is playing.
        val result = zoneId?.let { MaioAds.canShow(it) && !isPlaying() } ?: false
        LogUtil.debug("adfurikun", "${getLogPrefix()}: try isPrepared: $result")
        return result
    }

    override fun play() {
        super.play()
        zoneId?.let { MaioAds.show(it) }
    }

    override fun isEnable(): Boolean {
        return super.isEnable(adNetworkKey, "jp.maio.sdk.android.MaioAds")
    }
}
