package com.jd.lib.DiscoverAttention.v

import android.view.View

/** The back arrow of MoreFollowedShopActivity: finishes it. */
class BackClickListener(private val activity: MoreFollowedShopActivity) : View.OnClickListener {
    override fun onClick(v: View) = activity.finish()
}
