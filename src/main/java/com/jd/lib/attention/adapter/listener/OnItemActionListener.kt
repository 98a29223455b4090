package com.jd.lib.attention.adapter.listener

/**
 * Receives taps on the entries of a card's inner list.
 */
interface OnItemActionListener {
    /** [item] is the tapped entry's data: a SkuBean (SkuMutilAdapter) or a picture url (ShopBannerAdapter). */
    fun onItemClick(pos: Int, item: Any?)
}
