package com.jd.lib.DiscoverAttention.skulist

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jd.lib.DiscoverAttention.utils.JumpUtils

/**
 * Opens the tapped SKU and sends its click. The holder's adapter position is the SKU index, since
 * the "more" tile only ever comes last.
 */
class SkuItemClickListener(private val adapter: SkuListAdapter, private val vh: RecyclerView.ViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val position = vh.adapterPosition
        SkuListAdapter.trackSkuClick(adapter, position)
        JumpUtils.openSku(adapter.getShopBean().skuInfoVoList[position])
    }
}
