/*
 * Loads the follow page one page at a time. configRequest picks the endpoint and page number for
 * each load mode. parseBean decodes the raw JSON and types each addition's value. buildItems turns
 * the parsed result into list rows and saves the next page numbers that later requests send.
 * Additions pile up across pages until the next first-screen request clears them, and
 * insertAdditions, run against the recycler view afterwards, removes the existing banner rows and
 * splices these additions back in as banners.
 */
package com.jd.lib.attention.list

import com.google.gson.Gson
import com.jd.lib.DiscoverAttention.entry.keep.FansBannerBiz
import com.jd.lib.DiscoverAttention.entry.keep.ImageBannerBiz
import com.jd.lib.DiscoverAttention.followedshop.FansBannerItem
import com.jd.lib.DiscoverAttention.followedshop.ImageBannerItem
import com.jd.lib.DiscoverAttention.followedshop.SpacerItem
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.DiscoverAttention.widget.ptrlist.PtrListLoader
import com.jd.lib.attention.callback.AttentionListener
import com.jd.lib.attention.banner.ShopBannerItem
import com.jd.lib.attention.banner.ShopListItemFactory
import com.jd.lib.attention.binder.ListUtils
import com.jd.lib.attention.binder.Tracker
import com.jd.lib.attention.entry.DiscoverAttentionPageBiz
import com.jd.lib.attention.entry.keep.AdditionBean
import com.jd.lib.attention.entry.keep.ShopBannerBean
import com.jd.lib.attention.entry.keep.ShopBean
import com.jd.lib.attention.shop.AttentionVideoHolder
import com.jd.lib.attention.shop.MaterialItemFactory
import com.jd.lib.attention.shop.SingleSkuItemFactory
import com.jd.lib.attention.shop.VideoItemFactory
import com.jd.lib.attention.shop.WorthBuyHolder
import com.jingdong.common.listui.AListItem
import com.jingdong.common.listui.BaseUIRecyleView
import com.jingdong.jdsdk.network.toolbox.HttpSetting
import org.json.JSONObject
import java.util.ArrayList
import java.util.LinkedList

/**
 * 关注页内容加载器，响应分页机制
 */
class AttentionPageLoader : PtrListLoader() {

    /**
     * Set by a MODE_FIRST request and cleared by the first non-first request after it, so only
     * that one request sends recommendNextPage as pageNum.
     */
    private var useRecommendPage = false // 当前是否使用推荐列表分页
    private var loading = false
    private var listener: AttentionListener? = null

    /**
     * AdditionBean.type values that parseAdditions decodes and insertAdditions turns into rows; an
     * addition of any other type gets no decoded value and no row.
     */
    private val imageBannerType = 2
    private val shopBannerType = 3
    private val fansBannerType = 4

    /**
     * Page numbers copied from the last response that buildItems handled, -1 before any;
     * configRequest sends one of them as pageNum.
     */
    private var nextPage = -1
    private var recommendNextPage = -1

    /**
     * Additions from every page built since the last MODE_FIRST request; insertAdditions walks the
     * whole list on each call.
     */
    private var additions = LinkedList<AdditionBean>()

    /**
     * Paging stops when the response, its data or recommendNextPage is missing, or
     * recommendNextPage is negative; nextPage plays no part here. For example, 2 means more pages
     * and -1 means last.
     */
    override fun isLastPage(response: Any?): Boolean {
        val attentionResult = response as DiscoverAttentionPageBiz?
        val next: Int? = attentionResult?.data?.recommendNextPage
        return next == null || next < 0
    }

    fun setListener(listener: AttentionListener?) {
        this.listener = listener
    }

