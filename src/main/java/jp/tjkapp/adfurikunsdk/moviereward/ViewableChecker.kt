/*
 * Polls a view on the main looper and runs the callback once, when the view has stayed viewable
 * long enough. startCheckViewable resets the state and posts the first check. Each check then
 * fires, or starts or clears the visible streak and posts itself again after the interval.
 * stopCheckViewable cancels any pending check.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View

/**
 * Checks a view on the main looper as its [ViewableDefinition] says and calls [onViewable] once
 * when the view has been seen.
 */
class ViewableChecker(private val definition: ViewableDefinition, private val onViewable: Runnable) {
    private val handler = Handler(Looper.getMainLooper())
    private var targetView: View? = null
    /**
     * Uptime at which the current visible streak began; -1 means there is no streak.
     */
    private var viewableSince = -1L

    private val check = object : Runnable {
        override fun run() {
            val view = targetView ?: return
            if (isViewable(view)) {
                val now = SystemClock.uptimeMillis()
                if (viewableSince < 0) viewableSince = now
                // Example: with displayTime 1000 and timerInterval 1000, a view that is viewable
                // at t=0 and at t=1000 fires on the second check.
                if (now - viewableSince >= definition.displayTime) {
                    // Stopping before the callback means a callback that restarts the checker
                    // keeps its new check.
                    stopCheckViewable()
                    onViewable.run()
                    return
                }
            } else {
                viewableSince = -1L
            }
            handler.postDelayed(this, definition.timerInterval)
        }
    }

    fun startCheckViewable(view: View) {
        stopCheckViewable()
        targetView = view
        handler.post(check)
    }

    fun stopCheckViewable() {
        handler.removeCallbacks(check)
        targetView = null
        viewableSince = -1L
    }

    private fun isViewable(view: View): Boolean {
        // Long arithmetic keeps the products from overflowing. Example: for 300×250, area is
        // 75000, and rate 50 needs a visible area of at least 37500. A zero-sized view is never
        // viewable.
        val area = view.width.toLong() * view.height
        val visible = Rect()
        return view.isShown && area > 0 && view.getGlobalVisibleRect(visible) &&
                visible.width().toLong() * visible.height() * 100 >= area * definition.pixelRate
    }
}
