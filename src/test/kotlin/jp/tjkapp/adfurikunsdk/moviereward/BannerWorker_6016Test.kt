/*
 * Checks the banner worker made for key 6016 against the Facebook ads stubs, after
 * AdfurikunSdk.init on the host. Preload puts the ad view, invisible, into the host's content
 * view. Within 500 ms it is taken out again and the worker is prepared, after which it can be
 * shown, played and clicked. Other ad types, test mode with an older SDK version and a load error
 * are checked too.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.view.View
import com.facebook.ads.AdSettings
import com.facebook.ads.BuildConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BannerWorker_6016Test {
    private val host = newActivity().also { AdfurikunSdk.init(it) }
    private val recorder = Recorder()

    private fun worker(adType: Int = 0, isTestMode: Boolean = false) = BannerWorker.createWorker("6016")!!.apply {
        init(host, bundle("placement_id" to "fb-banner", "from_root" to "true"), adType, isTestMode, recorder.listener())
    } as BannerWorker_6016

    @Test
    fun loadsThroughTheAttachWindowAndShows() {
        val worker = worker()
        worker.preload()
        idle()
        val view = worker.getNativeAdView()!!
        assertSame(host.content(), view.parent)
        assertEquals(View.INVISIBLE, view.visibility)
        // The view is attached but not yet prepared; that follows only after idle(500).
        assertFalse(worker.isPrepared())

        idle(500)
        assertNull(view.parent)
        assertTrue(worker.isPrepared())
        assertEquals(listOf(AdfurikunBannerAdInfo(worker, "6016", "fb-banner")), recorder.argsOf("onLoadSuccess"))

        host.content().addView(view)
        worker.play()
        idle(2000)
        view.performClick()
        assertEquals(listOf("onLoadSuccess", "onStart", "onClick"), recorder.names)
        worker.destroy()
    }

    @Test
    fun otherAdTypesNeverBecomePrepared() {
        val worker = worker(adType = 17)
        worker.preload()
        idle(1000)

        assertFalse(worker.isPrepared())
        assertTrue(recorder.names.isEmpty())
    }

    @Test
    fun testModeWithDeviceKeyAndLowerSdk() {
        TestModeInfo.setTestDeviceKey("device-key")
        // The SDK version is a static field, so it and the test device key are put back in finally
        // for later tests. With 4.99.0 the worker builds fbLowerBannerAd, not fbHighBannerAd.
        BuildConfig.VERSION_NAME = "4.99.0"
        try {
            val worker = worker(isTestMode = true)
            assertTrue(AdSettings.isTestMode() && AdSettings.isTestDevice("device-key"))
            assertNotNull(worker.fbLowerBannerAd)
            assertNull(worker.fbHighBannerAd)
            worker.preload()
            idle()
            // The first idle runs the posted load, and the second lets the 500 ms pass.
            idle(500)
            assertTrue(worker.isPrepared())
        } finally {
            BuildConfig.VERSION_NAME = "6.0.0"
            TestModeInfo.setTestDeviceKey(null)
        }
    }

    @Test
    fun reportsLoadError() {
        AdSettings.failNextLoad = true
        val worker = worker()
        worker.preload()
        idle()

        assertEquals(listOf("6016", 0, "No fill"), recorder.argsOf("onSendLoadFail"))
        // Unlike the 6001 banner, a load error reaches onLoadFail as PLAYER_ITEM_PLAY_FAILURE.
        assertEquals(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE), recorder.argsOf("onLoadFail")[0])
    }
}
