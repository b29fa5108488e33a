/*
 * Checks the banner worker made for key 6001 against the BannerView stub, which answers loads on
 * the main looper. Play before a load fails, and a load gives one load success and later start and
 * click. An answer for a placement the worker was moved off is ignored, and a failed load is sent
 * and reported as NO_AD.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.unity3d.services.banners.BannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BannerWorker_6001Test {
    private val host = newActivity()
    private val recorder = Recorder()
    private val worker = BannerWorker.createWorker("6001")!!.apply {
        init(host, bundle("game_id" to "game", "placement_id" to "banner"), 0, false, recorder.listener())
    }

    @Test
    fun loadsAndShowsBanner() {
        worker.play()
        assertEquals(listOf(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE)), recorder.argsOf("onMovieFailed"))

        worker.preload()
        // A second preload before the first answer still yields just one onLoadSuccess in the
        // names checked below.
        worker.preload()
        idle()
        assertTrue(worker.isPrepared())
        assertEquals(listOf(AdfurikunBannerAdInfo(worker, "6001", "banner")), recorder.argsOf("onLoadSuccess"))

        val view = worker.getNativeAdView()!!
        host.content().addView(view)
        worker.play()
        idle(2000)
        view.performClick()
        assertEquals(listOf("onMovieFailed", "onLoadSuccess", "onStart", "onClick"), recorder.names)
        worker.destroy()
    }

    @Test
    fun ignoresLoadForAnotherPlacement() {
        worker.preload()
        // The first load's answer is still queued when init switches the placement, so it arrives
        // for a placement the worker no longer uses.
        worker.init(host, bundle("game_id" to "game", "placement_id" to "other-banner"), 0, false, recorder.listener())
        idle()

        assertFalse(worker.isPrepared())
        assertTrue(recorder.names.isEmpty())
    }

    @Test
    fun reportsLoadFailure() {
        BannerView.failNextLoad = true
        worker.preload()
        idle()

        assertFalse(worker.isPrepared())
        assertEquals(listOf("6001", 0, "no fill for banner"), recorder.argsOf("onSendLoadFail"))
        assertEquals(listOf(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.NO_AD), "6001"), recorder.argsOf("onLoadFail"))
    }
}
