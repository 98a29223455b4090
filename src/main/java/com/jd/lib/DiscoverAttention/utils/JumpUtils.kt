package com.jd.lib.DiscoverAttention.utils

import android.content.Intent
import android.net.Uri
import com.jd.lib.attention.entry.keep.ShopBean
import com.jd.lib.attention.entry.keep.SkuBean

/**
 * Opens the targets of the feeds' taps from the current activity: links as they are, everything
 * else as an ACTION_VIEW of "openapp://<kind>?id=<target>" for the host to route. An empty target
 * opens nothing.
 */
object JumpUtils {
    fun openLink(url: String?) = view(url)

    fun openUrl(url: String?) = openLink(url)

    fun jump(url: String?) = openLink(url)

    fun openAtmosphere(jumpParam: String?) = openLink(jumpParam)

    fun openJump(jump: String?) = openLink(jump)

    /** [url] is the shop's live link as the server sends it. */
    fun openLive(url: String?) = open("live", "url", url)

    fun openLiveRoom(liveId: String?) = open("live", "id", liveId)

    fun openSku(sku: SkuBean?) = openProduct(sku?.skuId)

    fun openProduct(skuId: String?) = open("sku", "id", skuId)

    fun openShop(shop: ShopBean) = openShop(shop.shopId.toString())

    fun openShop(shopId: String?) = open("shop", "id", shopId)

    fun openArticle(id: String?) = open("article", "id", id)

    fun openVideo(id: String?) = open("video", "id", id)

    fun openStyleFourContent(id: String?) = open("content4", "id", id)

    fun openStyleFiveContent(id: String?) = open("content5", "id", id)

    private fun open(kind: String, key: String, target: String?) {
        if (!target.isNullOrEmpty()) view("openapp://$kind?$key=${Uri.encode(target)}")
    }

    private fun view(uri: String?) {
        if (uri.isNullOrEmpty()) return
        AttentionUtils.currentActivity()?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }
}
