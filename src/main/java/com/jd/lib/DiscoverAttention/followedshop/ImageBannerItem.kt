package com.jd.lib.DiscoverAttention.followedshop

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.entry.keep.ImageBannerBiz
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.DiscoverAttention.utils.JumpUtils
import com.jingdong.common.utils.JDImageUtils

/**
 * The image banner (addition type 2) of both feeds: one picture that opens its link.
 */
class ImageBannerItem : BaseShopBinder<ImageBannerBiz, RecyclerView.ViewHolder>() {

    override val layoutId: Int
        get() = R.layout.vh_image_banner

    override fun createViewHolder(itemView: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(itemView) {}

    /**
     * Loads the picture with the shared display options. It makes only the image the click target
     * and tints the image for the mode.
     */
    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, context: Context) {
        val image = vh.itemView.findViewById<SimpleDraweeView>(R.id.ivImageBanner)
        JDImageUtils.displayImage(data.imgUrl, image, AttentionUtils.displayOptions())
        // The item itself is the listener, and onClick reads data at tap time, so a rebound view
        // follows the newest banner.
        image.setOnClickListener(this)
        // Runs after the image request, so the colour filter from the theme is set on the same
        // view.
        super.onBindViewHolder(vh, context)
    }

    override fun onClick(v: View) {
        JumpUtils.openLink(data.jumpUrl)
    }

    override fun applyLightTheme(itemView: View) {
        // The transparent filter replaces a dark-mode filter left on a reused view.
        itemView.findViewById<SimpleDraweeView>(R.id.ivImageBanner).setColorFilter(resolveColor(R.color.transparent))
    }

    override fun applyDarkTheme(itemView: View) {
        // In dark mode the picture gets the img_20_filter colour.
        itemView.findViewById<SimpleDraweeView>(R.id.ivImageBanner).setColorFilter(resolveColor(R.color.img_20_filter))
    }
}
