package com.jd.lib.DiscoverAttention.skulist

import androidx.recyclerview.widget.RecyclerView

/**
 * Sends the shop's slide event on the first horizontal scroll of its SKU strip. The adapter's
 * exposed flag is cleared then, so later scrolls of the same strip send nothing.
 */
class ExposureScrollListener(private val adapter: SkuListAdapter) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dx != 0 && SkuListAdapter.isExposed(adapter)) {
            SkuListAdapter.setExposed(adapter, false)
            SkuListAdapter.trackSlideExposure(adapter)
        }
    }
}
