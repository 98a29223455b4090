/*
 * Shows one shop's products as a horizontal strip of at most five product cells, plus a trailing
 * "more" cell when the shop flags more products, all read from the ShopBean passed in.
 * setupRecyclerView must be called first: it stores the RecyclerView that the attach and detach
 * callbacks use to swap the scroll listener. Binding fills price, name, image and gift tag from
 * skuInfoVoList and then restyles every cell for light or dark mode. The companion functions send
 * click and slide tracking events, and slide exposure is reported once per shop id.
 */
package com.jd.lib.DiscoverAttention.skulist

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.utils.AttentionManager
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.DiscoverAttention.utils.AttentionUtils.bindDays
import com.jd.lib.DiscoverAttention.utils.AttentionUtils.bindPriceViews
import com.jd.lib.DiscoverAttention.utils.AttentionUtils.formatPrice
import com.jd.lib.DiscoverAttention.utils.RecyclerPools
import com.jd.lib.DiscoverAttention.utils.TrackUtils
import com.jd.lib.DiscoverAttention.v.MoreFollowedShopActivity
import com.jd.lib.attention.entry.keep.ShopBean
import com.jingdong.common.DpiUtil
import com.jingdong.common.utils.DeepDarkChangeManager
import com.jingdong.common.utils.JDImageUtils
import com.jingdong.jdsdk.mta.JDMtaUtils