    /**
     * 设置请求接口与pageNum
     */
    override fun configRequest(request: HttpSetting, mode: Int) {
        loading = false
        // MODE_NEXT keeps the current trace. Every other mode resets it, and 1003 also reports a
        // new page view.
        if (MODE_NEXT != mode) {
            Tracker.forPage("DiscoverNativeNewFollow").resetTrace()
            if (1003 == mode) {
                Tracker.forPage("DiscoverNativeNewFollow").newPage().report()
            }
        }

        // The first screen drops the additions from the previous session and sends only lid, with
        // no pageNum.
        if (MODE_FIRST == mode) {//首屏请求
            additions.clear()
            useRecommendPage = true
            request.functionId = "followV3EnterMainPage"
            request.putJsonParam("lid", AttentionUtils.getLid())
            return
        }
        request.functionId = "followV3DownSlide"
        request.putJsonParam("lid", AttentionUtils.getLid())
        // For example, after a first screen that returned recommendNextPage 2 and nextPage 5, the
        // next request sends 2, and later ones send whatever nextPage the latest response held.
        if (useRecommendPage) {
            request.putJsonParam("pageNum", recommendNextPage)
            useRecommendPage = false
        } else {
            request.putJsonParam("pageNum", nextPage)
        }
    }

    /**
     * @param response 首屏：拼引导占位、关注店铺列表和推荐内容；
     * 其余：只拼推荐内容
     */
    override fun buildItems(response: Any?, loadMode: Int): MutableList<AListItem<*, *>> {

        loading = true
        val attentionResult = response as DiscoverAttentionPageBiz?

        val items = LinkedList<AListItem<*, *>>()

        // A null response, or one with null data, yields no rows and leaves the stored page
        // numbers and additions unchanged.
        if (attentionResult == null) return items
        if (attentionResult.data != null) {

            // Both fields are asserted non-null, and the values stored here become the pageNum of
            // the following configRequest.
            nextPage = attentionResult.data.nextPage!!
            recommendNextPage = attentionResult.data.recommendNextPage!!

            // Only the first screen gets the spacer and the shop row; later pages add only
            // recommendation rows.
            if (MODE_FIRST == loadMode) {
                val headList = LinkedList<AListItem<*, *>>()
                // While the guide is unfinished a SpacerItem leads the list, which tells
                // insertAdditions to use each order as the index with no shift.
                if (!AttentionUtils.isGuideFinished() && MODE_FIRST == loadMode) { //先判断首次引导页进入
                    headList.add(SpacerItem())
                    // In the guide case the listener is called here and again after the shop rows,
                    // so it receives two rounds of callbacks.
                    notifyListener()
                }

                items.addAll(headList)

                // Must run before buildShopItems, which reads followShopList after the pinned
                // shops have been put in front.
                moveTopShopsToFront(attentionResult)

                items.addAll(buildShopItems(attentionResult))
                notifyListener()
            }
            items.addAll(buildMaterialItems(attentionResult))

            // Additions are appended, never replaced, and become rows only when insertAdditions
            // runs.
            val additionList = attentionResult.data.additionList
            if (additionList != null) {
                additions.addAll(additionList)
            }
        }

        return items
    }

    /**
     * A page counts as empty only when the followed, pinned and recommended lists are all missing
     * or empty; additions do not count.
     */
    override fun isEmptyPage(response: Any?): Boolean {

        val attentionResult = response as DiscoverAttentionPageBiz?
        if ((attentionResult?.data?.followShopList?.size ?: 0) != 0) {
            return false
        }
        if ((attentionResult?.data?.userTopShopList?.size ?: 0) != 0) {
            return false
        }
        if ((attentionResult?.data?.materialRecommendList?.size ?: 0) != 0) {
            return false
        }

        return true
    }

    override fun getBeanClass(): Class<DiscoverAttentionPageBiz> {
        return DiscoverAttentionPageBiz::class.java
    }

    override fun parseBean(json: String?): Any? {
        return parseAdditions(json)
    }

