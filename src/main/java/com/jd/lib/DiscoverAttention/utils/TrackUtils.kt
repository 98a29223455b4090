package com.jd.lib.DiscoverAttention.utils

import com.jd.lib.DiscoverAttention.v.MoreFollowedShopActivity
import com.jd.lib.DiscoverAttention.v.SkuInOneShopActivity
import com.jingdong.jdsdk.mta.JDMtaUtils
import org.json.JSONObject

/**
 * Clicks, page views and exposures of the follow feed and its screens, sent to the analytics SDK.
 * Event parameters are built by [TrackingParams] into a JSON object string. Exposures are
 * collected in maps keyed by shop or SKU id, so seeing an item again overwrites its entry, and a
 * report sends every collected entry once and clears the map.
 */
object TrackUtils {
    /** The page parameter of this module's events. */
    private const val PAGE_PARAM = "FAV3"

    private val shopExpo: MutableMap<Int, String> = LinkedHashMap()
    private val skuExpo: MutableMap<String, String> = LinkedHashMap()
    private val bannerExpo: MutableMap<String, String> = LinkedHashMap()
    private val followedShopExpo: MutableMap<Int, String> = LinkedHashMap()

    /** The page of the current screen: the more-followed page, the shop's products, or the feed. */
    fun pageId() = when (AttentionUtils.currentActivity()) {
        is MoreFollowedShopActivity -> "DiscoverNativeAllFollow"
        is SkuInOneShopActivity -> "DiscoverNativeLowPrice"
        else -> "DiscoverNativeFollow"
    }

    fun sendClick(eventId: String, params: String) {
        JDMtaUtils.sendClickDataWithExt(AttentionUtils.currentActivity(), eventId, "", pageId(), PAGE_PARAM, params)
    }

    fun sendEvent(eventId: String, params: String) = sendClick(eventId, params)

    fun sendPagePv(pageId: String) {
        JDMtaUtils.sendPagePv(AttentionUtils.currentActivity(), pageId)
    }

    /** "1" for a shop pinned to the top, else "0". */
    fun topState(isTop: Boolean) = if (isTop) "1" else "0"

    fun topFlagValue(isTop: Boolean) = topState(isTop)

    /** "0" for a followed shop, else "1". */
    fun followState(followed: Boolean) = if (followed) "0" else "1"

    fun followFlagValue(followed: Boolean) = followState(followed)

    /** Shop card exposures by shop id. */
    fun getShopExposureMap() = shopExpo

    fun getShopExpoMap() = getShopExposureMap()

    /** SKU exposures (fans banner, a shop's products) by SKU id. */
    fun getSkuExposureMap() = skuExpo

    fun getSkuExpoMap() = getSkuExposureMap()

    /** Image banner exposures by banner id. */
    fun getBannerExpoMap() = bannerExpo

    /** Exposures of the followed banner's shops by shop id. */
    fun getFollowedShopExpo() = followedShopExpo

    /** Sends the collected shop card exposures as [eventId] on [pageId]. */
    fun reportExposure(eventId: String, pageId: String) = flush(shopExpo, eventId, pageId)

    fun sendExposure(eventId: String, pageId: String) = reportExposure(eventId, pageId)

    fun reportShopExpo() = reportExposure("DiscoverNativeNF_ProductExpo", "DiscoverNativeFollow")

    fun reportBannerExpo() = flush(bannerExpo, "DiscoverNativeNF_BannerExpo", "DiscoverNativeFollow")

    fun reportSkuExposure() = flush(skuExpo, pageId() + "_SkuExpo", pageId())

    fun reportSkuExpo() = reportSkuExposure()

    fun reportFollowedExpo() = flush(followedShopExpo, "DiscoverNativeNF_FollowedShopExpo", "DiscoverNativeFollow")

    /** Nothing in this module collects interaction exposures, so there is nothing to send. */
    fun reportInteractionExpo() {}

    private fun flush(map: MutableMap<*, String>, eventId: String, pageId: String) {
        for (params in map.values) {
            JDMtaUtils.sendExposureDataWithExt(AttentionUtils.currentActivity(), eventId, "", pageId, PAGE_PARAM, "", params, null)
        }
        map.clear()
    }

    /**
     * The parameters of one event, in the order they are put; [build] gives them as JSON text.
     * The chain starts with [withBaseParams] or one of its other names: this module has no common
     * parameters, so the set starts empty.
     */
    class TrackingParams {
        private val params = LinkedHashMap<String, Any?>()

        fun withBaseParams() = this

        fun withCommon() = withBaseParams()

        fun begin() = withBaseParams()

        fun init() = withBaseParams()

        fun put(key: String, value: Any?) = apply { params[key] = value }

        fun set(key: String, value: Any?) = put(key, value)

        fun putIf(condition: Boolean, key: String, value: Any?) = if (condition) put(key, value) else this

        fun set(condition: Boolean, key: String, value: Any?) = putIf(condition, key, value)

        fun build(): String = JSONObject(params).toString()

        fun buildWithCommon() = build()
    }
}
