package com.jd.lib.DiscoverAttention.utils

import com.jd.lib.attention.entry.DiscoverAttentionPageBiz
import com.jingdong.sdk.utils.DPIUtil

/**
 * Splits the followed shops into banner pages: one page per shop, given as the page's height in px
 * (the single-SKU layout for exactly one SKU, else the multi-SKU layout, as FollowedBannerItem builds it).
 */
object ShopPageBuilder {
    private const val SINGLE_SKU_PAGE_DP = 220f
    private const val MULTI_SKU_PAGE_DP = 250f

    /** The pages of the shops 0..maxIndex of followShopList. */
    fun buildPages(biz: DiscoverAttentionPageBiz, maxIndex: Int): List<Number> =
        biz.parseList().take(maxIndex + 1).map {
            DPIUtil.dip2px(if (it.skuInfoVoList?.size == 1) SINGLE_SKU_PAGE_DP else MULTI_SKU_PAGE_DP)
        }

    /** The pages of a first bind, up to the page cap; null without followed shops. */
    fun buildSizeList(biz: DiscoverAttentionPageBiz): List<Number>? =
        buildPages(biz, AttentionManager.getConfig().getPageCount() - 1).ifEmpty { null }
}
