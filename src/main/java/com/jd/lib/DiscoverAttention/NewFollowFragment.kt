package com.jd.lib.DiscoverAttention

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.jd.lib.DiscoverAttention.entry.keep.CountableBiz
import com.jd.lib.DiscoverAttention.follow.FollowShopListLoader
import com.jd.lib.DiscoverAttention.widget.ptrlist.ListPresenter
import com.jd.lib.DiscoverAttention.widget.ptrlist.MoreViewNormal
import com.jd.lib.attention.callback.AttentionListener
import com.jd.lib.attention.list.AttentionPageLoader
import com.jingdong.common.listui.BaseUIRecyleView
import com.jingdong.sdk.perfmonitor.PerfMonitor

/**
 * The follow tab: a paged list of the followed-shop feed (FollowShopListLoader), or of the material
 * feed (AttentionPageLoader) when the argument "materials" is true.
 */
class NewFollowFragment : Fragment() {
    private var listView: BaseUIRecyleView? = null
    private var materials = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isFirstRender = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.follow_fragment_container, container, false) as ViewGroup
        materials = arguments?.getBoolean("materials") == true
        val materialLoader = if (materials) AttentionPageLoader() else null
        val presenter = ListPresenter<Any>(requireActivity(), materialLoader ?: FollowShopListLoader())
        val moreView = MoreViewNormal(inflater.context)
        val builder = ListPresenter.Builder(inflater)
        root.addView(builder.setLoadMore(presenter).setFooterView(moreView).initHeader().initFooter().initList().build())
        val list = builder.getListView()!!
        listView = list
        presenter.bindView(list, moreView)
        materialLoader?.setListener(object : AttentionListener {
            /** The material feed's first screen is in: its render is reported once per showing. */
            override fun onDataLoaded() {
                if (isFirstRender) PerfMonitor.getInstance().onRender(inflater.context, NewFollowFragment::class.java.name)
                isFirstRender = false
            }

            /** The list is refreshed by the page listener once the page is in. */
            override fun onDataUpdated() {
            }
        })
        presenter.pageListener = Runnable {
            if (materialLoader != null) {
                // Banners go in by their order after each page.
                materialLoader.insertAdditions(list)
                list.mutiTypeAdapter.notifyDataSetChanged()
            } else {
                // Each card's shop learns its place: pos is the list index, count the 1-based position.
                list.list.forEachIndexed { index, item ->
                    (item.data as? CountableBiz)?.run {
                        pos = index
                        count = index + 1
                    }
                }
                list.post { FollowShopListLoader.reportExposure(list) }
            }
        }
        if (!materials) {
            list.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) FollowShopListLoader.reportExposure(list)
                }
            })
        }
        presenter.loadData()
        return root
    }

    override fun onResume() {
        super.onResume()
        if (!materials) listView?.let { FollowShopListLoader.reportExposure(it) }
    }

    companion object {
        /** Set when the fragment is created; the feed reports its first render and clears it. */
        var isFirstRender = false
    }
}
