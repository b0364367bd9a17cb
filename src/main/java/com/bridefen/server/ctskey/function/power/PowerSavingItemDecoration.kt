/*
 * Pads every grid cell by the same amount on all four sides.
 */
package com.bridefen.server.ctskey.function.power

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Even space around each cell of a grid. */
class PowerSavingItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Six dp converted to pixels and truncated: at density 2.75 that is 16.5, stored as 16. Two
     * neighbouring cells end up twice that far apart.
     */
    private val space = (6 * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
