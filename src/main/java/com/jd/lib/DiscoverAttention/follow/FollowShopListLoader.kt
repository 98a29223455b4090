/*
 * Turns paged shop-feed responses into items for a pull-to-refresh list, and records which shop,
 * banner and SKU items are on screen. configRequest runs before each request: a first-page request
 * clears counters and shared caches, and later requests send a page number taken from the previous
 * response. buildItems then maps the parsed DiscoverAttentionPageBiz into an optional spacer, a
 * followed-shop banner and recommended shop cards, and insertAdditions splices server-sent banners
 * in at their requested positions. The page cursors, the pending-addition queue and two position
 * counters carry over between pages of one load. The static reportExposure plays a pending
 * shop-card animation and fills tracking maps for the visible items.
 */
package com.jd.lib.DiscoverAttention.follow

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.jd.lib.DiscoverAttention.NewFollowFragment
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.followedshop.FansBannerItem
import com.jd.lib.DiscoverAttention.followedshop.FollowedBannerItem
import com.jd.lib.DiscoverAttention.followedshop.ImageBannerItem
import com.jd.lib.DiscoverAttention.followedshop.MultiSkuItem
import com.jd.lib.DiscoverAttention.followedshop.SingleSkuItem
import com.jd.lib.DiscoverAttention.followedshop.SpacerItem
import com.jd.lib.DiscoverAttention.entry.keep.FansBannerBiz
import com.jd.lib.DiscoverAttention.entry.keep.ImageBannerBiz
import com.jd.lib.DiscoverAttention.v.MoreFollowedShopActivity
import com.jd.lib.DiscoverAttention.utils.AttentionManager
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.DiscoverAttention.utils.FollowPopupState
import com.jd.lib.DiscoverAttention.utils.LoadingController
import com.jd.lib.DiscoverAttention.utils.TrackUtils
import com.jd.lib.DiscoverAttention.widget.ShopCardHelper
import com.jd.lib.DiscoverAttention.widget.followedbanner.BannerController
import com.jd.lib.DiscoverAttention.widget.followedbanner.BannerPagerAdapter
import com.jd.lib.DiscoverAttention.widget.ptrlist.PtrListLoader
import com.jd.lib.attention.entry.DiscoverAttentionPageBiz
import com.jd.lib.attention.entry.keep.AdditionBean
import com.jd.lib.attention.entry.keep.ShopBean
import com.jingdong.common.listui.AListItem
import com.jingdong.common.listui.BaseUIRecyleView
import com.jingdong.jdsdk.network.toolbox.HttpSetting
import com.jingdong.sdk.perfmonitor.PerfMonitor
import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * Fetches follow and recommend shop data with pagination and maps API responses into UI items.
 */
class FollowShopListLoader : PtrListLoader() {
    private var loading = false
    /**
     * Net offset used when placing additions: +1 for each SpacerItem passed and -1 for each banner
     * inserted, so spacers do not take a position and inserted banners do; reset only on a
     * first-page request.
     */
    private var insertedCount = 0
    /**
     * Total number of built items, before additions were spliced in, from the earlier pages of
     * this load, so that addition orders count across the whole feed and not per page.
     */
    private var consumedCount = 0
    /**
     * Additions waiting for their position, kept across pages; only the head is checked, so the
     * queue must be in ascending order to place them all.
     */
    private val pendingAdditions = LinkedList<AdditionBean>()
    /**
     * Addition type codes that map to banner items; an addition of any other type is popped and
     * dropped.
     */
    private val imageBannerType = 2
    private val fansBannerType = 4
    /**
     * Cursor from the latest response, sent by every down-slide request except the first one after
     * a fresh load.
     */
    private var nextPage = 1
    /**
     * Cursor sent by the first down-slide request after a fresh load; each response overwrites it.
     */
    private var recommendNextPage = 2
    private var firstPage = true

