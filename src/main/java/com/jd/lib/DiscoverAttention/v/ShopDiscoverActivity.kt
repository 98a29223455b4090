package com.jd.lib.DiscoverAttention.v

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.widget.ptrlist.ListPresenter
import com.jd.lib.attention.list.ShopDiscoverLoader
import com.jd.lib.attention.widget.ShopDiscoverMoreView
import com.jingdong.common.BaseActivity

/**
 * One shop's discover page: the shop header and its live contents, paged with the
 * ShopDiscoverMoreView footer. Extras: "shopId", "venderId" (and "logo", "name").
 */
class ShopDiscoverActivity : BaseActivity(), ShopDiscoverMoreView.LoadMoreListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_discover)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        val loader = ShopDiscoverLoader(intent.getStringExtra("shopId") ?: "", intent.getStringExtra("venderId") ?: "")
        val listPresenter = ListPresenter<Any>(this, loader)
        val moreView = ShopDiscoverMoreView(this)
        val builder = ListPresenter.Builder(LayoutInflater.from(this))
        val view = builder.setLoadMore(listPresenter).setFooterView(moreView)
            .initHeader().initFooter().initList().build()
        // With both set, the footer's attach listener adds it as the list's foot view.
        moreView.listView = builder.getListView()
        moreView.loadMoreListener = this
        listPresenter.bindView(moreView.listView, moreView)
        findViewById<LinearLayout>(R.id.llContent).addView(view)
        listPresenter.loadData()
    }
}
