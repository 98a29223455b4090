package com.jd.lib.DiscoverAttention.v

import android.view.View

/** The back arrow of SkuInOneShopActivity: finishes it. */
class SkuBackClickListener(private val activity: SkuInOneShopActivity) : View.OnClickListener {
    override fun onClick(v: View) = activity.finish()
}
