/*
 * BINDS A FOLLOWED-SHOP CARD TO A SHOPBEAN AND TURNS TAPS ON ITS PARTS INTO A JUMP PLUS A
 * CLICK-TRACKING EVENT. ON BIND, BINDCARDVIEW HANDS THE VIEW AND DATA TO A NEW SHOPCARDHELPER AND
 * ATTACHES ONE SHARED LISTENER TO THE CLICKABLE PARTS. THAT LISTENER PASSES THE TAPPED VIEW AND
 * THE BINDER'S CURRENT DATA TO HANDLEITEMCLICK, WHICH SWITCHES ON THE VIEW ID. BINDSHOPINFO FILLS
 * NAME, LOGO, FOLLOW ICON, ATMOSPHERE BANNER, FOOTER AND LIVE BADGE, AND THE TWO THEME METHODS
 * RECOLOR THOSE SAME VIEWS. TRACKING IDS DEPEND ON SHARED STATE: WHETHER THE CURRENT ACTIVITY IS
 * MOREFOLLOWEDSHOPACTIVITY, AND WHETHER ATTENTIONMANAGER'S TOP POSITION EQUALS THE SHOP'S COUNT.
 */
package com.jd.lib.DiscoverAttention.followedshop

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.follow.ExposureTracker
import com.jd.lib.DiscoverAttention.utils.AttentionManager
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.DiscoverAttention.utils.JumpUtils
import com.jd.lib.DiscoverAttention.utils.ShopImageLoadingListener
import com.jd.lib.DiscoverAttention.utils.TrackUtils
import com.jd.lib.DiscoverAttention.v.MoreFollowedShopActivity
import com.jd.lib.DiscoverAttention.widget.ClipToCircleDrawee
import com.jd.lib.DiscoverAttention.widget.ShopCardHelper
import com.jd.lib.attention.entry.keep.ShopBean
import com.jingdong.app.util.image.JDDisplayImageOptions
import com.jingdong.common.utils.DeepDarkChangeManager
import com.jingdong.common.utils.JDImageUtils

/**
 * SUBCLASSES SUPPLY THE VIEW HOLDER TYPE. THE BOUND MODEL IS READ AS A SHOPBEAN THROUGH THE
 * INHERITED DATA PROPERTY.
 */
abstract class ShopItemBinder<T : ShopBean, VH : RecyclerView.ViewHolder> : BaseShopBinder<ShopBean, VH>() {

