package com.jd.lib.DiscoverAttention.utils

import androidx.recyclerview.widget.RecyclerView

/**
 * One view pool shared by every SKU strip, so a holder may come from another shop's strip.
 */
object RecyclerPools {
    private val shared = RecyclerView.RecycledViewPool()

    fun pool() = shared
}
