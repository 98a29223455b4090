package com.jd.lib.attention.list

import com.jd.lib.DiscoverAttention.widget.ptrlist.PtrListLoader
import com.jd.lib.attention.entry.ShopAttentionPageBiz
import com.jd.lib.attention.entry.keep.ShopBean
import com.jd.lib.attention.holder.LiveHolder
import com.jd.lib.attention.holder.ShopInfoHolder
import com.jingdong.common.listui.AListItem
import com.jingdong.jdsdk.network.toolbox.HttpSetting

/**
 * Loader of one shop's discover page: the first page leads with the shop header, then every page
 * adds its live contents (style "200"; the module has no holder for the other styles). Pages
 * follow contentNextPageLastKey until "-1".
 */
class ShopDiscoverLoader(private val shopId: String, private val venderId: String) : PtrListLoader() {
    private var lastKey = ""

    /** The shop of the first page; ShopItemHolder reads it when tracking, so later pages reuse it. */
    private lateinit var shop: ShopBean

    override fun configRequest(request: HttpSetting, mode: Int) {
        if (mode != MODE_NEXT) lastKey = ""
        request.functionId = "shopDiscoverPage"
        request.putJsonParam("shopId", shopId)
        request.putJsonParam("venderId", venderId)
        request.putJsonParam("lastKey", lastKey)
    }

    override fun getBeanClass(): Class<*> = ShopAttentionPageBiz::class.java

    override fun buildItems(data: Any?, mode: Int): MutableList<AListItem<*, *>> {
        val items = ArrayList<AListItem<*, *>>()
        val page = (data as ShopAttentionPageBiz?)?.data ?: return items
        lastKey = page.contentNextPageLastKey
        if (mode != MODE_NEXT) {
            shop = page.shopInfoVo ?: return items
            items.add(ShopInfoHolder().setShop(shop).create(page))
        }
        page.contentList?.forEach {
            if (it.value?.style == "200") items.add(LiveHolder().setShop(shop).create(it.value))
        }
        return items
    }

    /** A page without a shop has nothing to show, not even the header. */
    override fun isEmptyPage(data: Any?): Boolean = (data as ShopAttentionPageBiz?)?.data?.shopInfoVo == null

    override fun isLastPage(data: Any?): Boolean =
        ((data as ShopAttentionPageBiz?)?.data?.contentNextPageLastKey ?: "-1") == "-1"
}
