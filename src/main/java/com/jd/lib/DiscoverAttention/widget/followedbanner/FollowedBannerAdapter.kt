package com.jd.lib.DiscoverAttention.widget.followedbanner

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.v.MoreFollowedShopActivity
import com.jd.lib.attention.entry.DiscoverAttentionPageBiz
import com.jd.lib.attention.entry.keep.ShopBean
import com.jingdong.common.listui.Observable
import com.jingdong.jdsdk.network.toolbox.HttpSetting
import com.jingdong.jdsdk.network.toolbox.RequestRunner
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The banner's indicator strip: one small logo per banner page, then a "more" entry that opens every
 * followed shop. The focus views (name bubble, logo circle) are moved onto the entry of the current page.
 * Nearing its end it asks for the next page of followed shops, one request at a time; the end entry shows
 * a spinner until no more shops can come (nomore: the cap was reached, noNextPage: no next page).
 */
class FollowedBannerAdapter(
    val bannerController: BannerController<DiscoverAttentionPageBiz, ShopBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val hasRequestInProgress = AtomicBoolean(false)
    private var nomore = false
    private var noNextPage = false
    private var preRequestPageNum = -1
    // The page last answered, so one page is never asked for twice.
    private var prePage = -1
    private var focus = 0
    private var focusViews: Array<View> = emptyArray()
    private var recyclerView: RecyclerView? = null
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) = placeFocus()
    }
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { placeFocus() }

    fun setNomore(nomore: Boolean) {
        this.nomore = nomore
    }

    fun setNoNextPage(noNextPage: Boolean) {
        this.noNextPage = noNextPage
    }

    fun setPreRequestPageNum(page: Int) {
        preRequestPageNum = page
    }

    fun resetPrePage() {
        prePage = -1
    }

    fun getBannerData(): DiscoverAttentionPageBiz = bannerController.getPageBiz()

    /** After a first bind: the next request asks for the bound data's next page. */
    fun startPaging() {
        val next = getBannerData().data.nextPage
        setPreRequestPageNum(next)
        setNoNextPage(next < 0)
        notifyDataSetChanged()
    }

    fun setFocusViews(views: Array<View>) {
        focusViews = views
    }

    fun setFocus(position: Int) {
        focus = position
        recyclerView?.smoothScrollToPosition(position)
        placeFocus()
    }

    private fun shops(): List<ShopBean> =
        getBannerData().parseList().take(bannerController.getPageCount())

    override fun getItemCount(): Int = bannerController.getPageCount() + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.indicator_item_android4, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val shop = shops().getOrNull(position)
        val logo = view.findViewById<SimpleDraweeView>(R.id.shopLogoIv)
        logo.visibility = if (shop == null) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.tvMoreText).visibility = if (shop == null) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.pbLoading).visibility =
            if (shop == null && !nomore && !noNextPage) View.VISIBLE else View.GONE
        if (shop != null) {
            logo.setImageURI(shop.logoURI)
            view.setOnClickListener(null)
        } else {
            view.setOnClickListener { openMore(it) }
        }
        if (position >= itemCount - 3) {
            requestNextPage(holder)
        }
    }

    /** Opens every followed shop, the top shops first. */
    private fun openMore(v: View) {
        val topShops = getBannerData().data.userTopShopList
        v.context.startActivity(
            Intent(v.context, MoreFollowedShopActivity::class.java)
                .putExtra("top_shops", topShops?.map { it.shopId }?.toIntArray())
        )
    }

    /**
     * Asks for the page preRequestPageNum (-1: none) unless a request runs, the cap was reached or the page
     * was answered already. The reply goes to FollowShopsLoadAction, then ResetLoadingAction clears the
     * request flag whatever came back (null for a failure or an unreadable reply).
     */
    private fun requestNextPage(holder: RecyclerView.ViewHolder) {
        val page = preRequestPageNum
        if (hasRequestInProgress.get() || nomore || page < 0 || page == prePage) {
            return
        }
        hasRequestInProgress.set(true)
        val observable = Observable()
            .subscribe(EVENT_RESULT, FollowShopsLoadAction(this, holder))
            .subscribe(EVENT_DONE, ResetLoadingAction<Any>(this))
        val request = HttpSetting()
        request.functionId = "followShopPage"
        request.putJsonParam("pageNum", page)
        RequestRunner.execute(request, object : RequestRunner.Listener {
            override fun onEnd(json: String) {
                val biz = try {
                    Gson().fromJson(json, DiscoverAttentionPageBiz::class.java)
                } catch (e: JsonParseException) {
                    null
                }
                if (biz?.data != null) {
                    prePage = page
                    observable.emit(EVENT_RESULT, biz)
                }
                observable.emit(EVENT_DONE, biz?.data?.nextPage)
            }

            override fun onError(message: String) {
                observable.emit(EVENT_DONE, null)
            }
        })
    }

    /** Centres the focus views on the current page's entry and names its shop; hides them while it is out of view. */
    private fun placeFocus() {
        val item = recyclerView?.layoutManager?.findViewByPosition(focus)
        for (v in focusViews) {
            v.visibility = if (item == null) View.INVISIBLE else View.VISIBLE
            if (item != null) {
                val from = IntArray(2)
                val to = IntArray(2)
                item.getLocationInWindow(from)
                v.getLocationInWindow(to)
                v.translationX += from[0] + (item.width - v.width) / 2f - to[0]
            }
        }
        val name = shops().getOrNull(focus)?.shopName ?: ""
        val text = focusViews.firstOrNull() as? TextView
        if (text != null && text.text.toString() != name) {
            text.text = name
        }
    }

    override fun onAttachedToRecyclerView(rv: RecyclerView) {
        recyclerView = rv
        rv.addOnScrollListener(scrollListener)
        rv.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onDetachedFromRecyclerView(rv: RecyclerView) {
        recyclerView = null
        rv.removeOnScrollListener(scrollListener)
        rv.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    companion object {
        private const val EVENT_RESULT = "FOLLOW_SHOPS_LOADED"
        private const val EVENT_DONE = "FOLLOW_SHOPS_DONE"
    }
}
