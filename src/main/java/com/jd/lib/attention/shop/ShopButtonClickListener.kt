package com.jd.lib.attention.shop

import android.view.View
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.follow.ExposureTracker
import com.jd.lib.attention.entry.keep.ShopBean
import com.jingdong.common.listui.Observable

/**
 * The follow button of a card: follows [shop], then shows the to-shop button in its place. The follow
 * button becomes INVISIBLE, as in FollowedShopItem's bind, so it keeps its space.
 */
class ShopButtonClickListener(private val itemView: View, item: FollowedShopItem<*>, private val shop: ShopBean) :
    View.OnClickListener {
    override fun onClick(v: View) {
        ExposureTracker.requestFollowState(shop.shopId.toString(), "follow", Observable())
        shop.isFollowFlag = true
        itemView.findViewById<View>(R.id.shopBtn).visibility = View.INVISIBLE
        itemView.findViewById<View>(R.id.toShop).visibility = View.VISIBLE
    }
}
