/*
 * Binds a live-content card and handles taps on it. The card shows a cover image, a title, an
 * optional viewer count, up to two SKU thumbnails and a running frame animation. bindContent reads
 * the holder's data and attaches the shared clickListener to the cover. It attaches the listener
 * to both thumbnails only when the SKU list is non-empty. onClick dispatches by view id, reports a
 * SKU click track before opening a SKU, and passes any other id to the parent holder.
 */
package com.jd.lib.attention.holder

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.DiscoverAttention.utils.JumpUtils
import com.jd.lib.attention.binder.AttentionViewBinder
import com.jd.lib.attention.binder.ListUtils
import com.jd.lib.attention.entry.keep.ContentInfoVoBean
import com.jd.lib.attention.widget.LiveImageView
import com.jingdong.common.utils.JDImageUtils

class LiveHolder : ShopItemHolder<ContentInfoVoBean>() {
    override fun getLayoutId(): Int = R.layout.vh_shop_discover_live

    override fun bindContent(holder: RecyclerView.ViewHolder, context: Context) {
        val datum = data
        val view = holder.itemView
        AttentionViewBinder.adjustImageSizes(view)
        // All three image views are centre-cropped, so images of any aspect ratio fill their view.
        view.findViewById<SimpleDraweeView>(R.id.bigIv).scaleType = ImageView.ScaleType.CENTER_CROP
        view.findViewById<SimpleDraweeView>(R.id.skuIv1).scaleType = ImageView.ScaleType.CENTER_CROP
        view.findViewById<SimpleDraweeView>(R.id.skuIv2).scaleType = ImageView.ScaleType.CENTER_CROP

        view.findViewById<TextView>(R.id.title).text = datum?.title

        // A count of zero or less hides the label. A positive count is formatted by
        // formatViewCount with 人 appended.
        if (datum.pageView <= 0) {
            view.findViewById<TextView>(R.id.liveLookNum).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.liveLookNum).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.liveLookNum).text = AttentionUtils.formatViewCount(datum.pageView) + "人"
        }

        JDImageUtils.displayImage(
            datum.squareIndexImage,
            view.findViewById<SimpleDraweeView>(R.id.bigIv),
            AttentionUtils.imageOptions()
        )

        AttentionViewBinder.bindSkuImagesWithFlag(view,datum.skuList,true)
        (view.findViewById<LiveImageView>(R.id.aniIv)
            .drawable as AnimationDrawable).start()
        view.findViewById<SimpleDraweeView>(R.id.bigIv).setOnClickListener(clickListener)
        // Holders are reused, so the listeners are cleared for an empty list. A listener left from
        // an earlier item would let a tap reach onClick and read index 0 or 1 of an empty list.
        if (ListUtils.isEmpty(datum.skuList)) {
            view.findViewById<SimpleDraweeView>(R.id.skuIv1).setOnClickListener(null)
            view.findViewById<SimpleDraweeView>(R.id.skuIv2).setOnClickListener(null)
        } else {
            view.findViewById<SimpleDraweeView>(R.id.skuIv1).setOnClickListener(clickListener)
            view.findViewById<SimpleDraweeView>(R.id.skuIv2).setOnClickListener(clickListener)
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bigIv -> {
                handleContentClick()
            }
            R.id.skuIv1 -> {
                buildSkuClickTrack()?.report()
                JumpUtils.openSku(data?.skuList?.get(0))
            }
            R.id.skuIv2 -> {
                // With exactly one SKU the second thumbnail has no item behind it, so the tap is
                // dropped before any click track is reported.
                if (data?.skuList?.size == 1) {
                    return
                }
                buildSkuClickTrack()?.report()
                JumpUtils.openSku(data?.skuList?.get(1))
            }
            else -> super.onClick(v)
        }
    }
}
