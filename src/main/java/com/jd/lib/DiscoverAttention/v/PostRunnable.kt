package com.jd.lib.DiscoverAttention.v

import com.jingdong.sdk.perfmonitor.PerfMonitor

/** Posted at the start of SkuInOneShopActivity.onCreate, so it runs once the page is built: reports the render. */
class PostRunnable(private val activity: SkuInOneShopActivity) : Runnable {
    override fun run() {
        PerfMonitor.getInstance().onRender(activity, SkuInOneShopActivity::class.java.name)
    }
}
