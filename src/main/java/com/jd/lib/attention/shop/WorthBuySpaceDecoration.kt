package com.jd.lib.attention.shop

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jd.lib.attention.binder.DimenUtils

/**
 * Spacing in the worth-buy card's SKU row: every SKU but the first has a gap on its left.
 */
class WorthBuySpaceDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = DimenUtils.dp2px(6f).toInt()
    }
}
