package com.jd.lib.DiscoverAttention.followedshop

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.skulist.SkuListAdapter
import com.jd.lib.attention.entry.keep.ShopBean

/**
 * The card of a shop with several SKUs (or none): the shop header and footer, and a horizontal
 * SKU strip of up to five SKUs plus a "more" tile.
 */
class MultiSkuItem : ShopItemBinder<ShopBean, RecyclerView.ViewHolder>() {

    override val layoutId: Int
        get() = R.layout.vh_sku_multi_rv

    override fun createViewHolder(itemView: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(itemView) {}

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, context: Context) {
        super.onBindViewHolder(vh, context)
        updateSkuViews(vh.itemView)
    }

    /** Fills a banner page, which has no holder, and makes it tappable; its SKU strip comes from [updateSkuViews]. */
    fun bindView(view: View) = bindCardView(view, data)

    fun updateSkuViews(view: View) = SkuListAdapter(data).setupRecyclerView(view.findViewById(R.id.rvSKUs))
}
