/*
 * Binds one shop feed item inside a RecyclerView and reports exposure and click events for it.
 * bindViewHolder sets the click listener, adjusts the top margins of the bg, title and date views
 * by position and date visibility, hands off to the subclass's bindContent, and then sends an
 * exposure event. Clicks on rvItemView go to handleContentClick, which opens the content by its
 * style and sends a click event. buildSkuClickTrack gives subclasses a product click event to send
 * themselves. setShop must run before binding or clicking, because every event reads the lateinit
 * shop.
 */
package com.jd.lib.attention.holder

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.utils.JumpUtils
import com.jd.lib.attention.binder.DimenUtils
import com.jd.lib.attention.binder.ListUtils
import com.jd.lib.attention.binder.Tracker
import com.jd.lib.attention.item.AttentionBaseItem
import com.jd.lib.attention.entry.keep.ContentInfoVoBean
import com.jd.lib.attention.entry.keep.ShopBean

abstract class ShopItemHolder<T : Any> : AttentionBaseItem<T>() {
    /**
     * Reading this before setShop throws UninitializedPropertyAccessException. Every tracking
     * event takes vendorid from it.
     */
    protected lateinit var shop: ShopBean

    /**
     * Returns this, so the call can be chained onto the holder's construction.
     */
    fun setShop(shop: ShopBean): ShopItemHolder<T> {
        this.shop = shop
        return this
    }

    override fun createViewHolder(view: View): RecyclerView.ViewHolder? {
        return null
    }

    final override fun hasFooter(): Boolean {
        return false
    }

    abstract fun bindContent(holder: RecyclerView.ViewHolder, context: Context)

    /**
     * Final, so subclasses change only bindContent and keep the margin and exposure steps.
     */
    final override fun bindViewHolder(holder: RecyclerView.ViewHolder, context: Context) {
        holder.itemView.setOnClickListener(this.onClickListener)
        val topPaddingView = holder.itemView.findViewById<View>(R.id.bg)
        val lp = topPaddingView?.layoutParams
        val titleLp = holder.itemView.findViewById<View>(R.id.itemTitle)?.layoutParams
        val dateLp = holder.itemView.findViewById<View>(R.id.dateTv)?.layoutParams
        // Margins change only when all three views exist. The casts assume ConstraintLayout
        // parameters and throw ClassCastException for any other parent.
        if (lp != null && titleLp != null && dateLp != null) {
            //按位置和日期可见性硬编码上边距
            if (position == 1) {
                // The first item puts 6dp above a visible date. With the date gone, it uses the
                // gone margins instead: 18dp for the title and 6dp for bg.
                if (holder.itemView.findViewById<View>(R.id.dateTv).visibility == View.VISIBLE) {
                    (dateLp as ConstraintLayout.LayoutParams).topMargin = DimenUtils.dp2px(6f).toInt()
                } else {
                    (titleLp as ConstraintLayout.LayoutParams).goneTopMargin =
                        DimenUtils.dp2px(18f).toInt()
                    (lp as ConstraintLayout.LayoutParams).goneTopMargin =
                        DimenUtils.dp2px(6f).toInt()
                }
            } else {
                (dateLp as ConstraintLayout.LayoutParams).topMargin = DimenUtils.dp2px(10f).toInt()
                (titleLp as ConstraintLayout.LayoutParams).goneTopMargin = DimenUtils.dp2px(42f).toInt()
                // After the cast on the line above, titleLp is smart-cast, so it needs no second
                // cast. The same holds for lp below.
                titleLp.topMargin = DimenUtils.dp2px(18f).toInt()
                (lp as ConstraintLayout.LayoutParams).goneTopMargin =
                    DimenUtils.dp2px(30f).toInt()
                lp.topMargin = DimenUtils.dp2px(6f).toInt()
            }
        }
        // Content is bound after the margins are set and before the exposure event is sent.
        bindContent(holder, context)
        //曝光埋点
        var liveid = "-100"
        var videoid = "-100"
        // Only ContentInfoVoBean data sends exposure. "-100" marks an id that does not apply.
        if (this.data is ContentInfoVoBean) {
            val bean = this.data as ContentInfoVoBean
            val contentId = bean.contentId
            //处理商品
            val skuList = when (bean.style) {
                "-1" -> {
                    // Style "-1" reads skuInfoVoList, and every other style reads skuList. An
                    // empty list becomes null before it reaches putSkus.
                    if (!ListUtils.isEmpty(bean.skuInfoVoList)) bean.skuInfoVoList else null
                }
                "2" -> {
                    // Video items report contentId as videoid. Live items report liveId as liveid.
                    videoid = bean.contentId
                    if (!ListUtils.isEmpty(bean.skuList)) bean.skuList else null
                }
                "200" -> {
                    liveid = bean.liveId.toString()
                    if (!ListUtils.isEmpty(bean.skuList)) bean.skuList else null
                }
                else -> {
                    if (!ListUtils.isEmpty(bean.skuList)) bean.skuList else null
                }
            }
            // pos is position minus one, so position 1 reports "0". articleid falls back to "-100"
            // when contentId is null.
            Tracker.create("ShopDiscover_main")
                .eventParam("ShopDiscover_articleexpo")
                .eventId("ShopDiscover_articleexpo")
                .params()
                .put("pos", (position - 1).toString())
                .put("vendorid", shop.venderId.toString())
                .putOrDefault("articleid", contentId, "-100")
                .put("liveid", liveid)
                .put("videoid", videoid)
                .putSkus(skuList)
                .build()
                .send()
        }
    }