    companion object {
        /**
         * FLEX WEIGHTS ADDED TO THE FOOTER PLACEHOLDER FOR EACH HIDDEN FOOTER SLOT: 143 FOR EACH
         * MISSING ACTIVITY SLOT AND 60 FOR THE MISSING INTERACTION SLOT. SEE THE FOOTER CODE IN
         * BINDSHOPINFO.
         */
        private const val activityFootWeight = 143
        private const val interactionFootWeight = 60

        /**
         * THIS IS AN EXTENSION ON THE BINDER, SO IT CAN CALL ISTOPSHOP, ISLIVE, OPENSHOP AND
         * REPORTACTIVITYCLICK ON THE INSTANCE THAT OWNS THE TAPPED CARD. IT FIRST RECORDS THE
         * CLICKED POSITION IN ATTENTIONMANAGER. IT THEN SWITCHES ON THE VIEW ID TO JUMP AND SEND
         * ONE CLICK EVENT. AN ID WITH NO BRANCH IN THE SECOND WHEN DOES NOTHING THERE.
         */
        private fun ShopItemBinder<*, *>.handleItemClick(v: View, data: ShopBean) {
            when {
                // FOLLOW AND HINT ICONS DO NOT RECORD THE CLICKED POSITION
                v.id != R.id.ivShopFollow &&
                        v.id != R.id.ivHint -> {
                    // FOR EXAMPLE, POS 5 IS STORED AS 4 ON MOREFOLLOWEDSHOPACTIVITY AND AS 5
                    // ELSEWHERE. ITEMCLICKED IS SET TO TRUE IN BOTH CASES.
                    if (AttentionUtils.getCurrentActivity() is MoreFollowedShopActivity) {
                        // ON THE MORE FOLLOWED PAGE, THE POSITION IS OFFSET BY ONE
                        AttentionManager.getInstance().setClickedPosition(data.pos - 1)
                        AttentionManager.getInstance().setItemClicked(true)
                    } else {
                        AttentionManager.getInstance().setClickedPosition(data.pos)
                        AttentionManager.getInstance().setItemClicked(true)
                    }
                }
            }

            when (v.id) {
                R.id.vLiveClickArea -> {
                    // THE PAGE CHECK COMES FIRST, SO A TOP SHOP ON THE MORE-FOLLOWED PAGE STILL
                    // GETS THE AF ID. EACH ACTION-ID CHOICE BELOW USES THE SAME ORDER.
                    val actionId = when {
                        isInMoreFollowedPage() -> "DiscoverNativeAF_LiveStatus"
                        isTopShop() -> "DiscoverNativeNF_topLiveStatus"
                        else -> "DiscoverNativeNF_liveStatus"
                    }
                    // THE TRACKED POSITION IS DATA.COUNT, NOT THE DATA.POS STORED ABOVE.
                    TrackUtils.sendClick(actionId,
                            TrackUtils.TrackingParams()
                                    .init()
                                    .set("position", data.count)
                                    .set("shopid", data.shopId)
                                    .buildWithCommon())
                    JumpUtils.openLive(data.liveUrl)
                }
                R.id.vShopClickArea -> {
                    // ISLIVE READS THE BINDER'S OWN DATA, WHICH IS THE SAME OBJECT THE LISTENER
                    // PASSED IN. IF SHOPID IS NULL, THE ?.RUN CHAIN SKIPS OPENSHOP, BUT THE CLICK
                    // TIME AND TRACKING BELOW ARE STILL RECORDED.
                    if (isLive()) {
                        // JUMP TO LIVE
                        JumpUtils.openLive(data.liveUrl)
                    } else {
                        // OPEN SHOP
                        (data.shopId)?.run {
                            this.toString()
                        }?.run {
                            openShop(this)
                        }
                    }

                    // RECORD THE CLICK TIME
                    AttentionManager.setLastClickTime(System.currentTimeMillis())
                    val actionId = when {
                        isInMoreFollowedPage() -> "DiscoverNativeAF_ShopName"
                        isTopShop() -> "DiscoverNativeNF_topShopName"
                        else -> "DiscoverNativeNF_shopName"
                    }
                    // A LIVESTATUS OF 1 MAPS TO "1". ANY OTHER VALUE, INCLUDING 0, IS REPORTED AS
                    // "0".
                    val isLiveStr = if (data.liveStatus == 1) "1" else "0"
                    TrackUtils.sendClick(actionId,
                            TrackUtils.TrackingParams()
                                    .init()
                                    .set("position", data.count)
                                    .set("shopid", data.shopId)
                                    .set("livestatus", isLiveStr)
                                    .buildWithCommon())
                }
                // UNLIKE THE SHOP AREA, THE LOGO OPENS THE SHOP EVEN WHILE LIVE. ITS EVENT ALSO
                // ADDS FOLLOW STATE, BROKER INFO AND THE TOP-SHOP FIELDS.
                R.id.ivShopLogo -> {
                    // OPEN SHOP BY SHOPID
                    (data.shopId)?.run {
                        this.toString()
                    }?.run {
                        openShop(this)
                    }
                    val actionId = when {
                        isInMoreFollowedPage() -> "DiscoverNativeAF_Head"
                        isTopShop() -> "DiscoverNativeNF_TOPHead"
                        else -> "DiscoverNativeNF_Head"
                    }

                    TrackUtils.sendClick(actionId,
                            TrackUtils.TrackingParams()
                                    .init()
                                    .set("position", data.count)
                                    .set(isTopShop(), "crossrange", AttentionManager.getInstance().getCrossRange())
                                    .set(isTopShop(), "top", TrackUtils.topState(data.isTop))
                                    .set("shopid", data.shopId)
                                    .set("followstate", TrackUtils.followState(data.isFollowFlag))
                                    .set("broker_info", data.shopBrokerInfo)
                                    .buildWithCommon())
                }
                R.id.ivAtmosTop -> {
                    // IF THE ATMOSPHERE OBJECT OR ITS JUMP PARAM IS NULL OR EMPTY, THE TAP NEITHER
                    // JUMPS NOR IS TRACKED. THIS ACTION-ID CHOICE HAS NO TOP-SHOP VARIANT.
                    if (!TextUtils.isEmpty(data.atmosphereInfoVo?.jumpParam)) {
                        // JUMP
                        JumpUtils.openLink(data.atmosphereInfoVo.jumpParam)
                        // REPORT CLICK
                        val actionId = when {
                            isInMoreFollowedPage() -> "DiscoverNativeAF_Atmosphere"
                            else -> "DiscoverNativeNF_Atmosphere"
                        }

                        // APID COMES FROM THE SAME ATMOSPHERE OBJECT WHOSE JUMP PARAM PASSED THE
                        // CHECK ABOVE.
                        TrackUtils.sendClick(actionId,
                                TrackUtils.TrackingParams()
                                        .init()
                                        .set("shopid", data.shopId)
                                        .set("apid", data.atmosphereInfoVo.atmosphereId)
                                        .buildWithCommon())
                    }
                }
                // THESE TWO BRANCHES READ ACTIVITYVOLIST BY INDEX. BINDSHOPINFO SHOWS IVFOOT1 ONLY
                // WHEN THE LIST HAS AT LEAST ONE ENTRY, AND IVFOOT2 ONLY WHEN IT HAS AT LEAST TWO.
                R.id.ivFoot1 -> {
                    // JUMP
                    JumpUtils.openJump(data.activityVoList[0].jump)
                    // REPORT ACTIVITY CLICK
                    reportActivityClick(data.activityVoList[0].id)
                }
                R.id.ivFoot2 -> {
                    // JUMP
                    JumpUtils.openJump(data.activityVoList[1].jump)
                    // REPORT ACTIVITY CLICK
                    reportActivityClick(data.activityVoList[1].id)
                }
                // IVFOOT3 IS THE INTERACTION SLOT AND OPENS A LINK RATHER THAN AN ACTIVITY JUMP.
                // BINDSHOPINFO SHOWS IT ONLY WHEN INTERACTIONVOLIST IS NON-EMPTY.
                R.id.ivFoot3 -> {
                    // JUMP
                    JumpUtils.openLink(data.interactionVoList[0].url)
                    // REPORT INTERACTION CLICK
                    val actionId = when {
                        isInMoreFollowedPage() -> "DiscoverNativeAF_Interaction"
                        isTopShop() -> "DiscoverNativeNF_TOPInteraction"
                        else -> "DiscoverNativeNF_Interaction"
                    }
                    TrackUtils.sendClick(actionId,
                            TrackUtils.TrackingParams()
                                    .init()
                                    .set("position", data.count)
                                    .set(isTopShop(), "crossrange", AttentionManager.getInstance().getCrossRange())
                                    .set(isTopShop(), "top", TrackUtils.topState(data.isTop))
                                    .set("shopid", data.shopId)
                                    .set("interactionid", data.interactionVoList[0].id)
                                    .set("followstate", TrackUtils.followState(data.isFollowFlag))
                                    .buildWithCommon())
                }
                // HIDES THE HINT WITHOUT ANY JUMP OR EVENT.
                R.id.ivHint -> v.visibility = View.GONE
            }
        }

        /**
         * JVMSTATIC ALSO EXPOSES THIS AS A STATIC METHOD ON THE CLASS FOR JAVA CALLERS. IT CHECKS
         * THE CURRENT ACTIVITY AT CALL TIME, SO THE RESULT FOLLOWS WHICHEVER SCREEN IS IN FRONT
         * WHEN A TAP IS HANDLED.
         */
        @JvmStatic
        fun isInMoreFollowedPage() = AttentionUtils.getCurrentActivity() is MoreFollowedShopActivity
    }

