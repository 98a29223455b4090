package com.jd.lib.DiscoverAttention.followedshop

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jd.lib.DiscoverAttention.R

/**
 * The placeholder leading the feed while logged out (followed feed) or while the guide is
 * unfinished (material feed). It has no data.
 */
class SpacerItem : BaseShopBinder<Any, RecyclerView.ViewHolder>() {

    override val layoutId: Int
        get() = R.layout.vh_no_login_view

    override fun createViewHolder(itemView: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(itemView) {}

    override fun applyLightTheme(itemView: View) {
        itemView.findViewById<TextView>(R.id.tvLoginText).setTextColor(resolveColor(R.color.text_gray_light))
    }

    override fun applyDarkTheme(itemView: View) {
        itemView.findViewById<TextView>(R.id.tvLoginText).setTextColor(resolveColor(R.color.text_gray_dark))
    }
}
