package com.jd.lib.DiscoverAttention.v

import android.view.View

/**
 * Registered on SkuInOneShopActivity's SKU list. Paging runs from the footer (LoadMoreAction) and
 * exposure from onResume, so attaching and detaching the list need no work.
 */
class AttachListener(activity: SkuInOneShopActivity) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {}

    override fun onViewDetachedFromWindow(v: View) {}
}
