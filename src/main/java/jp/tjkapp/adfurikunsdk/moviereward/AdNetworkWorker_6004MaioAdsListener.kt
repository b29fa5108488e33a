/*
 * Receives maio SDK callbacks for an AdNetworkWorker_6004 and turns them into the worker's notify
 * calls. Readiness counts only for the worker's zoneId, while start, finish, close and failure are
 * forwarded whatever their zone. After a finish, close sends notifyClose and then finishPlaying. A
 * failure is a play error while playing and a load failure otherwise.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import jp.maio.sdk.android.FailNotificationReason
import jp.maio.sdk.android.MaioAdsListener

internal class AdNetworkWorker_6004MaioAdsListener(worker: AdNetworkWorker_6004) : MaioAdsListener() {

    /**
     * Every notification goes to this worker; its zoneId is read again on each readiness change.
     */
    private val mWorker = worker

    override fun onInitialized() {
        LogUtil.debug("adfurikun", "${mWorker.getLogPrefix()}: MaioAdsListener.onInitialized")
    }

    override fun onChangedCanShow(zoneEid: String, newValue: Boolean) {
        LogUtil.debug("adfurikun", "${mWorker.getLogPrefix()}: MaioAdsListener.onChangedCanShow: zoneEid:$zoneEid, value:$newValue")

        val zoneId = mWorker.zoneId
        // Only a change to true for the worker's own zone counts; false values and other zones are
        // only logged.
        if (zoneId != null && zoneId == zoneEid && newValue) {
            mWorker.notifyPrepareSuccess()
        }
    }

    override fun onOpenAd(zoneEid: String) {
        LogUtil.debug("adfurikun", "${mWorker.getLogPrefix()}: MaioAdsListener.onOpenAd: zoneEid:$zoneEid")
    }

    override fun onStartedAd(zoneEid: String) {
        LogUtil.debug("adfurikun", "${mWorker.getLogPrefix()}: MaioAdsListener.onStartedAd: zoneEid:$zoneEid")

        mWorker.notifyStart()
    }

    override fun onFinishedAd(playtime: Int, skipped: Boolean, duration: Int, zoneEid: String) {
        LogUtil.debug("adfurikun", "${mWorker.getLogPrefix()}: MaioAdsListener.onFinishedAd: zoneEid:$zoneEid")

        // Skipped with isSkipFailure reports failure; skipped without it reports nothing; not
        // skipped reports finish.
        if (skipped && mWorker.isSkipFailure()) {
            mWorker.notifyFailedPlaying()
        } else if (!skipped) {
            mWorker.notifyFinish()
        }
    }

    override fun onClickedAd(zoneEid: String) {
        LogUtil.debug("adfurikun", "${mWorker.getLogPrefix()}: MaioAdsListener.onClickedAd: zoneEid:$zoneEid")
    }

    override fun onClosedAd(zoneEid: String) {
        LogUtil.debug("adfurikun", "${mWorker.getLogPrefix()}: MaioAdsListener.onClosedAd: zoneEid:$zoneEid")

        mWorker.notifyClose()
        mWorker.finishPlaying()
    }

    override fun onFailed(reason: FailNotificationReason, zoneEid: String) {
        LogUtil.debug("adfurikun", "${mWorker.getLogPrefix()}: MaioAdsListener.onFailed: reason:${reason.name}, zoneEid:$zoneEid")

        // The worker's playing state decides between a play error, which also ends playback, and a
        // load failure sent under its adNetworkKey.
        if (mWorker.isPlaying()) {
            mWorker.notifyPlayError(reason.ordinal, "")
            mWorker.finishPlaying()
        } else {
            mWorker.sendLoadFail(mWorker.adNetworkKey, message = "onFailed reason ${reason.name}")
        }
    }
}
