package com.jd.lib.DiscoverAttention

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jd.lib.DiscoverAttention.followedshop.SkuItem
import com.jd.lib.DiscoverAttention.followedshop.SkuMoreItem
import com.jd.lib.DiscoverAttention.followedshop.ShopItemBinder
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.DiscoverAttention.v.*
import com.jd.lib.attention.entry.keep.ShopBean
import com.jd.lib.attention.entry.keep.SkuBean
import com.jingdong.common.listui.BaseUIRecyleView
import com.jingdong.jdsdk.mta.JDMtaUtils
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ScratchC9ScreensTest : ServerTestBase() {
    private fun lay(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
    }

    @Test
    fun more() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MoreFollowedShopActivity::class.java).putExtra("top_shops", intArrayOf(1003, 1001, 1002))
        val ctl = Robolectric.buildActivity(MoreFollowedShopActivity::class.java, intent).setup()
        awaitReplies()
        val a = ctl.get()
        val list = (a.findViewById<ViewGroup>(R.id.llMoreFollowContent)).getChildAt(0).let { v -> if (v is BaseUIRecyleView) v else (v as ViewGroup).let { findList(it) } }!!
        repeat(6) { lay(a.window.decorView); awaitReplies() }
        println("MORE n=${list.list.size} " + list.list.map { val s = it.data as ShopBean; "${it.javaClass.simpleName}:${s.shopId}/c${s.count}/p${s.pos}/top${s.isTop}" })
        ctl.pause(); ctl.resume(); ctl.pause()
        println("MORE events " + JDMtaUtils.getEvents().map { "${it.type}:${it.eventId}:${it.pageId}" })
        a.findViewById<View>(R.id.ivBack).performClick()
        println("MORE finishing=${a.isFinishing}")
    }

    private fun findList(g: ViewGroup): BaseUIRecyleView? {
        for (i in 0 until g.childCount) {
            val c = g.getChildAt(i)
            if (c is BaseUIRecyleView) return c
            if (c is ViewGroup) findList(c)?.let { return it }
        }
        return null
    }

    @Test
    fun skus() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), SkuInOneShopActivity::class.java)
            .putExtra("param", Bundle().apply { putString("shopId", "1001"); putBoolean("followFlag", false) })
        val ctl = Robolectric.buildActivity(SkuInOneShopActivity::class.java, intent).setup()
        awaitReplies()
        val a = ctl.get()
        val list = SkuInOneShopActivity.getRecyclerView(a)!!
        repeat(8) { lay(a.window.decorView); awaitReplies() }
        println("SKUS n=${list.list.size} " + list.list.map { if (it is SkuItem) "sku:${(it.data as SkuBean).skuId}/c${(it.data as SkuBean).count}" else it.javaClass.simpleName })
        println("SKUS follow=${SkuInOneShopActivity.getSkuDataSource(a).isFollowFlag()}")
        ctl.pause(); ctl.resume(); awaitReplies(); ctl.pause()
        println("SKUS follow after resume=${SkuInOneShopActivity.getSkuDataSource(a).isFollowFlag()}")
        println("SKUS events " + JDMtaUtils.getEvents().map { "${it.type}:${it.eventId}:${it.pageId}:${it.params}" })
        val rv = list.recyclerView
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        println("SKU tap -> ${shadowOf(a).nextStartedActivity}")
        rv.scrollToPosition(list.list.size - 1); lay(a.window.decorView)
        rv.findViewHolderForAdapterPosition(list.list.size - 1)?.itemView?.findViewById<View>(R.id.vBG)?.performClick()
        println("MORE tap -> ${shadowOf(a).nextStartedActivity}")
        a.findViewById<View>(R.id.ivBack).performClick()
        println("SKUS finishing=${a.isFinishing}")
    }

    @Test
    fun converge() {
        val ctl = Robolectric.buildActivity(ShopSKUConvergeActivity::class.java).setup()
        awaitReplies()
        val a = ctl.get()
        lay(a.window.decorView); awaitReplies(); lay(a.window.decorView)
        val vp = a.findViewById<ViewPager>(R.id.vpMain)
        val tabs = a.findViewById<TabLayout>(R.id.tabMain)
        println("CONV pages=${vp.adapter?.count} tabs=${tabs.tabCount} " + (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        val page = vp.getChildAt(0) as RecyclerView
        println("CONV page0 items=${page.adapter?.itemCount} children=${page.childCount}")
    }

    @Test
    fun guide() {
        AttentionUtils.setGuideFinished(false)
        val ctl = Robolectric.buildActivity(GuideActivity::class.java).setup()
        val a = ctl.get()
        a.findViewById<View>(R.id.tvGotoRecommend).performClick()
        println("GUIDE finishing=${a.isFinishing} finished=${AttentionUtils.isGuideFinished()}")
    }
}
