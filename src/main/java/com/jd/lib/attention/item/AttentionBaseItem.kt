package com.jd.lib.attention.item

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.DiscoverAttention.utils.JumpUtils
import com.jd.lib.attention.binder.Tracker
import com.jd.lib.attention.entry.keep.ShopBean
import com.jingdong.common.listui.AListItem
import com.jingdong.common.utils.DeepDarkChangeManager

/**
 * Base of the material feed's cards and the shop discover page's rows. The adapter inflates
 * [getLayoutId], binds through [bindViewHolder] and then applies the theme, and reports the attach
 * as an exposure ([trackExposure]). The item is its own click listener: [onClick] gets every tap.
 */
abstract class AttentionBaseItem<T> : AListItem<T, RecyclerView.ViewHolder>(), View.OnClickListener {

    abstract fun getLayoutId(): Int

    override fun getItemLayout(): Int = getLayoutId()

    /** Builds the holder for a freshly inflated view; null lets [onCreateViewHolder] make a plain one. */
    abstract override fun createViewHolder(view: View): RecyclerView.ViewHolder?

    override fun onCreateViewHolder(view: View?): RecyclerView.ViewHolder =
        createViewHolder(view!!) ?: object : RecyclerView.ViewHolder(view) {}

    abstract fun bindViewHolder(holder: RecyclerView.ViewHolder, context: Context)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, context: Context) {
        bindViewHolder(holder, context)
        applyTheme(holder.itemView)
    }

    /** When false the item keeps its light theme in dark mode. */
    open fun isDarkModeSupported(): Boolean = true

    override fun applyTheme(itemView: View) {
        if (isDarkModeSupported()) super.applyTheme(itemView) else applyLightTheme(itemView)
    }

    /** Whether the item has a footer; false for the discover page's rows. Nothing in the module reads it. */
    open fun hasFooter(): Boolean = true

    /** Whether the item is selectable; true for the followed-shop cards. Nothing in the module reads it. */
    open fun isSelectable(): Boolean = false

    override fun onViewAttached(itemView: View) = trackExposure()

    /** Sends the item's base exposure: the page and the 1-based position. */
    open fun trackExposure() {
        Tracker.page("DiscoverNativeNewFollow")
            .setEvent("DiscoverNativeNewFollow_itemexpo")
            .asExposure()
            .put("pos", "" + (position + 1))
            .build()
            .send()
    }

    /** The one click listener of the item, under the names its subclasses use. */
    val clickListener: View.OnClickListener get() = this
    val onClickListener: View.OnClickListener get() = clickListener
    val itemClickListener: View.OnClickListener get() = clickListener
    val onViewClickListener: View.OnClickListener get() = clickListener

    /**
     * Tags [view] with its target under [tagKey] ([R.id.TAG_SHOP]: a ShopBean, [R.id.TAG_LIVE]: a live
     * url) and the click event [trace], and routes its taps to [onClick]. The key is kept too, so a
     * recycled view that carried the other key before is dispatched by this bind's key.
     */
    fun bindTrack(view: View, tagKey: Int, target: Any?, trace: Tracker.TrackEvent) {
        view.setTag(R.id.TAG_TAG, tagKey)
        view.setTag(tagKey, target)
        view.setTag(R.id.TAG_MTA, trace)
        view.setOnClickListener(this)
    }

    /** Opens the target of a view tagged by [bindTrack] and sends its event; other views do nothing. */
    override fun onClick(v: View) {
        when (v.getTag(R.id.TAG_TAG)) {
            R.id.TAG_SHOP -> JumpUtils.openShop(v.getTag(R.id.TAG_SHOP) as ShopBean)
            R.id.TAG_LIVE -> JumpUtils.openLive(v.getTag(R.id.TAG_LIVE) as String?)
            else -> return
        }
        (v.getTag(R.id.TAG_MTA) as Tracker.TrackEvent).send()
    }

    fun colorOf(@ColorRes id: Int): Int = ContextCompat.getColor(AttentionUtils.getContext(), id)

    /** Sets the text colour of the TextView [viewId] inside [itemView], if the layout has one. */
    fun applyColor(itemView: View, viewId: Int, color: Int) {
        itemView.findViewById<TextView>(viewId)?.setTextColor(color)
    }

    /** The "darkmode" event parameter: "1" in dark mode, else "0". */
    fun darkMode(): String =
        if (DeepDarkChangeManager.getInstance().uiMode == DeepDarkChangeManager.MODE_DARK) "1" else "0"
}
