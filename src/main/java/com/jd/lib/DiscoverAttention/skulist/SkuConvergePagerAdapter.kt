/*
 * Constructing the adapter sends one request set up by ShopDataSource in first-page mode; its
 * reply becomes the shop list, and the pager is then told to refresh. Until then, and after a
 * failed request, the count is zero and no page exists. Each page is built afresh when the pager
 * asks for it, and the page view is itself the key object the pager tracks.
 */
package com.jd.lib.DiscoverAttention.skulist

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.jd.lib.DiscoverAttention.follow.ShopDataSource
import com.jd.lib.DiscoverAttention.followedshop.SkuItem
import com.jd.lib.DiscoverAttention.widget.ptrlist.PtrListLoader
import com.jd.lib.attention.entry.keep.ShopBean
import com.jingdong.common.listui.MutiTypeAdapter
import com.jingdong.jdsdk.network.toolbox.HttpSetting
import com.jingdong.jdsdk.network.toolbox.RequestRunner

/**
 * The product tabs: one page per followed shop of the first "followShopPage" page (top shops first,
 * through ShopDataSource), titled with the shop name. A page is a two-column grid of the SKUs the
 * reply carries for that shop.
 */
class SkuConvergePagerAdapter : PagerAdapter() {
    private var shops: List<ShopBean> = emptyList()

    init {
        val source = ShopDataSource()
        val request = HttpSetting()
        source.configRequest(request, PtrListLoader.MODE_FIRST)
        RequestRunner.execute(request, object : RequestRunner.Listener {
            override fun onEnd(json: String) {
                // The list is replaced before notifyDataSetChanged so that getCount already
                // returns the new size; every built item's data is taken as a ShopBean.
                shops = source.buildItems(source.parseBean(json), PtrListLoader.MODE_FIRST).map { it.data as ShopBean }
                notifyDataSetChanged()
            }

            override fun onError(message: String) {}
        })
    }

    override fun getCount(): Int = shops.size

    override fun getPageTitle(position: Int): CharSequence? = shops[position].shopName

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val adapter = MutiTypeAdapter()
        // A shop without a SKU list gets an empty grid.
        shops[position].skuInfoVoList?.forEach { adapter.list.add(SkuItem().create(it)) }
        val page = RecyclerView(container.context)
        page.layoutManager = GridLayoutManager(container.context, 2)
        page.adapter = adapter
        container.addView(page)
        return page
    }

    /**
     * Removes the page view returned by instantiateItem; its adapter goes with it.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
}
