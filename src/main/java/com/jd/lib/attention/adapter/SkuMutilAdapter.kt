/*
 * Binds a list of SkuBean into rows of the item_mutil_sku layout. Each row loads the SKU image,
 * applies the dark-mode colour filter, shows priceStr and oriPriceStr, and forwards taps to the
 * OnItemActionListener. setSkus and setOnItemActionListener only store state; refresh makes the
 * RecyclerView rebind.
 */
package com.jd.lib.attention.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.attention.adapter.listener.OnItemActionListener
import com.jd.lib.attention.binder.AttentionViewBinder
import com.jd.lib.attention.entry.keep.SkuBean
import com.jingdong.common.utils.DeepDarkChangeManager
import com.jingdong.common.utils.JDImageUtils

/**
 * The worth-buy card's horizontal SKU row: picture, price and strike price of each SKU. A tap calls
 * `onItemClick(position, skuBean)`.
 */
class SkuMutilAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var skus: List<SkuBean> = emptyList()
    private var listener: OnItemActionListener? = null

    /**
     * A null list is stored as empty, so getItemCount returns 0 rather than failing.
     */
    fun setSkus(skus: List<SkuBean>?) {
        this.skus = skus ?: emptyList()
    }

    fun setOnItemActionListener(listener: OnItemActionListener) {
        this.listener = listener
    }

    fun refresh() = notifyDataSetChanged()

    override fun getItemCount(): Int = skus.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mutil_sku, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sku = skus[position]
        val view = holder.itemView
        val skuIv = view.findViewById<SimpleDraweeView>(R.id.skuIv)
        JDImageUtils.displayImage(sku.imgURI, skuIv, AttentionUtils.getDisplayOptions())
        AttentionViewBinder.setImageColorFilter(DeepDarkChangeManager.getInstance().uiMode, skuIv)
        view.findViewById<TextView>(R.id.skuPriceTv).text = sku.priceStr
        val linePriceTv = view.findViewById<TextView>(R.id.skuLinePriceTv)
        linePriceTv.text = sku.oriPriceStr
        // ORs the strike-through flag into the existing paint flags, so any other flags the layout
        // set are kept; a recycled row already has it, and setting it again changes nothing.
        linePriceTv.paintFlags = linePriceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // The tap passes the SkuBean captured at bind time, together with the adapter position
        // read at tap time.
        view.setOnClickListener { listener?.onItemClick(holder.adapterPosition, sku) }
    }
}
