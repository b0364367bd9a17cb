/*
 * Shows a guide overlay on the activity's decor view: a dim layer with a rounded hole over the
 * given rect, and a close mark below it. Only one overlay exists at a time; show() removes the
 * previous one first, and dismiss() removes it from code. The dim layer takes every touch, so the
 * screen beneath cannot be used while the guide is up.
 */
package scan

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The scan guide: dims the whole screen but one rect (screen coordinates), so the Wi-Fi card
 * stands out; a tap on the rect runs onClick, the close mark runs onClose.
 */
class WifiScanGuidingHelper {
    private var overlay: View? = null

    fun show(activity: Activity?, rect: Rect, onClick: () -> Unit, onClose: () -> Unit) {
        // A previous overlay is removed first, so a null activity still clears the guide.
        dismiss()
        activity ?: return
        // In a window that fills the screen, decor coordinates equal screen coordinates, so the
        // rect can be used as it is.
        val decor = activity.window.decorView as ViewGroup
        val layer = FrameLayout(activity)
        // Added first, so the close mark is drawn above it and gets its own taps first.
        layer.addView(Highlight(activity, rect, onClick))
        val close = TextView(activity)
        close.text = "×"
        close.textSize = 28f
        close.setTextColor(Color.WHITE)
        // The padding is in raw pixels.
        close.setPadding(24, 24, 24, 24)
        close.setOnClickListener { onClose() }
        layer.addView(close, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END
        ).apply { topMargin = rect.bottom })
        // The layer is the decor's last child, so it covers the whole window on top of everything.
        decor.addView(layer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        overlay = layer
    }

    fun dismiss() {
        // If the layer was already detached, its parent is null and nothing is removed.
        overlay?.let { (it.parent as? ViewGroup)?.removeView(it) }
        overlay = null
    }

    /** The dim layer with its hole; it takes every touch, and a tap in the hole is the guide's click. */
    @SuppressLint("ViewConstructor")
    private class Highlight(context: Context, private val hole: Rect, private val onClick: () -> Unit) : View(context) {
        /**
         * Black with alpha 0xB3, which is 179 of 255.
         */
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xB3000000.toInt() }

        override fun onDraw(canvas: Canvas) {
            val path = Path()
            // With EVEN_ODD, the area inside both shapes is filled twice, which counts as unfilled
            // and leaves the hole clear.
            path.fillType = Path.FillType.EVEN_ODD
            path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            // The corner radius is 24 px.
            path.addRoundRect(RectF(hole), 24f, 24f, Path.Direction.CW)
            canvas.drawPath(path, paint)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            // Only the release point is checked, so a press that starts outside the hole and ends
            // inside it still counts.
            if (event.action == MotionEvent.ACTION_UP && hole.contains(event.x.toInt(), event.y.toInt())) {
                onClick()
            }
            // Every touch is consumed, including touches inside the hole, so nothing under the
            // layer receives them.
            return true
        }
    }
}
