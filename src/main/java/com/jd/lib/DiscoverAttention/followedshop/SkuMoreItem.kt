/*
 * Binds the closing tile of a shop's SKU row: each bind sets the tap on the background view, then
 * calls applyTheme, and the light and dark methods restyle the same three views (background
 * drawable, label color, arrow image), so either theme fully overwrites the other.
 */
package com.jd.lib.DiscoverAttention.followedshop

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.utils.JumpUtils
import com.jd.lib.attention.entry.keep.ShopBean
import com.jingdong.common.listui.AListItem

/**
 * The "more" tile after a shop's last SKU page (layout item_sku_more). A tap opens the shop.
 */
class SkuMoreItem : AListItem<ShopBean, SkuMoreItem.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemLayout(): Int = R.layout.item_sku_more

    override fun createViewHolder(itemView: View): Holder = Holder(itemView)

    override fun onBindViewHolder(holder: Holder, context: Context) {
        // The lambda reads data only when tapped, and setting it on every bind replaces the
        // listener left by the holder's previous item.
        holder.itemView.findViewById<View>(R.id.vBG).setOnClickListener { JumpUtils.openShop(data) }
        applyTheme(holder.itemView)
    }

    override fun applyLightTheme(itemView: View) {
        itemView.findViewById<View>(R.id.vBG).setBackgroundResource(R.drawable.shape_more_sku_bg_light)
        // The light label color is a literal here, while the dark label color comes from a color
        // resource.
        itemView.findViewById<TextView>(R.id.tvMoreText).setTextColor(Color.parseColor("#FFFB0B32"))
        itemView.findViewById<ImageView>(R.id.ivSkuMoreInner).setImageResource(R.drawable.ic_more_sku_arrow_light)
    }

    override fun applyDarkTheme(itemView: View) {
        itemView.findViewById<View>(R.id.vBG).setBackgroundResource(R.drawable.shape_more_sku_bg_dark)
        itemView.findViewById<TextView>(R.id.tvMoreText).setTextColor(itemView.context.getColor(R.color.text_gray_dark))
        itemView.findViewById<ImageView>(R.id.ivSkuMoreInner).setImageResource(R.drawable.ic_more_sku_arrow_dark)
    }
}
