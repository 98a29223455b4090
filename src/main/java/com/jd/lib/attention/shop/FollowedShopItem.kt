/*
 * Binds a followed-shop card in a RecyclerView and reports its tracking events, with subclasses
 * supplying the shop, its SKU list and any extra binding. bindViewHolder reads the item data and,
 * when it is a RecommendBean, derives style, articleId and live id from it. It then builds a shop
 * exposure event, fills logo, fan count, follow buttons, live badge and name, and attaches that
 * event to the clickable views. Taps on the card and on the atmosphere image reach onClick, which
 * sends the article event and jumps according to style. Name width limits go into one shared
 * LiveWidthCache that every bind overwrites.
 */
package com.jd.lib.attention.shop

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.follow.ExposureTracker
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.DiscoverAttention.utils.JumpUtils
import com.jd.lib.DiscoverAttention.widget.ClipToCircleDrawee
import com.jd.lib.attention.binder.DimenUtils
import com.jd.lib.attention.binder.LayoutConfig
import com.jd.lib.attention.binder.Tracker
import com.jd.lib.attention.binder.Tracker.TrackEvent
import com.jd.lib.attention.item.AttentionBaseItem
import com.jd.lib.attention.entry.keep.RecommendBean
import com.jd.lib.attention.entry.keep.ShopBean
import com.jd.lib.attention.entry.keep.SkuBean
import com.jd.lib.attention.widget.ExpoView
import com.jingdong.common.deeplinkhelper.DeepLinkShopDiscoverHelper
import com.jingdong.common.utils.DeepDarkChangeManager
import com.jingdong.common.utils.JDImageUtils

/**
 * 我关注店铺Item抽象基类。
 */
abstract class FollowedShopItem<T> : AttentionBaseItem<T>() {

    private val trackHelper = ExposureTracker()

    /** The product click event that the subclasses' SKU taps report. */
    protected val tracker: TrackEvent get() = buildProductTrack()

    override fun createViewHolder(view: View): RecyclerView.ViewHolder? = null

    final override fun isSelectable(): Boolean = true

    /**
     * Called afresh by bindViewHolder, every track builder, trackExposure and onClick; the result
     * is never cached on the item.
     */
    abstract fun getShopBean(): ShopBean
    abstract fun getSkuList(): List<SkuBean>
    /**
     * Runs as the last step of bindViewHolder, after every shared view has been set, so a
     * subclass's changes here are not overwritten by this class.
     */
    abstract fun onBindExtra(holder: RecyclerView.ViewHolder, context: Context)

    final override fun bindViewHolder(holder: RecyclerView.ViewHolder, context: Context) {
        val itemView = holder.itemView
        val shop = getShopBean()

        // Starts from the shop's own live id; only a style 200 recommendation whose shop live id
        // is "-100" replaces it with the material id.
        var liveId = shop.liveId.toString()
        var style: String? = null
        var articleId: String? = null

        val data = getData()
        if (data is RecommendBean) {
            style = data.style.toString()
            // Styles 0, 2, 4, 5 and 200 take articleId from the material id; any other style, such
            // as -1, leaves articleId null, as does data that is not a RecommendBean.
            when (style) {
                "0", "2", "4", "5" -> articleId = data.materialId
                "200" -> {
                    articleId = data.materialId
                    // Live cards without a live id fall back to the material id
                    if ("-100" == liveId) {
                        liveId = data.materialId
                    }
                }
            }
        }

        // Only "0" is rewritten: shop live id 0 reports "-100", while a style 200 card with live
        // id -100 has already switched to the material id above.
        val realLiveId = if ("0" == liveId) "-100" else liveId

        // Built once per bind but not sent here; bindTrack hands the same event to the name, live,
        // toShop and clickBg views. "pos" is one-based, so adapter position 0 reports "1".
        val shopTrace = Tracker.Builder
            .from(Tracker.page("DiscoverNativeNewFollow"))
            .setEvent("DiscoverNativeNewFollow_shop")
            .asExposure()
            .put("shopid", "" + shop.shopId)
            .put("pos", "" + (position + 1))
            .put("b_info", shop.shopBrokerInfo, "-100")
            .putSkus(getSkuList())
            .put("articleId", articleId, "-100")
            .put("style", style)
            .put("follow", if (shop.isFollowFlag) "1" else "0")
            .put("liveid", realLiveId)
            .build()

        val logoIv = itemView.findViewById<ClipToCircleDrawee>(R.id.shopIv)
        JDImageUtils.displayImage(shop.logoURI, logoIv, AttentionUtils.imageOptions())

        // Measures the live label with no width limit so that measuredWidth holds its natural
        // width for the limit below. A thrown exception is swallowed, and the width then read is
        // whatever the view last measured.
        try {
            itemView.findViewById<TextView>(R.id.shopLiveTv)
                .measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED)
        } catch (ignored: Exception) {
        }