    /**
     * A null response, or one with null data, yields an empty list. On the first page the order
     * is: spacer (logged out only), then the followed banner; recommended cards follow on every
     * page, and additions are merged in last.
     */
    override fun buildItems(data: Any?, reqPage: Int): MutableList<AListItem<*, *>> {
        loading = true
        val model = data as DiscoverAttentionPageBiz? ?: return LinkedList()

        val modelData = model.data ?: return LinkedList()

        // The cursors are stored before any item is built, so the next configRequest sends the
        // values from this response even if the lists are empty.
        nextPage = modelData.nextPage
        recommendNextPage = modelData.recommendNextPage

        val result = LinkedList<AListItem<*, *>>()

        if (reqPage == MODE_FIRST) {
            val shops = LinkedList<AListItem<*, *>>()

            // Logged-out users get a leading spacer, and the loading limit is raised to
            // Int.MAX_VALUE.
            if (!AttentionUtils.isLoggedIn() && MODE_FIRST == reqPage) {
                shops.add(SpacerItem())
                LoadingController.setMaxCount(Int.MAX_VALUE)
                LoadingController.commit()
            }
            result.addAll(shops)

            // This must run before buildFollowShops, because it moves the top shops into
            // followShopList, and the banner and the followed vendor IDs are both built from that
            // list.
            prependUserTopShops(model)
            result.addAll(buildFollowShops(model))

            if (isEndOfFeed(model)) {
                LoadingController.setMaxCount(Int.MAX_VALUE)
                LoadingController.commit()
            }
        }

        // This runs after buildFollowShops so that the vendor IDs it registered keep shops that
        // are already followed out of the recommendations.
        result.addAll(buildRecommendShops(model))
        return insertAdditions(result, model)
    }

    /**
     * A page is empty only when the follow, top and recommend lists are all null or empty; a null
     * response or null data counts as empty.
     */
    override fun isEmptyPage(data: Any?): Boolean {
        val model = data as DiscoverAttentionPageBiz?
        val followList = model?.data?.followShopList
        if (followList != null && followList.size != 0) {
            return false
        }
        val topList = model?.data?.userTopShopList
        if (topList != null && topList.size != 0) {
            return false
        }
        val recommendList = model?.data?.recommendShopList
        return recommendList == null || recommendList.size == 0
    }

    /**
     * Paging stops when recommendNextPage is missing or negative, for example -1.
     */
    override fun isLastPage(data: Any?): Boolean {
        val model = data as DiscoverAttentionPageBiz?
        val next = model?.data?.recommendNextPage
        return next == null || next < 0
    }

    override fun configRequest(httpSetting: HttpSetting, pageIndex: Int) {
        loading = false
        // A first-page request is a fresh load: tracking reports go out, then the change flags,
        // vendor-ID sets, shop-state cache, pending additions and banner view cache are all
        // cleared.
        if (pageIndex == MODE_FIRST) {
            TrackUtils.sendExposure("DiscoverNativeNF_ProductExpo", "DiscoverNativeFollow")
            TrackUtils.reportShopExpo()
            TrackUtils.reportBannerExpo()
            TrackUtils.reportSkuExpo()
            TrackUtils.reportFollowedExpo()
            TrackUtils.reportInteractionExpo()

            AttentionManager.setFollowChanged(false)
            AttentionManager.setTopChanged(false)

            httpSetting.setFunctionId("followV2EnterMainPage")
            httpSetting.putJsonParam("lid", AttentionUtils.getLid())

            // With these reset, the next down-slide sends recommendNextPage, and addition orders
            // count again from the top of the feed.
            firstPage = true
            insertedCount = 0
            consumedCount = 0

            AttentionManager.getFollowedVenderIds().clear()
            AttentionManager.getUnfollowedVenderIds().clear()
            AttentionManager.AttentionConfig.getInstance().getShopStateCache().clear()
            pendingAdditions.clear()
            BannerPagerAdapter.getViewCache().clear()
        } else {
            httpSetting.setFunctionId("followV2DownSlide")
            httpSetting.putJsonParam("lid", AttentionUtils.getLid())
            // Example: the first response has recommendNextPage 2, so the next request sends
            // pageNum 2; if that response has nextPage 3, the request after it sends pageNum 3.
            if (firstPage) {
                putPageNum(httpSetting, recommendNextPage)
                firstPage = false
            } else {
                putPageNum(httpSetting, nextPage)
            }
        }
    }

