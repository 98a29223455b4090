/*
 * Binds one shop banner card in the attention feed: a round shop logo, the shop name, a background
 * image, an optional large bottom picture and a horizontal strip of small pictures held in a
 * nested RecyclerView. createViewHolder sets up the nested list, then bindViewHolder fills every
 * view from the ShopBannerBean returned by getData() and sends an exposure event. Taps on the
 * logo, name and bottom picture go through onClick. Small-picture taps reach onItemClick because
 * the item registers itself as the adapter's listener. Each tap sends a tracking event with the
 * shop id, item id and dark-mode flag before jumping to the matching URL, and the theme methods
 * filter the same three images.
 */
package com.jd.lib.attention.banner

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.utils.JumpUtils
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.DiscoverAttention.widget.ClipToCircleDrawee
import com.jd.lib.attention.adapter.ShopBannerAdapter
import com.jd.lib.attention.binder.AttentionViewBinder
import com.jd.lib.attention.binder.ListUtils
import com.jd.lib.attention.binder.Tracker
import com.jd.lib.attention.item.AttentionBaseItem
import com.jd.lib.attention.adapter.listener.OnItemActionListener
import com.jd.lib.attention.entry.keep.ShopBannerBean
import com.jingdong.common.utils.DeepDarkChangeManager
import com.jingdong.common.utils.JDImageUtils

class ShopBannerItem : AttentionBaseItem<ShopBannerBean>(), OnItemActionListener {
    override fun getLayoutId(): Int {
        return R.layout.vh_attention_shop_bannner
    }

