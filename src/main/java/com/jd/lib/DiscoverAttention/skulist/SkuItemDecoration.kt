package com.jd.lib.DiscoverAttention.skulist

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal SKU strip spacing: [padding] before the first tile and after the last, [spacing]
 * between tiles.
 */
class SkuItemDecoration(private val adapter: SkuListAdapter, private val spacing: Int, private val padding: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position == 0) padding else spacing
        outRect.right = if (position == adapter.itemCount - 1) padding else 0
    }
}
