/*
 * Runs the worker made for key 6001 against the UnityAds stub, with idle running the callbacks it
 * posts on the main looper. A loaded placement gives prepare, start, finish and close calls in
 * that order. An unloaded one gives a single play error, and a missing game_id or placement_id
 * gives no call at all.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.unity3d.ads.UnityAds
import com.unity3d.ads.metadata.MediationMetaData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdNetworkWorker_6001Test {
    private val recorder = Recorder()

    private fun worker(vararg options: Pair<String, String>) = AdNetworkWorker.createWorker("6001")!!.apply {
        init(newActivity(), bundle(*options), false, false, recorder.listener())
    }

    @Test
    fun preloadsAndPlaysRewardedVideo() {
        AdfurikunMovieOptions.hasUserConsent = true
        val worker = worker("game_id" to "game", "placement_id" to "video")
        // hasUserConsent is set before worker() and is already committed under gdpr.consent once
        // init returns.
        assertEquals(true, MediationMetaData.getCommitted("gdpr.consent"))

        UnityAds.load("another-video")
        worker.preload()
        idle()
        assertTrue(worker.isPrepared())
        worker.play()
        // isPrepared turns false at play itself, before idle runs the posted start and finish
        // callbacks.
        assertFalse(worker.isPrepared())
        idle()

        assertEquals(listOf("onPrepareSuccess", "onStart", "onFinish", "onClose"), recorder.names)
        assertFalse(worker.isPlaying())
        worker.destroy()
    }

    @Test
    fun showErrorWhileShowingIsPlayError() {
        val worker = worker("game_id" to "game", "placement_id" to "not-loaded")
        worker.play()
        idle()

        assertEquals(listOf("onPlayError"), recorder.names)
        // The error enum is recorded by its ordinal.
        assertEquals(listOf(UnityAds.UnityAdsError.SHOW_ERROR.ordinal, "placement not-loaded is not ready"), recorder.args[0])
        worker.destroy()
    }

    @Test
    fun missingGameIdOrPlacementIdStopsInit() {
        for (options in listOf(arrayOf("placement_id" to "no-game"), arrayOf("game_id" to "game"))) {
            val worker = worker(*options)
            worker.preload()
            idle()
            assertFalse(worker.isPrepared())
        }
        assertTrue(recorder.names.isEmpty())
    }
}
