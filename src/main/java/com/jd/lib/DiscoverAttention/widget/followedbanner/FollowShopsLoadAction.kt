/*
 * Handles each page of followed shops that arrives for the banner. It clears the in-flight flag,
 * drops shops whose venderId is already in AttentionManager.venderIdSet, and records the ids that
 * remain in that set. The surviving shops are merged into the banner's current page biz. When the
 * holder sits third from the end, that merge and a banner refresh happen at once. Whenever the
 * response list is non-empty, loadPage is also called with FollowShopsPageRunnable so the merge
 * runs again in its callback. The shared id set and the adapter's pre-request page number carry
 * state from one response to the next.
 */
package com.jd.lib.DiscoverAttention.widget.followedbanner

import androidx.recyclerview.widget.RecyclerView

import com.jd.lib.attention.entry.DiscoverAttentionPageBiz
import com.jd.lib.DiscoverAttention.utils.AttentionManager
import com.jd.lib.DiscoverAttention.utils.ShopPageBuilder
import com.jingdong.common.listui.Observable

class FollowShopsLoadAction(
    val adapter: FollowedBannerAdapter,
    private val holder: RecyclerView.ViewHolder
): Observable.Action<DiscoverAttentionPageBiz> {
    /**
     * The first check dereferences biz with !!, so a null response is not allowed here.
     */
    override fun call(biz: DiscoverAttentionPageBiz?) {
        // 关注商铺的列表加载完成后，允许再次发请求
        adapter.hasRequestInProgress.set(false)
        // Cleared on every response and set again at the end only when nextPage is negative.
        adapter.setNoNextPage(false)

        // 没有关注商铺时，不再预请求下一页
        if (biz!!.data.followShopList == null || biz.data.followShopList.size == 0) {
            adapter.resetPrePage()
            adapter.setPreRequestPageNum(-1)
            adapter.notifyDataSetChanged()
        }

        biz.data?.followShopList?.forEach {
            // Each shop gets the same configured count before any filtering.
            it.count = AttentionManager.getConfig().getShopCount()
        }

        if (biz.data.followShopList != null && biz.data.followShopList.size > 0) {
            // 过滤掉已经加载过的商铺
            biz.data.followShopList = biz.data.followShopList
                .filterNot { AttentionManager.venderIdSet.contains(it.venderId) }

            // Ids are added only after filtering, so a later page that repeats a venderId has that
            // shop removed.
            biz.data.followShopList.forEach {
                AttentionManager.venderIdSet.add(it.venderId)
            }

            // holder处于倒数第三个位置时，直接把新数据合并到已有列表并刷新
            if (holder.adapterPosition == adapter.itemCount - 3) {
                val oldBiz = adapter.bannerController.getPageBiz()
                oldBiz.data.followShopList.addAll(biz.data.followShopList)

                // Example: with a cap of 20, 18 old shops plus 5 new ones leave the first 20 and
                // set nomore, while exactly 20 keeps nomore false.
                if (oldBiz.data.followShopList.size > AttentionManager.MAX_BANNER_PAGES) {
                    adapter.setNomore(true)
                    oldBiz.data.followShopList =
                        oldBiz.data.followShopList.subList(0, AttentionManager.MAX_BANNER_PAGES)
                } else {
                    adapter.setNomore(false)
                }
                oldBiz.data.nextPage = biz.data.nextPage
                adapter.setPreRequestPageNum(biz.data.nextPage)
                adapter.bannerController.setPages(
                    ShopPageBuilder.buildPages(oldBiz,
                        AttentionManager.getConfig().getPageCount() -1)
                )
                adapter.bannerController.getBannerAdapter().setData(adapter.getBannerData())
                // The force-refresh flag is raised only around this one notify and cleared right after.
                adapter.bannerController.getBannerAdapter()
                    .setForceRefresh(true)
                adapter.bannerController.getBannerAdapter().notifyDataSetChanged()
                adapter.bannerController.getBannerAdapter().setForceRefresh(false)
                // This is set after the forced notify has finished, so that notify runs without
                // it.
                adapter.bannerController.getBannerAdapter().skipNextMerge = true
                adapter.notifyDataSetChanged()
            }

            // 加载关注商铺的页面，回调中合并数据
            adapter.bannerController.loadPage(
                adapter.bannerController.getPageBiz(),
                4002,
                FollowShopsPageRunnable(this, biz)
            )
        }

        // 没有下一页了
        if (biz.data.nextPage < 0) {
            adapter.resetPrePage()
            adapter.setPreRequestPageNum(-1)
            // This overrides the false set at the start, so a negative nextPage always leaves
            // paging marked as finished.
            adapter.setNoNextPage(true)
        }
    }
}
