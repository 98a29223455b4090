package com.jd.lib.DiscoverAttention

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jd.lib.DiscoverAttention.entry.keep.FansBannerBiz
import com.jd.lib.DiscoverAttention.entry.keep.ImageBannerBiz
import com.jd.lib.DiscoverAttention.follow.ExposureTracker
import com.jd.lib.DiscoverAttention.follow.FollowShopListLoader
import com.jd.lib.DiscoverAttention.followedshop.FollowedBannerItem
import com.jd.lib.DiscoverAttention.followedshop.MultiSkuItem
import com.jd.lib.DiscoverAttention.followedshop.SingleSkuItem
import com.jd.lib.DiscoverAttention.followedshop.SpacerItem
import com.jd.lib.DiscoverAttention.v.GuideActivity
import com.jd.lib.DiscoverAttention.v.SkuInOneShopActivity
import com.jd.lib.DiscoverAttention.widget.ptrlist.MoreViewNormal
import com.jd.lib.attention.entry.DiscoverAttentionPageBiz
import com.jd.lib.attention.entry.keep.ShopBean
import com.jingdong.common.listui.BaseUIRecyleView
import com.jingdong.common.listui.Observable
import com.jingdong.common.login.LoginState
import com.jingdong.common.utils.DeepDarkChangeManager
import com.jingdong.jdsdk.mta.JDMtaUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubs.host.HostActivity
import java.time.Duration

/** The followed-banner feed (NewFollowFragment + FollowShopListLoader in the host activity) against the server stand-in. */
@Config(qualifiers = "w360dp-h760dp")
class FollowFeedTest : ServerTestBase() {
    private lateinit var activity: Activity
    private lateinit var list: BaseUIRecyleView
    private val rv get() = list.recyclerView

    // Banner first, 1-SKU shops as single cards, several SKUs as multi cards; scrolling down loads the next page
    @Test
    fun feedShowsBannerAndCardsAndPagesOnScroll() {
        open()
        assertEquals(listOf("FollowedBannerItem", "SingleSkuItem", "ImageBannerItem", "MultiSkuItem", "FansBannerItem", "MultiSkuItem", "SingleSkuItem"),
            list.list.map { it.javaClass.simpleName })
        assertEquals(listOf(1031, 1032, 1033, 1034), shopIds())
        scrollToEnd()
        assertEquals((1031..1038).toList(), shopIds())
    }

    // Rule: additions sit at list index order-1, counted across pages; after the last page paging stops
    @Test
    fun additionsKeepTheirOrderAcrossPagesUntilTheFeedEnds() {
        open()
        scrollToEnd()
        assertEquals(2, list.list.indexOfFirst { (it.data as? ImageBannerBiz)?.id == "901" })
        assertEquals(4, list.list.indexOfFirst { it.data is FansBannerBiz })
        assertEquals(9, list.list.indexOfFirst { (it.data as? ImageBannerBiz)?.id == "902" })
        val size = list.list.size
        scrollToEnd()
        assertEquals(size, list.list.size)
        assertEquals("没有更多了", views(activity.window.decorView).filterIsInstance<MoreViewNormal>().single()
            .findViewById<TextView>(R.id.jddog_text).text.toString())
    }

    // Rule: logged out the feed leads with the spacer, shows no banner, and orders additions without the spacer
    @Test
    fun loggedOutFeedLeadsWithSpacerAndNoBanner() {
        LoginState.setLoggedIn(false)
        open()
        assertTrue(list.list[0] is SpacerItem)
        assertFalse(list.list.any { it is FollowedBannerItem })
        assertEquals(3, list.list.indexOfFirst { it.data is ImageBannerBiz })
    }

    // One banner page per followed shop (paged up to 20), the focus names the current shop, info opens the guide
    @Test
    fun bannerPagesFollowedShopsWithFocusAndGuide() {
        open()
        val banner = card(0)
        val pager = banner.findViewById<ViewPager>(R.id.vp)
        assertEquals(20, pager.adapter!!.count)
        pager.currentItem = 1
        idle()
        assertEquals("山野茶舍", banner.findViewById<TextView>(R.id.tvFocusText).text.toString())
        banner.findViewById<View>(R.id.ivInfo).performClick()
        assertEquals(GuideActivity::class.java.name, started().component!!.className)
    }

