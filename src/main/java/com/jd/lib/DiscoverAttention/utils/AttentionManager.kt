package com.jd.lib.DiscoverAttention.utils

import com.jd.lib.DiscoverAttention.widget.followedbanner.BannerController
import com.jd.lib.attention.entry.keep.ShopBean

/**
 * Process-wide state of the follow feed and its screens. The callers reach the one state as
 * `getInstance()`, `config`, `config()`, `getConfig()` and `AttentionConfig.getInstance()`; each is
 * this object, so every name reads and writes the same fields.
 *
 * Card refresh: a card tap records its list position ([setClickedPosition], [setItemClicked]). When
 * a follow state is then changed or reported ([onFollowStateChanged]), the recorded click becomes
 * "changed", read as [isItemChanged] / [getChangedPosition] by MoreFollowedShopActivity and as
 * [isPendingUpdate] / [getPendingPosition] / [getPendingShopIndex] by the feed; whichever list
 * comes back first refreshes the card and clears it.
 */
object AttentionManager {
    /** The banner shows at most this many followed shops, one page each. */
    const val MAX_BANNER_PAGES = 20

    @JvmField
    val config = this

    fun getInstance() = this

    fun config() = this

    fun getConfig() = this

    object AttentionConfig {
        fun getInstance() = AttentionManager
    }

    /** The banner's trailing "more" entry, which takes the height of the banner's first page. */
    interface MoreView {
        fun setFitHeight(height: Int)
    }

    private var clickedPosition = -1
    private var itemClicked = false
    private var changed = false
    private var changedPosition = -1
    private var pendingShopIndex = 0

    private var topShopIds = ""
    private var topShopCount = 0
    private var bannerCount = 0
    private var crossRange = 0
    private var bannerController: BannerController<*, *>? = null
    private var moreView: MoreView? = null

    private var lastClickTime = 0L
    private var followChanged = false
    private var topChanged = false

    /** Vender ids of the followed shops already shown; the banner's paging adds to it. */
    val venderIdSet: MutableSet<Int> = HashSet()
    private val unfollowedVenderIds: MutableSet<Int> = HashSet()
    private val shopIds: MutableSet<Int> = HashSet()
    private val moreShopIds: MutableSet<Int> = HashSet()

    /** Follow state by shop id, as last changed or reported. */
    private val shopStateCache: MutableMap<Int, Boolean> = HashMap()

    /**
     * A follow state of [shopId] was changed or reported: it is cached, and a recorded card tap
     * becomes the changed / pending card. The pending shop index is the shop's 1-based place in
     * the followed banner (0 when the banner does not hold it; a tap on the banner then stays recorded).
     */
    fun onFollowStateChanged(shopId: Int, followed: Boolean) {
        shopStateCache[shopId] = followed
        if (!itemClicked) return
        val shops = bannerController?.getBannerData()?.parseList()
        val index = (shops?.indexOfFirst { (it as? ShopBean)?.shopId == shopId } ?: -1) + 1
        // A tapped banner page (its shops carry the banner's pos) changes only with one of its own shops.
        if (index == 0 && shops?.any { (it as? ShopBean)?.pos == clickedPosition } == true) return
        itemClicked = false
        changed = true
        changedPosition = clickedPosition
        pendingShopIndex = index
    }

    fun setClickedPosition(pos: Int) {
        clickedPosition = pos
    }

    fun setItemClicked(clicked: Boolean) {
        itemClicked = clicked
    }

    fun isItemChanged() = changed

    fun setItemChanged(changed: Boolean) {
        this.changed = changed
    }

    fun getChangedPosition() = changedPosition

    fun setChangedPosition(pos: Int) {
        changedPosition = pos
    }

    fun isPendingUpdate() = isItemChanged()

    fun setPendingUpdate(pending: Boolean) = setItemChanged(pending)

    fun getPendingPosition() = getChangedPosition()

    fun setPendingPosition(pos: Int) = setChangedPosition(pos)

    fun getPendingShopIndex() = pendingShopIndex

    /** Top shops are saved as "7,9". */
    fun setTopShopIds(ids: String) {
        topShopIds = ids
    }

    fun setTopShopCount(count: Int) {
        topShopCount = count
    }

    /**
     * The 1-based list position (count) of the banner that holds the top shops, -1 without top
     * shops. A card's count is compared with it; its zero-based pos plus one is too.
     */
    fun getTopPosition() = if (topShopCount > 0) bannerCount else -1

    fun topShopPosition() = getTopPosition()

    /** The banner's count, given to the shops of every further page of followed shops. */
    fun setItemCount(count: Int) {
        bannerCount = count
    }

    fun getShopCount() = bannerCount

    fun getPageCount() = MAX_BANNER_PAGES

    /** The 1-based place of the banner's current shop, set by the banner when its page changes. */
    fun getCrossRange() = crossRange

    fun setCrossRange(range: Int) {
        crossRange = range
    }

    fun getBannerController() = bannerController

    fun setBannerController(controller: BannerController<*, *>?) {
        bannerController = controller
    }

    fun getMoreView() = moreView

    fun setMoreView(view: MoreView?) {
        moreView = view
    }

    fun setLastClickTime(time: Long) {
        lastClickTime = time
    }

    fun setFollowChanged(changed: Boolean) {
        followChanged = changed
    }

    fun setTopChanged(changed: Boolean) {
        topChanged = changed
    }

    fun getFollowedVenderIds() = venderIdSet

    fun getUnfollowedVenderIds() = unfollowedVenderIds

    /** Shops whose SKU strip already sent its slide event, on the feed and on the more page. */
    fun shopIds() = shopIds

    fun moreShopIds() = moreShopIds

    fun getShopCache() = shopStateCache

    fun getShopStateCache() = getShopCache()
}