    /**
     * HOLDS THE HELPER FROM THE MOST RECENT BINDCARDVIEW CALL. EACH BIND CREATES A NEW ONE.
     */
    private var cardHelper: ShopCardHelper? = null

    private var statsTracker = ExposureTracker()

    /**
     * BINDS THE CARD FIRST. ON MOREFOLLOWEDSHOPACTIVITY IT THEN SWAPS THE FOLLOW ICON FOR THE MENU
     * ICON, AND ONLY AFTER THAT DELEGATES TO THE BASE CLASS. ON OTHER PAGES THE TWO ICONS KEEP
     * WHATEVER VISIBILITY THE LAYOUT OR AN EARLIER BIND LEFT.
     */
    override fun onBindViewHolder(vh: VH, context: Context) {
        bindCardView(vh.itemView, data)

        if (AttentionUtils.getCurrentActivity() is MoreFollowedShopActivity) {
            vh.itemView.findViewById<ImageView>(R.id.ivShopFollow).visibility = View.GONE
            vh.itemView.findViewById<ImageView>(R.id.ivMenu).visibility = View.VISIBLE
        }
        super.onBindViewHolder(vh, context)
    }

    /**
     * BIND VIEW WITH SHOP INFO
     *
     * @param view RESOLVED VIEW
     * @param shop SHOP MODEL
     */
    protected fun bindCardView(view: View, shop: ShopBean) {
        // BINDVIEW AND BINDDATA ARE CHAINED ON A FRESH SHOPCARDHELPER. LISTENERS ARE ATTACHED
        // AFTERWARDS, ON THE SAME VIEW.
        cardHelper = ShopCardHelper().bindView(view).bindData(shop)

        // SET CLICK LISTENER FOR ITEM
        setClickListeners(view)
    }

