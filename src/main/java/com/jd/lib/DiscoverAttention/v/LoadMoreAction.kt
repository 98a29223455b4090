package com.jd.lib.DiscoverAttention.v

/** What the SKU page's load-more footer runs when it comes into view: the presenter's next page. */
class LoadMoreAction(private val activity: SkuInOneShopActivity) : Runnable {
    override fun run() {
        SkuInOneShopActivity.getListPresenter(activity)?.loadMore()
    }
}
