/*
 * Runs as the callback of the banner's loadPage request and adds the filtered shops to the
 * banner's current page biz. It caps the combined list at AttentionManager.MAX_BANNER_PAGES and
 * copies nextPage into both the biz and the adapter's pre-request page number. It then rebuilds
 * the banner pages and refreshes the inner adapter, holding force-refresh true only for that
 * notify, and finally notifies the outer adapter.
 */
package com.jd.lib.DiscoverAttention.widget.followedbanner

import com.jd.lib.attention.entry.DiscoverAttentionPageBiz
import com.jd.lib.DiscoverAttention.utils.AttentionManager
import com.jd.lib.DiscoverAttention.utils.ShopPageBuilder

class FollowShopsPageRunnable(
    private val loadAction: FollowShopsLoadAction,
    private val biz: DiscoverAttentionPageBiz
): Runnable {
    override fun run() {
        // The biz is fetched when the callback runs, not when the runnable was built.
        val oldBiz = loadAction.adapter.bannerController.getPageBiz()
        oldBiz.data.followShopList.addAll(biz.data.followShopList)

        // Same cap as in FollowShopsLoadAction; anything past it is cut and nomore is set.
        if (oldBiz.data.followShopList.size > AttentionManager.MAX_BANNER_PAGES) {
            loadAction.adapter.setNomore(true)
            oldBiz.data.followShopList =
                oldBiz.data.followShopList.subList(0, AttentionManager.MAX_BANNER_PAGES)
        } else {
            loadAction.adapter.setNomore(false)
        }
        oldBiz.data.nextPage = biz.data.nextPage
        // A negative nextPage is passed through unchanged.
        loadAction.adapter.setPreRequestPageNum(biz.data.nextPage)
        loadAction.adapter.bannerController.setPages(
            ShopPageBuilder.buildPages(oldBiz,
                AttentionManager.getConfig().getPageCount() - 1)
        )
        loadAction.adapter.bannerController.getBannerAdapter().setData(loadAction.adapter.getBannerData())
        loadAction.adapter.bannerController.getBannerAdapter().setForceRefresh(true)
        loadAction.adapter.bannerController.getBannerAdapter().notifyDataSetChanged()
        loadAction.adapter.bannerController.getBannerAdapter().setForceRefresh(false)
        loadAction.adapter.notifyDataSetChanged()
    }
}