    private fun putPageNum(httpSetting: HttpSetting, page: Int) {
        httpSetting.putJsonParam("pageNum", page)
    }

    /**
     * Index i walks the built items. Before each non-spacer item, the head addition is placed if
     * its order has been reached; i is not advanced after an insert, so several additions can land
     * at the same slot.
     */
    private fun insertAdditions(result: LinkedList<AListItem<*, *>>, model: DiscoverAttentionPageBiz): LinkedList<AListItem<*, *>> {
        model.data?.additionList?.let { pendingAdditions.addAll(it) }
        val finalResult = LinkedList<AListItem<*, *>>()

        var i = 0
        while (i < result.size) {
            val current = result[i]
            // Spacers are copied through and bump insertedCount, which cancels their place in the
            // gap formula.
            if (current is SpacerItem) {
                finalResult.add(current)
                insertedCount++
                i++
                continue
            }

            if (pendingAdditions.size > 0) {
                // gap is the 1-based slot across the whole load, counting inserted banners but not
                // spacers. Example: [Spacer, Banner, A] with an order-2 addition. The spacer sets
                // insertedCount to 1, Banner sits at gap 1, and at i=2 the gap is 2+1-1+0=2, so
                // the addition goes between Banner and A.
                val gap = i + 1 - insertedCount + consumedCount
                if (gap >= pendingAdditions[0].order) {
                    val addition = pendingAdditions.pop()
                    when (addition.type) {
                        imageBannerType -> {
                            // A Gson round trip turns the loosely typed addition value into the
                            // concrete banner class.
                            val imageBanner = Gson().fromJson(Gson().toJson(addition.value), ImageBannerBiz::class.java)
                            finalResult.add(ImageBannerItem().create(imageBanner))
                            insertedCount--
                        }
                        fansBannerType -> {
                            val fansBanner = Gson().fromJson(Gson().toJson(addition.value), FansBannerBiz::class.java)
                            // A fans banner is used only when it has exactly three SKUs; otherwise
                            // it is popped without an item and without a change to insertedCount,
                            // so the next addition is tested at the same slot.
                            if (fansBanner.fsjSkuInfoVoList.size == 3) {
                                finalResult.add(FansBannerItem().create(fansBanner))
                                insertedCount--
                            }
                        }
                    }
                    continue
                }
            }

            // An addition whose order lies beyond the last item of this page stays queued for a
            // later page, because checks happen only before existing items.
            finalResult.add(current)
            i++
        }

        // Page totals add up here so that orders stay absolute across pages. They are reset only
        // by a fresh load in `configRequest`.
        consumedCount += result.size
        return finalResult
    }

    override fun getBeanClass(): Class<DiscoverAttentionPageBiz> = DiscoverAttentionPageBiz::class.java

    /**
     * The render time is reported to PerfMonitor only on the first page shown while
     * NewFollowFragment.isFirstRender is set; the flag is then cleared for all later pages.
     */
    override fun onPageShown() {
        super.onPageShown()
        if (NewFollowFragment.isFirstRender) {
            PerfMonitor.getInstance().onRender(AttentionUtils.getCurrentActivity() as Context, "com.jd.lib.DiscoverAttention.NewFollowFragment")
        }
        NewFollowFragment.isFirstRender = false
    }

