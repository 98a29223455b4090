package com.jd.lib.attention.banner

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.DiscoverAttention.utils.JumpUtils
import com.jd.lib.DiscoverAttention.v.MoreFollowedShopActivity
import com.jd.lib.attention.binder.AttentionViewBinder
import com.jd.lib.attention.entry.keep.ShopBean
import com.jd.lib.attention.item.AttentionBaseItem
import com.jingdong.common.utils.DeepDarkChangeManager
import com.jingdong.common.utils.JDImageUtils

/**
 * The followed-shop row of the material feed: a horizontal list of the entries AttentionPageLoader
 * built (top shops, the last of them as [ShopBean.TYPE_LINE], followed shops, the fold entry
 * [ShopBean.TYPE_ALL] and the plus entry [ShopBean.TYPE_EMPTY]). A shop opens the shop; the fold
 * entry opens MoreFollowedShopActivity with the top shop ids.
 */
class ShopListItemFactory : AttentionBaseItem<ArrayList<ShopBean>>() {

    override fun getLayoutId(): Int = R.layout.vh_attention_followed_banner

    /** Sets up the horizontal list once per inflated view; no holder object is built here. */
    override fun createViewHolder(view: View): RecyclerView.ViewHolder? {
        view.findViewById<RecyclerView>(R.id.rvShopFollow).apply {
            layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = EntryAdapter()
        }
        return null
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, context: Context) {
        val adapter = holder.itemView.findViewById<RecyclerView>(R.id.rvShopFollow).adapter as EntryAdapter
        adapter.item = this
        adapter.notifyDataSetChanged()
    }

    /** Handles a tap on an entry; the entry's ShopBean is its view's TAG_SHOP tag. */
    override fun onClick(v: View) {
        val shop = v.getTag(R.id.TAG_SHOP) as ShopBean
        when (shop.type) {
            ShopBean.TYPE_TOP, ShopBean.TYPE_LINE, ShopBean.TYPE_FOLLOW -> JumpUtils.openShop(shop)
            ShopBean.TYPE_ALL -> {
                val topIds = data.filter { it.type == ShopBean.TYPE_TOP || it.type == ShopBean.TYPE_LINE }
                    .map { it.shopId }.toIntArray()
                v.context.startActivity(Intent(v.context, MoreFollowedShopActivity::class.java).putExtra("top_shops", topIds))
            }
        }
    }

    /** Entries of the row: logo and name; the line entry shows the separator after it. */
    private class EntryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var item: ShopListItemFactory? = null

        override fun getItemCount(): Int = item?.getData()?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = object :
            RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_follow_banner_shop, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val owner = item!!
            val shop = owner.getData()[position]
            val view = holder.itemView
            val logoIv = view.findViewById<SimpleDraweeView>(R.id.shopIv)
            val nameTv = view.findViewById<TextView>(R.id.shopNameTv)
            when (shop.type) {
                ShopBean.TYPE_ALL -> {
                    logoIv.setImageResource(R.drawable.logo_more)
                    nameTv.text = "全部"
                }
                ShopBean.TYPE_EMPTY -> {
                    logoIv.setImageResource(R.drawable.faxian_icon)
                    nameTv.text = ""
                }
                else -> {
                    JDImageUtils.displayImage(shop.logoURI, logoIv, AttentionUtils.imageOptions())
                    nameTv.text = AttentionUtils.formatName(shop.shopName)
                }
            }
            view.findViewById<View>(R.id.vline).visibility = if (shop.type == ShopBean.TYPE_LINE) View.VISIBLE else View.GONE
            val mode = DeepDarkChangeManager.getInstance().uiMode
            nameTv.setTextColor(owner.colorOf(if (mode == DeepDarkChangeManager.MODE_DARK) R.color.text_gray_dark else R.color.text_gray_light))
            AttentionViewBinder.setImageColorFilter(mode, logoIv)
            view.setTag(R.id.TAG_SHOP, shop)
            view.setOnClickListener(if (shop.type == ShopBean.TYPE_EMPTY) null else owner.clickListener)
        }
    }
}
