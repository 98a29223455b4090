package com.jd.lib.DiscoverAttention.v

import com.jingdong.common.listui.Observable

/** "TO_STATE_FOLLOWED": the shop is followed; the SKU page's data source takes the state. */
class ObservableStateFollowed(private val activity: SkuInOneShopActivity) : Observable.Action<Any?> {
    override fun call(t: Any?) = SkuInOneShopActivity.getSkuDataSource(activity).setFollowFlag(true)
}
