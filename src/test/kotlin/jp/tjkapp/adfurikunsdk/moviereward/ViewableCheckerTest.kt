/*
 * Checks that ViewableChecker calls back once for a view wholly on screen for long enough, under a
 * definition of 50 %, 1000 ms and 200 ms. It never calls back for a view with only 40 of its 100
 * px of width inside the content view.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewableCheckerTest {
    @Test
    fun callsOnceWhenEnoughOfTheViewIsSeenLongEnough() {
        val content = newActivity().content()
        val whole = View(content.context)
        val partly = View(content.context)
        content.addView(whole, FrameLayout.LayoutParams(100, 100))
        // Lets layout run so content.width is known before the second view is placed.
        idle(100)
        content.addView(partly, FrameLayout.LayoutParams(100, 100).apply { leftMargin = content.width - 40 })
        var seen = 0
        var partlySeen = 0
        ViewableChecker(ViewableDefinition(50, 1000L, 200L)) { seen++ }.startCheckViewable(whole)
        ViewableChecker(ViewableDefinition(50, 1000L, 200L)) { partlySeen++ }.startCheckViewable(partly)

        idle(500)
        assertEquals(0, seen)
        idle(3000)
        assertEquals(1, seen)
        assertEquals(0, partlySeen)
    }
}
