/*
 * Shows the guide on an activity's decor view with a highlighted rectangle from (30, 100) to (300,
 * 400). A tap outside it must do nothing, a tap inside must run the click callback, the layer's
 * second child must run close, and dismiss must remove the layer.
 */
package scan

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WifiScanGuidingHelperTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun tap(layer: ViewGroup, x: Float, y: Float) {
        val highlight = layer.getChildAt(0)
        // A tap is a DOWN then an UP at the same point, each stamped with the current uptime and
        // sent to the layer's first child.
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val now = SystemClock.uptimeMillis()
            highlight.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        }
    }

    @Test
    fun tapInTheHoleClicksOutsideDoesNothingAndCloseCloses() {
        val helper = WifiScanGuidingHelper()
        val calls = ArrayList<String>()
        val decor = activity.window.decorView as ViewGroup
        val before = decor.childCount
        helper.show(activity, Rect(30, 100, 300, 400), { calls.add("click") }, { calls.add("close") })
        val layer = decor.getChildAt(before) as ViewGroup
        tap(layer, 5f, 5f)
        // (50, 150) lies inside the rectangle, while (5, 5) lies outside it.
        tap(layer, 50f, 150f)
        layer.getChildAt(1).performClick()
        assertEquals(listOf("click", "close"), calls)

        helper.dismiss()
        assertEquals(before, decor.childCount)
    }
}
