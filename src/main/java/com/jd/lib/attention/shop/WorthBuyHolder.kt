/*
 * Binds the worth-buy row of the followed-shop list: a fixed title with a tag icon, a horizontal
 * strip of SKU cards, and an optional more-SKU entry that opens the shop. onCreateViewHolder
 * installs the SkuMutilAdapter, spacing and horizontal layout on the inner RecyclerView. Each bind
 * then loads the current SKU list into that adapter and registers this holder as its card
 * listener. Card taps arrive through onItemClick, and the more-SKU entry goes through onClick. The
 * bind-time exposure and the more-SKU click both send tracking events with a 1-based position.
 */
package com.jd.lib.attention.shop

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.utils.JumpUtils
import com.jd.lib.attention.adapter.SkuMutilAdapter
import com.jd.lib.attention.adapter.listener.OnItemActionListener
import com.jd.lib.attention.binder.AttentionViewBinder
import com.jd.lib.attention.binder.Tracker
import com.jd.lib.attention.entry.keep.RecommendBean
import com.jd.lib.attention.entry.keep.ShopBean
import com.jd.lib.attention.entry.keep.SkuBean

/** 值得买单 */
class WorthBuyHolder : FollowedShopItem<RecommendBean>(), OnItemActionListener {

    /**
     * Setup is skipped for a null view, but onBindExtra later casts the inner adapter to
     * SkuMutilAdapter, so binding depends on this having run with a real view.
     */
    override fun onCreateViewHolder(view: View?): RecyclerView.ViewHolder {
        if (view != null) {
            val worthbuyAdapter = SkuMutilAdapter(view.context)
            view.findViewById<RecyclerView>(R.id.rv).adapter = worthbuyAdapter
            view.findViewById<RecyclerView>(R.id.rv).addItemDecoration(WorthBuySpaceDecoration())
            view.findViewById<RecyclerView>(R.id.rv).layoutManager =
                LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        }
        return super.onCreateViewHolder(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.vh_attention_worthbuy
    }

    override fun onBindExtra(holder: RecyclerView.ViewHolder, context: Context) {
        val materialObj = data.materialObj
        val itemView = holder.itemView

        // 设置标题
        itemView.findViewById<TextView>(R.id.title).text = "为你精选超值低价好物~"

        // 使用 ViewBinder 进行首行缩进
        AttentionViewBinder.indentText(itemView.findViewById(R.id.title))

        itemView.findViewById<View>(R.id.itemTitle).setOnClickListener(clickListener)
        itemView.findViewById<ImageView>(R.id.titleTg).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(R.id.titleTg).setImageResource(R.drawable.ic_shop_title_tag_worthbbuy)

        // 是否全部Sku
        if (materialObj.isMoreSkuFlag) {
            itemView.findViewById<RelativeLayout>(R.id.moreSkuRl).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.moreSkuTv).text = materialObj.moreSkuTxt

            // 查看SKU埋点
            val shopBean = getShopBean()
            var style: String? = null
            var articleId: String? = null
            // style is set only inside this check, and articleid is filled only for styles 0, 2,
            // 4, 5 and 200. For example, style 4 sends materialId, while style 3 leaves articleId
            // null, so paramOr sends -100.
            if (data is RecommendBean) {
                style = data.style.toString()
                when(style){
                    "0", "2", "4", "5", "200" ->{
                        articleId = data.materialId
                    }
                    else -> {
                        // 不上报articleId
                    }
                }
            }
            // This exposure is built on every bind that has the more-SKU flag set, so rebinding
            // the same row sends it again. pos is position + 1, so position 0 reports 1.
            Tracker.start("DiscoverNativeNewFollow")
                .page("DiscoverNativeNewFollow_morelowpriceexpo")
                .event("DiscoverNativeNewFollow_morelowpriceexpo")
                .exposure()
                .param("shopid", shopBean.getShopId().toString())
                .param("pos", (position + 1).toString())
                .skus(getSkuList())
                .paramOr("articleid", articleId, "-100")
                .param("style", style)
                .param("follow", if (shopBean.isFollowFlag) "1" else "0")
                .build()
                .send()

            itemView.findViewById<RelativeLayout>(R.id.moreSkuRl).setOnClickListener(clickListener)
        } else {
            // Hiding the entry also removes its listener, so a recycled row that earlier had the
            // flag cannot still open a shop.
            itemView.findViewById<RelativeLayout>(R.id.moreSkuRl).visibility = View.GONE
            itemView.findViewById<RelativeLayout>(R.id.moreSkuRl).setOnClickListener(null)
        }

        // Reuses the adapter installed in onCreateViewHolder. The new SKU list and this holder as
        // listener are both set before refresh, so the strip is tied to this item rather than the
        // previous one.
        val adapter = itemView.findViewById<RecyclerView>(R.id.rv).adapter as SkuMutilAdapter
        adapter.setSkus(materialObj.skuInfoVoList)
        adapter.setOnItemActionListener(this)
        adapter.refresh()
    }

    override fun onClick(v: View) {
        // Only the more-SKU entry is handled here, and the return ends the method after its
        // tracking. Every other id goes to the base class.
        if (v.id == R.id.moreSkuRl) {
            val shopBean = getShopBean()
            // The click event reports the shop's own skuInfoVoList and a fixed style of -1. The
            // bind-time exposure instead derives style from the item.
            JumpUtils.openShop(shopBean)

            // 查看SKU埋点
            Tracker.clickHelper.wrap(Tracker.start("DiscoverNativeNewFollow"))
                .event("DiscoverNativeNewFollow_morelowprice")
                .exposure()
                .param("shopid", shopBean.getShopId().toString())
                .param("pos", (position + 1).toString())
                .param("b_info", shopBean.shopBrokerInfo)
                .skus(shopBean.skuInfoVoList)
                .param("style", "-1")
                .param("follow", if (shopBean.isFollowFlag) "1" else "0")
                .build()
                .send()
            return
        } else {
            super.onClick(v)
        }
    }

    override fun getShopBean(): ShopBean {
        // The material object itself is returned as the shop bean, so getSkuList and the more-SKU
        // click both read SKUs from this same object's skuInfoVoList.
        return data.materialObj
    }

    override fun getSkuList(): List<SkuBean> {
        return data.materialObj.skuInfoVoList
    }

    override fun onItemClick(pos: Int, item: Any?) {
        // pos is not used. item must be a SkuBean or the cast throws ClassCastException, and the
        // SKU page opens before the tracker report.
        JumpUtils.openSku(item as SkuBean)
        tracker.report()
    }
}