    // Rule: top shops come first, banner paging stops at 20 shops and drops a shop it already shows
    @Test
    fun bannerPutsTopShopsFirstAndCapsAtTwentyWithoutRepeats() {
        val controller = Robolectric.buildActivity(HostActivity::class.java).create().start()
        awaitReplies()
        // The first screen is in but not laid out yet; following 1031 now shifts the server's page 2 by one (1013 again).
        ExposureTracker.requestFollowState("1031", "follow", Observable())
        awaitReplies()
        start(controller.resume().visible())
        awaitReplies()
        assertEquals(listOf(1001, 1002, 1003) + (1004..1020), (list.list[0].data as DiscoverAttentionPageBiz).data.followShopList.map { it.shopId })
    }

    // Rule: top shops in a first screen without a followShopList still fill the banner
    @Test
    fun topShopsWithoutFollowListFillTheBanner() {
        val loader = FollowShopListLoader()
        val items = loader.buildItems(loader.parseBean("""{"data":{"userTopShopList":[{"shopId":1001}],"recommendNextPage":-1}}"""), 1001)
        assertEquals(listOf(1001), (items.single().data as DiscoverAttentionPageBiz).data.followShopList.map { it.shopId })
    }

    // Each card area opens its target and sends its click
    @Test
    fun cardTapsOpenTargetsAndSendClicks() {
        open()
        fun tap(shop: Int, viewId: Int, uri: String, eventId: String) {
            card(shop).findViewById<View>(viewId).performClick()
            assertEquals(uri, started().dataString)
            assertEquals(eventId, 1, events(eventId).size)
        }
        tap(1031, R.id.vShopClickArea, "openapp://shop?id=1031", "DiscoverNativeNF_shopName")
        tap(1031, R.id.ivShopLogo, "openapp://shop?id=1031", "DiscoverNativeNF_Head")
        tap(1031, R.id.ivFoot2, "app://activity?id=430", "DiscoverNativeNF_ShopActivity")
        tap(1031, R.id.ivFoot3, "app://interaction?id=630", "DiscoverNativeNF_Interaction")
        tap(1032, R.id.vLiveClickArea, "openapp://live?url=%7B%22id%22%3A5031%7D", "DiscoverNativeNF_liveStatus")
        tap(1032, R.id.ivAtmosTop, "app://atmosphere?id=731", "DiscoverNativeNF_Atmosphere")
    }

    // Rule: vPlaceHolder takes the weights of the hidden footer slots (interaction 60, each activity 143)
    @Test
    fun footerPlaceholderTakesHiddenSlotWeights() {
        open()
        val weights = listOf(1031, 1032, 1033, 1034).map {
            (card(it).findViewById<View>(R.id.vPlaceHolder).layoutParams as ConstraintLayout.LayoutParams).horizontalWeight
        }
        assertEquals(listOf(0f, 203f, 286f, 60f), weights)
    }

    // A SKU tap in a card's strip opens the SKU and sends its click
    @Test
    fun skuTapOpensSkuAndSendsClick() {
        open()
        skuStrip(1033).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("openapp://sku?id=103302", started().dataString)
        val click = params("DiscoverNativeNF_Product")
        assertEquals("103302", click.optString("skuid"))
        assertEquals("2", click.optString("crossrange"))
    }

    // Rule: the strip shows all of up to 4 SKUs, else 5 plus a "more" tile when moreSkuFlag; "more" opens the shop's products
    @Test
    fun skuStripCountsAndMoreTileOpensShopProducts() {
        open()
        assertEquals(3, skuStrip(1032).adapter!!.itemCount)
        val strip = skuStrip(1033)
        assertEquals(6, strip.adapter!!.itemCount)
        strip.scrollToPosition(5)
        idle()
        strip.findViewHolderForAdapterPosition(5)!!.itemView.findViewById<View>(R.id.vBG).performClick()
        val intent = started()
        assertEquals(SkuInOneShopActivity::class.java.name, intent.component!!.className)
        val param = intent.getBundleExtra("param")!!
        assertEquals("1033", param.getString("shopId"))
        assertFalse(param.getBoolean("followFlag", true))
    }

    // Rule: a card tapped past the end of the next fresh feed, then followed elsewhere, does not break that feed
    @Test
    fun changedCardPastTheEndOfAFreshFeedIsDropped() {
        open()
        scrollToEnd()
        card(1038).findViewById<View>(R.id.vShopClickArea).performClick()
        ExposureTracker.requestFollowState("1038", "follow", Observable())
        awaitReplies()
        open()
        assertEquals(listOf(1031, 1032, 1033, 1034), shopIds())
    }

    // The follow icon follows, then unfollows the shop on the server and shows it on the card
    @Test
    fun followIconFollowsAndUnfollows() {
        open()
        card(1031).findViewById<View>(R.id.ivShopFollow).performClick()
        awaitReplies()
        assertEquals(R.drawable.shop_followed, followIcon(card(1031)))
        assertTrue(followedOnServer(1031))
        card(1031).findViewById<View>(R.id.ivShopFollow).performClick()
        awaitReplies()
        assertEquals(R.drawable.shop_unfollow, followIcon(card(1031)))
        assertFalse(followedOnServer(1031))
    }