    /**
     * THERE IS ONE LISTENER INSTANCE PER BINDER. IT READS DATA WHEN THE TAP HAPPENS, NOT WHEN IT
     * WAS ATTACHED, SO A REBOUND BINDER REPORTS ITS NEWEST SHOP.
     */
    private val itemClickListener: View.OnClickListener = View.OnClickListener {
        handleItemClick(it, data)
    }

    /**
     * ONE LISTENER FOR ALL CLICKABLE PARTS OF THE CARD
     */
    private fun setClickListeners(view: View) {
        // SEVEN VIEWS SHARE THE LISTENER. IVSHOPFOLLOW AND IVHINT ARE NOT AMONG THEM.
        view.findViewById<View>(R.id.vLiveClickArea).setOnClickListener(itemClickListener)
        view.findViewById<View>(R.id.vShopClickArea).setOnClickListener(itemClickListener)
        view.findViewById<ClipToCircleDrawee>(R.id.ivShopLogo).setOnClickListener(itemClickListener)
        view.findViewById<ImageView>(R.id.ivFoot1).setOnClickListener(itemClickListener)
        view.findViewById<ImageView>(R.id.ivFoot2).setOnClickListener(itemClickListener)
        view.findViewById<ImageView>(R.id.ivFoot3).setOnClickListener(itemClickListener)
        view.findViewById<SimpleDraweeView>(R.id.ivAtmosTop).setOnClickListener(itemClickListener)
    }

    /**
     * A SHOP COUNTS AS LIVE ONLY WHEN LIVESTATUS EQUALS 1. ANY OTHER CODE IS TREATED AS NOT LIVE.
     */
    private fun isLive() = data.run {
        liveStatus == 1
    }

