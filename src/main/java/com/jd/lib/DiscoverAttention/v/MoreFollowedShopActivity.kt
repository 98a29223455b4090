/*
 * Shows the full list of shops the user follows in a paged list, and records which shop cards were
 * on screen for exposure tracking. onCreate passes the ids from the "top_shops" extra into a
 * ShopDataSource, builds the list through ListPresenter.Builder, binds the presenter to the built
 * list view and footer, and starts the first load. onResume sends the page view, stores exposure
 * parameters for each visible shop in TrackUtils' shop exposure map, and redraws one card when
 * AttentionManager flags a change. onPause reports the collected exposure, and onDestroy clears
 * AttentionManager's shop cache.
 */
package com.jd.lib.DiscoverAttention.v

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.follow.ShopDataSource
import com.jd.lib.DiscoverAttention.followedshop.MultiSkuItem
import com.jd.lib.DiscoverAttention.followedshop.SingleSkuItem
import com.jd.lib.DiscoverAttention.followedshop.ShopItemBinder
import com.jd.lib.DiscoverAttention.utils.AttentionManager
import com.jd.lib.DiscoverAttention.utils.TrackUtils
import com.jd.lib.DiscoverAttention.utils.TrackUtils.TrackingParams
import com.jd.lib.DiscoverAttention.widget.ShopCardHelper
import com.jd.lib.DiscoverAttention.widget.ptrlist.MoreViewNormal
import com.jd.lib.DiscoverAttention.widget.ptrlist.ListPresenter
import com.jd.lib.attention.entry.keep.ShopBean
import com.jingdong.common.BaseActivity
import com.jingdong.common.listui.BaseUIRecyleView
import com.jingdong.sdk.utils.DPIUtil

class MoreFollowedShopActivity : BaseActivity() {

    /**
     * Configured and prepared in onCreate, then handed to the ListPresenter as its data source.
     */
    private val dataSource =
        ShopDataSource()
    /**
     * Set in onCreate from the builder; onResume reads its layout manager and item list.
     */
    private var listView: BaseUIRecyleView? = null
    private var listPresenter: ListPresenter<Any>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUseBasePV(false)
        setContentView(R.layout.activity_more_follow)
        // A missing extra leaves the ids null, so the check below swaps in an empty array before
        // prepare() runs.
        dataSource.setTopShopIds(intent.getIntArrayExtra("top_shops"))
        if (dataSource.getTopShopIds() == null) {
            dataSource.setTopShopIds(IntArray(0))
        }
        dataSource.prepare()
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(BackClickListener(this))
        val linearLayout = findViewById<LinearLayout>(R.id.llMoreFollowContent)
        val inflater: LayoutInflater = LayoutInflater.from(this)
        listPresenter = ListPresenter<Any>(this, dataSource)
        val moreViewNormal = MoreViewNormal(applicationContext)
        val builder =
            ListPresenter.Builder(inflater)
        // The presenter is passed as the load-more handler and the footer serves as the load-more
        // view; sides get 9dp of padding and items are spaced 15dp apart, both converted to pixels
        // for the screen density.
        val view = builder.setLoadMore(listPresenter).setFooterView(moreViewNormal)
            .setSidePadding(DPIUtil.dip2px(9f), DPIUtil.dip2px(9f)).setItemSpacing(
                DPIUtil.dip2px(
                    15f
                )
            ).initHeader().initFooter().initList().build()
        // The list view exists only after build(), so it is fetched here and then bound to the
        // presenter with the footer before any data is loaded.
        listView = builder.getListView()
        listPresenter!!.bindView(listView, moreViewNormal)
        view.setBackgroundColor(Color.parseColor("#eeeeee"))
        linearLayout.addView(view)
        listPresenter!!.loadData()
    }


    override fun onResume() {
        super.onResume()
        // Everything below sits in one try block, so a failing cast or index is printed and the
        // rest of onResume is skipped without crashing the activity.
        try {
            TrackUtils.sendPagePv("DiscoverNativeAllFollow")
            // With first 2 and last 5, the items at indexes 2 to 5 are recorded; when nothing is
            // visible, both positions are -1 and no index matches.
            val firstVisiblePosition = (listView!!.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            val lastVisiblePosition = (listView!!.recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

            // collect exposure data of the visible shops
            if (firstVisiblePosition <= lastVisiblePosition) {
                listView!!.list.forEachIndexed { index, item ->
                    if (firstVisiblePosition <= index && lastVisiblePosition >= index) {
                        val shopBean = (item as ShopItemBinder<*, *>).data
                        // Entries are keyed by shopId, so a shop seen on several resumes
                        // overwrites its earlier entry. The sku, interaction and activity ids are
                        // each joined with '#', position carries the bean's count, and followstate
                        // is "0" when isFollowFlag is true and "1" otherwise.
                        TrackUtils.getShopExposureMap().put(shopBean.shopId, TrackingParams().withBaseParams().put("position", shopBean.count.toString()).put("shopid", shopBean.shopId.toString())
                                .put("skuid", shopBean.skuInfoVoList.joinToString("#", transform = SkuIdFormatter.INSTANCE))
                                .put("interactionid", shopBean.interactionVoList.joinToString("#", transform = InteractionIdFormatter.INSTANCE))
                                .put("activityid", shopBean.activityVoList.joinToString("#", transform = ActivityIdFormatter.INSTANCE))
                                .put("followstate", if (shopBean.isFollowFlag) "0" else "1")
                                .put("broker_info", shopBean.shopBrokerInfo)
                                .build())
                    }
                }
            }
            // refresh the card of a shop whose state changed elsewhere
            listView?.recyclerView?.layoutManager?.let {
                // The flag is cleared before the card is looked at, so the change is consumed on
                // this resume whether or not its card can be redrawn.
                if (AttentionManager.getInstance().isItemChanged()) {
                    AttentionManager.getInstance().setItemChanged(false)
                    val view = it.findViewByPosition(AttentionManager.getInstance().getChangedPosition())
                    val listItem = listView!!.list[AttentionManager.getInstance().getChangedPosition()]
                    // A card is redrawn from its ShopBean only if it is currently laid out and is
                    // a multi- or single-sku item, and only then is the stored position reset to
                    // -1.
                    if (AttentionManager.getInstance().getChangedPosition() >= 0 && view != null) {
                        if (listItem is MultiSkuItem || listItem is SingleSkuItem) {
                            ShopCardHelper().attach(view)
                                    .setShop(listItem.data as ShopBean).update()
                            AttentionManager.getInstance().setChangedPosition(-1)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        // Reports the exposure gathered while the page was visible, under the same page name sent
        // as the page view in onResume.
        TrackUtils.reportExposure("DiscoverNativeAF_ProductExpo", "DiscoverNativeAllFollow")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shop cache is reached on the AttentionManager class rather than through
        // getInstance(), so it outlives this activity unless it is cleared here.
        AttentionManager.getShopCache().clear()
    }
}
