/*
 * Binds a material card from data.materialObj into the holder's view and routes its taps by view
 * id. onBindExtra fills the title, the cover from coverUrl, the SKU images and the counts from
 * bindCounts. VideoItemFactory overrides these two hooks to reuse the same binding for live cards.
 * onClick handles the two SKU slots itself and passes every other view to FollowedShopItem. The
 * theme overrides run the base theme first, then recolour the images.
 */
package com.jd.lib.attention.shop

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.DiscoverAttention.utils.JumpUtils
import com.jd.lib.attention.binder.AttentionViewBinder
import com.jd.lib.attention.binder.ListUtils
import com.jd.lib.attention.entry.keep.RecommendBean
import com.jd.lib.attention.entry.keep.ShopBean
import com.jd.lib.attention.entry.keep.SkuBean
import com.jingdong.common.utils.DeepDarkChangeManager
import com.jingdong.common.utils.JDImageUtils

/**
 * Material card (styles 0, 4 and 5): title, cover picture, two SKU slots and the read, comment and
 * like counts. A tap on the card opens the material (FollowedShopItem.onClick); the SKU slots open
 * their SKU, and with a single SKU the second slot opens the shop discover page.
 */
open class MaterialItemFactory : FollowedShopItem<RecommendBean>() {

    override fun getLayoutId(): Int = R.layout.vh_attention_skus_item

    override fun onBindExtra(holder: RecyclerView.ViewHolder, context: Context) {
        val materialObj = data.materialObj
        val itemView = holder.itemView
        AttentionViewBinder.adjustImageSizes(itemView)
        itemView.findViewById<TextView>(R.id.title).text = materialObj.title
        // TextUtils.isEmpty is true for null too, so a missing title hides the whole title row
        // rather than leaving an empty line.
        itemView.findViewById<View>(R.id.itemTitle).visibility =
            if (TextUtils.isEmpty(materialObj.title)) View.GONE else View.VISIBLE
        JDImageUtils.displayImage(coverUrl(), itemView.findViewById<SimpleDraweeView>(R.id.bigIv), AttentionUtils.imageOptions())
        AttentionViewBinder.bindSkuImages(itemView, getSkuList())
        // Without SKUs the slots lose their listeners, so a recycled row cannot open a stale SKU.
        val skuListener = if (ListUtils.isEmpty(getSkuList())) null else clickListener
        itemView.findViewById<View>(R.id.skuIv1).setOnClickListener(skuListener)
        itemView.findViewById<View>(R.id.skuIv2).setOnClickListener(skuListener)
        bindCounts(itemView)
    }

    /**
     * firstOrNull gives null when showPics is null or empty, and that null is passed straight to
     * displayImage.
     */
    protected open fun coverUrl(): String? = data.materialObj.showPics?.firstOrNull()

    protected open fun bindCounts(itemView: View) = AttentionViewBinder.bindMaterialCounts(itemView, data.materialObj)

    override fun getShopBean(): ShopBean = data.materialObj.shopInfoVo

    /**
     * A null list becomes empty, so onBindExtra's isEmpty check and onClick's size check never see
     * null.
     */
    override fun getSkuList(): List<SkuBean> = data.materialObj.materialSkuInfoList ?: emptyList()

    override fun onClick(v: View) {
        when {
            v.id == R.id.skuIv1 -> {
                JumpUtils.openSku(getSkuList()[0])
                tracker.report()
            }
            // This branch must stay above the next one, because with one SKU getSkuList()[1] would
            // be out of range. For example, with one SKU a tap on skuIv2 opens the shop discover
            // page, and with two SKUs it opens the second SKU.
            v.id == R.id.skuIv2 && getSkuList().size == 1 -> openShopDiscover(getShopBean())
            v.id == R.id.skuIv2 -> {
                JumpUtils.openSku(getSkuList()[1])
                tracker.report()
            }
            else -> super.onClick(v)
        }
    }

    override fun applyLightTheme(itemView: View) {
        super.applyLightTheme(itemView)
        AttentionViewBinder.applyDarkModeToImages(itemView, DeepDarkChangeManager.MODE_LIGHT)
    }

    override fun applyDarkTheme(itemView: View) {
        super.applyDarkTheme(itemView)
        AttentionViewBinder.applyDarkModeToImages(itemView, DeepDarkChangeManager.MODE_DARK)
    }
}