    /**
     * SET COMMON VIEWS
     */
    fun bindShopInfo(itemView: View, data: ShopBean) {
        // A NULL OR EMPTY SKU LIST STILL BINDS EVERYTHING, SO A REUSED VIEW SHOWS NOTHING OF THE
        // PREVIOUS SHOP.

        // SHOP NAME
        itemView.findViewById<TextView>(R.id.tvShopName).text = data.shopName

        // SHOP LOGO
        val logoURI = data.logoURI
        // THE LOGO LOADS WITH A LISTENER THAT RECEIVES THE DRAWEE AND A CENTER_INSIDE SCALE TYPE.
        // THE VIEW'S OWN SCALE TYPE IS SET TO THE SAME VALUE.
        itemView.findViewById<ClipToCircleDrawee>(R.id.ivShopLogo).run {
            JDImageUtils.displayImage(logoURI, this, JDDisplayImageOptions().setPlaceholder(8),
                    ShopImageLoadingListener(this, ScalingUtils.ScaleType.CENTER_INSIDE))
            this.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }

        // FOLLOW FLAG
        if (data.isFollowFlag) {
            // BOTH BRANCHES SET AN IMAGE, SO A RECYCLED VIEW NEVER KEEPS THE PREVIOUS SHOP'S
            // FOLLOW ICON.
            itemView.findViewById<ImageView>(R.id.ivShopFollow).setImageResource(R.drawable.shop_followed)
        } else {
            itemView.findViewById<ImageView>(R.id.ivShopFollow).setImageResource(R.drawable.shop_unfollow)
        }

        // ATMOSPHERE
        if (!TextUtils.isEmpty(data.atmosphereInfoVo?.img)) {
            // WITH AN ATMOSPHERE IMAGE THE CARD USES THE 2ROUND BACKGROUND UNDER THE BANNER;
            // WITHOUT ONE IT USES THE 4ROUND LIGHT BACKGROUND. APPLYLIGHTTHEME AND APPLYDARKTHEME
            // MAKE THE SAME CHOICE, SO ALL THREE PLACES MUST CHANGE TOGETHER.
            itemView.findViewById<SimpleDraweeView>(R.id.ivAtmosTop).visibility = View.VISIBLE
            itemView.findViewById<ConstraintLayout>(R.id.content).setBackgroundResource(R.drawable.shape_followed_shop_bg_2round)
            JDImageUtils.displayImage(data.atmosphereInfoVo.img, itemView.findViewById<SimpleDraweeView>(R.id.ivAtmosTop))
        } else {
            itemView.findViewById<SimpleDraweeView>(R.id.ivAtmosTop).visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.content).setBackgroundResource(R.drawable.shape_followed_shop_bg_4round_light)
        }

