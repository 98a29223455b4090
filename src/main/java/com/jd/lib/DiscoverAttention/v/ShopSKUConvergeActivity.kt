/*
 * Shows sku pages in a ViewPager backed by SkuConvergePagerAdapter, with a TabLayout linked to
 * that pager.
 */
package com.jd.lib.DiscoverAttention.v

import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.skulist.SkuConvergePagerAdapter
import com.jingdong.common.BaseActivity

class ShopSKUConvergeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shop_sku_converge_activity)
        findViewById<ViewPager>(R.id.vpMain).adapter = SkuConvergePagerAdapter()
        // Tabs are built from the adapter set on the pager just above, one per page.
        findViewById<TabLayout>(R.id.tabMain).setupWithViewPager(findViewById<ViewPager>(R.id.vpMain))
    }
}
