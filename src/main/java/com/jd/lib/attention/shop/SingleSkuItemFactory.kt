/*
 * Binds a card for one SKU taken from data.materialObj.skuInfoVoList and sends taps on its
 * background to that SKU. onBindExtra sets a fixed title rather than one from the data, then the
 * SKU's picture, name, price and struck-through original price. getShopBean hands the material
 * object itself to FollowedShopItem, and onClick handles only the background tap, passing all
 * others to the base class. Each theme override runs the base theme first, then swaps the title
 * tag drawable and the SKU picture's colour filter.
 */
package com.jd.lib.attention.shop

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.DiscoverAttention.utils.JumpUtils
import com.jd.lib.attention.binder.AttentionViewBinder
import com.jd.lib.attention.entry.keep.RecommendBean
import com.jd.lib.attention.entry.keep.ShopBean
import com.jd.lib.attention.entry.keep.SkuBean
import com.jingdong.common.utils.DeepDarkChangeManager
import com.jingdong.common.utils.JDImageUtils

/**
 * Worth-buy card with exactly one SKU (style -1): picture, name, price and strike price of the SKU.
 * A tap on the SKU opens it and reports the product event.
 */
class SingleSkuItemFactory : FollowedShopItem<RecommendBean>() {

    override fun getLayoutId(): Int = R.layout.vh_attention_worthbuy_single

    override fun onBindExtra(holder: RecyclerView.ViewHolder, context: Context) {
        val itemView = holder.itemView
        // Needs at least one SKU: an empty list throws here, and onClick reads the same index 0.
        val sku = getSkuList()[0]
        itemView.findViewById<TextView>(R.id.title).text = "为你精选超值低价好物~"
        AttentionViewBinder.indentText(itemView.findViewById(R.id.title))
        JDImageUtils.displayImage(sku.imgURI, itemView.findViewById<SimpleDraweeView>(R.id.skuIv), AttentionUtils.getDisplayOptions())
        itemView.findViewById<TextView>(R.id.skuNameTv).text = sku.skuName
        itemView.findViewById<TextView>(R.id.skuPriceTv).text = sku.priceStr
        val linePriceTv = itemView.findViewById<TextView>(R.id.skuLinePriceTv)
        linePriceTv.text = sku.oriPriceStr
        // OR adds the strike flag to the existing flags instead of replacing them, so a recycled
        // view keeps its other paint settings.
        linePriceTv.paintFlags = linePriceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        itemView.findViewById<View>(R.id.singleSkuBgV).setOnClickListener(clickListener)
    }

    /** The material object is the shop itself, as in WorthBuyHolder. */
    override fun getShopBean(): ShopBean = data.materialObj

    override fun getSkuList(): List<SkuBean> = data.materialObj.skuInfoVoList

    override fun onClick(v: View) {
        if (v.id == R.id.singleSkuBgV) {
            JumpUtils.openSku(getSkuList()[0])
            tracker.report()
        } else {
            super.onClick(v)
        }
    }

    override fun applyLightTheme(itemView: View) {
        super.applyLightTheme(itemView)
        // The tag image is set on every theme change, so the light and dark drawables replace each
        // other rather than stacking.
        itemView.findViewById<ImageView>(R.id.titleTg).setImageResource(R.drawable.ic_shop_title_tag_worthbbuy)
        AttentionViewBinder.setImageColorFilter(DeepDarkChangeManager.MODE_LIGHT, itemView.findViewById(R.id.skuIv))
    }

    override fun applyDarkTheme(itemView: View) {
        super.applyDarkTheme(itemView)
        itemView.findViewById<ImageView>(R.id.titleTg).setImageResource(R.drawable.ic_shop_title_tag_worthbbuy_dark)
        AttentionViewBinder.setImageColorFilter(DeepDarkChangeManager.MODE_DARK, itemView.findViewById(R.id.skuIv))
    }
}
