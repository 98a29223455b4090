package com.jd.lib.DiscoverAttention.followedshop

import android.view.View
import android.view.ViewGroup
import com.jd.lib.DiscoverAttention.widget.followedbanner.BannerPagerAdapter
import com.jd.lib.attention.entry.DiscoverAttentionPageBiz

/**
 * The followed-shop banner's pages: each one built by [FollowedBannerItem.createShopItemView] for the
 * shop at its position, and kept in the view cache by [BannerPagerAdapter].
 */
class ShopPagerAdapter(private val binder: FollowedBannerItem) : BannerPagerAdapter<DiscoverAttentionPageBiz>() {
    override fun createPage(container: ViewGroup, position: Int): View =
        FollowedBannerItem.createShopItemView(binder, position, container.context)
}
