package com.jd.lib.DiscoverAttention

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jd.lib.DiscoverAttention.followedshop.*
import com.jd.lib.attention.entry.keep.ShopBean
import com.jingdong.common.listui.BaseUIRecyleView
import com.jingdong.common.login.LoginState
import com.jingdong.common.utils.DeepDarkChangeManager
import com.jingdong.jdsdk.mta.JDMtaUtils
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.host.HostActivity

class ScratchCFeedTest : ServerTestBase() {
    private fun dump(list: BaseUIRecyleView) {
        list.list.forEachIndexed { i, it ->
            val d = it.data
            println("ITEM $i ${it.javaClass.simpleName} " + when (d) {
                is ShopBean -> "${d.shopId} ${d.shopName} skus=${d.skuInfoVoList?.size} pos=${d.pos} count=${d.count} follow=${d.isFollowFlag}"
                else -> d?.javaClass?.simpleName ?: ""
            })
        }
    }

    private fun start(extras: Intent? = null): Pair<HostActivity, BaseUIRecyleView> {
        val ctl = Robolectric.buildActivity(HostActivity::class.java, extras).setup()
        awaitReplies()
        val a = ctl.get()
        val list = a.findViewById<View>(R.id.llContent).let { (it as android.view.ViewGroup).getChildAt(0) as BaseUIRecyleView }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        awaitReplies()
        return a to list
    }

    @Test
    fun feed() {
        val (a, list) = start()
        dump(list)
        val rv = list.recyclerView
        println("children=${rv.childCount}")
        for (i in 0 until rv.childCount) {
            val v = rv.getChildAt(i)
            println("CHILD $i name=${v.findViewById<TextView>(R.id.tvShopName)?.text} skus=${v.findViewById<RecyclerView>(R.id.rvSKUs)?.adapter?.itemCount}")
        }
        // scroll down to load more
        repeat(10) { rv.scrollBy(0, 3000); awaitReplies() }
        dump(list)
        JDMtaUtils.getEvents().forEach { println("EV ${it.type} ${it.eventId} ${it.params}") }
    }

    @Test
    fun loggedOut() {
        LoginState.setLoggedIn(false)
        val (_, list) = start()
        dump(list)
    }

