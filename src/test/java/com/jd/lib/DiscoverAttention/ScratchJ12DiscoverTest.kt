package com.jd.lib.DiscoverAttention

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.jd.lib.DiscoverAttention.v.ShopDiscoverActivity
import com.jd.lib.attention.widget.ShopDiscoverMoreView
import com.jingdong.common.deeplinkhelper.DeepLinkShopDiscoverHelper
import com.jingdong.common.listui.BaseUIRecyleView
import com.jingdong.jdsdk.mta.JDMtaUtils
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ScratchJ12DiscoverTest : ServerTestBase() {
    @Test
    fun page() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        DeepLinkShopDiscoverHelper.startShopDiscoverActivity(app, "1001", "2001", "logo", "name")
        val intent = shadowOf(app).nextStartedActivity
        println("INTENT $intent flags=${intent.flags} extras=${intent.extras}")
        val a = Robolectric.buildActivity(ShopDiscoverActivity::class.java, intent).setup().get()
        awaitReplies()
        val ll = a.findViewById<android.widget.LinearLayout>(R.id.llContent)
        val list = ll.getChildAt(0) as BaseUIRecyleView
        val rv = list.recyclerView
        repeat(10) {
            rv.measure(1080, 1920); rv.layout(0, 0, 1080, 1920)
            rv.scrollToPosition(rv.adapter!!.itemCount - 1)
            rv.measure(1080, 1920); rv.layout(0, 0, 1080, 1920)
            awaitReplies()
        }
        println("ITEMS " + list.list.map { it.javaClass.simpleName + ":" + it.position })
        val more = (0 until rv.adapter!!.itemCount).let { a.window.decorView.findViewById<TextView>(R.id.jddog_text) }
        println("FOOTER '${more?.text}'")
        rv.scrollToPosition(0); rv.measure(1080, 1920); rv.layout(0, 0, 1080, 1920)
        val header = rv.findViewHolderForAdapterPosition(0)!!.itemView
        println("HEADER " + header.findViewById<TextView>(R.id.shopNameTv).text + " / " + header.findViewById<TextView>(R.id.shopFollowCountTv).text + " act=" + header.findViewById<android.view.View>(R.id.activityRl).visibility)
        header.findViewById<android.view.View>(R.id.activityRl).performClick()
        println("ACT -> " + shadowOf(app).nextStartedActivity + " / " + shadowOf(a).nextStartedActivity)
        val live = rv.findViewHolderForAdapterPosition(1)!!.itemView
        live.performClick()
        println("LIVE -> " + shadowOf(app).nextStartedActivity + " / " + shadowOf(a).nextStartedActivity)
        live.findViewById<android.view.View>(R.id.bigIv).performClick()
        println("BIG -> " + shadowOf(app).nextStartedActivity + " / " + shadowOf(a).nextStartedActivity)
        JDMtaUtils.getEvents().forEach { println("EV $it ${it.eventId} ${it.params}") }
    }
}
