/*
 * Shows a list of picture urls as a horizontal row and reports taps to an OnItemActionListener.
 * The caller stores the list with setData and the listener with setOnItemActionListener, then
 * calls refresh. Each bind loads the url into the row's image, tints the image by the current
 * dark-mode setting and sets the tap handler.
 */
package com.jd.lib.attention.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.attention.adapter.listener.OnItemActionListener
import com.jd.lib.attention.binder.AttentionViewBinder
import com.jingdong.common.utils.DeepDarkChangeManager
import com.jingdong.common.utils.JDImageUtils

/**
 * The shop banner's small pictures, in the order given. A tap calls `onItemClick(position, url)`.
 */
class ShopBannerAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var urls: List<String> = emptyList()
    private var listener: OnItemActionListener? = null

    /**
     * Keeps the given list reference and does not notify the RecyclerView, so call refresh
     * afterwards or the rows shown and getItemCount can disagree.
     */
    fun setData(urls: List<String>) {
        this.urls = urls
    }

    fun setOnItemActionListener(listener: OnItemActionListener) {
        this.listener = listener
    }

    fun refresh() = notifyDataSetChanged()

    override fun getItemCount(): Int = urls.size

    /**
     * Every row uses the same layout, so viewType is not read; the holder is a bare anonymous
     * subclass that caches no views.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shop_banner_img, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val img = holder.itemView.findViewById<SimpleDraweeView>(R.id.img)
        JDImageUtils.displayImage(urls[position], img, AttentionUtils.getDisplayOptions())
        AttentionViewBinder.setImageColorFilter(DeepDarkChangeManager.getInstance().uiMode, img)
        // The handler reads adapterPosition when tapped, not the bound position, so a row that
        // moved since binding reports its current index and that index's url.
        holder.itemView.setOnClickListener { listener?.onItemClick(holder.adapterPosition, urls[holder.adapterPosition]) }
    }
}
