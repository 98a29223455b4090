package com.jd.lib.DiscoverAttention.widget.followedbanner

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jd.lib.DiscoverAttention.utils.AttentionManager
import com.jd.lib.DiscoverAttention.utils.TrackUtils
import com.jd.lib.attention.entry.DiscoverAttentionPageBiz
import com.jd.lib.attention.entry.keep.ShopBean

/**
 * Ties a banner together: the ViewPager of pages, the indicator strip ([FollowedBannerAdapter]) and the
 * focus views marking the current page in that strip. D is the banner's data, S its items; S follows from
 * D, so the constructor call needs no type arguments. The pages are one entry per page, its height in
 * px; the pager takes the height of the page in front.
 */
class BannerController<D : BannerData<S>, S>(
    private val viewPager: ViewPager,
    private val transformer: BannerTransformer,
    private val bannerAdapter: BannerPagerAdapter<D>,
    private val indicatorList: RecyclerView
) : ViewPager.SimpleOnPageChangeListener() {
    private lateinit var pageBiz: D
    private var pages: List<Number> = emptyList()

    // The indicator strip shows followed shops only, whatever this controller's type arguments.
    @Suppress("UNCHECKED_CAST")
    private val indicatorAdapter = FollowedBannerAdapter(this as BannerController<DiscoverAttentionPageBiz, ShopBean>)

    fun build(): BannerController<D, S> {
        viewPager.adapter = bannerAdapter
        viewPager.setPageTransformer(false, transformer)
        viewPager.addOnPageChangeListener(this)
        indicatorList.layoutManager = LinearLayoutManager(indicatorList.context, LinearLayoutManager.HORIZONTAL, false)
        indicatorList.adapter = indicatorAdapter
        return this
    }

    /** Stops following the pager, whose views a newer controller takes over. */
    fun release() {
        viewPager.removeOnPageChangeListener(this)
    }

    fun setPages(pages: List<Number>) {
        this.pages = pages
        bannerAdapter.pageCount = pages.size
        showPageSize(viewPager.currentItem)
    }

    /** The first bind's name for [setPages]; null means no pages. */
    fun setSizeList(sizes: List<Number>?) = setPages(sizes ?: emptyList())

    fun getPageCount(): Int = pages.size

    /** First bind (code 4001): the strip starts paging from the data's next page; then [done] runs. */
    fun bindData(data: D, code: Int, done: Runnable) {
        pageBiz = data
        indicatorAdapter.startPaging()
        done.run()
    }

    /**
     * A further page of items (code 4002) is in [biz]; [onLoaded] merges it into the pages. A load action
     * that merged the page itself flags the adapter ([BannerPagerAdapter.skipNextMerge]): the merge
     * step is then dropped, so no item is added twice, and the flag is cleared.
     */
    fun loadPage(biz: D, code: Int, onLoaded: Runnable) {
        pageBiz = biz
        if (bannerAdapter.skipNextMerge) {
            bannerAdapter.skipNextMerge = false
        } else {
            onLoaded.run()
        }
    }

    /** The name bubble and logo circle that follow the current page in the strip. */
    fun setFocusViews(views: Array<View>) {
        indicatorAdapter.setFocusViews(views)
        onPageSelected(viewPager.currentItem)
    }

    fun getBannerData(): BannerData<S> = pageBiz

    fun getPageBiz(): D = pageBiz

    fun getBannerAdapter(): BannerPagerAdapter<D> = bannerAdapter

    /** The page in front sets the pager's height, the strip's focus and the tracked crossrange (1-based). */
    override fun onPageSelected(position: Int) {
        showPageSize(position)
        indicatorAdapter.setFocus(position)
        AttentionManager.setCrossRange(position + 1)
    }

    private fun showPageSize(position: Int) {
        val height = pages.getOrNull(position)?.toInt() ?: return
        val params = viewPager.layoutParams ?: return
        if (params.height != height) {
            params.height = height
            viewPager.layoutParams = params
        }
    }

    object FollowedBannerHelper {
        /**
         * Records the banner's shops from index [start] on as followed-shop exposures, keyed by shop id;
         * crossrange is the shop's 1-based place in the banner.
         */
        @JvmStatic
        fun setShops(shops: List<ShopBean>, start: Int) {
            for (index in start until shops.size) {
                val shop = shops[index]
                TrackUtils.getFollowedShopExpo()[shop.shopId] = TrackUtils.TrackingParams()
                    .begin()
                    .put("crossrange", (index + 1).toString())
                    .put("shopid", shop.shopId.toString())
                    .put("followstate", TrackUtils.followState(shop.isFollowFlag))
                    .put("broker_info", shop.shopBrokerInfo)
                    .build()
            }
        }
    }
}
