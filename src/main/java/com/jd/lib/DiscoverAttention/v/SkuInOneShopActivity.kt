/*
 * Shows the skus of a single shop in a two-column staggered grid and records which sku cards were
 * seen. onCreate reads shopId and followFlag from the "param" bundle and configures a
 * SkuDataSource with them and with the footer view, the activity, the list view and the bundle. It
 * then binds a ListPresenter and loads the first page. The companion getters give code outside the
 * class access to the presenter, data source and list view of an instance. onResume records
 * exposure for the visible sku items and queries the shop's follow state, and onPause reports the
 * collected sku exposure.
 */
package com.jd.lib.DiscoverAttention.v

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.follow.ExposureTracker
import com.jd.lib.DiscoverAttention.follow.SkuDataSource
import com.jd.lib.DiscoverAttention.followedshop.SkuItem
import com.jd.lib.DiscoverAttention.followedshop.SkuMoreItem
import com.jd.lib.DiscoverAttention.utils.TrackUtils
import com.jd.lib.DiscoverAttention.utils.TrackUtils.TrackingParams
import com.jd.lib.DiscoverAttention.widget.ptrlist.MoreViewNormal
import com.jd.lib.DiscoverAttention.widget.ptrlist.ListPresenter
import com.jingdong.common.BaseActivity
import com.jingdong.common.listui.BaseUIRecyleView
import com.jingdong.common.listui.Observable
import com.jingdong.sdk.utils.DPIUtil

class SkuInOneShopActivity : BaseActivity() {


    /**
     * Assigned in onCreate; onResume reads it, and the lifecycle runs onResume after onCreate.
     */
    private lateinit var layoutManager: StaggeredGridLayoutManager
    private var listPresenter: ListPresenter<Any>? = null
    private var listView : BaseUIRecyleView? = null
    private var followFlag: Boolean = false
    /**
     * Kept as a string for the follow-state query in onResume; the data source gets it as an Int,
     * so a missing or non-numeric shopId makes toInt throw in onCreate.
     */
    private var shopId : String = ""
    private val skuDataSource : SkuDataSource = SkuDataSource()
    private val exposureTracker : ExposureTracker = ExposureTracker()

    /**
     * Static accessors for the private listPresenter, skuDataSource and listView; the presenter
     * and list view stay null until onCreate sets them.
     */
    companion object {
        @JvmStatic
        fun getListPresenter(skuInOneShopActivity: SkuInOneShopActivity): ListPresenter<Any>? {
            return skuInOneShopActivity.listPresenter
        }

        @JvmStatic
        fun getSkuDataSource(skuInOneShopActivity: SkuInOneShopActivity): SkuDataSource {
            return skuInOneShopActivity.skuDataSource
        }

        @JvmStatic
        fun getListView(skuInOneShopActivity: SkuInOneShopActivity): BaseUIRecyleView? {
            return skuInOneShopActivity.listView
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        post(PostRunnable(this))
        setContentView(R.layout.activity_in_one_shop)
        setUseBasePV(false)
        // The "param" bundle is required, because the !! throws if it is missing; followFlag falls
        // back to false when absent.
        val params : Bundle = intent.getBundleExtra ("param")!!
        shopId = params.getString ("shopId", "")

        followFlag = params.getBoolean("followFlag", false)

        skuDataSource.setFollowFlag (followFlag)
        skuDataSource.setShopId (shopId.toInt())

        findViewById<ImageView>(R.id.ivBack).setOnClickListener(SkuBackClickListener(this))
        val linearLayout = findViewById<LinearLayout>(R.id.llContent)
        val inflater : LayoutInflater = LayoutInflater.from(this)
        listPresenter = ListPresenter<Any>(this, skuDataSource)
        // 自定义loadMore view
        val moreViewNormal = MoreViewNormal(applicationContext).setup()
        // The same MoreViewNormal goes to the data source here, to the builder as footer, to the
        // presenter in bindView, and at the end of onCreate it receives the list view and a
        // LoadMoreAction.
        skuDataSource.setLoadMoreView (moreViewNormal)
        skuDataSource.setActivity (this)

        val builder = ListPresenter.Builder(inflater)
        val view : View = builder.setFooterView (
          moreViewNormal
                ).initHeader().initFooter().initList().build()
        listView = builder.getListView()
        // Spacing comes from an ItemDecoration built with 10dp and 5dp in pixels rather than from
        // the builder.
        listView!!.recyclerView.addItemDecoration(ItemDecoration(DPIUtil.dip2px(10f), DPIUtil.dip2px(5f)))
        listView!!.recyclerView.addOnAttachStateChangeListener(AttachListener(this))
        skuDataSource.setRecyclerView (listView)
        skuDataSource.setParams (intent.getBundleExtra ("param"))
        listPresenter!!.bindView(listView, moreViewNormal)
        // The builder's manager is replaced with a two-column vertical staggered grid; onResume
        // relies on this type and on the column count matching its IntArray(2).
        layoutManager = StaggeredGridLayoutManager (2, StaggeredGridLayoutManager.VERTICAL)
        listView!!.recyclerView.layoutManager = layoutManager

        moreViewNormal.listView = listView
        moreViewNormal.loadMoreAction = LoadMoreAction(this)
        linearLayout.addView(view)
        listPresenter!!.loadData()
    }

    override fun onResume() {
        super.onResume()
        TrackUtils.sendPagePv("DiscoverNativeLowPrice")
        // One slot per grid column; the array is reused by both queries, and the min is taken
        // before the second call overwrites it.
        val visibleItemPositions = IntArray(2)
        val firstVisiblePositions = layoutManager.findFirstVisibleItemPositions (visibleItemPositions)
        // The first end takes the smaller column value and the last end the larger. For example,
        // first [4,5] gives 4 and last [9,8] gives 9.
        val first = firstVisiblePositions.min ()
        val lastVisiblePositions = layoutManager.findLastVisibleItemPositions (visibleItemPositions)
        val last = lastVisiblePositions.max()
        // Exposure is skipped when first is not below last, or when first falls within the last
        // two adapter positions; with 20 items, first must be below 18.
        if (first < last && first < listView!!.recyclerView.adapter!!.itemCount - 2) {
            listView!!.list.forEachIndexed { index, listItem ->
                // the last two adapter positions and the "more" item are not exposed
                if ( first <= index && last >= index && index < listView!!.recyclerView.adapter!!.itemCount - 2 && listItem !is SkuMoreItem) {
                    // 普通商品埋点
                    (listItem as SkuItem).data?.let {
                        // Entries are keyed by skuId, so repeated resumes overwrite them; position
                        // is count plus one, so a count of 0 is reported as 1.
                        TrackUtils.getSkuExposureMap().put(it.skuId, TrackingParams().withBaseParams().put("skuid", it.skuId)
                            .put("position", (it.count + 1))
                            .put("shopid", it.shopId)
                            .put("broker_info", it.skuBrokerInfo).build())
                    }
                }
            }
        }
        // Queried on every resume; TO_STATE_FOLLOWED and TO_STATE_UNFOLLOW each get their own
        // handler built around this activity, and both are subscribed before the query is sent.
        ExposureTracker.requestFollowState (shopId, "query",
            Observable().subscribe("TO_STATE_FOLLOWED", ObservableStateFollowed(this))
                .subscribe("TO_STATE_UNFOLLOW", ObservableStateUnfollow(this)))
    }

    override fun onPause() {
        super.onPause()
        // Sends the sku exposure gathered into the map in onResume.
        TrackUtils.reportSkuExposure ()
    }
}
