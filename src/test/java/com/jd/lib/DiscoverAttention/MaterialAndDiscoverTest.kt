package com.jd.lib.DiscoverAttention

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.JsonParser
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.DiscoverAttention.v.MoreFollowedShopActivity
import com.jd.lib.attention.entry.keep.ContentInfoVoBean
import com.jd.lib.attention.entry.keep.RecommendBean
import com.jd.lib.attention.entry.keep.ShopBean
import com.jd.lib.attention.list.AttentionPageLoader
import com.jd.lib.attention.widget.ShopDiscoverMoreView
import com.jingdong.common.deeplinkhelper.DeepLinkShopDiscoverHelper
import com.jingdong.common.listui.BaseUIRecyleView
import com.jingdong.common.utils.DeepDarkChangeManager
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.host.HostActivity
import stubs.server.ApiServer
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.ServerSocket

/** The material feed (NewFollowFragment + AttentionPageLoader) and the shop discover page against the server stand-in. */
@Config(qualifiers = "w360dp-h760dp")
class MaterialAndDiscoverTest : ServerTestBase() {
    private lateinit var activity: Activity
    private lateinit var list: BaseUIRecyleView
    private val app get() = RuntimeEnvironment.getApplication()
    private val page1 = listOf("ShopListItemFactory", "SingleSkuItemFactory", "ImageBannerItem", "MaterialItemFactory",
        "FansBannerItem", "ShopBannerItem", "AttentionVideoHolder", "WorthBuyHolder")

    // First page = followed-shop row, cards by style (-1 one SKU, 0, 2, -1 worth-buy), banners at their order
    @Test
    fun materialFeedShowsRowCardsAndBanners() {
        materials()
        assertEquals(page1, kinds())
    }

    // Rule: while the guide is unfinished the spacer leads, no shop row, and additions take order as the index
    @Test
    fun unfinishedGuideLeadsWithSpacerAndNoRow() {
        materials(guideDone = false)
        assertEquals(listOf("SpacerItem", "SingleSkuItemFactory", "MaterialItemFactory", "ImageBannerItem",
            "AttentionVideoHolder", "FansBannerItem", "ShopBannerItem", "WorthBuyHolder"), kinds())
    }

    // Rule: top shops first (last with the line), at most 20 shops, then fold and plus; fold opens the more screen
    @Test
    fun followedRowHasTopShopsFirstCappedAt20WithFoldAndPlus() {
        materials()
        @Suppress("UNCHECKED_CAST") val shops = list.list[0].data as List<ShopBean>
        assertEquals(listOf(1001, 1002, 1003, 1004), shops.take(4).map { it.shopId })
        assertEquals(listOf(1, 1, 3) + List(17) { 2 } + listOf(4, 5), shops.map { it.type })
        val row = row(0).findViewById<RecyclerView>(R.id.rvShopFollow)
        entry(row, 0).performClick()
        assertEquals("openapp://shop?id=1001", opened().dataString)
        entry(row, 20).performClick()
        val more = opened()
        assertEquals(MoreFollowedShopActivity::class.java.name, more.component?.className)
        assertArrayEquals(intArrayOf(1001, 1002, 1003), more.getIntArrayExtra("top_shops"))
        assertFalse(entry(row, 21).hasOnClickListeners())
    }

    // Rule: a later page adds its materials (styles 4, 200, 5, worth-buy) and its banner among all; then the feed ends
    @Test
    fun laterPageAddsMaterialsAndBannerThenFeedEnds() {
        materials()
        scrollToEnd()
        assertEquals(page1 + listOf("MaterialItemFactory", "ImageBannerItem", "VideoItemFactory", "MaterialItemFactory",
            "WorthBuyHolder"), kinds())
        assertEquals((7701..7708).map { "$it" }, list.list.mapNotNull { (it.data as? RecommendBean)?.materialId })
        scrollToEnd()
        assertEquals(13, list.list.size)
        assertEquals("没有更多了", text(rv().getChildAt(rv().childCount - 1), R.id.jddog_text))
    }

