package com.jd.lib.DiscoverAttention.followedshop

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of the followed-shop banner item; [bannerView] is the banner's root (the item view itself).
 */
class BannerViewHolder(itemView: View, val bannerView: View) : RecyclerView.ViewHolder(itemView)
