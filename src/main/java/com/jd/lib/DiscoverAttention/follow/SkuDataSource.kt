package com.jd.lib.DiscoverAttention.follow

import android.os.Bundle
import com.jd.lib.DiscoverAttention.followedshop.SkuItem
import com.jd.lib.DiscoverAttention.followedshop.SkuMoreItem
import com.jd.lib.DiscoverAttention.v.SkuInOneShopActivity
import com.jd.lib.DiscoverAttention.widget.ptrlist.PtrListLoader
import com.jd.lib.attention.entry.ShopAttentionPageBiz
import com.jd.lib.attention.entry.keep.ShopBean
import com.jingdong.common.listui.AListItem
import com.jingdong.common.listui.BaseUIRecyleView
import com.jingdong.common.listui.LoadMoreView
import com.jingdong.jdsdk.network.toolbox.HttpSetting
import java.util.LinkedList

/**
 * One shop's SKUs, page by page ("shopSkuPage"), for SkuInOneShopActivity: a SkuItem per SKU and,
 * after the last page, one SkuMoreItem that opens the shop.
 */
class SkuDataSource : PtrListLoader() {
    private var followFlag = false
    private var shopId = 0
    private var nextPage = "1"
    private var skuCount = 0
    private var shop: ShopBean? = null
    private var loadMoreView: LoadMoreView? = null
    private var activity: SkuInOneShopActivity? = null
    private var recyclerView: BaseUIRecyleView? = null
    private var params: Bundle? = null

    /** The shop's follow state; also applied to the shop the "more" item holds. */
    fun setFollowFlag(flag: Boolean) {
        followFlag = flag
        shop?.isFollowFlag = flag
    }

    fun isFollowFlag(): Boolean = followFlag

    fun setShopId(id: Int) {
        shopId = id
    }

    fun setLoadMoreView(view: LoadMoreView) {
        loadMoreView = view
    }

    fun setActivity(activity: SkuInOneShopActivity) {
        this.activity = activity
    }

    fun setRecyclerView(rv: BaseUIRecyleView?) {
        recyclerView = rv
    }

    fun setParams(params: Bundle?) {
        this.params = params
    }

    override fun configRequest(request: HttpSetting, mode: Int) {
        if (mode == MODE_FIRST) {
            nextPage = "1"
            skuCount = 0
        }
        request.setFunctionId("shopSkuPage")
        request.putJsonParam("shopId", shopId)
        request.putJsonParam("pageNum", nextPage.toInt())
    }

    override fun getBeanClass(): Class<*> = ShopAttentionPageBiz::class.java

    /**
     * Each SKU's count is its index in the whole list (exposure reports count + 1). The reply's
     * follow flag is the shop's current state.
     */
    override fun buildItems(data: Any?, mode: Int): MutableList<AListItem<*, *>> {
        val model = (data as ShopAttentionPageBiz?)?.data ?: return LinkedList()
        val items = LinkedList<AListItem<*, *>>()
        nextPage = model.contentNextPageLastKey
        val shopInfo = model.shopInfoVo ?: return items
        shop = shopInfo
        followFlag = shopInfo.isFollowFlag
        shopInfo.skuInfoVoList?.forEach {
            it.count = skuCount++
            items.add(SkuItem().create(it))
        }
        if (isLastPage(data)) items.add(SkuMoreItem().create(shopInfo))
        return items
    }

    override fun isEmptyPage(data: Any?): Boolean =
        (data as ShopAttentionPageBiz?)?.data?.shopInfoVo?.skuInfoVoList.isNullOrEmpty()

    /** contentNextPageLastKey "-1" (or no data) ends paging. */
    override fun isLastPage(data: Any?): Boolean =
        ((data as ShopAttentionPageBiz?)?.data?.contentNextPageLastKey ?: "-1") == "-1"
}
