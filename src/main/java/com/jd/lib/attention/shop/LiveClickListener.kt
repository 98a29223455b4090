package com.jd.lib.attention.shop

import com.jd.lib.attention.entry.keep.ShopBean
import com.jd.lib.attention.listener.ExposureListener

/**
 * Exposure listener of a live card's live badge (ExpoView liveClickV): each attach reports the live
 * exposure of [item]. Taps on the badge are routed by bindTrack (TAG_LIVE) and open the live room.
 */
class LiveClickListener(private val item: FollowedShopItem<*>, shop: ShopBean) : ExposureListener {
    override fun onExpose() = FollowedShopItem.trackLiveExpo(item)
}
