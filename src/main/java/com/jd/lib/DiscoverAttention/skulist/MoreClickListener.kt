package com.jd.lib.DiscoverAttention.skulist

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.DiscoverAttention.v.SkuInOneShopActivity

/**
 * Sends the "more" click and opens the shop's products screen with the "param" bundle it needs:
 * the shop id as a string and the follow flag.
 */
class MoreClickListener(private val adapter: SkuListAdapter, vh: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        SkuListAdapter.trackMoreClick(adapter)
        val shop = adapter.getShopBean()
        val activity = AttentionUtils.currentActivity()
        val param = Bundle()
        param.putString("shopId", shop.shopId.toString())
        param.putBoolean("followFlag", shop.isFollowFlag)
        activity.startActivity(Intent(activity, SkuInOneShopActivity::class.java).putExtra("param", param))
    }
}
