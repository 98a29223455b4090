package com.jd.lib.DiscoverAttention.follow

import com.jd.lib.DiscoverAttention.followedshop.MultiSkuItem
import com.jd.lib.DiscoverAttention.followedshop.SingleSkuItem
import com.jd.lib.DiscoverAttention.widget.ptrlist.PtrListLoader
import com.jd.lib.attention.entry.DiscoverAttentionPageBiz
import com.jingdong.common.listui.AListItem
import com.jingdong.jdsdk.network.toolbox.HttpSetting
import java.util.LinkedList

/**
 * Every followed shop, page by page ("followShopPage"), as shop cards for MoreFollowedShopActivity.
 * Top shops come first, in the order of the "top_shops" ids.
 */
class ShopDataSource : PtrListLoader() {
    private var topShopIds: IntArray? = null
    private var nextPage = 1
    private var shown = 0
    private val shownIds = HashSet<Int>()

    fun setTopShopIds(ids: IntArray?) {
        topShopIds = ids
    }

    fun getTopShopIds(): IntArray? = topShopIds

    /**
     * Starts over from the first page. Runs once the top shop ids are final and again on each fresh load.
     */
    fun prepare() {
        nextPage = 1
        shown = 0
        shownIds.clear()
    }

    override fun configRequest(request: HttpSetting, mode: Int) {
        if (mode == MODE_FIRST) prepare()
        request.setFunctionId("followShopPage")
        request.putJsonParam("pageNum", nextPage)
    }

    override fun getBeanClass(): Class<*> = DiscoverAttentionPageBiz::class.java

    /**
     * The top shops (first page only) and the followed shops of the page, each shop once, with the
     * "top_shops" ids first in their order. Each card's shop gets its 1-based place in the whole list
     * as count ("position" in tracking) and pos (the card handler records pos - 1 as the clicked index).
     * A shop with one SKU is a single-SKU card, any other a multi-SKU card.
     */
    override fun buildItems(data: Any?, mode: Int): MutableList<AListItem<*, *>> {
        val model = (data as DiscoverAttentionPageBiz?)?.data ?: return LinkedList()
        nextPage = model.nextPage
        model.userTopShopList?.forEach { it.isTop = true }
        val ids = topShopIds ?: IntArray(0)
        val shops = (model.userTopShopList.orEmpty() + model.followShopList.orEmpty())
            .filter { shownIds.add(it.shopId) }
            .sortedBy { ids.indexOf(it.shopId).let { i -> if (i < 0) ids.size else i } }
        val items = LinkedList<AListItem<*, *>>()
        for (shop in shops) {
            shown++
            shop.count = shown
            shop.pos = shown
            items.add(if (shop.skuInfoVoList?.size == 1) SingleSkuItem().create(shop) else MultiSkuItem().create(shop))
        }
        return items
    }

    override fun isEmptyPage(data: Any?): Boolean {
        val model = (data as DiscoverAttentionPageBiz?)?.data
        return model?.userTopShopList.isNullOrEmpty() && model?.followShopList.isNullOrEmpty()
    }

    /** nextPage -1 (or no data) ends paging. */
    override fun isLastPage(data: Any?): Boolean = ((data as DiscoverAttentionPageBiz?)?.data?.nextPage ?: -1) < 0
}
