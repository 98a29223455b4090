/*
 * Clears the adapter's in-flight flag whatever result arrives, including null.
 */
package com.jd.lib.DiscoverAttention.widget.followedbanner

import com.jingdong.common.listui.Observable

class ResetLoadingAction<T>(
    private val adapter: FollowedBannerAdapter
): Observable.Action<Int> {
    override fun call(result: Int?) {
        adapter.hasRequestInProgress.set(false)
    }
}
