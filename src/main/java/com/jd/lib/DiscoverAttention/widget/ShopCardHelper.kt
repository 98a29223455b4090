package com.jd.lib.DiscoverAttention.widget

import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.follow.ExposureTracker
import com.jd.lib.DiscoverAttention.followedshop.MultiSkuItem
import com.jd.lib.DiscoverAttention.utils.AttentionManager
import com.jd.lib.attention.entry.keep.ShopBean
import com.jingdong.common.listui.Observable
import com.jingdong.common.utils.DeepDarkChangeManager

/**
 * Fills or refreshes one shop card (a list card or a banner page) from a ShopBean, by the rules of
 * ShopItemBinder.bindShopInfo, and makes its follow icon follow or unfollow the shop.
 */
class ShopCardHelper {
    private var card: View? = null
    private var shop: ShopBean? = null
    private var bannerPage = false

    fun attach(view: View): ShopCardHelper = apply { card = view }

    fun attachTo(view: View) = attach(view)

    fun bindView(view: View) = attach(view)

    /**
     * Fills the card, with the shop's follow state as last changed or reported (AttentionManager's
     * cache). The followed banner itself is filled only once [inBanner] picked the page of the shop.
     */
    fun bind(shop: ShopBean): ShopCardHelper = apply {
        this.shop = shop
        AttentionManager.getShopStateCache()[shop.shopId]?.let { shop.isFollowFlag = it }
        render()
    }

    fun bindShop(shop: ShopBean) = bind(shop)

    fun bindData(shop: ShopBean) = bind(shop)

    fun setShop(shop: ShopBean) = bind(shop)

    /** The card is a banner page: its logo and atmosphere image stay hidden. */
    fun prepare(): ShopCardHelper = apply { bannerPage = true }

    /** The attached view is the followed banner: the card is its page showing the bound shop. */
    fun inBanner(): ShopCardHelper = apply {
        bannerPage = true
        val pager = card?.findViewById<ViewGroup>(R.id.vp) ?: return@apply
        card = (0 until pager.childCount).map { pager.getChildAt(it) }
            .firstOrNull { (it.getTag(R.id.TAG_SHOP) as? ShopBean)?.shopId == shop?.shopId }
        render()
    }

    /** Fades the refreshed card in. */
    fun play() {
        card?.startAnimation(AlphaAnimation(0.2f, 1f).apply { duration = 400 })
    }

    fun update() = play()

    private fun render() {
        val view = card ?: return
        val shop = shop ?: return
        if (view.findViewById<View>(R.id.vp) != null) return
        view.setTag(R.id.TAG_SHOP, shop)
        val binder = MultiSkuItem().create(shop) as MultiSkuItem
        binder.bindShopInfo(view, shop)
        // bindShopInfo sets light backgrounds, so the card's theme is applied again.
        binder.applyTheme(view)
        if (bannerPage) {
            view.findViewById<View>(R.id.ivShopLogo).visibility = View.GONE
            view.findViewById<View>(R.id.ivAtmosTop).visibility = View.GONE
            view.findViewById<ConstraintLayout>(R.id.content).setBackgroundResource(
                if (DeepDarkChangeManager.getInstance().uiMode == DeepDarkChangeManager.MODE_DARK) R.drawable.shape_followed_shop_bg_2round_dark
                else R.drawable.shape_followed_shop_bg_2round
            )
        }
        view.findViewById<ImageView>(R.id.ivShopFollow)?.setOnClickListener { toggleFollow() }
    }

    /** Asks the server to flip the follow state, then shows the answer on the card. */
    private fun toggleFollow() {
        val shop = shop ?: return
        ExposureTracker.requestFollowState(
            shop.shopId.toString(), if (shop.isFollowFlag) "unfollow" else "follow",
            Observable()
                .subscribe("TO_STATE_FOLLOWED", Observable.Action<String> { showFollowed(shop, true) })
                .subscribe("TO_STATE_UNFOLLOW", Observable.Action<String> { showFollowed(shop, false) })
        )
    }

    private fun showFollowed(shop: ShopBean, followed: Boolean) {
        shop.isFollowFlag = followed
        render()
        play()
    }
}
