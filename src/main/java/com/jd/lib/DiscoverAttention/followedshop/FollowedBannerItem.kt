/*
 * Binds the followed-shops banner row of a RecyclerView: a ViewPager of shop pages with an
 * indicator list and focus views, run by a BannerController. initViews runs once per binder, from
 * createViewHolder or else from the first onBindViewHolder; it builds the transformer, the
 * ShopPagerAdapter and the controller, swaps the controller into AttentionManager's config in
 * place of the previous one, and loads the current data. createShopItemView builds one page for a
 * position, choosing a single- or multi-SKU layout by the shop's SKU count and theming it by the
 * global DeepDarkChangeManager mode. On a theme switch, applyLightTheme or applyDarkTheme recolors
 * the row and re-themes the pages still held in BannerPagerAdapter's cache through applyUiMode and
 * bindShopItem.
 */
package com.jd.lib.DiscoverAttention.followedshop

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.view.SimpleDraweeView
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.v.GuideActivity
import com.jd.lib.DiscoverAttention.v.MoreFollowedShopActivity
import com.jd.lib.DiscoverAttention.utils.AttentionManager
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.DiscoverAttention.utils.LoadingController
import com.jd.lib.DiscoverAttention.utils.ShopPageBuilder
import com.jd.lib.DiscoverAttention.widget.ClipToCircleDrawee
import com.jd.lib.DiscoverAttention.widget.ShopCardHelper
import com.jd.lib.DiscoverAttention.widget.followedbanner.BannerController
import com.jd.lib.DiscoverAttention.widget.followedbanner.BannerPagerAdapter
import com.jd.lib.DiscoverAttention.widget.followedbanner.BannerTransformer
import com.jd.lib.DiscoverAttention.widget.followedbanner.ItemSpacingDecoration
import com.jd.lib.attention.entry.DiscoverAttentionPageBiz
import com.jd.lib.attention.entry.keep.ShopBean
import com.jingdong.common.utils.DeepDarkChangeManager
import com.jingdong.sdk.utils.DPIUtil

/**
 * Acts as its own click listener: the info icon and every page's menu icon route to onClick.
 */
