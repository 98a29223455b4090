package com.jd.lib.attention.banner

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jd.lib.attention.binder.DimenUtils

/**
 * Spacing between the shop banner's small pictures: every picture but the first has a gap on its left.
 */
class ShopBannerItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = DimenUtils.dp2px(4f).toInt()
    }
}