        itemView.findViewById<ConstraintLayout>(R.id.incFooter).also {
            // THE FOOTER SHOWS ONLY IF AT LEAST ONE LIST HAS AN ENTRY. LEFT COLLECTS THE WEIGHT OF
            // EACH HIDDEN SLOT, AND THE TOTAL BECOMES THE PLACEHOLDER'S HORIZONTAL WEIGHT.
            // EXAMPLE: NO INTERACTIONS AND ONE ACTIVITY GIVE 60 + 143 = 203. ONE INTERACTION AND
            // NO ACTIVITIES GIVE 143 + 143 = 286.
            if (EmptyFooterChecker.hasFooterContent(data)) {
                it.visibility = View.VISIBLE
                var left = 0f
                if (data.interactionVoList != null && data.interactionVoList.size > 0) {
                    itemView.findViewById<ImageView>(R.id.ivFoot3).run {
                        this.visibility = View.VISIBLE
                    }
                    itemView.findViewById<TextView>(R.id.tvFoot3).run {
                        this.text = data.interactionVoList[0].name
                    }
                } else {
                    // THE TEXT IS CLEARED AND THE IMAGE IS HIDDEN, SO A RECYCLED CARD SHOWS NO
                    // STALE INTERACTION NAME. TVFOOT3 ITSELF STAYS VISIBLE WITH EMPTY TEXT.
                    itemView.findViewById<ImageView>(R.id.ivFoot3).run {
                        this.visibility = View.GONE
                    }
                    itemView.findViewById<TextView>(R.id.tvFoot3).run {
                        this.text = ""
                    }
                    left += interactionFootWeight
                }
                if (data.activityVoList != null && data.activityVoList.size > 0) {
                    itemView.findViewById<ImageView>(R.id.ivFoot1).run {
                        this.visibility = View.VISIBLE
                    }
                    itemView.findViewById<TextView>(R.id.tvFoot1Top).run {
                        this.text = data.activityVoList[0].name
                    }
                    itemView.findViewById<TextView>(R.id.tvFoot1Bottom).run {
                        this.text = data.activityVoList[0].benefitPoint
                    }
                    // IVPL1 FOLLOWS IVFOOT1'S VISIBILITY IN BOTH BRANCHES, JUST AS IVPL2 FOLLOWS
                    // IVFOOT2 BELOW.
                    itemView.findViewById<View>(R.id.ivPL1).run {
                        this.visibility = View.VISIBLE
                    }
                } else {
                    itemView.findViewById<View>(R.id.ivPL1).run {
                        this.visibility = View.GONE
                    }
                    itemView.findViewById<ImageView>(R.id.ivFoot1).run {
                        this.visibility = View.GONE
                    }
                    itemView.findViewById<TextView>(R.id.tvFoot1Top).run {
                        this.text = ""
                    }
                    itemView.findViewById<TextView>(R.id.tvFoot1Bottom).run {
                        this.text = ""
                    }
                    left += activityFootWeight
                }
                // THE SECOND SLOT NEEDS A SIZE OF AT LEAST 2. WITH EXACTLY ONE ACTIVITY, THE FIRST
                // SLOT SHOWS AND THIS BRANCH ADDS 143 TO LEFT.
                if (data.activityVoList != null && data.activityVoList.size >= 2) {
                    itemView.findViewById<ImageView>(R.id.ivFoot2).run {
                        this.visibility = View.VISIBLE
                    }
                    itemView.findViewById<TextView>(R.id.tvFoot2Top).run {
                        this.text = data.activityVoList[1].name
                    }
                    itemView.findViewById<TextView>(R.id.tvFoot2Bottom).run {
                        this.text = data.activityVoList[1].benefitPoint
                    }
                    itemView.findViewById<View>(R.id.ivPL2).run {
                        this.visibility = View.VISIBLE
                    }
                } else {
                    itemView.findViewById<View>(R.id.ivPL2).run {
                        this.visibility = View.GONE
                    }
                    itemView.findViewById<ImageView>(R.id.ivFoot2).run {
                        this.visibility = View.GONE
                    }
                    itemView.findViewById<TextView>(R.id.tvFoot2Top).run {
                        this.text = ""
                    }
                    itemView.findViewById<TextView>(R.id.tvFoot2Bottom).run {
                        this.text = ""
                    }
                    left += activityFootWeight
                }
                itemView.findViewById<View>(R.id.vPlaceHolder).run {
                    (this.layoutParams as ConstraintLayout.LayoutParams).run {
                        // THE CAST REQUIRES VPLACEHOLDER TO SIT DIRECTLY IN A CONSTRAINTLAYOUT.
                        // THE WEIGHT IS WRITTEN ONTO THE EXISTING LAYOUT PARAMS OBJECT.
                        horizontalWeight = left
                    }
                }
            } else {
                // WHEN THE FOOTER IS HIDDEN, ITS CHILDREN AND THE PLACEHOLDER WEIGHT STAY AS THE
                // LAST BIND SET THEM.
                it.visibility = View.GONE
            }
        }