    companion object {
        /**
         * Each top shop is marked as top, and their shopIds are stored joined by commas with the
         * trailing comma removed (IDs 11 and 12 give "11,12"); an empty list stores "". The shops
         * are then put at the front of followShopList, which is created if null. A null top list
         * changes nothing.
         */
        private fun prependUserTopShops(model: DiscoverAttentionPageBiz) {
            model.data?.userTopShopList?.let { topShops ->
                val topShopIds = StringBuilder()
                for (item in topShops) {
                    item.setTop(true)
                    topShopIds.append(item.shopId).append(",")
                }

                if (topShopIds.length > 1) {
                    AttentionManager.AttentionConfig.getInstance().setTopShopIds(topShopIds.deleteCharAt(topShopIds.length - 1).toString())
                } else {
                    AttentionManager.AttentionConfig.getInstance().setTopShopIds("")
                }

                AttentionManager.setTopShopCount(topShops.size)
                if (model.data.followShopList == null) model.data.followShopList = ArrayList()
                model.data.followShopList.addAll(0, topShops)
            }
        }

        /**
         * True only when the user is logged in, recommendNextPage is -1, and both lists are
         * present and empty; a null list makes the check false, since null?.size == 0 is false.
         */
        private fun isEndOfFeed(model: DiscoverAttentionPageBiz): Boolean {
            val modelData = model.data
            return modelData != null
                && modelData.recommendNextPage == -1
                && AttentionUtils.isLoggedIn()
                && (modelData.userTopShopList?.size == 0)
                && (modelData.followShopList?.size == 0)
        }

        /**
         * Returns nothing when the user is logged out or the feed has ended. An empty follow list
         * raises the loading limit. Otherwise the followed-shop exposure set is cleared, the
         * banner helper gets the list, each venderId is registered, and one FollowedBannerItem is
         * built for the whole model.
         */
        private fun buildFollowShops(model: DiscoverAttentionPageBiz): LinkedList<AListItem<*, *>> {
            val shops = LinkedList<AListItem<*, *>>()
            if (!AttentionUtils.isLoggedIn() || isEndOfFeed(model)) {
                return shops
            }

            val followShopList = model.data?.followShopList
            if (followShopList == null || followShopList.size <= 0) {
                LoadingController.setMaxCount(Int.MAX_VALUE)
                LoadingController.commit()
                return shops
            }

            TrackUtils.getFollowedShopExpo().clear()
            BannerController.FollowedBannerHelper.setShops(followShopList, 0)

            for (shop in followShopList) {
                AttentionManager.getFollowedVenderIds().add(shop.venderId)
            }
            shops.add(FollowedBannerItem().create(model))
            return shops
        }

        /**
         * Recommended shops whose venderId is already registered as followed in this load are
         * skipped. One SKU gives a SingleSkuItem, two or more give a MultiSkuItem, and a shop with
         * a null or empty SKU list gives no item.
         */
        private fun buildRecommendShops(model: DiscoverAttentionPageBiz): LinkedList<AListItem<*, *>> {
            model.data?.recommendShopList?.let {
                val shops = LinkedList<AListItem<*, *>>()
                for (shop in it) {
                    if (AttentionManager.getFollowedVenderIds().contains(shop.venderId)) {
                        continue
                    }
                    when (shop.skuInfoVoList?.size) {
                        1 -> shops.add(SingleSkuItem().create(shop))
                        else -> if (shop.skuInfoVoList?.size?.let { size -> size >= 2 } == true) {
                            shops.add(MultiSkuItem().create(shop))
                        }
                    }
                }
                return shops
            }
            return LinkedList()
        }

        /**
         * Returns early when the RecyclerView or its layout manager is missing. The pending-update
         * flag is cleared before it is checked, so the animation is tried only once. The pending
         * position is reset to -1 only when a card was found at a laid-out position.
         */
        @JvmStatic
        fun reportExposure(rv: BaseUIRecyleView) {
            val recyclerView = rv.getRecyclerView() ?: return
            val layoutManager = recyclerView.getLayoutManager() ?: return

            if (AttentionManager.AttentionConfig.getInstance().isPendingUpdate()) {
                AttentionManager.AttentionConfig.getInstance().setPendingUpdate(false)

                val itemView = layoutManager.findViewByPosition(AttentionManager.AttentionConfig.getInstance().getPendingPosition())
                val listItem = rv.getList().getOrNull(AttentionManager.AttentionConfig.getInstance().getPendingPosition())

                if (AttentionManager.AttentionConfig.getInstance().getPendingPosition() >= 0 && itemView != null
                    && (listItem is MultiSkuItem || listItem is SingleSkuItem || listItem is FollowedBannerItem)
                ) {
                    if (listItem is FollowedBannerItem) {
                        val biz = listItem.getData()
                        // The pending shop index is 1-based into followShopList, so index 1
                        // selects the first shop in the banner.
                        val shopInfo = biz.data.followShopList[AttentionManager.AttentionConfig.getInstance().getPendingShopIndex() - 1]
                        ShopCardHelper().attach(itemView)
                            .bind(shopInfo).inBanner().play()
                    } else {
                        val shopInfo = listItem.getData() as ShopBean

                        ShopCardHelper().attach(itemView)
                            .bind(shopInfo).play()

                        // Outside MoreFollowedShopActivity the hint image is made visible, and a
                        // message is posted after 3000 ms to a handler that holds only a weak
                        // reference to it.
                        if (FollowPopupState.isHintEnabled()) {
                            if (AttentionUtils.getCurrentActivity() !is MoreFollowedShopActivity) {
                                val ivHint = itemView.findViewById<ImageView>(R.id.ivHint)
                                ivHint.setVisibility(View.VISIBLE)
                                HintHideHandler(WeakReference(ivHint)).sendEmptyMessageDelayed(0, 3000L)
                            }
                        }
                    }
                    AttentionManager.AttentionConfig.getInstance().setPendingPosition(-1)
                }
            }

            val firstPosition = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            val lastPosition = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

            // Exposure is recorded only when more than one item is visible and the first visible
            // position is before the last two. Example: with 10 items and the first visible at 8,
            // 8 < 8 is false, so nothing is recorded.
            if (firstPosition < lastPosition && firstPosition < recyclerView.getAdapter()!!.itemCount - 2) {
                for ((index, item) in rv.getList().withIndex()) {

                    if (firstPosition <= index && lastPosition >= index) {

                        if (item.getData() is ShopBean) {
                            val data = item.getData() as ShopBean
                            TrackUtils.getShopExpoMap()
                                .put(
                                    data.shopId,
                                    TrackUtils.TrackingParams()
                                        .begin()
                                        .put("position", data.count.toString())
                                        .put("shopid", data.shopId.toString())
                                        .put("skuid", data.skuInfoVoList.joinToString(
                                            separator = "#",
                                            transform = FollowSkuFooterUpdater
                                        ))
                                        .put("interactionid", data.interactionVoList.joinToString(
                                            separator = "#",
                                            transform = FollowFooterClickUpdater
                                        ))
                                        .put(
                                            "activityid", data.activityVoList.joinToString(
                                                separator = "#",
                                                transform = FollowDotClickUpdater
                                            )
                                        )
                                        .put("followstate", if (data.isFollowFlag) "0" else "1")
                                        .put("broker_info", data.shopBrokerInfo)
                                        .build()
                                )
                        }

                        if (item.getData() is ImageBannerBiz) {
                            val data = item.getData() as ImageBannerBiz
                            TrackUtils.getBannerExpoMap()
                                .put(
                                    data.id, TrackUtils.TrackingParams()
                                        .begin()
                                        .put("position", data.count.toString())
                                        .put("activityid", data.id.toString())
                                        .build()
                                )
                        }
                        // Each SKU of a fans banner gets its own entry keyed by skuId; crossrange
                        // is its 1-based place within the banner, so the third SKU gives 3.
                        if (item.getData() is FansBannerBiz) {
                            val data = item.getData() as FansBannerBiz
                            val skus = data.fsjSkuInfoVoList.iterator()
                            var skuIndex = 0
                            while (true) {
                                if (!skus.hasNext()) {
                                    break
                                }

                                val sku = skus.next()
                                TrackUtils.getSkuExpoMap()
                                    .put(
                                        sku.skuId, TrackUtils.TrackingParams()
                                            .begin()
                                            .put("position", data.count)
                                            .put("crossrange", skuIndex + 1)
                                            .put("skuid", sku.skuId)
                                            .put("skutype", sku.fsjFloorType)
                                            .build()
                                    )
                                skuIndex++
                            }
                        }
                    }
                }
            }
        }
    }
}
