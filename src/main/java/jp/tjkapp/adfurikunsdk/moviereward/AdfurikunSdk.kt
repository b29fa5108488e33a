package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/**
 * The SDK's process-wide state: the activity that the app hands in, a handler on the main looper
 * and whether every ad network runs in test mode.
 */
object AdfurikunSdk {
    /**
     * Held weakly so that the SDK does not keep a finished activity alive; getCurrentActivity then
     * gives null.
     */
    private var currentActivity: WeakReference<Activity>? = null
    private var adNetworkTestMode = false

    /** Posts to the main looper; null until [init]. */
    var mainThreadHandler: Handler? = null
        private set

    /**
     * A second call replaces the activity, the test mode and the handler.
     */
    fun init(activity: Activity, isAdNetworkTestMode: Boolean = false) {
        currentActivity = WeakReference(activity)
        adNetworkTestMode = isAdNetworkTestMode
        mainThreadHandler = Handler(Looper.getMainLooper())
    }

    fun getCurrentActivity(): Activity? = currentActivity?.get()

    fun isAdNetworkTestMode(): Boolean = adNetworkTestMode
}