    /**
     * The base parser cannot know the class of each addition's value, because that depends on its
     * type. So the raw JSON is parsed again, the "value" string at the same index of
     * data.additionList is read, and Gson turns it into the class for that type. A failure is
     * printed and leaves that entry's value as the base parser set it.
     */
    private fun parseAdditions(json: String?): DiscoverAttentionPageBiz {
        if (json == null) {
            return super.parseBean(json) as DiscoverAttentionPageBiz
        }
        val baseBean = super.parseBean(json) as DiscoverAttentionPageBiz
        val data = baseBean.data
        // Without data there are no additions to decode.
        data?: return baseBean
        if (!ListUtils.isEmpty(data.additionList)) {
            val jsonObject = JSONObject(json)
            data.additionList!!.forEachIndexed { index, additionBean ->

                try {
                    when (additionBean?.type) {
                        imageBannerType -> {
                            additionBean.value = Gson().fromJson(
                                jsonObject.optJSONObject("data").optJSONArray("additionList")
                                    .optJSONObject(index).optString("value"),
                                ImageBannerBiz::class.java
                            )
                        }

                        fansBannerType -> {
                            additionBean.value = Gson().fromJson(
                                jsonObject.optJSONObject("data").optJSONArray("additionList")
                                    .optJSONObject(index).optString("value"),
                                FansBannerBiz::class.java
                            )
                        }

                        shopBannerType -> {
                            additionBean.value = Gson().fromJson(
                                jsonObject.optJSONObject("data").optJSONArray("additionList")
                                    .optJSONObject(index).optString("value"),
                                ShopBannerBean::class.java
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        return baseBean
    }

    private fun notifyListener() {
        listener?.onDataLoaded()
        listener?.onDataUpdated()
    }

    /**
     * Each recommendation becomes at most one row, chosen by style; a style not listed below adds
     * nothing, and a null list gives an empty result.
     */
    private fun buildMaterialItems(attentionResult: DiscoverAttentionPageBiz): LinkedList<AListItem<*, *>> {
        //拼推荐商品
        val recommends = attentionResult.data?.materialRecommendList

        if (recommends != null) {
            val result = LinkedList<AListItem<*, *>>()
            for (recommendItemInfo in recommends) {
                when (recommendItemInfo.style) {
                    -1 -> {
                        // Style -1 with exactly one SKU uses the single-SKU layout; zero SKUs,
                        // several SKUs or a missing list use WorthBuyHolder.
                        if(recommendItemInfo.materialObj?.skuInfoVoList?.size == 1) {
                            result.add(SingleSkuItemFactory().create(recommendItemInfo))
                        } else {
                            result.add(WorthBuyHolder().create(recommendItemInfo))
                        }
                    }
                    0, 4, 5 -> {
                        result.add(MaterialItemFactory().create(recommendItemInfo))
                    }
                    200 -> {
                        result.add(VideoItemFactory().create(recommendItemInfo))
                    }
                    2 -> {
                        result.add(AttentionVideoHolder().create(recommendItemInfo))
                    }
                }
            }
            return result
        }
        return LinkedList()
    }

    /**
     * 构造关注店铺列表数据时进行类型的转换
     *
     * 最多展示20个店铺，超出时追加类型为4的折叠项，末尾追加类型为5的加号项
     */
    private fun buildShopItems(attentionResult: DiscoverAttentionPageBiz): LinkedList<AListItem<*, *>> {
        val shops = attentionResult.data?.followShopList
        val result = LinkedList<AListItem<*, *>>()
        // During the first-run guide no shop row is built, even when shops exist.
        if(!AttentionUtils.isGuideFinished()) {//首次引导时不添加关注店铺列表
            return result
        }
        if (!ListUtils.isEmpty(shops)) {
            val followShops = shops!!
            val list = ArrayList<ShopBean>()
            // Pinned shops count toward the limit too. For example, 25 shops give 20 shops, one
            // TYPE_ALL and one TYPE_EMPTY, 22 entries in all, while 7 shops give 7 plus
            // TYPE_EMPTY. The range includes size, but the loop breaks at i = 20 before it reads
            // that index.
            if (followShops.size >= 20) {
                for (i in 0..followShops.size) {
                    if (i >= 20) {
                        val shop = ShopBean()
                        shop.type = ShopBean.TYPE_ALL
                        list.add(shop)
                        break
                    }
                    list.add(followShops[i])
                }
            } else {
                list.addAll(followShops)
            }
            val plusEntry = ShopBean()//添加加号收起的icon
            plusEntry.type = ShopBean.TYPE_EMPTY
            list.add(plusEntry)
            // The whole strip is a single row, and there is no row when there are no shops.
            result.add(
                ShopListItemFactory().create(
                    list
                )
            )
        }
        return result
    }

    /**
     * Every pinned shop is marked TYPE_TOP, then the last one is changed to TYPE_LINE. The pinned
     * shops keep their order and go in front of the followed ones; for example, pinned [A, B] and
     * followed [C] become [A (TOP), B (LINE), C]. The followed list is created when it is absent.
     */
    private fun moveTopShopsToFront(attentionResult: DiscoverAttentionPageBiz) {
        val shops = attentionResult.data?.userTopShopList
        if (!ListUtils.isEmpty(shops)) {
            for (shop in shops!!) {
                shop.type = ShopBean.TYPE_TOP
            }
            shops[shops.size - 1].type = ShopBean.TYPE_LINE

            if (attentionResult.data!!.followShopList == null) attentionResult.data!!.followShopList = ArrayList()
            attentionResult.data!!.followShopList!!.addAll(0, shops)
        }
    }

    /**
     * 移除列表中已有的banner，再按order插入附加的banner
     */
    fun insertAdditions(rv: BaseUIRecyleView) {

        val list = rv.list
        if (ListUtils.isEmpty(list)) {
            return
        }

        // Clearing every banner row of the three kinds first means that repeated calls do not
        // leave duplicate banners from earlier inserts.
        val iterator: MutableIterator<AListItem<*, *>> = list.iterator()
        while(iterator.hasNext()){
            val item = iterator.next()
            if(item != null && (item is ImageBannerItem || item is FansBannerItem || item is ShopBannerItem)){
                iterator.remove();
            }
        }


        // Additions are handled in the order they were collected, so the first pages come first.
        for (i in 0 until additions.size) {
            var item: AListItem<*, *>? = null
            val additionBean: AdditionBean = additions.get(i)
            try {
                // A value whose class does not match its type fails the cast. The error is
                // printed, item stays null and that addition is skipped.
                when (additionBean.type) {

                    imageBannerType -> {
                        val data: ImageBannerBiz = additionBean.value as ImageBannerBiz
                        item = ImageBannerItem().create(data)

                    }

                    fansBannerType -> {
                        val data: FansBannerBiz = additionBean.value as FansBannerBiz
                        // A fans banner with any SKU count other than three, or with no SKU list,
                        // adds no row.
                        if (data.fsjSkuInfoVoList != null && data.fsjSkuInfoVoList!!.size == 3) { //商品数为3时才展示
                            item = FansBannerItem().create(data)
                        }
                    }

                    shopBannerType -> {
                        val data: ShopBannerBean = additionBean.value as ShopBannerBean
                        item = ShopBannerItem().create(data)

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // When the first row is a SpacerItem, order is used as the index directly; otherwise
            // it is shifted down by one. For example, order 3 with no spacer inserts at index 2,
            // and order 0 with no spacer, or an index past the list's end, is skipped. The spacer
            // check is re-read on each pass.
            if (null != item) {
                //首项为占位项时order不偏移
                val orderOffset = if (rv.list[0] is SpacerItem) 0 else 1
                if (additionBean.order >= orderOffset && additionBean.order - orderOffset <= rv.list.size) {
                    rv.mutiTypeAdapter?.list?.add(additionBean.order - orderOffset, item)
                }
            }
        }
    }

}