    // Rule: a tapped card whose shop was followed elsewhere is refreshed on return, with a hint that hides after 3 s
    @Test
    fun tappedCardRefreshesWhenFollowChangedElsewhere() {
        val controller = open()
        card(1031).findViewById<View>(R.id.vShopClickArea).performClick()
        ExposureTracker.requestFollowState("1031", "follow", Observable())
        awaitReplies()
        controller.pause().resume()
        idle()
        val hint = card(1031).findViewById<View>(R.id.ivHint)
        assertEquals(View.VISIBLE, hint.visibility)
        assertEquals(R.drawable.shop_followed, followIcon(card(1031)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.GONE, hint.visibility)
    }

    // Switching to dark mode re-themes the cards and the banner
    @Test
    fun darkModeRethemesItems() {
        open()
        assertEquals(activity.getColor(R.color.shop_name_light), card(1031).findViewById<TextView>(R.id.tvShopName).currentTextColor)
        DeepDarkChangeManager.getInstance().setUiMode(DeepDarkChangeManager.MODE_DARK)
        idle()
        assertEquals(activity.getColor(R.color.text_gray_dark), card(1031).findViewById<TextView>(R.id.tvShopName).currentTextColor)
        assertEquals(activity.getColor(R.color.text_gray_dark), card(1031).findViewById<TextView>(R.id.tvSKUName).currentTextColor)
        assertEquals(activity.getColor(R.color.text_gray_dark), card(0).findViewById<TextView>(R.id.tvTitleBold).currentTextColor)
    }

    // A click carries the card's params; exposures of visible cards (only) are reported on the next fresh load
    @Test
    fun clickAndExposuresCarryTheirParams() {
        open()
        card(1031).findViewById<View>(R.id.ivShopLogo).performClick()
        val click = params("DiscoverNativeNF_Head")
        assertEquals(listOf("2", "1031", "1"), listOf("position", "shopid", "followstate").map { click.optString(it) })
        JDMtaUtils.clear()
        open()
        val shops = events("DiscoverNativeNF_ProductExpo").map { JSONObject(it.params) }
        val expo = shops.single { it.optString("shopid") == "1031" }
        assertEquals(listOf("2", "103101", "630", "1"), listOf("position", "skuid", "interactionid", "followstate").map { expo.optString(it) })
        assertFalse(shops.any { it.optString("shopid") == "1033" })
        val top = events("DiscoverNativeNF_FollowedShopExpo").map { JSONObject(it.params) }.single { it.optString("shopid") == "1001" }
        assertEquals("1", top.optString("crossrange"))
        assertEquals("3", params("DiscoverNativeNF_BannerExpo").optString("position"))
    }

    private fun start(controller: ActivityController<HostActivity> = Robolectric.buildActivity(HostActivity::class.java).setup()) = controller.also {
        activity = it.get()
        list = views(activity.window.decorView).filterIsInstance<BaseUIRecyleView>().single()
    }

    private fun open() = start().also { awaitReplies() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun scrollToEnd() {
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        idle()
        awaitReplies()
    }

    private fun shopIds() = list.list.mapNotNull { (it.data as? ShopBean)?.shopId }

    /** The view of list item [index], or of the card of shop [index] when it is a shop id, scrolled into view. */
    private fun card(index: Int): View {
        val at = if (index < list.list.size) index else list.list.indexOfFirst { (it.data as? ShopBean)?.shopId == index }
        rv.scrollToPosition(at)
        idle()
        return rv.findViewHolderForAdapterPosition(at)!!.itemView
    }

    private fun skuStrip(shopId: Int) = card(shopId).findViewById<RecyclerView>(R.id.rvSKUs).also { idle() }

    private fun followIcon(card: View) = shadowOf(card.findViewById<ImageView>(R.id.ivShopFollow).drawable).createdFromResId

    private fun started() = shadowOf(activity).nextStartedActivity!!

    private fun params(eventId: String) = JSONObject(events(eventId).last().params)

    private fun followedOnServer(shopId: Int): Boolean {
        var followed: Boolean? = null
        ExposureTracker.requestFollowState(shopId.toString(), "query", Observable()
            .subscribe("TO_STATE_FOLLOWED", Observable.Action<String> { followed = true })
            .subscribe("TO_STATE_UNFOLLOW", Observable.Action<String> { followed = false }))
        awaitReplies()
        return followed!!
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
}
