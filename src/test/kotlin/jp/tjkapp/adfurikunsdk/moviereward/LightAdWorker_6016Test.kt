/*
 * Checks the native worker made for key 6016 against the Facebook ads stubs, each test loading
 * with preload and idle. Setup builds the views, and showing the ad view leads to shown, start,
 * click and completion calls, with start held back while paused. Ad type changes the info class.
 * Video ads, older SDK versions, banner use and load failures are checked too.
 */
package jp.tjkapp.adfurikunsdk.moviereward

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
class LightAdWorker_6016Test {
    private val host = newActivity()
    private val recorder = Recorder()

    private fun worker(adType: Int = 1, vararg extras: Pair<String, String>) = LightAdWorker.createWorker("6016")!!.apply {
        init(host, bundle(*extras), adType, 300, 250, MediatorCommon(GetInfo(AdInfo(50, 1000L, 250L))), recorder.listener())
    } as LightAdWorker_6016

    /** Shows the worker's ad view, as the app would. */
    private fun show(worker: LightAdWorker_6016) {
        val view = worker.getAdView()!!
        // The ad view becomes the target and is then attached at 300 by 250, with 300 ms of idle
        // after.
        worker.setVimpTargetView(view)
        host.content().addView(view, 300, 250)
        idle(300)
    }

    @Test
    fun loadsSetsUpAndShowsNativeAd() {
        val worker = worker(1, "placement_id" to "fb-native")
        worker.preload()
        idle()
        assertTrue(worker.isPrepared())
        val info = recorder.argsOf("onLoadSuccess")[0] as AdfurikunNativeAdInfo
        assertFalse(info is AdfurikunRectangleAdInfo)
        assertEquals("fb-native", info.placementId)
        val parts = info.parts as FanParts
        assertSame(worker, parts.worker)
        assertEquals(listOf(300, 250), listOf(parts.adWidth, parts.adHeight))

        worker.setup(300, 250)
        val media = worker.getMediaView()!!
        assertEquals(250, media.layoutParams.height)
        worker.changeAdSize(200, 100)
        // changeAdSize sets the media view's height, from 250 after setup to 100 here.
        assertEquals(100, media.layoutParams.height)
        show(worker)
        worker.pause()
        idle(2000)
        // While paused, 2 s give onAdShown but no onStart; onStart comes only after resume.
        assertEquals(listOf("onLoadSuccess", "onAdShown"), recorder.names)
        worker.resume()
        idle(2000)
        worker.getAdView()!!.performClick()
        // The MediaView stub plays nothing, so completion comes from calling the holder's
        // mediaViewListener directly.
        worker.mFBHighNativeAd!!.mediaViewListener!!.onComplete(media)

        assertEquals(listOf("onLoadSuccess", "onAdShown", "onStart", "onClick", "onComplete"), recorder.names)
        assertTrue(worker.isComplete())
        worker.destroy()
        assertFalse(worker.isPrepared())
    }

    @Test
    fun nativeBannerOfAdType17IsRectangleAndBannerUseHasNoCompletion() {
        // Ad type 17 with banner_type 2 loads a native banner. It gives rectangle info, the banner
        // holder's view as ad view, and no media view.
        val worker = worker(17, "placement_id" to "fb-native-banner", "banner_type" to "2")
        worker.preload()
        idle()
        assertTrue(recorder.argsOf("onLoadSuccess")[0] is AdfurikunRectangleAdInfo)
        worker.setup(300, 250)
        assertSame(worker.mFBHighNativeBannerAd!!.nativeBannerAdView, worker.getAdView())
        assertNull(worker.getMediaView())
        worker.destroy()
        // After destroy the worker can be inited again, here with no MediatorCommon, and it loads
        // a second time.
        worker.init(host, bundle("placement_id" to "fb-native", "banner_type" to "1"), 17, 300, 250, null, recorder.listener())
        worker.preload()
        idle()
        assertEquals(listOf("onLoadSuccess", "onLoadSuccess"), recorder.names)

        val banner = worker(0, "placement_id" to "fb-banner-use")
        banner.preload()
        idle()
        banner.setup(300, 250)
        banner.mFBHighNativeAd!!.mediaViewListener!!.onComplete(banner.getMediaView())
        assertFalse(banner.isComplete())
    }

    @Test
    fun videoAdStartsAtImpression() {
        // The stub's NativeAd reports a video creative under this test ad type; the setting is
        // static, so finally puts the image type back.
        AdSettings.setTestAdType(AdSettings.TestAdType.VIDEO_HD_16_9_APP_INSTALL)
        try {
            val worker = worker(1, "placement_id" to "fb-video")
            worker.preload()
            idle()
            worker.setup(300, 250)
            show(worker)
            // With a video, onStart follows onLoadSuccess straight after showing, with no
            // onAdShown.
            assertEquals(listOf("onLoadSuccess", "onStart"), recorder.names)
        } finally {
            AdSettings.setTestAdType(AdSettings.TestAdType.IMG_16_9_APP_INSTALL)
        }
    }

    @Test
    fun lowerSdkLoadsThroughLowerHolder() {
        BuildConfig.VERSION_NAME = "4.99.0"
        try {
            val worker = worker(1, "placement_id" to "fb-lower")
            assertNotNull(worker.mFBLowerNativeAd)
            worker.preload()
            idle()
            assertTrue(worker.isPrepared())
            assertEquals("fb-lower", (recorder.argsOf("onLoadSuccess")[0] as AdfurikunNativeAdInfo).placementId)
        } finally {
            BuildConfig.VERSION_NAME = "6.0.0"
        }
    }

    @Test
    fun loadFailures() {
        worker().preload()
        // Without placement_id, preload reports the load failure at once, before any idle, with
        // null for the other two arguments.
        assertEquals(listOf(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_LOAD_FAILURE), null, null), recorder.args[0])

        AdSettings.failNextLoad = true
        worker(1, "placement_id" to "fb-empty").preload()
        idle()
        assertEquals(listOf(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_LOAD_FAILURE), 1, "No fill"), recorder.args[1])
    }
}
