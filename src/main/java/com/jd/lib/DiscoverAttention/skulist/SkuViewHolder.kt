package com.jd.lib.DiscoverAttention.skulist

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A SKU tile of the strip (layout item_muti_sku). */
class SkuViewHolder(parent: ViewGroup, itemView: View) : RecyclerView.ViewHolder(itemView)
