package com.jd.lib.DiscoverAttention.v

import com.jingdong.common.listui.Observable

/** "TO_STATE_UNFOLLOW": the shop is not followed; the SKU page's data source takes the state. */
class ObservableStateUnfollow(private val activity: SkuInOneShopActivity) : Observable.Action<Any?> {
    override fun call(t: Any?) = SkuInOneShopActivity.getSkuDataSource(activity).setFollowFlag(false)
}