class SkuListAdapter(private var shopBean: ShopBean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set only by setupRecyclerView; while null, the safe calls in the attach and detach callbacks
     * register no scroll listener.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * At most one listener stays registered: each attach removes the previous one before adding a
     * new ExposureScrollListener, and any detach removes the current one.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private val viewTypeSku = 1000
    private val viewTypeMore = 1001
    /**
     * Caps the product cells and is also the adapter position of the "more" cell, because product
     * positions run 0 to 4.
     */
    private val maxVisibleCount = 5
    /**
     * Starts true and is read and written here only through the companion's isExposed and
     * setExposed.
     */
    private var exposed = true
    /**
     * Fallback for resolveColor when no current activity or resources are available.
     */
    private val defaultColor = Color.parseColor("#333333")

    fun getShopBean() = shopBean

    /**
     * Attaches this adapter, a shared view pool, a fresh spacing decoration and a horizontal
     * layout manager to the given list.
     */
    fun setupRecyclerView(rv: RecyclerView) {
        recyclerView = rv
        val padding = DpiUtil.dip2px(rv.context, 10f)
        val spacing = DpiUtil.dip2px(rv.context, 13f)
        rv.adapter = this
        rv.setRecycledViewPool(RecyclerPools.pool())
        // Only the decoration at index 0 is removed, so calling this again on the same list
        // replaces the earlier SkuItemDecoration instead of stacking a second spacing decoration.
        if (rv.itemDecorationCount > 0) {
            rv.removeItemDecorationAt(0)
        }
        rv.addItemDecoration(SkuItemDecoration(this, spacing, padding))
        // Nested scrolling is turned off, so this horizontal strip does not pass its scroll events
        // on to a parent that scrolls.
        rv.isNestedScrollingEnabled = false
        rv.layoutManager = LinearLayoutManager(
            AttentionUtils.currentActivity(),
            LinearLayoutManager.HORIZONTAL,
            false
        )
    }

    /**
     * Rebinds the exposure scroll listener every time any cell attaches, and reports an exposure
     * event only when the attached cell is the "more" cell.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        scrollListener?.let { recyclerView?.removeOnScrollListener(it) }
        scrollListener = ExposureScrollListener(this@SkuListAdapter)
        recyclerView?.addOnScrollListener(scrollListener!!)
        // The event code depends on whether the host is MoreFollowedShopActivity; otherwise it
        // depends on whether this shop sits in the configured top position.
        val viewCode =
            if (AttentionUtils.currentActivity() is MoreFollowedShopActivity) "DiscoverNativeAF_moreProductExpo"
            else if (isTopShop()) "DiscoverNativeNF_moreTopProductExpo" else "DiscoverNativeNF_moreProductExpo"
        if (holder.itemViewType == viewTypeMore) {
            JDMtaUtils.sendExposureDataWithExt(
                AttentionUtils.currentActivity(),
                viewCode,
                "",
                TrackUtils.pageId(),
                "FAV3",
                "",
                TrackUtils.TrackingParams()
                    .withCommon()
                    .put("position", shopBean.count)
                    .put("shopid", shopBean.shopId)
                    .build(),
                null
            )
        }
    }

    /**
     * After this, the list has no exposure listener until the next cell attaches.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        scrollListener?.let { recyclerView?.removeOnScrollListener(it) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any view type other than the product type gets the "more" layout.
        return if (viewType == viewTypeSku)
            SkuViewHolder(
                parent,
                LayoutInflater.from(AttentionUtils.currentActivity().applicationContext)
                    .inflate(R.layout.item_muti_sku, parent, false),
            )
        else MoreViewHolder(
            parent,
            LayoutInflater.from(AttentionUtils.currentActivity().applicationContext)
                .inflate(R.layout.item_sku_more, parent, false)
        )
    }

    /**
     * Example: with 8 products and isMoreSkuFlag set, the count is 6 (five products plus "more");
     * without the flag it is 5; with 3 products it is 3. A null or empty list falls into else and
     * gives 0.
     */
    override fun getItemCount(): Int {
        return when (shopBean.skuInfoVoList?.size) {
            in 1 until maxVisibleCount -> {
                shopBean.skuInfoVoList.size
            }

            in maxVisibleCount..Int.MAX_VALUE -> {
                if (shopBean.isMoreSkuFlag) maxVisibleCount + 1 else maxVisibleCount
            }

            else -> 0
        }
    }

    /**
     * pos is shifted by one before the comparison, so a pos of 0 matches a configured top position
     * of 1.
     */
    private fun isTopShop(): Boolean {
        return AttentionManager.config().topShopPosition() == shopBean.pos + 1
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        vh: RecyclerView.ViewHolder,
        position: Int
    ) {
        val itemView = vh.itemView
        val type = vh.itemViewType
        if (type == viewTypeSku) {
            // realPos indexes skuInfoVoList directly, which is valid because product cells occupy
            // positions 0 to 4 only.
            val realPos = vh.adapterPosition
            itemView.findViewById<TextView>(R.id.tvLowTag)
                .bindDays(shopBean.skuInfoVoList[realPos].days)
            JDImageUtils.displayImage(
                shopBean.skuInfoVoList[realPos].imgURI,
                itemView.findViewById<SimpleDraweeView>(R.id.ivSKU),
                AttentionUtils.displayOptions()
            )
            itemView.findViewById<TextView>(R.id.tvSKUName).text =
                shopBean.skuInfoVoList[realPos].skuName
            itemView.findViewById<TextView>(R.id.tvSKUPrice).text =
                shopBean.skuInfoVoList[realPos].price.formatPrice()
            // The price is drawn in bold with fake-bold paint instead of a bold typeface.
            itemView.findViewById<TextView>(R.id.tvSKUPrice).paint.isFakeBoldText = true
            val oriPrice = shopBean.skuInfoVoList[realPos].oriPrice
            // The struck-through original price appears only when it is higher than the current
            // price. Otherwise its text is emptied, so a recycled cell shows no old value.
            if (oriPrice > shopBean.skuInfoVoList[realPos].price) {
                itemView.findViewById<TextView>(R.id.tvSKU1LinePrice).text =
                    "¥${shopBean.skuInfoVoList[realPos].oriPrice.formatPrice()}"
                itemView.findViewById<TextView>(R.id.tvSKU1LinePrice).paint.flags =
                    itemView.findViewById<TextView>(R.id.tvSKU1LinePrice).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                itemView.findViewById<TextView>(R.id.tvSKU1LinePrice).text = ""
            }
            // Called after the price and line-price texts are set, so it works on views that
            // already hold this product's values.
            shopBean.skuInfoVoList[realPos].price.bindPriceViews(
                itemView.findViewById(R.id.tvSKUPrice),
                itemView.findViewById(R.id.tvYuan),
                itemView.findViewById(R.id.tvSKU1LinePrice)
            )
            // A new listener is built on every bind and holds this adapter and the holder.
            itemView.setOnClickListener(SkuItemClickListener(this, vh))

            val promotionFlag = shopBean.skuInfoVoList[realPos].promotionFlag
            itemView.findViewById<TextView>(R.id.tvGift).apply {
                // Only promotion flags "1", "2" and "12" show the gift tag; any other value,
                // including null, hides it.
                when(promotionFlag) {
                    "1", "2", "12" -> {
                        visibility = View.VISIBLE
                    }
                    else -> {
                        visibility = View.GONE
                    }
                }
            }
        } else if (type == viewTypeMore) {
            itemView.findViewById<View>(R.id.vBG).setOnClickListener(
                MoreClickListener(
                    this,
                    vh
                )
            )
        }
        // MoreFollowedShopActivity always gets the light styling. Elsewhere, light styling applies
        // unless the UI mode is dark. Colours are set again on every bind because cells come from
        // a shared pool and may still carry another mode's styling.
        if (AttentionUtils.currentActivity() is MoreFollowedShopActivity ||
            DeepDarkChangeManager.getInstance().uiMode != DeepDarkChangeManager.MODE_DARK
        ) {
            itemView.apply {
                if (type == viewTypeSku) {
                    findViewById<SimpleDraweeView>(R.id.ivSKU).hierarchy.roundingParams?.setBorderColor(
                        resolveColor(R.color.border)
                    )
                    findViewById<SimpleDraweeView>(R.id.ivSKU).setColorFilter(resolveColor(R.color.transparent))
                    findViewById<TextView>(R.id.tvSKUName).setTextColor(resolveColor(R.color.sku_name_light))
                    findViewById<TextView>(R.id.tvSKUPrice).setTextColor(resolveColor(R.color.jd_red_light_a))
                    findViewById<TextView>(R.id.tvSKU1LinePrice).setTextColor(
                        resolveColor(
                            R.color.line_price_light
                        )
                    )
                }
                if (type == viewTypeMore) {
                    findViewById<View>(R.id.vBG).setBackgroundResource(R.drawable.shape_more_sku_bg_light)
                    findViewById<TextView>(R.id.tvMoreText).setTextColor(Color.parseColor("#FFFB0B32"))
                    findViewById<ImageView>(R.id.ivSkuMoreInner).setImageResource(R.drawable.ic_more_sku_arrow_light)
                }
            }
        } else { //暗黑模式
            itemView.apply {
                if (type == viewTypeSku) {
                    findViewById<SimpleDraweeView>(R.id.ivSKU).hierarchy.roundingParams?.setBorderColor(
                        resolveColor(R.color.transparent)
                    )
                    findViewById<SimpleDraweeView>(R.id.ivSKU).setColorFilter(resolveColor(R.color.img_20_filter))
                    findViewById<TextView>(R.id.tvSKUName).setTextColor(resolveColor(R.color.text_gray_dark))
                    findViewById<TextView>(R.id.tvSKUPrice).setTextColor(resolveColor(R.color.jd_red_dark))
                    findViewById<TextView>(R.id.tvSKU1LinePrice).setTextColor(
                        resolveColor(R.color.line_price_dark)
                    )
                }
                if (type == viewTypeMore) {
                    findViewById<View>(R.id.vBG).setBackgroundResource(R.drawable.shape_more_sku_bg_dark)
                    findViewById<TextView>(R.id.tvMoreText).setTextColor(
                        resolveColor(
                            R.color.text_gray_dark
                        )
                    )
                    findViewById<ImageView>(R.id.ivSkuMoreInner).setImageResource(R.drawable.ic_more_sku_arrow_dark)
                }
            }
        }
    }

    /**
     * Looks up a colour resource through the current activity and falls back to defaultColor when
     * that lookup yields null.
     */
    @ColorInt
    private fun resolveColor(@ColorRes colorResId: Int): Int =
        AttentionUtils.currentActivity()?.resources?.getColor(colorResId) ?: defaultColor

    /**
     * Only position 5 (maxVisibleCount) is the "more" cell. getItemCount gives 6 items only when
     * the flag is set, so the "more" type never appears otherwise.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == maxVisibleCount) {
            viewTypeMore
        } else {
            viewTypeSku
        }
    }

    companion object {
        fun setExposed(adapter: SkuListAdapter, exposed: Boolean) {
            adapter.exposed = exposed
        }

        fun isExposed(adapter: SkuListAdapter) = adapter.exposed

        /**
         * position is the product index. The event sends it one-based as crossrange, so the first
         * product reports 1. It must be below the list size, because it indexes skuInfoVoList.
         */
        fun trackSkuClick(adapter: SkuListAdapter, position: Int) {
            val viewCode =
                if (AttentionUtils.currentActivity() is MoreFollowedShopActivity) "DiscoverNativeAF_Product"
                else if (adapter.isTopShop()) "DiscoverNativeNF_TOPProduct" else "DiscoverNativeNF_Product"
            TrackUtils.sendEvent(
                viewCode,
                TrackUtils.TrackingParams()
                    .withCommon()
                    .put("position", adapter.shopBean.count)
                    .put("crossrange", position + 1)
                    .putIf(
                        adapter.isTopShop(),
                        "top",
                        TrackUtils.topFlagValue(adapter.shopBean.isTop)
                    )
                    .put("shopid", adapter.shopBean.shopId)
                    .put("skuid", adapter.shopBean.skuInfoVoList[position].skuId)
                    .put("days", adapter.shopBean.skuInfoVoList[position].days)
                    .put(
                        "followstate",
                        TrackUtils.followFlagValue(adapter.shopBean.isFollowFlag)
                    )
                    .put("broker_info", adapter.shopBean.skuInfoVoList[position].skuBrokerInfo)
                    .put("type", adapter.shopBean.skuInfoVoList[position].promotionFlag)
                    .putIf(
                        AttentionUtils.currentActivity() !is MoreFollowedShopActivity,
                        "darkmode",
                        if (DeepDarkChangeManager.getInstance().uiMode == DeepDarkChangeManager.MODE_DARK) "1" else "0"
                    )
                    .build()
            )
        }

        fun trackMoreClick(adapter: SkuListAdapter) {
            val viewCode =
                if (AttentionUtils.currentActivity() is MoreFollowedShopActivity) "DiscoverNativeAF_More"
                else if (adapter.isTopShop()) "DiscoverNativeNF_TOPMore" else "DiscoverNativeNF_More"
            TrackUtils.sendEvent(
                viewCode,
                TrackUtils.TrackingParams()
                    .withCommon()
                    .put("position", adapter.shopBean.count)
                    .put("crossrange", adapter.maxVisibleCount + 1)
                    .putIf(
                        adapter.isTopShop(),
                        "top",
                        TrackUtils.topFlagValue(adapter.shopBean.isTop)
                    )
                    .put("shopid", adapter.shopBean.shopId)
                    .put(
                        "followstate",
                        TrackUtils.followFlagValue(adapter.shopBean.isFollowFlag)
                    )
                    .build()

            )
        }

        /**
         * Records the shop id in one of two id sets, chosen by the host activity, and sends the
         * slide event only if the id was not already in that set. Later calls for the same shop in
         * the same context send nothing.
         */
        fun trackSlideExposure(adapter: SkuListAdapter) {
            val alreadyReported = if (AttentionUtils.currentActivity() is MoreFollowedShopActivity) {
                val contained = AttentionManager.moreShopIds().contains(adapter.shopBean.shopId)
                // The id is added after the contains check, so this call's result reflects only
                // earlier calls.
                AttentionManager.moreShopIds().add(adapter.shopBean.shopId)
                contained
            } else {
                val contained = AttentionManager.shopIds().contains(adapter.shopBean.shopId)
                AttentionManager.shopIds().add(adapter.shopBean.shopId)
                contained
            }
            if (!alreadyReported) {
                val viewCode =
                    if (AttentionUtils.currentActivity() is MoreFollowedShopActivity) "DiscoverNativeAF_ProductSlide"
                    else if (adapter.isTopShop()) "DiscoverNativeNF_topProductSlide" else "DiscoverNativeNF_productSlide"
                TrackUtils.sendEvent(
                    viewCode,
                    TrackUtils.TrackingParams()
                        .withCommon()
                        .put("position", adapter.shopBean.count)
                        .put("shopid", adapter.shopBean.shopId)
                        .build()
                )
            }
        }
    }
}
