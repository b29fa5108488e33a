/*
 * Runs as a Robolectric test. It gets each worker from its base's createWorker by ad network key,
 * inits it with a Bundle of options and a printing listener, waits until it is prepared, shows it
 * and destroys it. Waiting works by idling the shadow main looper, so anything posted to that
 * looper runs on this one thread. At the end it feeds a 20-byte stream to RangeLimitedCallback in
 * 6-byte chunks and prints what the sink receives and what isBeyondEnd returns.
 */
package example

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import com.elvovia.ad.internal.callback.RangeLimitedCallback
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorker
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorkerListener
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.BannerWorker
import jp.tjkapp.adfurikunsdk.moviereward.BannerWorkerListener
import jp.tjkapp.adfurikunsdk.moviereward.LightAdWorker
import jp.tjkapp.adfurikunsdk.moviereward.LightAdWorkerListener
import jp.tjkapp.adfurikunsdk.moviereward.LightAdWorker_6016
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * An app, as Robolectric's Activity, that gets each worker from the SDK by ad network key, loads,
 * shows and prints what the worker tells it; then feeds a stream through RangeLimitedCallback.
 * Run it with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    /**
     * setup() takes the activity through create, start and resume, so it has a content view that
     * ads can be added to.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val content: ViewGroup = activity.findViewById<ViewGroup>(android.R.id.content)!!

    @Test
    fun run() {
        // Must come before any worker is created: the SDK's main-thread handler stays null until
        // this call.
        AdfurikunSdk.init(activity)

        // The !! throws when there is no worker class for the key or its SDK class is absent,
        // because createWorker returns null in both cases.
        AdNetworkWorker.createWorker("6001")!!.run {
            init(activity, options("game_id" to "example-game", "placement_id" to "rewardedVideo"), false, false, printer("Unity Ads video"))
            preload()
            waitFor { isPrepared() }
            play()
            // play() set the playing flag, and this waits, for at most 3 s, until the flag is
            // cleared.
            waitFor { !isPlaying() }
            destroy()
        }

        AdNetworkWorker.createWorker("6004")!!.run {
            // This worker does not override the base's empty preload(), so init is its only setup;
            // the last flag makes a skipped video count as a failure.
            init(activity, options("media_id" to "example-media", "zone_id" to "example-media"), false, true, printer("maio video"))
            waitFor { isPrepared() }
            play()
            waitFor { !isPlaying() }
            destroy()
        }

        val banners = listOf(
            "6001" to options("game_id" to "example-game", "placement_id" to "banner"),
            "6016" to options("placement_id" to "example-fb-banner")
        )
        for ((adNetworkKey, bannerOptions) in banners) {
            BannerWorker.createWorker(adNetworkKey)!!.run {
                init(activity, bannerOptions, 0, false, printer("$adNetworkName banner"))
                preload()
                waitFor { isPrepared() }
                content.addView(nativeAdView)
                play()
                // 1500 ms is longer than the 1000 ms values that
                // BannerWorker.createViewableChecker passes to ViewableDefinition.
                passTime(1500)
                destroy()
            }
        }

        (LightAdWorker.createWorker("6016") as LightAdWorker_6016).run {
            init(activity, options("placement_id" to "example-fb-native"), 1, 300, 250, null, printer("Facebook native ad"))
            preload()
            waitFor { isPrepared() }
            setup(300, 250)
            setVimpTargetView(adView)
            content.addView(adView, 300, 250)
            passTime(1500)
            destroy()
        }

        val sink = { buf: ByteArray, offset: Int, length: Int, position: Int, end: Boolean ->
            println("[stream] sink gets \"${String(buf, offset, length)}\" at $position${if (end) ", final" else ""}")
        }
        val callback = RangeLimitedCallback(4, 12, sink) { println("[stream] event $it") }
        val stream = "0123456789abcdefghij".toByteArray()
        // Positions 0, 6, 12 and 18 give chunks of 6, 6, 6 and 2 bytes.
        for (position in stream.indices step 6) {
            val count = minOf(6, stream.size - position)
            // Each buf is a copy of only its chunk, so the bytes start at index 0 and position
            // gives their place in the stream; end is true only for the chunk at 18, since 18 + 2
            // = 20.
            callback.onData(stream.copyOfRange(position, position + count), count, position, position + count == stream.size)
            println("[stream] fed $count bytes at $position; beyond the range: ${callback.isBeyondEnd(position + count)}")
        }
    }

    private fun options(vararg pairs: Pair<String, String>) = Bundle().apply { pairs.forEach { putString(it.first, it.second) } }

    /** Lets the main looper run, 100 ms at a time, until [done] or 3 s have passed. */
    private fun waitFor(done: () -> Boolean) {
        // 30 steps of 100 ms make the 3 s limit. The function returns either way, so the caller's
        // next step runs even if done() never became true.
        for (step in 1..30) {
            if (done()) return
            passTime(100)
        }
    }

    /** Lets the main looper run for [ms] ms, long enough for a shown ad to be counted as seen. */
    private fun passTime(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A listener of any of the workers' listener types that prints each notification. */
    private inline fun <reified T> printer(name: String): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            println("[$name] ${method.name}(${args?.joinToString() ?: ""})")
            // Every method of these listener interfaces returns nothing, so null is the result of
            // each call.
            null
        } as T
}
