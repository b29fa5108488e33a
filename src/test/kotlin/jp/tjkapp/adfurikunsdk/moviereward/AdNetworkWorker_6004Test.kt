/*
 * Checks the worker made for key 6004, with idle running the main looper. Matching media and zone
 * ids leave it prepared with no preload call, and it then plays through to close; differing ids
 * report nothing. A failed load is sent as a load fail and is followed by a play error on play,
 * and a skip counts as failure only with isSkipFailure.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import jp.maio.sdk.android.MaioAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdNetworkWorker_6004Test {
    private val recorder = Recorder()

    private fun worker(mediaId: String, zoneId: String, isSkipFailure: Boolean = false) =
        AdNetworkWorker.createWorker("6004")!!.apply {
            init(newActivity(), bundle("media_id" to mediaId, "zone_id" to zoneId), false, isSkipFailure, recorder.listener())
        } as AdNetworkWorker_6004

    @Test
    fun preparesAndPlaysItsZone() {
        val worker = worker("media", "media")
        idle()
        assertTrue(worker.isPrepared())
        worker.play()
        assertFalse(worker.isPrepared())
        idle()

        assertEquals(listOf("onPrepareSuccess", "onStart", "onFinish", "onClose"), recorder.names)
        assertFalse(worker.isPlaying())
    }

    @Test
    fun anotherZoneIsNotPrepared() {
        val worker = worker("other-media", "zone")
        idle()

        assertFalse(worker.isPrepared())
        assertTrue(recorder.names.isEmpty())
    }

    @Test
    fun failureIsLoadFailUnlessPlaying() {
        MaioAds.failNextLoad = true
        val worker = worker("empty-media", "empty-media")
        idle()
        // A load fail is sent with the network key, 0 and the failure text.
        assertEquals(listOf("6004", 0, "onFailed reason NO_FILL"), recorder.argsOf("onSendLoadFail"))

        worker.play()
        idle()
        assertEquals("onPlayError", recorder.names.last())
        assertFalse(worker.isPlaying())
    }

    @Test
    fun skipIsFailureOnlyWhenWorkerSaysSo() {
        // A finished ad with true as its second argument goes straight to the listener class built
        // on the worker; with isSkipFailure false it reports nothing.
        AdNetworkWorker_6004MaioAdsListener(worker("m1", "z1", isSkipFailure = false)).onFinishedAd(3, true, 10, "z1")
        assertTrue(recorder.names.isEmpty())

        AdNetworkWorker_6004MaioAdsListener(worker("m2", "z2", isSkipFailure = true)).onFinishedAd(3, true, 10, "z2")
        assertEquals(listOf("onFailedPlaying"), recorder.names)
    }
}