    // Rule: an order past the list's end is skipped, and a fans banner needs exactly 3 SKUs
    @Test
    fun additionPastTheEndIsSkippedAndFansBannerNeedsThreeSkus() {
        val data = JsonParser.parseString(File(System.getProperty("attention.data", "stubs/data/default.json")).readText()).asJsonObject
        val additions = data.getAsJsonArray("additions")
        additions[0].asJsonObject.addProperty("order", 99)
        additions[1].asJsonObject.getAsJsonObject("value").getAsJsonArray("fsjSkuInfoVoList").remove(0)
        val file = File.createTempFile("attention", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        val api = ApiServer.start(0, file.toPath())
        System.setProperty("attention.api", api.baseUrl())
        try {
            materials()
        } finally {
            api.stop()
        }
        assertEquals(listOf("ShopListItemFactory", "SingleSkuItemFactory", "MaterialItemFactory", "AttentionVideoHolder",
            "WorthBuyHolder", "ShopBannerItem"), kinds().take(6))
    }

    // Rule: top shops in a first screen without a followShopList still make the row (top shop, then the plus entry)
    @Test
    fun topShopsWithoutFollowListMakeTheRow() {
        AttentionUtils.setGuideFinished(true)
        val loader = AttentionPageLoader()
        val items = loader.buildItems(loader.parseBean("""{"data":{"userTopShopList":[{"shopId":1001}],"recommendNextPage":-1}}"""), 1001)
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf(1001 to 3, 0 to 5), (items.single().data as List<ShopBean>).map { it.shopId to it.type })
    }

