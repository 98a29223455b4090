/*
 * Binds a shop header row with logo, name and follower count. When the interaction data is present
 * and showInteraction is non-zero, it also binds an activity row whose icon depends on
 * highPrizeType. bindContent attaches the shared clickListener to the activity row only while the
 * row is shown, and clears it otherwise. It sends an exposure event each time the row is bound
 * visible. onClick sends a matching click event with the same vendor and activity parameters
 * before opening the activity URL, and passes other ids to the parent holder.
 */
package com.jd.lib.attention.holder

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.DiscoverAttention.utils.JumpUtils
import com.jd.lib.attention.binder.Tracker
import com.jd.lib.attention.entry.ShopAttentionPageBiz
import com.jingdong.common.utils.JDImageUtils

class ShopInfoHolder : ShopItemHolder<ShopAttentionPageBiz.DataBean>() {
    override fun getLayoutId(): Int = R.layout.vh_shop_discover_shop_info

    override fun bindContent(holder: RecyclerView.ViewHolder, context: Context) {
        val datum = data
        val shopInfoVo = datum?.shopInfoVo
        val shopIntimateVo = datum?.shopIntimateVo
        val giftList = shopIntimateVo?.giftList
        val shopInteractionVo = datum?.shopInteractionVo

        val view = holder.itemView
        JDImageUtils.displayImage(
            shopInfoVo?.logoURI, view.findViewById<SimpleDraweeView>(R.id.shopLogoIv), AttentionUtils.imageOptions()
        )
        view.findViewById<TextView>(R.id.shopNameTv).text = shopInfoVo?.shopName
        // When shopInfoVo is null, the let yields null, so the count text is replaced instead of
        // keeping an earlier shop's count.
        view.findViewById<TextView>(R.id.shopFollowCountTv).setText(
            shopInfoVo?.let {
                AttentionUtils.formatFollowCount(it.shopFollowCount) + "人关注"
            })

        // Hiding the row also removes its listener, so a recycled holder cannot open an earlier
        // shop's activity.
        if (shopInteractionVo == null || shopInteractionVo.showInteraction == 0) {
            view.findViewById<RelativeLayout>(R.id.activityRl).visibility = View.GONE
            view.findViewById<RelativeLayout>(R.id.activityRl).setOnClickListener(null)
        } else {
            view.findViewById<RelativeLayout>(R.id.activityRl).visibility = View.VISIBLE
            val activityRl = view.findViewById<RelativeLayout>(R.id.activityRl)
            // Type 0 loads highPrizeUrl as a remote image, and types 1 and 2 use bundled
            // drawables. Any other value sets no icon, so the view keeps whatever image it already
            // had, which on a recycled holder can be the previous item's.
            when (shopInteractionVo.highPrizeType) {
                0 -> {
                    //图片
                    JDImageUtils.displayImage(
                        shopInteractionVo.highPrizeUrl,
                        activityRl.findViewById<SimpleDraweeView>(R.id.activityLogoIv),
                        AttentionUtils.imageOptions()
                    )

                }

                1 ->                                     //京豆
                    activityRl.findViewById<SimpleDraweeView>(R.id.activityLogoIv)
                        .setImageResource(R.drawable.icon_shop_discover_jd)

                2 ->                                     //红包
                    activityRl.findViewById<SimpleDraweeView>(R.id.activityLogoIv)
                        .setImageResource(R.drawable.icon_shop_discover_hb)
            }
            activityRl.findViewById<TextView>(R.id.activityTitleTv).text =
                shopInteractionVo.activityName
            activityRl.findViewById<TextView>(R.id.activityDescTv).text =
                shopInteractionVo.highPrizeName

            view.findViewById<RelativeLayout>(R.id.activityRl).setOnClickListener(clickListener)
            // The exposure is sent on every bind that shows the row, so rebinding the same item
            // sends it again. A missing shop or activityId is sent as "".
            Tracker.page("ShopDiscover_main").event("ShopDiscover_activityexpo")
                .eventId("ShopDiscover_activityexpo").exposure().build()
                .paramOrDefault("vendorid", data?.shopInfoVo?.venderId?.toString(), "")
                .paramOrDefault("activityid", data?.shopInteractionVo?.activityId, "").send()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.followBtn -> {
                // the follow button gets no handling here
            }
            R.id.activityRl -> {
                // The click event carries the same vendorid and activityid parameters, with the
                // same fallbacks, as the exposure sent in bindContent, but under the event id
                // ShopDiscover_activity.
                Tracker.DefaultEvent.of(Tracker.page("ShopDiscover_main")).eventId("ShopDiscover_activity").build()
                    .paramOrDefault("vendorid", data?.shopInfoVo?.venderId?.toString(), "")
                    .paramOrDefault("activityid", data?.shopInteractionVo?.activityId, "")
                    .send()
                // The event is sent before navigating. openUrl receives null when the interaction
                // or its URL is missing.
                JumpUtils.openUrl(data?.shopInteractionVo?.activityUrl)
            }
            else -> super.onClick(v)
        }
    }

}