    /**
     * Runs on the freshly inflated view and configures the nested list in place with a horizontal
     * layout, a new ShopBannerAdapter and a ShopBannerItemDecoration; the returned holder is null.
     */
    override fun createViewHolder(itemView: View): RecyclerView.ViewHolder? {
        itemView.findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = ShopBannerAdapter(itemView.context)
            addItemDecoration(ShopBannerItemDecoration())
        }
        return null
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, context: Context) {
        val itemView = holder.itemView
        itemView.apply {
            val data = getData()
            JDImageUtils.displayImage(data.shopLogo, findViewById<ClipToCircleDrawee>(R.id.shopIv), AttentionUtils.getDisplayOptions())
            findViewById<TextView>(R.id.shopNameTv).text = AttentionUtils.formatText(data.shopName)
            JDImageUtils.displayImage(data.backgroundUrl, findViewById<SimpleDraweeView>(R.id.bgIv), AttentionUtils.getDisplayOptions())

            // 监听店铺名字、bigPic点击
            findViewById<TextView>(R.id.shopNameTv).setOnClickListener(onViewClickListener)
            // Name and logo share one listener; onClick tells them apart only by view id and
            // handles both the same way.
            findViewById<ClipToCircleDrawee>(R.id.shopIv).setOnClickListener(onViewClickListener)

            // When bigPic is empty the bottom image is hidden and its listener is cleared, so a
            // recycled view does not keep a click target from an earlier binding.
            if (ListUtils.isEmpty(data.bigPic)) {
                findViewById<SimpleDraweeView>(R.id.bottomIv).visibility = View.GONE
                findViewById<SimpleDraweeView>(R.id.bottomIv).setOnClickListener(null)
            } else {
                findViewById<SimpleDraweeView>(R.id.bottomIv).visibility = View.VISIBLE
                JDImageUtils.displayImage(data.bigPic, findViewById<SimpleDraweeView>(R.id.bottomIv), AttentionUtils.getDisplayOptions())
                findViewById<SimpleDraweeView>(R.id.bottomIv).setOnClickListener(onViewClickListener)
            }

            // 三张小图都有时才展示
            val smallPicUrls = ArrayList<String>()
            // All three URLs must be non-empty; if even one is missing the adapter receives an
            // empty list rather than a partial one.
            if (!ListUtils.isEmpty(data.smallPic1) && !ListUtils.isEmpty(data.smallPic2) && !ListUtils.isEmpty(data.smallPic3)) {
                smallPicUrls.add(data.smallPic1)
                smallPicUrls.add(data.smallPic2)
                smallPicUrls.add(data.smallPic3)
            }

            // Creates an adapter if the nested list has none, so the cast to ShopBannerAdapter
            // below finds one.
            if (findViewById<RecyclerView>(R.id.rv).adapter == null)
                findViewById<RecyclerView>(R.id.rv).adapter = ShopBannerAdapter(itemView.context)

            val rvAdapter = findViewById<RecyclerView>(R.id.rv).adapter as ShopBannerAdapter
            // The adapter's list is replaced on every bind and refresh is called after setData;
            // registering this item as listener is what routes small-picture taps to onItemClick.
            rvAdapter.setData(smallPicUrls)
            rvAdapter.refresh()
            rvAdapter.setOnItemActionListener(this@ShopBannerItem)

            // 曝光埋点
            Tracker.track("DiscoverNativeNewFollow")
                    .put("DiscoverNativeNewFollow_TopOPExpo")
                    .setAction("DiscoverNativeNewFollow_TopOPExpo")
                    .build()
                    .put("shopid", getData().shopId)
                    .put("opid", getData().id)
                    .put("darkmode",darkMode())
                    .send()
        }

    }

    /**
     * This must touch the same three images as applyDarkTheme, or switching modes leaves a filter
     * behind.
     */
    override fun applyLightTheme(itemView: View) {
        AttentionViewBinder.setImageColorFilter(DeepDarkChangeManager.MODE_LIGHT,itemView.findViewById<ClipToCircleDrawee>(R.id.shopIv))
        AttentionViewBinder.setImageColorFilter(DeepDarkChangeManager.MODE_LIGHT,itemView.findViewById<SimpleDraweeView>(R.id.bgIv))
        AttentionViewBinder.setImageColorFilter(DeepDarkChangeManager.MODE_LIGHT,itemView.findViewById<SimpleDraweeView>(R.id.bottomIv))
    }

    /**
     * Uses MODE_DARK on the same three views; the small pictures inside the nested list are not
     * filtered by either theme method.
     */
    override fun applyDarkTheme(itemView: View) {
        AttentionViewBinder.setImageColorFilter(DeepDarkChangeManager.MODE_DARK,itemView.findViewById<ClipToCircleDrawee>(R.id.shopIv))
        AttentionViewBinder.setImageColorFilter(DeepDarkChangeManager.MODE_DARK,itemView.findViewById<SimpleDraweeView>(R.id.bgIv))
        AttentionViewBinder.setImageColorFilter(DeepDarkChangeManager.MODE_DARK,itemView.findViewById<SimpleDraweeView>(R.id.bottomIv))
    }




    /**
     * The position from the adapter is zero-based and the event reports position + 1, so tapping
     * the first picture sends picposition 1. Only positions 0 to 2 jump, and any other position is
     * tracked but opens nothing. Tracking reads data with safe calls, while the jump uses
     * getData().
     */
    override fun onItemClick(position: Int, item: Any?) {

        Tracker.track("DiscoverNativeNewFollow")
                .put()
                .setAction("DiscoverNativeNewFollow_TopOP_SmallPIC")
                .build()
                .put("picposition", position + 1)
                .put("shopid", data?.shopId)
                .put("opid", data?.id)
                .put("darkmode",darkMode())
                .send()
        when (position) {
            0 -> JumpUtils.jump(getData().smallPic1JmpUrl)
            1 -> JumpUtils.jump(getData().smallPic2JmpUrl)
            2 -> JumpUtils.jump(getData().smallPic3JmpUrl)
        }
    }

    override fun onClick(v: View) {
        // Any id other than the three below falls through to the base handler.
        if (v.id == R.id.bottomIv) {
            // The bottom picture is tracked as the big-picture action, then opens bigPicJmpUrl.
            Tracker.track("DiscoverNativeNewFollow")
                    .put()
                    .setAction("DiscoverNativeNewFollow_TopOP_BigPIC")
                    .build()
                    .put("shopid", data?.shopId)
                    .put("opid", data?.id)
                    .put("darkmode",darkMode())
                    .send()
            JumpUtils.jump(getData().bigPicJmpUrl)
        } else if (v.id == R.id.shopNameTv || v.id == R.id.shopIv) {
            // Logo and name send the same ShopName event and both open shopNameJmpUrl.
            Tracker.track("DiscoverNativeNewFollow")
                    .put()
                    .setAction("DiscoverNativeNewFollow_TopOP_ShopName")
                    .build()
                    .put("shopid", data?.shopId)
                    .put("opid", data?.id)
                    .put("darkmode",darkMode())
                    .send()
            JumpUtils.jump(getData().shopNameJmpUrl)
        } else {
            super.onClick(v)
        }
    }


    /**
     * Returns true unconditionally, declaring that this item handles dark mode through the two
     * theme methods above.
     */
    override fun isDarkModeSupported(): Boolean {
        return true
    }
}