    // A material card shows its shop header and counts; atmosphere, SKU and shop-banner taps open targets with events
    @Test
    fun materialCardsShowHeaderAndOpenTargets() {
        materials()
        val card = row(kinds().indexOf("AttentionVideoHolder"))
        assertEquals("竹里餐具", text(card, R.id.shopNameTv))
        assertEquals("3.5万粉丝", text(card, R.id.shopTipTv))
        assertEquals("1.8万人阅读", text(card, R.id.readNum))
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), listOf(R.id.shopLiveTv, R.id.shopBtn, R.id.toShop)
            .map { card.findViewById<View>(it).visibility })
        card.findViewById<View>(R.id.atmosIv).performClick()
        assertEquals("app://atmosphere?id=731", opened().dataString)
        assertEquals("7703", params("DiscoverNativeNewFollow_article").getString("articleId"))
        card.findViewById<View>(R.id.skuIv1).performClick()
        assertEquals("openapp://sku?id=103201", opened().dataString)
        assertEquals("103201#103202", params("DiscoverNativeNewFollow_product").getString("sku"))
        row(kinds().indexOf("ShopBannerItem")).findViewById<View>(R.id.bottomIv).performClick()
        assertEquals("app://activity?id=951", opened().dataString)
        assertEquals("951", params("DiscoverNativeNewFollow_TopOP_BigPIC").getString("opid"))
    }

    // Rule: the worth-buy card's more-SKU entry opens the shop and sends its click event
    @Test
    fun worthBuyMoreSkuOpensShopAndSendsEvent() {
        materials()
        val card = row(kinds().indexOf("WorthBuyHolder"))
        assertEquals("查看全部7件商品", text(card, R.id.moreSkuTv))
        card.findViewById<View>(R.id.moreSkuRl).performClick()
        assertEquals("openapp://shop?id=1033", opened().dataString)
        assertEquals("1033", params("DiscoverNativeNewFollow_morelowprice").getString("shopid"))
    }

    // Switching to dark mode re-themes a material card already shown
    @Test
    fun darkModeRethemesMaterialCard() {
        materials()
        val at = kinds().indexOf("MaterialItemFactory")
        assertEquals(app.getColor(R.color.shop_name_light), row(at).findViewById<TextView>(R.id.shopNameTv).currentTextColor)
        DeepDarkChangeManager.getInstance().setUiMode(DeepDarkChangeManager.MODE_DARK)
        idle()
        assertEquals(app.getColor(R.color.text_gray_dark), row(at).findViewById<TextView>(R.id.shopNameTv).currentTextColor)
    }

    // Shown cards send their exposures to the analytics stand-in with the parameters the items build
    @Test
    fun shownCardsSendExposuresWithTheirParameters() {
        materials()
        val expo = events("DiscoverNativeNewFollow_articlecardexpo").first()
        assertEquals("exposure DiscoverNativeNewFollow", expo.type + " " + expo.pageId)
        assertEquals("""{"shopid":"1031","pos":"2","b_info":"-100","sku":"103101","articleId":"-100","style":"-1","follow":"0"}""", expo.params)
        discover(1001)
        assertEquals("""{"pos":"0","vendorid":"2001","articleid":"9001","liveid":"5000","videoid":"-100","sku":"100101#100102"}""",
            events("ShopDiscover_articleexpo").first().params)
    }

    // The discover page shows the shop header and live cards; the activity row and live card taps open their targets
    @Test
    fun shopDiscoverShowsHeaderAndLiveCards() {
        discover(1001)
        assertEquals(listOf("ShopInfoHolder", "LiveHolder", "LiveHolder"), kinds().take(3))
        val head = row(0)
        assertEquals("青禾生活馆 1200人关注 每日签到有礼", listOf(R.id.shopNameTv, R.id.shopFollowCountTv, R.id.activityTitleTv)
            .joinToString(" ") { text(head, it) })
        head.findViewById<View>(R.id.activityRl).performClick()
        assertEquals("app://activity?id=8101", opened().dataString)
        assertEquals("8101", params("ShopDiscover_activity").getString("activityid"))
        val live = row(1)
        assertEquals("1.2万人", text(live, R.id.liveLookNum))
        live.findViewById<View>(R.id.bigIv).performClick()
        assertEquals("openapp://live?url=" + Uri.encode("app://live?id=5000"), opened().dataString)
        assertEquals("5000", params("ShopDiscover_article").getString("liveid"))
        live.findViewById<View>(R.id.skuIv2).performClick()
        assertEquals("openapp://sku?id=100102", opened().dataString)
    }

    // Rule: the activity row hides for showInteraction 0; its icon is bundled for highPrizeType 1, remote for 0
    @Test
    fun activityRowFollowsTheInteraction() {
        discover(1001)
        val beans = row(0).findViewById<SimpleDraweeView>(R.id.activityLogoIv)
        assertEquals(R.drawable.icon_shop_discover_jd, shadowOf(beans.drawable).createdFromResId)
        discover(1004)
        assertNotNull(row(0).findViewById<SimpleDraweeView>(R.id.activityLogoIv).controller)
        discover(1002)
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.activityRl).visibility)
    }

    // Rule: the footer pages through the contents to the end, then shows "没有更多了" and asks no more
    @Test
    fun discoverPagesToTheEnd() {
        discover(1001)
        repeat(3) { scrollToEnd() }
        assertEquals((9001..9005).map { "$it" }, list.list.mapNotNull { (it.data as? ContentInfoVoBean)?.contentId })
        assertEquals("没有更多了", text(footer(), R.id.jddog_text))
    }

    // Rule: with the API unreachable the footer shows NET_ERROR ("点击重试"); its retry reloads once the API is back
    @Test
    fun discoverRetriesAfterNetError() {
        val api = System.getProperty("attention.api")
        System.setProperty("attention.api", "http://127.0.0.1:" + ServerSocket(0).use { it.localPort })
        discover(1001)
        assertEquals("点击重试", text(footer(), R.id.jddog_text))
        assertEquals(0, list.list.size)
        System.setProperty("attention.api", api)
        footer().findViewById<View>(R.id.jdDogLayout).performClick()
        awaitReplies()
        assertEquals("ShopInfoHolder", kinds()[0])
    }

    // Rule: an unreadable reply shows DATA_ERROR in the footer, with its spinner hidden
    @Test
    fun discoverDataErrorHidesSpinner() {
        val bad = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        bad.createContext("/") { it.sendResponseHeaders(200, 0); it.responseBody.use { body -> body.write("<html>".toByteArray()) } }
        bad.start()
        System.setProperty("attention.api", "http://127.0.0.1:${bad.address.port}")
        try {
            discover(1001)
        } finally {
            bad.stop(0)
        }
        assertEquals("列表出错，刷新试试", text(footer(), R.id.jddog_text))
        assertEquals(View.GONE, footer().findViewById<View>(R.id.loading_pb).visibility)
    }

    private fun materials(guideDone: Boolean = true) {
        AttentionUtils.setGuideFinished(guideDone)
        show(Intent(app, HostActivity::class.java).putExtra("materials", true))
    }

    /** Opens a shop's discover page through the deep-link helper, then the activity it started. */
    private fun discover(shopId: Int) {
        DeepLinkShopDiscoverHelper.startShopDiscoverActivity(app, "$shopId", "${shopId + 1000}", "img/shop/$shopId.png", "")
        show(shadowOf(app).nextStartedActivity)
    }

    private fun show(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        awaitReplies()
        list = views(activity.window.decorView).filterIsInstance<BaseUIRecyleView>().single()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun rv() = list.recyclerView

    private fun scrollToEnd() {
        rv().scrollToPosition(rv().adapter!!.itemCount - 1)
        idle()
        awaitReplies()
    }

    /** The view of list item [at], scrolled into view. */
    private fun row(at: Int): View {
        rv().scrollToPosition(at)
        idle()
        return rv().findViewHolderForAdapterPosition(at)!!.itemView
    }

    private fun entry(row: RecyclerView, at: Int): View {
        row.scrollToPosition(at)
        idle()
        return row.findViewHolderForAdapterPosition(at)!!.itemView
    }

    private fun footer() = views(activity.window.decorView).filterIsInstance<ShopDiscoverMoreView>().single()

    private fun kinds() = list.list.map { it.javaClass.simpleName }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun opened(): Intent = shadowOf(activity).nextStartedActivity

    private fun params(eventId: String) = JSONObject(events(eventId).last().params)

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
}
