/*
 * Binds the fans banner by giving each picture slot a click that opens its own SKU. The base bind
 * then themes the tip text for the current mode.
 */
package com.jd.lib.DiscoverAttention.followedshop

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.entry.keep.FansBannerBiz
import com.jd.lib.DiscoverAttention.utils.JumpUtils

/**
 * The fans-price banner (addition type 4) of both feeds, made only with exactly three SKUs: each
 * of the three slots opens its SKU.
 */
class FansBannerItem : BaseShopBinder<FansBannerBiz, RecyclerView.ViewHolder>() {

    /**
     * Slot ids in SKU order: the SKU at index i uses slots[i], so an index past 2 would be out of
     * bounds.
     */
    private val slots = intArrayOf(R.id.ivPic1, R.id.ivPic2, R.id.ivPic3)

    override val layoutId: Int
        get() = R.layout.vh_fan_price_bg_layout

    override fun createViewHolder(itemView: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(itemView) {}

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, context: Context) {
        // Listeners are set again on every bind, so a recycled view opens the SKUs of the banner
        // it now shows.
        data.fsjSkuInfoVoList.forEachIndexed { i, sku ->
            vh.itemView.findViewById<View>(slots[i]).setOnClickListener { JumpUtils.openProduct(sku.skuId) }
        }
        // The base bind runs last, so theming follows the slot setup.
        super.onBindViewHolder(vh, context)
    }

    override fun applyLightTheme(itemView: View) {
        // Only the tip text changes colour between modes; the pictures are not filtered.
        itemView.findViewById<TextView>(R.id.fensTipTv).setTextColor(resolveColor(R.color.text_gray_light))
    }

    override fun applyDarkTheme(itemView: View) {
        itemView.findViewById<TextView>(R.id.fensTipTv).setTextColor(resolveColor(R.color.text_gray_dark))
    }
}