        when {
            // LIVE PART
            isLive() -> {
                // THE LIVE PLACEHOLDER, ICON AND LABEL ARE SHOWN OR HIDDEN TOGETHER. ISLIVE DRIVES
                // THEM, AND IT READS THE BINDER'S DATA PROPERTY RATHER THAN THIS METHOD'S DATA
                // PARAMETER.
                itemView.findViewById<View>(R.id.vPlaceHolderLive).run {
                    this.visibility = View.VISIBLE
                }
                itemView.findViewById<ImageView>(R.id.ivLive).run {
                    this.visibility = View.VISIBLE
                }
                itemView.findViewById<TextView>(R.id.tvLive).run {
                    this.visibility = View.VISIBLE
                }
            }
            else -> {
                itemView.findViewById<View>(R.id.vPlaceHolderLive).run {
                    this.visibility = View.GONE
                }
                itemView.findViewById<ImageView>(R.id.ivLive).run {
                    this.visibility = View.GONE
                }
                itemView.findViewById<TextView>(R.id.tvLive).run {
                    this.visibility = View.GONE
                }
            }
        }
    }

    /**
     * TRUE WHEN ATTENTIONMANAGER'S TOP POSITION MATCHES THIS SHOP'S COUNT, FOR EXAMPLE TOP
     * POSITION 0 AND COUNT 0. IT SELECTS THE TOP ACTION IDS AND IS PASSED AS THE LEADING FLAG FOR
     * THE CROSSRANGE AND TOP FIELDS.
     */
    fun isTopShop(): Boolean {
        return AttentionManager.getInstance().getTopPosition() == data.count
    }

    /**
     * SENDS A CLICK EVENT FOR THE TAPPED ACTIVITY ID.
     */
    private fun reportActivityClick(id: Int) {
        // SEND CLICK REQUEST
        val actionId = when {
            isInMoreFollowedPage() -> "DiscoverNativeAF_ShopActivity"
            isTopShop() -> "DiscoverNativeNF_TOPShopActivity"
            else -> "DiscoverNativeNF_ShopActivity"
        }

        // BOTH ACTIVITY SLOTS SHARE THIS EVENT. ONLY THE ACTIVITY ID DIFFERS BETWEEN IVFOOT1 AND
        // IVFOOT2 TAPS.
        TrackUtils.sendClick(actionId,
                TrackUtils.TrackingParams()
                        .init()
                        .set("position", data.count)
                        .set(isTopShop(), "crossrange", AttentionManager.getInstance().getCrossRange())
                        .set(isTopShop(), "top", TrackUtils.topState(data.isTop))
                        .set("shopid", data.shopId)
                        .set("activityid", id)
                        .set("followstate", TrackUtils.followState(data.isFollowFlag))
                        .buildWithCommon())
    }

    /**
     * THE PRIVATE CONSTRUCTOR KEEPS THIS HOLDER FROM BEING CREATED OUTSIDE THE CLASS. ITS ONLY
     * MEMBER IS THE COMPANION FUNCTION.
     */
    class EmptyFooterChecker private constructor() {
        companion object {
            /**
             * CHECK IF FOOTER SHOULD BE ISSUED
             */
            fun hasFooterContent(data: ShopBean): Boolean {
                // THE FOUR FLAGS COVER EACH WAY BOTH LISTS CAN BE NULL OR EMPTY, SO THE RESULT IS
                // TRUE EXACTLY WHEN AT LEAST ONE LIST HAS AN ENTRY. EXAMPLE: NULL ACTIVITIES AND
                // SIZE-0 INTERACTIONS GIVE FALSE. SIZE-1 ACTIVITIES AND NULL INTERACTIONS GIVE
                // TRUE.
                val bothListsNull = data.run {
                    activityVoList == null && interactionVoList == null
                }
                val noActivitiesEmptyInteractions = data.run {
                    activityVoList == null && interactionVoList != null && interactionVoList.size == 0
                }
                val noInteractionsEmptyActivities = data.run {
                    interactionVoList == null && activityVoList != null && activityVoList.size == 0
                }
                val bothListsEmpty = data.run {
                    // ONLY REACHED WHEN INTERACTIONVOLIST IS NOT NULL; A NULL LIST FALLS THROUGH
                    // TO FALSE. THE NULL CASES ARE COVERED BY THE THREE CHECKS ABOVE.
                    interactionVoList?.let {
                        return@run it.size == 0 && activityVoList != null && activityVoList.size == 0
                    }
                    false
                }
                return !bothListsNull && !noActivitiesEmptyInteractions && !noInteractionsEmptyActivities && !bothListsEmpty
            }
        }
    }

    /**
     * THE BACKGROUND REPEATS BINDSHOPINFO'S ATMOSPHERE CHOICE. A TRANSPARENT COLOR FILTER ON THE
     * BANNER, FOOTER ICONS AND HINT REPLACES THE FOOT_IMG_FILTER TINT THAT THE DARK THEME SETS.
     */
    override fun applyLightTheme(itemView: View) {
        if (!TextUtils.isEmpty(data.atmosphereInfoVo?.img)) {
            itemView.findViewById<ConstraintLayout>(R.id.content).setBackgroundResource(R.drawable.shape_followed_shop_bg_2round)
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.content).setBackgroundResource(R.drawable.shape_followed_shop_bg_4round_light)
        }
        itemView.findViewById<SimpleDraweeView>(R.id.ivAtmosTop).setColorFilter(resolveColor(R.color.transparent))
        itemView.findViewById<ImageView>(R.id.ivFoot1).setColorFilter(resolveColor(R.color.transparent))
        itemView.findViewById<ImageView>(R.id.ivFoot2).setColorFilter(resolveColor(R.color.transparent))
        itemView.findViewById<ImageView>(R.id.ivFoot3).setColorFilter(resolveColor(R.color.transparent))
        itemView.findViewById<ImageView>(R.id.ivHint).setColorFilter(resolveColor(R.color.transparent))
        itemView.findViewById<ClipToCircleDrawee>(R.id.ivShopLogo).applyTheme(DeepDarkChangeManager.MODE_LIGHT)
        itemView.findViewById<ImageView>(R.id.ivMenu).setImageResource(R.drawable.shape_fb_menu_light)
        itemView.findViewById<TextView>(R.id.tvShopName).setTextColor(resolveColor(R.color.shop_name_light))
        itemView.findViewById<ImageView>(R.id.ivFBArrow1).setImageResource(R.drawable.followed_arrow_light)
        itemView.findViewById<ImageView>(R.id.ivFBArrow2).setBackgroundResource(R.drawable.followed_arrow_side_light)
        itemView.findViewById<ImageView>(R.id.ivFBArrow3).setBackgroundResource(R.drawable.followed_arrow_side_light)
    }

    /**
     * THIS MIRRORS APPLYLIGHTTHEME: THE SAME VIEWS GET THE DARK BACKGROUND FOR THE ATMOSPHERE
     * CASE, A FOOT_IMG_FILTER TINT AND DARK RESOURCES. ANY VIEW ADDED TO ONE METHOD NEEDS A
     * COUNTERPART IN THE OTHER, OR IT KEEPS THE PREVIOUS THEME AFTER A SWITCH.
     */
    override fun applyDarkTheme(itemView: View) {
        if (!TextUtils.isEmpty(data.atmosphereInfoVo?.img)) {
            itemView.findViewById<ConstraintLayout>(R.id.content).setBackgroundResource(R.drawable.shape_followed_shop_bg_2round_dark)
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.content).setBackgroundResource(R.drawable.shape_followed_shop_bg_4round_dark)
        }
        itemView.findViewById<SimpleDraweeView>(R.id.ivAtmosTop).setColorFilter(resolveColor(R.color.foot_img_filter))
        itemView.findViewById<ImageView>(R.id.ivFoot1).setColorFilter(resolveColor(R.color.foot_img_filter))
        itemView.findViewById<ImageView>(R.id.ivFoot2).setColorFilter(resolveColor(R.color.foot_img_filter))
        itemView.findViewById<ImageView>(R.id.ivFoot3).setColorFilter(resolveColor(R.color.foot_img_filter))
        itemView.findViewById<ImageView>(R.id.ivHint).setColorFilter(resolveColor(R.color.foot_img_filter))
        itemView.findViewById<ClipToCircleDrawee>(R.id.ivShopLogo).applyTheme(DeepDarkChangeManager.MODE_DARK)
        itemView.findViewById<ImageView>(R.id.ivMenu).setImageResource(R.drawable.shape_fb_menu_dark)
        itemView.findViewById<TextView>(R.id.tvShopName).setTextColor(resolveColor(R.color.text_gray_dark))
        itemView.findViewById<ImageView>(R.id.ivFBArrow1).setImageResource(R.drawable.followed_arrow_dark)
        itemView.findViewById<ImageView>(R.id.ivFBArrow2).setBackgroundResource(R.drawable.followed_arrow_side_dark)
        itemView.findViewById<ImageView>(R.id.ivFBArrow3).setBackgroundResource(R.drawable.followed_arrow_side_dark)
    }
}