    override fun onClick(v: View) {
        // Only clicks on rvItemView are handled here. Clicks on any other view go to the base
        // class.
        if (v.id == R.id.rvItemView) {
            handleContentClick()
        } else {
            super.onClick(v)
        }
    }

    protected fun handleContentClick() {
        // Does nothing when the data is not a ContentInfoVoBean or its style is null.
        if (this.data !is ContentInfoVoBean) return
        val bean: ContentInfoVoBean = this.data as ContentInfoVoBean
        val style = bean.style ?: return
        when (style) {
            "-1" -> {}
            "0" -> {
                // Each navigable style opens its target first and then sends the click event.
                // Style "-1" and unknown styles neither open anything nor send.
                JumpUtils.openArticle(bean.contentId)
                buildClickTrack()?.send()
            }
            "2" -> {//视频
                JumpUtils.openVideo(bean.contentId)
                buildClickTrack()?.send()
            }
            "200" -> {//直播
                // Live items open through openApp rather than contentId.
                JumpUtils.openLive(bean.openApp)
                buildClickTrack()?.send()
            }
            "4" -> {
                JumpUtils.openStyleFourContent(bean.contentId)
                buildClickTrack()?.send()
            }
            "5" -> {
                JumpUtils.openStyleFiveContent(bean.contentId)
                buildClickTrack()?.send()
            }
            else -> {}
        }
    }

    private fun buildClickTrack(): Tracker.TrackEvent? {
        var liveid: String? = "-100"
        var videoid: String? = "-100"
        // articleid follows the style: for video it equals videoid, for live it is "-100", and
        // otherwise it is contentId.
        val data = (this.data as? ContentInfoVoBean) ?: return null
        var articleid: String? = data.contentId
        when (data.style) {
            "2" -> {
                videoid = data.contentId
                articleid = videoid
            }
            "200" -> {
                liveid = data.liveId.toString()
                articleid = "-100"
            }
        }
        return Tracker.Click.of(Tracker.create("ShopDiscover_main"))
            .eventId("ShopDiscover_article")
            .params()
            .put("pos", (position - 1).toString())
            .put("vendorid", shop.venderId.toString())
            .putOrDefault("articleid", articleid, "-100")
            .put("liveid", liveid)
            .put("videoid", videoid)
            //橱窗点击无需处理商品
            .put("sku", "-100")
            .build()
    }

    /**
     * Builds a product click event in which the article, live and video ids are all "-100" and
     * only the sku list is filled. The list is chosen the same way as for exposure. Returns null
     * for non-ContentInfoVoBean data, and the caller must send the event.
     */
    protected fun buildSkuClickTrack(): Tracker.TrackEvent? {
        if (!(this.data is ContentInfoVoBean)) return null
        val bean = this.data as ContentInfoVoBean
        //处理商品
        val skuList = when (bean.style) {
            "-1" -> {
                if (!ListUtils.isEmpty(bean.skuInfoVoList)) bean.skuInfoVoList else null
            }
            "2" -> {
                if (!ListUtils.isEmpty(bean.skuList)) bean.skuList else null
            }
            "200" -> {
                //列表提供直播间商品
                if (!ListUtils.isEmpty(bean.skuList)) bean.skuList else null
            }
            else -> {
                if (!ListUtils.isEmpty(bean.skuList)) bean.skuList else null
            }
        }
        return Tracker.Click.of(Tracker.create("ShopDiscover_main"))
            .eventId("ShopDiscover_article")
            .params()
            .put("pos", (position - 1).toString())
            .put("vendorid", shop.venderId.toString())
            .put("articleid", "-100")
            .put("liveid", "-100")
            .put("videoid", "-100")
            .putSkus(skuList)
            .build()
    }

    /**
     * Empty and final, so subclasses cannot react to attach or detach.
     */
    final override fun onViewAttached(itemView: View) {
    }

    final override fun onViewDetached(itemView: View) {
    }
}