    @Test
    fun followFromCard() {
        val (a, list) = start()
        val rv = list.recyclerView
        rv.scrollToPosition(1); rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); rv.layout(0,0,1080,1920)
        val idx = list.list.indexOfFirst { it is MultiSkuItem || it is SingleSkuItem }
        val holder = rv.findViewHolderForAdapterPosition(idx)!!
        val shop = list.list[idx].data as ShopBean
        println("before follow=${shop.isFollowFlag}")
        holder.itemView.findViewById<ImageView>(R.id.ivShopFollow).performClick()
        awaitReplies()
        println("after follow=${shop.isFollowFlag}")
        // tap shop name area
        holder.itemView.findViewById<View>(R.id.vShopClickArea).performClick()
        holder.itemView.findViewById<View>(R.id.ivShopLogo).performClick()
        println("next=" + shadowOf(a).nextStartedActivity)
        // tap sku
        val strip = holder.itemView.findViewById<RecyclerView>(R.id.rvSKUs)
        if (strip != null) {
            strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY)); strip.layout(0,0,1080,300)
            println("strip children=${strip.childCount}")
            strip.getChildAt(0)?.performClick()
            strip.scrollBy(500, 0)
            println("next=" + shadowOf(a).nextStartedActivity)
        }
        DeepDarkChangeManager.getInstance().setUiMode(DeepDarkChangeManager.MODE_DARK)
        awaitReplies()
        JDMtaUtils.getEvents().forEach { println("EV ${it.type} ${it.eventId} ${it.params}") }
    }

    @Test
    fun stripAndPending() {
        val (a, list) = start()
        val rv = list.recyclerView
        val idx = list.list.indexOfFirst { it is MultiSkuItem && (it.data as ShopBean).skuInfoVoList.size > 5 }
        rv.scrollToPosition(idx); rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); rv.layout(0,0,1080,1920)
        val holder = rv.findViewHolderForAdapterPosition(idx)!!
        val strip = holder.itemView.findViewById<RecyclerView>(R.id.rvSKUs)
        strip.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY)); strip.layout(0,0,3000,600)
        println("strip children=${strip.childCount} count=${strip.adapter!!.itemCount}")
        strip.getChildAt(1).performClick()
        println("next=" + shadowOf(a).nextStartedActivity)
        strip.getChildAt(strip.childCount - 1).findViewById<View>(R.id.vBG).performClick()
        val n = shadowOf(a).nextStartedActivity
        println("next=" + n + " " + n?.getBundleExtra("param")?.keySet()?.map { it + "=" + n.getBundleExtra("param")!!.get(it) })
        strip.scrollBy(100, 0); strip.scrollBy(100, 0)
        // pending refresh of a list card
        holder.itemView.findViewById<View>(R.id.vShopClickArea).performClick()
        val shop = list.list[idx].data as ShopBean
        com.jd.lib.DiscoverAttention.follow.ExposureTracker.requestFollowState(shop.shopId.toString(), "follow", com.jingdong.common.listui.Observable())
        awaitReplies()
        println("pending=" + com.jd.lib.DiscoverAttention.utils.AttentionManager.isPendingUpdate() + " pos=" + com.jd.lib.DiscoverAttention.utils.AttentionManager.getPendingPosition())
        com.jd.lib.DiscoverAttention.follow.FollowShopListLoader.reportExposure(list)
        println("after pending=" + com.jd.lib.DiscoverAttention.utils.AttentionManager.isPendingUpdate() + " pos=" + com.jd.lib.DiscoverAttention.utils.AttentionManager.getPendingPosition() + " anim=" + holder.itemView.animation + " hint=" + holder.itemView.findViewById<View>(R.id.ivHint).visibility)
        // banner
        rv.scrollToPosition(0); rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); rv.layout(0,0,1080,1920)
        val bh = rv.findViewHolderForAdapterPosition(0)!!
        val vp = bh.itemView.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp)
        println("vp children=" + vp.childCount + " tags=" + (0 until vp.childCount).map { (vp.getChildAt(it).getTag(R.id.TAG_SHOP) as? ShopBean)?.shopId })
        val page = vp.getChildAt(1)
        val pshop = page.getTag(R.id.TAG_SHOP) as ShopBean
        page.findViewById<View>(R.id.vShopClickArea).performClick()
        com.jd.lib.DiscoverAttention.follow.ExposureTracker.requestFollowState(pshop.shopId.toString(), "unfollow", com.jingdong.common.listui.Observable())
        awaitReplies()
        println("pending=" + com.jd.lib.DiscoverAttention.utils.AttentionManager.isPendingUpdate() + " pos=" + com.jd.lib.DiscoverAttention.utils.AttentionManager.getPendingPosition() + " idx=" + com.jd.lib.DiscoverAttention.utils.AttentionManager.getPendingShopIndex() + " shop=" + pshop.shopId + " follow=" + pshop.isFollowFlag)
        com.jd.lib.DiscoverAttention.follow.FollowShopListLoader.reportExposure(list)
        println("after banner anim=" + page.animation + " pending=" + com.jd.lib.DiscoverAttention.utils.AttentionManager.getPendingPosition())
        // follow icon in banner page
        page.findViewById<View>(R.id.ivShopFollow).performClick(); awaitReplies()
        println("banner page follow=" + pshop.isFollowFlag + " logo=" + page.findViewById<View>(R.id.ivShopLogo).visibility)
        // image banner click
        val ib = list.list.indexOfFirst { it is ImageBannerItem }
        rv.findViewHolderForAdapterPosition(ib)!!.itemView.findViewById<View>(R.id.ivImageBanner).performClick()
        println("next=" + shadowOf(a).nextStartedActivity)
        DeepDarkChangeManager.getInstance().setUiMode(DeepDarkChangeManager.MODE_DARK)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); rv.layout(0,0,1080,1920)
        val h1 = rv.findViewHolderForAdapterPosition(1)!!
        println("dark name color=" + Integer.toHexString(h1.itemView.findViewById<TextView>(R.id.tvShopName).currentTextColor) + " sku=" + Integer.toHexString(h1.itemView.findViewById<TextView>(R.id.tvSKUName).currentTextColor))
        JDMtaUtils.getEvents().forEach { println("EV ${it.type} ${it.eventId} ${it.params}") }
    }

    @Test
    fun materials() {
        val (_, list) = start(Intent().putExtra("materials", true))
        dump(list)
    }
}
