package com.jd.lib.DiscoverAttention.followedshop

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.DiscoverAttention.utils.JumpUtils
import com.jingdong.common.listui.AListItem

/**
 * Base of the followed-shop feed's items: the adapter inflates [layoutId], and every bind ends
 * with the light or dark theme of the current mode, so a mode switch (which re-binds) re-themes.
 */
abstract class BaseShopBinder<D, VH : RecyclerView.ViewHolder> : AListItem<D, VH>(), View.OnClickListener {

    abstract val layoutId: Int

    override fun getItemLayout(): Int = layoutId

    override fun onBindViewHolder(vh: VH, context: Context) {
        applyTheme(vh.itemView)
    }

    /** A colour resource of the current activity, #333333 without one. */
    @ColorInt
    fun resolveColor(@ColorRes id: Int): Int =
        AttentionUtils.currentActivity()?.getColor(id) ?: Color.parseColor("#333333")

    fun openShop(shopId: String) {
        JumpUtils.openShop(shopId)
    }

    override fun onClick(v: View) {
    }
}
