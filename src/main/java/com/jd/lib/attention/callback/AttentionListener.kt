package com.jd.lib.attention.callback

/**
 * Told by AttentionPageLoader while it builds the first screen: after the guide spacer and after
 * the followed-shop row.
 */
interface AttentionListener {
    fun onDataLoaded()

    fun onDataUpdated()
}
