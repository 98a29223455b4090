package com.jd.lib.DiscoverAttention.widget.followedbanner

/**
 * Data behind a banner: [parseList] gives the items the banner shows, one page each.
 */
interface BannerData<T> {
    fun parseList(): List<T>
}
