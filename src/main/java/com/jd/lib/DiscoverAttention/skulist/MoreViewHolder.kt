package com.jd.lib.DiscoverAttention.skulist

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** The "more" tile closing the strip (layout item_sku_more). */
class MoreViewHolder(parent: ViewGroup, itemView: View) : RecyclerView.ViewHolder(itemView)