        // With screenWidth 1080, padding 30, dp(143) giving 429 and a live label 150 wide:
        // liveMaxWidth = 1080 - 60 - 429 - 150 = 441 and shopMaxWidth = 591. These values go into
        // a shared object, so every card reads the last values written.
        LiveWidthCache.liveMaxWidth = (
            DimenUtils.screenWidth() - LayoutConfig.padding() * 2 - DimenUtils.dp(SHOP_TEXT_RESERVE_DP) -
                itemView.findViewById<TextView>(R.id.shopLiveTv).measuredWidth
        ).toInt()
        LiveWidthCache.shopMaxWidth = (
            DimenUtils.screenWidth() - LayoutConfig.padding() * 2 - DimenUtils.dp(SHOP_TEXT_RESERVE_DP)
        ).toInt()

        // A count of zero or less removes the fan tip entirely; otherwise the formatted count is
        // shown with the "粉丝" suffix.
        if (shop.shopFollowCount <= 0L) {
            itemView.findViewById<TextView>(R.id.shopTipTv).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.shopTipTv).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.shopTipTv).text =
                AttentionUtils.formatFans(shop.shopFollowCount) + "粉丝"
        }
        // For a followed shop, shopBtn becomes INVISIBLE and keeps its space, while for an
        // unfollowed shop toShop is GONE and takes none.
        if (shop.isFollowFlag) {
            itemView.findViewById<Button>(R.id.toShop).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.shopBtn).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<Button>(R.id.toShop).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.shopBtn).visibility = View.VISIBLE
        }

        var maxWidth: Int
        var needEllipsize: Boolean

        // There are three cases. A style 200 recommendation is checked first and wins even when
        // liveStatus is 1; a live shop (liveStatus 1) shows the badge and routes name and badge
        // taps to liveUrl under TAG_LIVE; any other shop routes them to the shop under TAG_SHOP.
        if (data is RecommendBean && data.style == 200) {
            itemView.findViewById<TextView>(R.id.shopLiveTv).visibility = View.GONE
            itemView.findViewById<ExpoView>(R.id.liveClickV).visibility = View.GONE
            bindTrack(itemView.findViewById(R.id.shopNameTv), R.id.TAG_SHOP, shop, shopTrace)
            bindTrack(itemView.findViewById(R.id.liveClickV), R.id.TAG_SHOP, shop, shopTrace)
            maxWidth = LiveWidthCache.shopMaxWidth
            needEllipsize = false
            // The listener is cleared so a recycled view does not keep a LiveClickListener from an
            // earlier live binding.
            itemView.findViewById<ExpoView>(R.id.liveClickV).setListener(null)
        } else if (shop.liveStatus == 1) {
            itemView.findViewById<TextView>(R.id.shopLiveTv).visibility = View.VISIBLE
            itemView.findViewById<ExpoView>(R.id.liveClickV).visibility = View.VISIBLE
            bindTrack(itemView.findViewById(R.id.liveClickV), R.id.TAG_LIVE, shop.liveUrl, shopTrace)
            bindTrack(itemView.findViewById(R.id.shopNameTv), R.id.TAG_LIVE, shop.liveUrl, shopTrace)
            itemView.findViewById<ExpoView>(R.id.liveClickV).setListener(LiveClickListener(this, shop))
            maxWidth = LiveWidthCache.liveMaxWidth
            needEllipsize = true
        } else {
            itemView.findViewById<ExpoView>(R.id.liveClickV).setListener(null)
            itemView.findViewById<TextView>(R.id.shopLiveTv).visibility = View.GONE
            itemView.findViewById<ExpoView>(R.id.liveClickV).visibility = View.GONE
            bindTrack(itemView.findViewById(R.id.shopNameTv), R.id.TAG_SHOP, shop, shopTrace)
            bindTrack(itemView.findViewById(R.id.liveClickV), R.id.TAG_SHOP, shop, shopTrace)
            maxWidth = LiveWidthCache.shopMaxWidth
            needEllipsize = false
        }

        // Only in the live case is the name cut by hand, and only when its formatted measured
        // width reaches maxWidth. Otherwise the formatted name is set whole and the TextView's
        // maxWidth bounds it.
        val shopNameTv = itemView.findViewById<TextView>(R.id.shopNameTv)
        shopNameTv.maxWidth = maxWidth
        val nameWidth = shopNameTv.paint.measureText(AttentionUtils.formatName(shop.shopName))
        if (needEllipsize && nameWidth >= maxWidth) {
            ellipsizeText(shopNameTv, maxWidth, shop.shopName)
        } else {
            shopNameTv.text = AttentionUtils.formatName(shop.shopName)
        }

        // toShop and clickBg always go to the shop, whatever the live case, and carry the same
        // exposure event.
        bindTrack(itemView.findViewById(R.id.toShop), R.id.TAG_SHOP, shop, shopTrace)
        bindTrack(itemView.findViewById(R.id.clickBg), R.id.TAG_SHOP, shop, shopTrace)

        // Clicks on rvItemView and atmosIv go through itemClickListener, and onClick
        // dispatches them by view id.
        itemView.findViewById<View>(R.id.rvItemView).setOnClickListener(itemClickListener)

        // The image shows only when both the atmosphere info and its img are non-null. Otherwise
        // the view is hidden and its listener removed, so a recycled view stops reacting.
        val atmosphereInfoVo = shop.atmosphereInfoVo
        val atmosIv = itemView.findViewById<SimpleDraweeView>(R.id.atmosIv)
        if (atmosphereInfoVo != null && atmosphereInfoVo.img != null) {
            atmosIv.visibility = View.VISIBLE
            JDImageUtils.displayImage(
                atmosphereInfoVo.img, atmosIv
            )
            atmosIv.setOnClickListener(itemClickListener)
        } else {
            atmosIv.visibility = View.GONE
            atmosIv.setOnClickListener(null)
        }
        // A new listener is made on each bind and holds this item and the current shop.
        itemView.findViewById<ImageView>(R.id.shopBtn)
            .setOnClickListener(ShopButtonClickListener(itemView, this, shop))

        onBindExtra(holder, context)
    }

    /**
     * This records the same fields as the shop exposure in bindViewHolder, minus liveid. Style -1
     * and any unlisted style report articleId "-100".
     */
    protected fun buildArticleTrack(): TrackEvent {
        var materialId: String? = null
        var style: String? = null
        val itemData = getData()
        if (itemData is RecommendBean) {
            style = itemData.style.toString()
            // Unlike bindViewHolder, style 200 here only sets the material id; no live id is
            // derived.
            when (style) {
                "0", "2", "4", "5", "200" -> materialId = itemData.materialId
            }
        }
        val shop = getShopBean()
        return Tracker.Builder
            .from(Tracker.page("DiscoverNativeNewFollow"))
            .setEvent("DiscoverNativeNewFollow_article")
            .asExposure()
            .put("shopid", "" + shop.shopId)
            .put("pos", "" + (position + 1))
            .put("b_info", shop.shopBrokerInfo, "-100")
            .putSkus(getSkuList())
            .put("articleId", materialId, "-100")
            .put("style", style)
            .put("follow", if (shop.isFollowFlag) "1" else "0")
            .build()
    }

    /**
     * Records the same fields as buildArticleTrack under the product event name. The tracker
     * property calls this on every read, so each read builds a new event from the current data.
     */
    protected fun buildProductTrack(): TrackEvent {
        var materialId: String? = null
        var style: String? = null
        val itemData = getData()
        if (itemData is RecommendBean) {
            style = itemData.style.toString()
            when (style) {
                "0", "2", "4", "5", "200" -> materialId = itemData.materialId
            }
        }
        val shop = getShopBean()
        return Tracker.Builder
            .from(Tracker.page("DiscoverNativeNewFollow"))
            .setEvent("DiscoverNativeNewFollow_product")
            .asExposure()
            .put("shopid", "" + shop.shopId)
            .put("pos", "" + (position + 1))
            .put("b_info", shop.shopBrokerInfo, "-100")
            .putSkus(getSkuList())
            .put("articleId", materialId, "-100")
            .put("style", style)
            .put("follow", if (shop.isFollowFlag) "1" else "0")
            .build()
    }

    /**
     * shopNameTv and shopBtn are looked up null-safely, but shopIv must exist in the layout or
     * applyMode throws.
     */
    override fun applyLightTheme(itemView: View) {
        applyColor(itemView, R.id.title, colorOf(R.color.attention_text_title_light))
        itemView.setBackgroundResource(R.drawable.shape_followed_shop_bg_4round_light)

        val shopNameTv = itemView.findViewById<TextView>(R.id.shopNameTv)
        shopNameTv?.setTextColor(colorOf(R.color.shop_name_light))

        val shopBtn = itemView.findViewById<ImageView>(R.id.shopBtn)
        shopBtn?.setImageResource(R.drawable.shop_unfollow)
        itemView.findViewById<ClipToCircleDrawee>(R.id.shopIv).applyMode(DeepDarkChangeManager.MODE_LIGHT)
    }

    /**
     * This is the dark counterpart of applyLightTheme: the title, background, name colour, button
     * image and logo mode are switched to their dark variants.
     */
    override fun applyDarkTheme(itemView: View) {
        applyColor(itemView, R.id.title, colorOf(R.color.attention_text_title_dark))
        itemView.setBackgroundResource(R.drawable.shape_followed_shop_bg_4round_dark)

        val shopNameTv = itemView.findViewById<TextView>(R.id.shopNameTv)
        shopNameTv?.setTextColor(colorOf(R.color.text_gray_dark))

        val shopBtn = itemView.findViewById<ImageView>(R.id.shopBtn)
        shopBtn?.setImageResource(R.drawable.shop_unfollow_dark)
        itemView.findViewById<ClipToCircleDrawee>(R.id.shopIv).applyMode(DeepDarkChangeManager.MODE_DARK)
    }

    /**
     * For the card, the article event is sent before any jump. Style -1 opens the shop from
     * materialObj, and style 200 opens the live room from materialObj's live id rather than the
     * material id. Other styles, and data that is not a RecommendBean, only send the event. Any
     * other view id falls through to the base class.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rvItemView -> {
                buildArticleTrack().send()
                val clickData = getData()
                if (clickData is RecommendBean) {
                    when (clickData.style) {
                        -1 -> JumpUtils.openShop(clickData.materialObj)
                        0 -> JumpUtils.openArticle(clickData.materialId)
                        2 -> JumpUtils.openProduct(clickData.materialId)
                        4 -> JumpUtils.openVideo(clickData.materialId)
                        5 -> JumpUtils.openLink(clickData.materialId)
                        200 -> JumpUtils.openLiveRoom(clickData.materialObj.liveId.toString())
                    }
                }
            }
            // Here the jump happens first and the event is sent after it; the jump param is null
            // when the shop has no atmosphere info.
            R.id.atmosIv -> {
                JumpUtils.openAtmosphere(getShopBean().atmosphereInfoVo?.jumpParam)
                buildArticleTrack().send()
            }
            else -> super.onClick(v)
        }
    }

    /**
     * The base exposure runs first, then the card exposure. It records the same fields as
     * buildArticleTrack and additionally sets an event id equal to the event name.
     */
    final override fun trackExposure() {
        super.trackExposure()

        var materialId: String? = null
        var style: String? = null
        val itemData = getData()
        if (itemData is RecommendBean) {
            style = itemData.style.toString()
            when (style) {
                "0", "2", "4", "5", "200" -> materialId = itemData.materialId
            }
        }
        val shop = getShopBean()
        Tracker.page("DiscoverNativeNewFollow")
            .setEventId("DiscoverNativeNewFollow_articlecardexpo")
            .setEvent("DiscoverNativeNewFollow_articlecardexpo")
            .asExposure()
            .put("shopid", "" + shop.shopId)
            .put("pos", "" + (position + 1))
            .put("b_info", shop.shopBrokerInfo, "-100")
            .putSkus(getSkuList())
            .put("articleId", materialId, "-100")
            .put("style", style)
            .put("follow", if (shop.isFollowFlag) "1" else "0")
            .build()
            .send()
    }

    /**
     * A single object shared by all FollowedShopItem instances; both widths are 0 until the first
     * bind and are rewritten on every bind.
     */
    private object LiveWidthCache {
        @JvmField
        var liveMaxWidth: Int = 0
        @JvmField
        var shopMaxWidth: Int = 0
    }

    companion object {
        /**
         * This width in dp is subtracted from both name limits, along with twice the layout
         * padding.
         */
        private const val SHOP_TEXT_RESERVE_DP = 143f

        /** Fits [text] plus "..." into [requiredWidth] by growing the prefix until it no longer fits. */
        private fun ellipsizeText(label: TextView, requiredWidth: Int, text: String?) {
            // Null or empty text returns at once and leaves whatever text the label already
            // showed.
            if (text.isNullOrEmpty()) {
                return
            }
            label.paint.measureText(text)
            val defaultEllipsize = "..."
            var resultStr = ""
            val len = text.length
            if (len > 0) {
                var i = 1
                // This grows the prefix one character at a time while prefix plus "..." stays
                // under the width. For "ABCDE" where "ABC..." fits but "ABCD..." does not, the
                // result is "ABC...". If even "A..." does not fit, the label is set to "". If the
                // whole text fits, the loop breaks at i == len and gives "ABCDE...".
                while (label.paint.measureText(text.subSequence(0, i).toString() + defaultEllipsize) < requiredWidth) {
                    resultStr = text.subSequence(0, i).toString() + defaultEllipsize
                    if (i == len) {
                        break
                    }
                    i++
                }
            }
            label.text = resultStr
        }

        /**
         * Opens the shop discovery page using the shared context from AttentionUtils, passing shop
         * and vender ids as strings along with the logo and name.
         */
        @JvmStatic
        fun openShopDiscover(shop: ShopBean) {
            DeepLinkShopDiscoverHelper.startShopDiscoverActivity(
                AttentionUtils.getContext(),
                shop.shopId.toString(), shop.venderId.toString(), shop.logoURI, shop.shopName
            )
        }

        /**
         * Records the same fields as trackExposure except b_info. It reaches getData, getShopBean,
         * position and getSkuList through the item passed in, because it lives in the companion
         * object.
         */
        @JvmStatic
        fun trackLiveExpo(item: FollowedShopItem<*>) {
            var materialId: String? = null
            var style: String? = null
            val itemData = item.getData()
            if (itemData is RecommendBean) {
                style = itemData.style.toString()
                when (style) {
                    "0", "2", "4", "5", "200" -> materialId = itemData.materialId
                }
            }
            val shop = item.getShopBean()
            Tracker.page("DiscoverNativeNewFollow")
                .setEventId("DiscoverNativeNewFollow_onliveexpo")
                .setEvent("DiscoverNativeNewFollow_onliveexpo")
                .asExposure()
                .put("shopid", "" + shop.shopId)
                .put("pos", "" + (item.position + 1))
                .putSkus(item.getSkuList())
                .put("articleId", materialId, "-100")
                .put("style", style)
                .put("follow", if (shop.isFollowFlag) "1" else "0")
                .build()
                .send()
        }
    }
}
