package com.jd.lib.DiscoverAttention.launch

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonParser
import com.jd.lib.DiscoverAttention.ServerTestBase
import com.jd.lib.DiscoverAttention.entry.keep.FansBannerBiz
import com.jd.lib.DiscoverAttention.entry.keep.ImageBannerBiz
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.DiscoverAttention.v.GuideActivity
import com.jd.lib.DiscoverAttention.v.MoreFollowedShopActivity
import com.jd.lib.DiscoverAttention.v.ShopSKUConvergeActivity
import com.jd.lib.DiscoverAttention.v.SkuInOneShopActivity
import com.jd.lib.attention.entry.DiscoverAttentionPageBiz
import com.jd.lib.attention.entry.ShopAttentionPageBiz
import com.jd.lib.attention.entry.keep.ContentInfoVoBean
import com.jd.lib.attention.entry.keep.RecommendBean
import com.jd.lib.attention.entry.keep.ShopBannerBean
import com.jd.lib.attention.entry.keep.ShopBean
import com.jd.lib.attention.entry.keep.SkuBean
import com.jingdong.common.deeplinkhelper.DeepLinkShopDiscoverHelper
import com.jingdong.common.listui.AListItem
import com.jingdong.common.listui.BaseUIRecyleView
import com.jingdong.common.login.LoginState
import com.jingdong.common.utils.DeepDarkChangeManager
import com.jingdong.jdsdk.mta.JDMtaUtils
import com.jingdong.jdsdk.network.toolbox.RequestRunner
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.host.HostActivity
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * The start command (see README): starts one screen under Robolectric against the API server stand-in, as the app
 * or host would, waits for its replies, prints what its list shows and the recorded events, and writes a PNG of
 * the screen to target/screen-<name>.png. Settings: -Dscreen=feed|materials|more|shop-skus|converge|guide|discover,
 * -Dshop=<shop id> (shop-skus, discover; default: the first top shop), -Dattention.data, -Dattention.login,
 * -Dattention.dark, -Dattention.guide. Not a test: surefire runs it only when named with -Dtest=ScreenLauncher.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
class ScreenLauncher : ServerTestBase() {
    private val login = System.getProperty("attention.login", "true")
    private val dark = System.getProperty("attention.dark") == "true"
    private val guideDone = System.getProperty("attention.guide") == "done"

    @Test
    fun launch() {
        LoginState.setLoggedIn(login != "false")
        if (dark) DeepDarkChangeManager.getInstance().setUiMode(DeepDarkChangeManager.MODE_DARK)
        AttentionUtils.setGuideFinished(guideDone)
        val screen = System.getProperty("screen", "feed")
        val activity = start(screen)
        awaitReplies()
        val root = activity.window.decorView
        println("== $screen: ${activity.javaClass.simpleName}")
        lists(root).forEach { list -> list.list.forEachIndexed { i, item -> println("  [$i] ${describe(item)}") } }
        pagers(root).forEach { pager ->
            val adapter = pager.adapter ?: return@forEach
            println("  pager: " + (0 until adapter.count).joinToString(" | ") { "${adapter.getPageTitle(it) ?: "page $it"}" })
        }
        println("== events")
        JDMtaUtils.getEvents().forEach { println("  ${it.type} ${it.eventId} ${it.params}") }
        layout(root)
        val png = File("target/screen-$screen.png")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen written to ${png.absolutePath}")
    }

    private fun start(screen: String): Activity {
        val context = RuntimeEnvironment.getApplication()
        val intent = when (screen) {
            "feed" -> Intent(context, HostActivity::class.java)
            "materials" -> Intent(context, HostActivity::class.java).putExtra("materials", true)
            "more" -> Intent(context, MoreFollowedShopActivity::class.java).putExtra("top_shops", topShops().map { it.shopId }.toIntArray())
            "shop-skus" -> Intent(context, SkuInOneShopActivity::class.java).putExtra("param",
                Bundle().apply { putString("shopId", shop().shopId.toString()); putBoolean("followFlag", shop().isFollowFlag) })
            "converge" -> Intent(context, ShopSKUConvergeActivity::class.java)
            "guide" -> Intent(context, GuideActivity::class.java)
            "discover" -> shop().let {
                DeepLinkShopDiscoverHelper.startShopDiscoverActivity(context, it.shopId.toString(), it.venderId.toString(), it.logoURI, it.shopName)
                shadowOf(context).nextStartedActivity
            }
            else -> error("unknown screen $screen")
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The followed shops the server holds, top shops first, read as the module reads them. */
    private fun followed(): DiscoverAttentionPageBiz {
        val connection = URL(RequestRunner.apiBase() + "/api?functionId=followShopPage").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("{\"pageNum\":1}".toByteArray()) }
        val json = connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        return com.google.gson.Gson().fromJson(json, DiscoverAttentionPageBiz::class.java)
    }

    private fun topShops(): List<ShopBean> = followed().data.userTopShopList ?: emptyList()

    private fun shop(): ShopBean {
        val all = topShops() + (followed().data.followShopList ?: emptyList())
        val id = System.getProperty("shop")
        return all.firstOrNull { id == null || it.shopId.toString() == id } ?: error("no followed shop $id")
    }

    private fun layout(root: View) {
        root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.width, root.height)
    }

    private fun lists(view: View): List<BaseUIRecyleView> = views(view).filterIsInstance<BaseUIRecyleView>()

    private fun pagers(view: View): List<ViewPager> = views(view).filterIsInstance<ViewPager>()

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun describe(item: AListItem<*, *>): String = item.javaClass.simpleName + " " + when (val data = item.data) {
        is DiscoverAttentionPageBiz -> "followed shops: " + data.data.followShopList?.joinToString(", ") { it.shopName }
        is ShopBean -> "${data.shopName} (shop ${data.shopId}, follow=${data.isFollowFlag}) skus: " + data.skuInfoVoList?.joinToString(", ") { it.skuId }
        is RecommendBean -> "style ${data.style} material ${data.materialId} of ${data.materialObj?.shopName}"
        is SkuBean -> "sku ${data.skuId} ${data.skuName} ¥${data.price}"
        is ContentInfoVoBean -> "content style ${data.style} ${data.title}"
        is ShopAttentionPageBiz.DataBean -> "shop header ${data.shopInfoVo?.shopName}"
        is ImageBannerBiz -> "image banner ${data.id} at ${data.count}"
        is FansBannerBiz -> "fans banner skus: " + data.fsjSkuInfoVoList.joinToString(", ") { it.skuId }
        is ShopBannerBean -> "shop banner ${data.shopName}"
        is List<*> -> "shop row: " + data.joinToString(", ") { (it as ShopBean).run { "$shopName/type $type" } }
        null -> ""
        else -> data.toString()
    }
}
