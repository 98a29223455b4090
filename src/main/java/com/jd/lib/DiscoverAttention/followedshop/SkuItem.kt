/*
 * Binds one SKU tile: the days tag, image, name, price and conditional strike price. A tap
 * anywhere on the tile opens the SKU. The current theme is applied last, with colours read
 * straight from the item view's context.
 */
package com.jd.lib.DiscoverAttention.followedshop

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.DiscoverAttention.utils.AttentionUtils.bindDays
import com.jd.lib.DiscoverAttention.utils.AttentionUtils.bindPriceViews
import com.jd.lib.DiscoverAttention.utils.AttentionUtils.formatPrice
import com.jd.lib.DiscoverAttention.utils.JumpUtils
import com.jd.lib.attention.entry.keep.SkuBean
import com.jingdong.common.utils.JDImageUtils
import com.jingdong.common.listui.AListItem

/**
 * A SKU tile of one shop's grid (layout vh_sku): image, low-price tag, name, price and strike price.
 * A tap opens the SKU.
 */
class SkuItem : AListItem<SkuBean, SkuItem.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemLayout(): Int = R.layout.vh_sku

    override fun createViewHolder(itemView: View): Holder = Holder(itemView)

    /**
     * Unlike SingleSkuItem, which tracks a click on its picture, this tile only opens the SKU and
     * sends no click tracking.
     */
    override fun onBindViewHolder(holder: Holder, context: Context) {
        val sku = data
        holder.itemView.run {
            findViewById<TextView>(R.id.tvLowTag).bindDays(sku.days)
            JDImageUtils.displayImage(sku.imgURI, findViewById<SimpleDraweeView>(R.id.ivSKU), AttentionUtils.displayOptions())
            findViewById<TextView>(R.id.tvSKUName).text = sku.skuName
            findViewById<TextView>(R.id.tvSKUPrice).text = sku.price.formatPrice()
            // The strike price shows only above the price; otherwise a reused tile is cleared.
            findViewById<TextView>(R.id.tvSKU1LinePrice).run {
                // For example, oriPrice 59 over price 49 shows "¥" followed by the formatted 59.
                // An oriPrice equal to 49 gives an empty string.
                text = if (sku.oriPrice > sku.price) "¥${sku.oriPrice.formatPrice()}" else ""
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            sku.price.bindPriceViews(findViewById(R.id.tvSKUPrice), findViewById(R.id.tvYuan), findViewById(R.id.tvSKU1LinePrice))
            // A new listener on each bind captures this bind's sku, so a recycled tile opens the
            // SKU it now shows.
            setOnClickListener { JumpUtils.openSku(sku) }
        }
        // The theme is applied by hand because this class extends AListItem directly, not
        // BaseShopBinder, whose bind does it.
        applyTheme(holder.itemView)
    }

    override fun applyLightTheme(itemView: View) = applyColors(itemView, R.color.transparent, R.color.sku_name_light, R.color.jd_red_light_a, R.color.line_price_light)

    override fun applyDarkTheme(itemView: View) = applyColors(itemView, R.color.img_20_filter, R.color.text_gray_dark, R.color.jd_red_dark, R.color.line_price_dark)

    /**
     * Colours come from the view's own context, so there is no #333333 fallback as in
     * BaseShopBinder.resolveColor. tvYuan is not recoloured here, unlike in SingleSkuItem.
     */
    private fun applyColors(itemView: View, filter: Int, name: Int, price: Int, linePrice: Int) {
        val c = itemView.context
        itemView.findViewById<SimpleDraweeView>(R.id.ivSKU).setColorFilter(c.getColor(filter))
        itemView.findViewById<TextView>(R.id.tvSKUName).setTextColor(c.getColor(name))
        itemView.findViewById<TextView>(R.id.tvSKUPrice).setTextColor(c.getColor(price))
        itemView.findViewById<TextView>(R.id.tvSKU1LinePrice).setTextColor(c.getColor(linePrice))
    }
}
