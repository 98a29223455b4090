package com.jd.lib.DiscoverAttention.widget.followedbanner

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jingdong.sdk.utils.DPIUtil

/**
 * Keeps a gap between neighbouring items of the banner's indicator strip.
 */
class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = if (parent.getChildAdapterPosition(view) == 0) 0 else DPIUtil.dip2px(8f)
    }
}