class FollowedBannerItem : BaseShopBinder<DiscoverAttentionPageBiz, RecyclerView.ViewHolder>(),
    View.OnClickListener {

    companion object {
        /**
         * Builds the view for page position from the controller's parsed banner list, so
         * binder.initViews must already have run or the lateinit controller throws.
         */
        fun createShopItemView(
            binder: FollowedBannerItem,
            position: Int, context: Context
        ): View {
            val controller = binder.controller
            val list = controller.getBannerData().parseList()
            // Exactly one SKU selects the single layout; zero or two or more SKUs fall to the
            // multi layout, the same rule bindShopItem uses.
            val isSingleSku = list[position].skuInfoVoList.size == 1
            val view: View
            if (!isSingleSku) {
                view = LayoutInflater.from(context).inflate(R.layout.vh_sku_multi_vp, null)
                val multiItem = MultiSkuItem()
                multiItem.create(list[position])
                multiItem.bindView(view)
                // Inner item colors follow the app-wide mode at inflate time, not the uiMode
                // passed to applyUiMode.
                if (DeepDarkChangeManager.getInstance()
                        .uiMode == DeepDarkChangeManager.MODE_LIGHT
                ) {
                    multiItem.applyLightTheme(view)
                } else {
                    multiItem.applyDarkTheme(view)
                }
                multiItem.updateSkuViews(view)
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.vh_shop_sku1_vp, null)
                val singleItem = SingleSkuItem()
                singleItem.create(list[position])
                singleItem.bindView(view)
                if (DeepDarkChangeManager.getInstance()
                        .uiMode == DeepDarkChangeManager.MODE_LIGHT
                ) {
                    singleItem.applyLightTheme(view)
                } else {
                    singleItem.applyDarkTheme(view)
                }
            }

            // This light background is overwritten further down when the mode is dark, so the
            // final background is decided by the mode check at the end.
            view.findViewById<ConstraintLayout>(R.id.content)
                .setBackgroundResource(R.drawable.shape_followed_shop_bg_2round)
            // Banner pages hide the atmosphere image and logo and show all three arrows whatever
            // the layout, then shift the name 13dp in from the left.
            val atmosphereImage = view.findViewById<SimpleDraweeView>(R.id.ivAtmosTop)
            atmosphereImage.setVisibility(View.GONE)
            val logo = view.findViewById<ClipToCircleDrawee>(R.id.ivShopLogo)
            logo.setVisibility(View.GONE)
            val arrow1Iv = view.findViewById<ImageView>(R.id.ivFBArrow1)
            arrow1Iv.setVisibility(View.VISIBLE)
            val arrow2Iv = view.findViewById<ImageView>(R.id.ivFBArrow2)
            arrow2Iv.setVisibility(View.VISIBLE)
            val arrow3Iv = view.findViewById<ImageView>(R.id.ivFBArrow3)
            arrow3Iv.setVisibility(View.VISIBLE)

            val name = view.findViewById<TextView>(R.id.tvShopName)
            val lp = name.getLayoutParams()
            if (lp is ViewGroup.MarginLayoutParams) {
                lp.leftMargin = DPIUtil.dip2px(13f)
                name.setLayoutParams(lp)
            }

            // The tag carries the page position so the shared listener can tell pages apart;
            // onClick below reacts only to ivInfo.
            view.findViewById<ImageView>(R.id.ivMenu).setOnClickListener(binder)
            view.findViewById<ImageView>(R.id.ivMenu).setTag(position)
            // A fresh ShopCardHelper per page binds the shop's card content after the theme has
            // been applied above.
            ShopCardHelper()
                .attachTo(view)
                .prepare().bindShop(list[position])
            if (DeepDarkChangeManager.getInstance()
                    .uiMode == DeepDarkChangeManager.MODE_LIGHT
            ) {
                view.findViewById<ConstraintLayout>(R.id.content)
                    .setBackgroundResource(R.drawable.shape_followed_shop_bg_2round)
            } else {
                view.findViewById<ConstraintLayout>(R.id.content)
                    .setBackgroundResource(R.drawable.shape_followed_shop_bg_2round_dark)
            }
            return view
        }
    }

    /**
     * Reused factories: bindShopItem calls create on them for each shop and uses the returned item
     * only to re-theme an existing page.
     */
    private val multiSkuFactory = MultiSkuItem()
    private val singleSkuFactory = SingleSkuItem()

    /**
     * Set only inside initViews; reading any of these before it runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewPager: ViewPager
    lateinit var indicatorList: RecyclerView
    lateinit var pageAdapter: BannerPagerAdapter<DiscoverAttentionPageBiz>
    lateinit var controller: BannerController<DiscoverAttentionPageBiz, ShopBean>
    lateinit var transformer: BannerTransformer

    /**
     * Guards initViews so it runs once per binder, whether the holder came from createViewHolder
     * or was bound without it.
     */
    private var initialized = false

    override val layoutId: Int
        get() = R.layout.vh_followed_banner

    /**
     * The item view is passed twice, as the holder's root and as its second argument.
     */
    override fun createViewHolder(itemView: View): RecyclerView.ViewHolder {
        initViews(itemView)
        return BannerViewHolder(itemView, itemView)
    }

    /**
     * Order matters: the transformer and adapter must exist before BannerController is built from
     * them, and the controller must hold its size list before bindData.
     */
    private fun initViews(view: View) {
        initialized = true
        // Only one controller is kept in the shared config, so the previous one is released before
        // the new one replaces it.
        AttentionManager.config.getInstance().getBannerController()?.release()
        transformer = BannerTransformer()
        pageAdapter = createPageAdapter()
        view.findViewById<TextView>(R.id.tvTitleBold).paint.setFakeBoldText(true)

        viewPager = view.findViewById(R.id.vp)
        indicatorList = view.findViewById(R.id.rvIndicator)
        controller = BannerController(
            viewPager,
            transformer,
            pageAdapter,
            indicatorList
        ).build()
        AttentionManager.config.getInstance().setBannerController(controller)

        // When the list is non-empty, its first entry, cast to Int, becomes the fit height of the
        // config's more view; a null or empty list leaves that height untouched.
        val sizeList = ShopPageBuilder.buildSizeList(data)

        controller.setSizeList(sizeList)
        if (sizeList != null && sizeList.size > 0) {
            AttentionManager.config.getMoreView()?.setFitHeight(sizeList[0].toInt())
        }
        // The empty Runnable means no callback work is done after binding.
        controller.bindData(
            data,
            4001,
            Runnable { }
        )

        // Forced refresh is switched on only around this notifyDataSetChanged, so later
        // notifications from other callers go through the adapter's normal path.
        pageAdapter.updateData(data)
        pageAdapter.dataLoaded = true
        pageAdapter.setForceRefresh(true)
        pageAdapter.notifyDataSetChanged()
        pageAdapter.setForceRefresh(false)

        // The focus text and focus circle are handed to the controller as one array of focus
        // views.
        controller.setFocusViews(
            arrayOf(
                view.findViewById(R.id.tvFocusText),
                view.findViewById(R.id.ivFocusCircle)
            )
        )
        view.findViewById<ImageView>(R.id.ivInfo).setOnClickListener(this)
    }

    /**
     * super runs first; initViews may then run here if createViewHolder was bypassed.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, context: Context) {
        super.onBindViewHolder(viewHolder, context)
        if (!initialized) {
            initViews(viewHolder.itemView)
        }

        // adapterPosition can be RecyclerView.NO_POSITION (-1) when the holder is being bound
        // while detached from its adapter.
        LoadingController.recordPosition(viewHolder.adapterPosition)

        AttentionManager.config.getInstance().setItemCount(data.count)
        // Copies the row's pos and count into every shop so each ShopBean carries where the banner
        // sits; a null data or shop list skips the loop.
        data?.data?.followShopList?.forEach {
            it.pos = data.pos
            it.count = data.count
        }
    }

    private fun createPageAdapter(): BannerPagerAdapter<DiscoverAttentionPageBiz> {
        return ShopPagerAdapter(this)
    }

    /**
     * Opens the guide screen from whatever activity AttentionUtils reports as on top; clicks from
     * any other view, including page menus, do nothing here.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.ivInfo) {
            AttentionUtils.getTopActivity().startActivity(
                Intent(AttentionUtils.getTopActivity(), GuideActivity::class.java)
            )
        }
    }

    /**
     * Mirrors applyDarkTheme step for step with light resources; keep the two in sync when adding
     * themed views.
     */
    override fun applyLightTheme(itemView: View) {
        // set colors
        itemView.findViewById<TextView>(R.id.tvTitleBold).setTextColor(resolveColor(R.color.text_gray_light))
        itemView.findViewById<View>(R.id.vComplete).setBackgroundColor(Color.WHITE)
        itemView.findViewById<RelativeLayout>(R.id.vgTop)
            .setBackgroundResource(R.drawable.shape_followed_shop_bg_4round_light)
        itemView.findViewById<TextView>(R.id.tvFocusText)
            .setBackgroundResource(R.drawable.shape_indicator_name_light)
        itemView.findViewById<ImageView>(R.id.ivFocusCircle)
            .setBackgroundResource(R.drawable.shape_indicator_logo_light)


        // change inner views
        applyUiMode(DeepDarkChangeManager.MODE_LIGHT)
        itemView.findViewById<ImageView>(R.id.ivInfo).setImageResource(R.drawable.top_item_info_light)

        // Removing index 0 first keeps exactly one spacing decoration after repeated theme
        // switches; on the first switch the list is empty, removeItemDecorationAt throws
        // IndexOutOfBoundsException, and the catch swallows it.
        try {
            itemView.findViewById<RecyclerView>(R.id.rvIndicator).removeItemDecorationAt(0)
        } catch (e: Exception) {
        }
        itemView.findViewById<RecyclerView>(R.id.rvIndicator)
            .addItemDecoration(ItemSpacingDecoration())
    }

    override fun applyDarkTheme(itemView: View) {
        // change color
        itemView.findViewById<TextView>(R.id.tvTitleBold).setTextColor(resolveColor(R.color.text_gray_dark))
        // The dark backdrop is a fixed hex color parsed at each call rather than a color resource.
        itemView.findViewById<View>(R.id.vComplete)
            .setBackgroundColor(Color.parseColor("#242424"))
        itemView.findViewById<RelativeLayout>(R.id.vgTop)
            .setBackgroundResource(R.drawable.shape_followed_shop_bg_4round_dark)
        itemView.findViewById<TextView>(R.id.tvFocusText)
            .setBackgroundResource(R.drawable.shape_indicator_name_dark)
        itemView.findViewById<ImageView>(R.id.ivFocusCircle)
            .setBackgroundResource(R.drawable.shape_indicator_logo_dark)

        // change inner views
        applyUiMode(DeepDarkChangeManager.MODE_DARK)
        itemView.findViewById<ImageView>(R.id.ivInfo).setImageResource(R.drawable.top_item_info_dark)

        try {
            itemView.findViewById<RecyclerView>(R.id.rvIndicator).removeItemDecorationAt(0)
        } catch (e: Exception) {
        }
        itemView.findViewById<RecyclerView>(R.id.rvIndicator)
            .addItemDecoration(ItemSpacingDecoration())
    }

    // Re-themes the banner pages still held in the adapter's view cache
    private fun applyUiMode(uiMode: Int) {
        // Walks cache slots 0 to 19 and pairs slot i with followShopList[i], so a page's cache
        // slot must equal its shop's position; empty slots and pages already collected through
        // their weak reference are skipped.
        val views = BannerPagerAdapter.getCachedViews()
        for (index in 0..19) {
            val weakReference = views?.get(index) ?: continue
            val page = weakReference.get() ?: continue
            val shop = data.data.followShopList[index]
            bindShopItem(page, shop, uiMode)
        }
    }

    /**
     * Re-themes an existing page in place: the content view gets the item theme, multi-SKU pages
     * also refresh their SKU views, then the follow icon is reset.
     */
    private fun bindShopItem(view: View, shop: ShopBean, uiMode: Int) {
        // For example, a shop with skuInfoVoList of size 3 takes the multi branch and gets
        // updateSkuViews on the whole page, not only on the content view.
        if (shop.skuInfoVoList.size == 1) {
            if (uiMode == DeepDarkChangeManager.MODE_LIGHT) {
                val singleItem = singleSkuFactory.create(shop) as SingleSkuItem
                singleItem.applyLightTheme(view.findViewById(R.id.content))
            } else {
                val singleItem = singleSkuFactory.create(shop) as SingleSkuItem
                singleItem.applyDarkTheme(view.findViewById(R.id.content))
            }
        } else {
            if (uiMode == DeepDarkChangeManager.MODE_LIGHT) {
                val multiItem = multiSkuFactory.create(shop) as MultiSkuItem
                multiItem.applyLightTheme(view.findViewById(R.id.content))
            } else {
                val multiItem = multiSkuFactory.create(shop) as MultiSkuItem
                multiItem.applyDarkTheme(view.findViewById(R.id.content))
            }
            // A new multi item is created for updateSkuViews, and it receives the whole page view
            // rather than R.id.content.
            val multiItem = multiSkuFactory.create(shop) as MultiSkuItem
            multiItem.updateSkuViews(view)
        }

        // The icon choice reads the global mode, not the uiMode argument: light mode, or any mode
        // while MoreFollowedShopActivity is on top, gets the light drawable, e.g. dark mode inside
        // that activity with a followed shop still shows shop_followed.
        if (shop.isFollowFlag) {
            if (DeepDarkChangeManager.getInstance()
                    .uiMode == DeepDarkChangeManager.MODE_LIGHT
                || AttentionUtils.getTopActivity() is MoreFollowedShopActivity
            ) {
                // The safe call skips pages whose layout has no ivShopFollow.
                view.findViewById<ImageView>(R.id.ivShopFollow)?.setImageResource(R.drawable.shop_followed)
            } else if (DeepDarkChangeManager.getInstance()
                    .uiMode == DeepDarkChangeManager.MODE_DARK
            ) {
                view.findViewById<ImageView>(R.id.ivShopFollow)?.setImageResource(R.drawable.shop_followed_drak)
            }
        } else {
            if (DeepDarkChangeManager.getInstance()
                    .uiMode == DeepDarkChangeManager.MODE_LIGHT
                || AttentionUtils.getTopActivity() is MoreFollowedShopActivity
            ) {
                view.findViewById<ImageView>(R.id.ivShopFollow)?.setImageResource(R.drawable.shop_unfollow)
            } else if (DeepDarkChangeManager.getInstance()
                    .uiMode == DeepDarkChangeManager.MODE_DARK
            ) {
                view.findViewById<ImageView>(R.id.ivShopFollow)?.setImageResource(R.drawable.shop_unfollow_dark)
            }
        }
    }

    /**
     * The banner row is never pinned.
     */
    override fun isPinnable(): Boolean {
        return false
    }

}
