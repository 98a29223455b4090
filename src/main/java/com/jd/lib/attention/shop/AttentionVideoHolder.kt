/*
 * Binds a video-style recommendation row in the followed-shop list. It fills the title, cover
 * image, SKU thumbnails and counts from the item's material object, and hands image sizing, SKU
 * images, counts and theming to AttentionViewBinder. Both SKU thumbnails share one click listener,
 * and onClick tells them apart by view id to open a SKU page or the shop discover page.
 * getShopBean and getSkuList read the same material object and need it to be non-null.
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

class AttentionVideoHolder : FollowedShopItem<RecommendBean>() {

    override fun getLayoutId(): Int {
        return R.layout.vh_attention_video
    }

    override fun onBindExtra(holder: RecyclerView.ViewHolder, context: Context) {
        val materialObj = data.materialObj
        val itemView = holder.itemView

        // 使用 ViewBinder 调整图片宽高
        AttentionViewBinder.adjustImageSizes(itemView)

        // 设置标题
        itemView.findViewById<TextView>(R.id.title).text = materialObj?.title
        // Hides the whole title container, not just the text, so an empty or null title leaves no
        // blank strip in the row.
        if (TextUtils.isEmpty(materialObj?.title)) {
            itemView.findViewById<View>(R.id.itemTitle).visibility = View.GONE
        } else {
            itemView.findViewById<View>(R.id.itemTitle).visibility = View.VISIBLE
        }

        // 展示大图
        JDImageUtils.displayImage(materialObj?.videoMainPic, itemView.findViewById<SimpleDraweeView>(R.id.bigIv), AttentionUtils.imageOptions())

        // 使用 ViewBinder 绑定 SKU 图片
        AttentionViewBinder.bindSkuImages(itemView, materialObj?.materialSkuInfoList)

        // 使用 ViewBinder 绑定素材统计数据
        AttentionViewBinder.bindMaterialCounts(itemView, materialObj)

        // 设置点击事件
        if (ListUtils.isEmpty(getSkuList())) {
            // With no SKUs the listeners are removed, so a recycled row cannot open a previous
            // item's SKU. This also means onClick only runs with a non-empty list, so get(0)
            // has an element.
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv1).setOnClickListener(null)
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv2).setOnClickListener(null)
        } else {
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv1).setOnClickListener(clickListener)
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv2).setOnClickListener(clickListener)
        }
    }

    override fun getShopBean(): ShopBean {
        val materialObj = data.materialObj
        // The !! makes a non-null materialObj a precondition: a null material object throws
        // NullPointerException here instead of returning a shop.
        return materialObj!!.shopInfoVo
    }

    override fun getSkuList(): List<SkuBean> {
        val materialObj = data.materialObj
        // Same precondition as getShopBean. The click wiring in onBindExtra calls this, so binding
        // also needs a non-null material object even though the display steps above use safe
        // calls.
        return materialObj!!.materialSkuInfoList
    }

    /**
     * Dispatches by view id because both SKU thumbnails share clickListener. Any id other than the
     * two thumbnails falls through to the base class.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.skuIv1) {
            JumpUtils.openSku(getSkuList().get(0))
            tracker.report()
        } else if (id == R.id.skuIv2) {
            // With exactly one SKU, the second slot opens the shop's discover page instead of a
            // SKU, so get(1) is reached only with two or more SKUs. For example, size 1 calls
            // openShopDiscover, and size 3 opens the SKU at index 1.
            if (getSkuList().size == 1){
                openShopDiscover(getShopBean())
            } else {
                tracker.report()
                JumpUtils.openSku(getSkuList().get(1))
            }
        } else {
            super.onClick(v)
        }
    }

    /**
     * Runs the base dark styling first, then switches the image views to dark mode.
     * applyLightTheme mirrors this with MODE_LIGHT.
     */
    override fun applyDarkTheme(itemView: View) {
        super.applyDarkTheme(itemView)

        // 使用 ViewBinder 应用深色模式到图片上
        AttentionViewBinder.applyDarkModeToImages(itemView, DeepDarkChangeManager.MODE_DARK)
    }

    override fun applyLightTheme(itemView: View) {
        super.applyLightTheme(itemView)

        // 使用 ViewBinder 应用浅色模式到图片上
        AttentionViewBinder.applyDarkModeToImages(itemView, DeepDarkChangeManager.MODE_LIGHT)
    }
}
