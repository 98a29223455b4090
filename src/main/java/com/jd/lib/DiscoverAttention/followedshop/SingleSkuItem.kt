/*
 * Fills the card of a one-SKU shop from the first entry of the shop's SKU list. It serves both a
 * recycled list row and a banner page that has no holder. The card parts come from
 * ShopItemBinder.bindCardView, and the SKU parts come from bindSku. Theme colours layer this
 * card's SKU colours on top of the base ones.
 */
package com.jd.lib.DiscoverAttention.followedshop

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.skulist.SkuListAdapter
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.DiscoverAttention.utils.AttentionUtils.bindDays
import com.jd.lib.DiscoverAttention.utils.AttentionUtils.bindPriceViews
import com.jd.lib.DiscoverAttention.utils.AttentionUtils.formatPrice
import com.jd.lib.DiscoverAttention.utils.JumpUtils
import com.jd.lib.attention.entry.keep.ShopBean
import com.jingdong.common.utils.JDImageUtils

/**
 * The card of a shop with exactly one SKU: the shop header and footer, and the SKU's picture,
 * name, price and strike price. A tap on the SKU opens it and sends the SKU click.
 */
class SingleSkuItem : ShopItemBinder<ShopBean, RecyclerView.ViewHolder>() {

    override val layoutId: Int
        get() = R.layout.vh_shop_sku1_rv

    override fun createViewHolder(itemView: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(itemView) {}

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, context: Context) {
        // bindSku runs after the base bind, so the SKU views end up holding this shop's first SKU.
        super.onBindViewHolder(vh, context)
        bindSku(vh.itemView)
    }

    /** Fills a banner page, which has no holder, and makes it tappable. */
    fun bindView(view: View) {
        // Same order as a list bind: first the card, then the SKU.
        bindCardView(view, data)
        bindSku(view)
    }

    private fun bindSku(view: View) {
        // Only index 0 is read, so the list must have at least one entry. ShopDataSource makes
        // this card only when the list size is 1.
        val sku = data.skuInfoVoList[0]
        view.findViewById<TextView>(R.id.tvLowTag).bindDays(sku.days)
        JDImageUtils.displayImage(sku.imgURI, view.findViewById<SimpleDraweeView>(R.id.ivSKU), AttentionUtils.displayOptions())
        view.findViewById<TextView>(R.id.tvSKUName).text = sku.skuName
        view.findViewById<TextView>(R.id.tvSKUPrice).text = sku.price.formatPrice()
        // The strike price shows only above the price; otherwise a reused card is cleared.
        view.findViewById<TextView>(R.id.tvSKU1LinePrice).run {
            // For example, oriPrice 129 with price 99 shows "¥" followed by the formatted 129. An
            // oriPrice of 99 or lower gives an empty string.
            text = if (sku.oriPrice > sku.price) "¥${sku.oriPrice.formatPrice()}" else ""
            // The strike flag is OR-ed into the existing flags, so it stays set across rebinds and
            // has no effect on empty text.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        sku.price.bindPriceViews(view.findViewById(R.id.tvSKUPrice), view.findViewById(R.id.tvYuan), view.findViewById(R.id.tvSKU1LinePrice))
        // Tracking runs before the jump. It uses a new SkuListAdapter over the same shop with
        // index 0, the card's only SKU.
        view.findViewById<View>(R.id.ivSKU).setOnClickListener {
            SkuListAdapter.trackSkuClick(SkuListAdapter(data), 0)
            JumpUtils.openSku(sku)
        }
    }

    override fun applyLightTheme(itemView: View) {
        // The base light colours are applied first, then the SKU colours.
        super.applyLightTheme(itemView)
        applySkuColors(itemView, R.color.transparent, R.color.sku_name_light, R.color.jd_red_light_a, R.color.line_price_light)
    }

    override fun applyDarkTheme(itemView: View) {
        super.applyDarkTheme(itemView)
        applySkuColors(itemView, R.color.img_20_filter, R.color.text_gray_dark, R.color.jd_red_dark, R.color.line_price_dark)
    }

    /**
     * tvYuan takes the price colour, so the currency mark always matches the number beside it.
     */
    private fun applySkuColors(itemView: View, filter: Int, name: Int, price: Int, linePrice: Int) {
        itemView.findViewById<SimpleDraweeView>(R.id.ivSKU).setColorFilter(resolveColor(filter))
        itemView.findViewById<TextView>(R.id.tvSKUName).setTextColor(resolveColor(name))
        itemView.findViewById<TextView>(R.id.tvSKUPrice).setTextColor(resolveColor(price))
        itemView.findViewById<TextView>(R.id.tvYuan).setTextColor(resolveColor(price))
        itemView.findViewById<TextView>(R.id.tvSKU1LinePrice).setTextColor(resolveColor(linePrice))
    }
}
