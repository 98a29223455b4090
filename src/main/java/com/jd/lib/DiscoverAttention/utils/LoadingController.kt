package com.jd.lib.DiscoverAttention.utils

/**
 * The feed's staged-loading limit: a new maximum item count is set, then committed. The loader
 * lifts it to Int.MAX_VALUE whenever no followed-shop banner will show; the banner records its
 * list position when it binds.
 */
object LoadingController {
    private var pendingMaxCount = 0
    private var maxCount = 0
    private var bannerPosition = -1

    fun setMaxCount(count: Int) {
        pendingMaxCount = count
    }

    fun commit() {
        maxCount = pendingMaxCount
    }

    fun recordPosition(position: Int) {
        bannerPosition = position
    }
}
