package com.jd.lib.DiscoverAttention.v

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Spacing of the two-column SKU grid: [outer] at the list's sides and below each tile, [inner] on
 * each side of the gap between the columns. Full-span views (the footer) get none.
 */
class ItemDecoration(private val outer: Int, private val inner: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val lp = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
        if (lp.isFullSpan) return
        val left = lp.spanIndex == 0
        outRect.set(if (left) outer else inner, 0, if (left) inner else outer, outer)
    }
}
