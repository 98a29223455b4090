/*
 * Fills in the views of one feed item: up to two product thumbnails with a "+N" overflow label,
 * three count labels, a dark-mode tint on the images, square image sizes, and an invisible leading
 * indent for text. The object keeps no state of its own. Every function finds its child views by
 * ID on the item view it is given, each time it is called, so callers only need to pass a view
 * that holds those IDs. Callers invoke whichever binders they need for a row.
 */
package com.jd.lib.attention.binder

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.attention.entry.keep.ContentInfoVoBean
import com.jd.lib.attention.entry.keep.MaterialVoBean
import com.jd.lib.attention.entry.keep.SkuBean
import com.jingdong.common.utils.DeepDarkChangeManager
import com.jingdong.common.utils.JDImageUtils

/**
 * 关注页面 ViewBinder 工具类
 * 
 * 职责：
 * 1. 绑定图片显示
 * 2. 格式化数字（阅读量、评论数、点赞数）
 * 3. 应用暗模式样式
 * 4. 调整图片尺寸
 */
object AttentionViewBinder {


    /**
     * 绑定商品图片
     * @param itemView 视图
     * @param itemList 商品列表
     */
    @JvmStatic
    fun bindSkuImages(itemView: View, itemList: List<SkuBean>?) {
        // The size is read up front as a nullable Int, so a null list gives null and matches none
        // of the size branches below. Every branch sets the visibility of all three views, so a
        // view bound earlier keeps no stale visibility from a previous item.
        val itemSize = itemList?.size
        if (ListUtils.isEmpty(itemList)) {
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv1).visibility = View.GONE
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv2).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.moreSkuTv).visibility = View.GONE
            return
        }
        
        if (itemSize == 0) {
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv1).visibility = View.GONE
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv2).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.moreSkuTv).visibility = View.GONE
        } else if (itemSize == 1 && itemList != null) {
            // With exactly one product, the second slot stays visible and shows a fixed drawable
            // instead of being hidden, so the row keeps a two-image layout.
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv1).visibility = View.VISIBLE
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv2).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.moreSkuTv).visibility = View.GONE

            JDImageUtils.displayImage(itemList[0].imgURI, itemView.findViewById<SimpleDraweeView>(R.id.skuIv1), AttentionUtils.getDisplayOptions())
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv2).setImageResource(R.drawable.ic_sku_list_look_more)
        } else if (itemSize == 2 && itemList != null) {
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv1).visibility = View.VISIBLE
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv2).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.moreSkuTv).visibility = View.GONE

            JDImageUtils.displayImage(itemList[0].imgURI, itemView.findViewById<SimpleDraweeView>(R.id.skuIv1), AttentionUtils.getDisplayOptions())
            JDImageUtils.displayImage(itemList[1].imgURI, itemView.findViewById<SimpleDraweeView>(R.id.skuIv2), AttentionUtils.getDisplayOptions())
        } else if (itemSize != null && itemSize > 2 && itemList != null) {
            // More than two products shows only the first two images and turns on the overflow
            // label for the rest.
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv1).visibility = View.VISIBLE
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv2).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.moreSkuTv).visibility = View.VISIBLE

            JDImageUtils.displayImage(itemList[0].imgURI, itemView.findViewById<SimpleDraweeView>(R.id.skuIv1), AttentionUtils.getDisplayOptions())
            JDImageUtils.displayImage(itemList[1].imgURI, itemView.findViewById<SimpleDraweeView>(R.id.skuIv2), AttentionUtils.getDisplayOptions())
            // The label counts only the products that were not drawn; for example, 5 products give
            // "+3商品".
            itemView.findViewById<TextView>(R.id.moreSkuTv).text = "+" + (itemList.size - 2) + "商品"
        }
    }

    /**
     * 绑定商品图片（带店铺发现标志）
     * @param itemView 视图
     * @param itemList 商品列表
     * @param isShopDiscover 是否是店铺发现
     */
    @JvmStatic
    fun bindSkuImagesWithFlag(itemView: View, itemList: List<SkuBean>?, isShopDiscover: Boolean) {
        // This follows the same branching as bindSkuImages. The flag only changes which drawable
        // fills the second slot when there is exactly one product.
        val itemSize = itemList?.size
        if (ListUtils.isEmpty(itemList)) {
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv1).visibility = View.GONE
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv2).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.moreSkuTv).visibility = View.GONE
            return
        }
        
        if (itemSize == 0) {
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv1).visibility = View.GONE
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv2).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.moreSkuTv).visibility = View.GONE
        } else if (itemSize == 1 && itemList != null) {
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv1).visibility = View.VISIBLE
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv2).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.moreSkuTv).visibility = View.GONE

            JDImageUtils.displayImage(itemList[0].imgURI, itemView.findViewById<SimpleDraweeView>(R.id.skuIv1), AttentionUtils.getDisplayOptions())
            // With the flag set, the second slot gets the shop-discover drawable; otherwise it
            // gets the same drawable bindSkuImages uses.
            if (isShopDiscover)
                itemView.findViewById<SimpleDraweeView>(R.id.skuIv2).setImageResource(R.drawable.ic_shop_discover_no_more_sku)
            else
                itemView.findViewById<SimpleDraweeView>(R.id.skuIv2).setImageResource(R.drawable.ic_sku_list_look_more)
        } else if (itemSize == 2 && itemList != null) {
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv1).visibility = View.VISIBLE
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv2).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.moreSkuTv).visibility = View.GONE

            JDImageUtils.displayImage(itemList[0].imgURI, itemView.findViewById<SimpleDraweeView>(R.id.skuIv1), AttentionUtils.getDisplayOptions())
            JDImageUtils.displayImage(itemList[1].imgURI, itemView.findViewById<SimpleDraweeView>(R.id.skuIv2), AttentionUtils.getDisplayOptions())
        } else if (itemSize != null && itemSize > 2 && itemList != null) {
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv1).visibility = View.VISIBLE
            itemView.findViewById<SimpleDraweeView>(R.id.skuIv2).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.moreSkuTv).visibility = View.VISIBLE

            JDImageUtils.displayImage(itemList[0].imgURI, itemView.findViewById<SimpleDraweeView>(R.id.skuIv1), AttentionUtils.getDisplayOptions())
            JDImageUtils.displayImage(itemList[1].imgURI, itemView.findViewById<SimpleDraweeView>(R.id.skuIv2), AttentionUtils.getDisplayOptions())
            // For example, 4 products draw items 0 and 1 and label the remaining 2 as "+2商品".
            itemView.findViewById<TextView>(R.id.moreSkuTv).text = "+" + (itemList.size - 2) + "商品"
        }
    }

    /**
     * 应用暗模式到图片
     * @param itemView 视图
     * @param currentMode 当前暗模式状态
     */
    @JvmStatic
    fun applyDarkModeToImages(itemView: View, currentMode: Int) {
        // findViewById may return null here; setImageColorFilter accepts a nullable view and does
        // nothing through its safe calls when a view is missing.
        setImageColorFilter(currentMode, itemView.findViewById(R.id.bigIv))
        setImageColorFilter(currentMode, itemView.findViewById(R.id.skuIv1))
        setImageColorFilter(currentMode, itemView.findViewById(R.id.skuIv2))
    }

    /**
     * 格式化内容计数（阅读量、评论数、点赞数）
     * @param itemView 视图
     * @param dataBean 内容数据
     */
    @JvmStatic
    fun bindContentCounts(itemView: View, dataBean: ContentInfoVoBean?) {
        // The try covers all three labels, so an exception on one label leaves the labels after it
        // unchanged and is only logged.
        try {
            // 阅读量
            if ((dataBean?.pageView ?: 0) <= 0) {
                // A null bean or a null count is treated as 0 by the elvis operator. A read count
                // of 0 or less blanks the label, while comments and likes fall back to fixed
                // captions.
                itemView.findViewById<TextView>(R.id.readNum).text = ""
            } else {
                itemView.findViewById<TextView>(R.id.readNum).text =
                    AttentionUtils.formatCount(dataBean?.pageView) + "人阅读"
            }
            
            // 评论数
            if ((dataBean?.commentNum ?: 0) <= 0) {
                itemView.findViewById<TextView>(R.id.commentNum).text = "评论"
            } else {
                itemView.findViewById<TextView>(R.id.commentNum).text =
                    AttentionUtils.formatCount(dataBean?.commentNum)
            }
            
            // 点赞数
            if ((dataBean?.likeNum ?: 0) <= 0) {
                itemView.findViewById<TextView>(R.id.likeNum).text = "点赞"
            } else {
                itemView.findViewById<TextView>(R.id.likeNum).text =
                    AttentionUtils.formatCount(dataBean?.likeNum)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 格式化素材计数（阅读量、评论数、点赞数）
     * @param itemView 视图
     * @param dataBean 素材数据
     */
    @JvmStatic
    fun bindMaterialCounts(itemView: View, dataBean: MaterialVoBean?) {
        // Unlike bindContentCounts, a null bean or a null count throws here instead of being
        // treated as 0. The catch only logs it, so that label and every label after it keep the
        // text they had before.
        try {
            // 阅读量
            if ((dataBean?.readNum ?: throw NullPointerException()) <= 0) {
                // This branch is reached only when readNum is non-null and at most 0, because the
                // elvis threw for null.
                itemView.findViewById<TextView>(R.id.readNum).text = ""
            } else {
                itemView.findViewById<TextView>(R.id.readNum).text =
                    AttentionUtils.formatCount(dataBean?.readNum) + "人阅读"
            }
            
            // 评论数
            if ((dataBean?.commentNum ?: throw NullPointerException()) <= 0) {
                // A non-positive comment count shows the word "评论" in place of a number.
                itemView.findViewById<TextView>(R.id.commentNum).text = "评论"
            } else {
                itemView.findViewById<TextView>(R.id.commentNum).text =
                    AttentionUtils.formatCount(dataBean?.commentNum)
            }
            
            // 点赞数
            if ((dataBean?.likeNum ?: throw NullPointerException()) <= 0) {
                // A non-positive like count shows the word "点赞" in place of a number.
                itemView.findViewById<TextView>(R.id.likeNum).text = "点赞"
            } else {
                itemView.findViewById<TextView>(R.id.likeNum).text =
                    AttentionUtils.formatCount(dataBean?.likeNum)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 调整所有图片尺寸（主图、商品图）
     * @param itemView 视图
     */
    @JvmStatic
    fun adjustImageSizes(itemView: View) {
        // Each image takes its width from LayoutConfig, and toInt() drops any fraction. Its height
        // is then copied from that width, so all three images are square.
        itemView.findViewById<SimpleDraweeView>(R.id.bigIv)?.layoutParams?.width = LayoutConfig.bigImageWidth().toInt()
        // The !! throws a NullPointerException if the view or its layoutParams is null. That
        // happens after the width line above has silently skipped the missing view, and nothing
        // here catches the exception.
        itemView.findViewById<SimpleDraweeView>(R.id.bigIv)?.layoutParams?.height = itemView.findViewById<SimpleDraweeView>(R.id.bigIv)?.layoutParams?.width!!
        itemView.findViewById<SimpleDraweeView>(R.id.skuIv1)?.layoutParams?.width = LayoutConfig.skuImageWidth().toInt()
        itemView.findViewById<SimpleDraweeView>(R.id.skuIv1)?.layoutParams?.height = itemView.findViewById<SimpleDraweeView>(R.id.skuIv1)?.layoutParams?.width!!
        itemView.findViewById<SimpleDraweeView>(R.id.skuIv2)?.layoutParams?.width = LayoutConfig.skuImageWidth().toInt()
        itemView.findViewById<SimpleDraweeView>(R.id.skuIv2)?.layoutParams?.height = itemView.findViewById<SimpleDraweeView>(R.id.skuIv2)?.layoutParams?.width!!
    }

    /**
     * 文本缩进格式化
     * @param tv 需要格式化的 TextView
     */
    @JvmStatic
    fun indentText(tv: TextView) {
        // Four characters are prepended to the existing text, and their length matches the span
        // end of 4 set below. Calling this twice on the same view adds a second prefix.
        val spannableStringBuilder = SpannableStringBuilder("缩进缩进" + tv.text.toString())
        // Color 0 is fully transparent ARGB, so the prefix takes up space but cannot be seen. That
        // produces the visual indent.
        val span = ForegroundColorSpan(0)
        // The span covers exactly indices 0 to 3, the prefix. INCLUSIVE_EXCLUSIVE means text
        // inserted at index 0 later would also become transparent, while text appended at the end
        // would not.
        spannableStringBuilder.setSpan(span, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tv.text = spannableStringBuilder
    }

    /**
     * 为图片设置暗模式颜色过滤
     * @param uiMode 当前暗模式状态
     */
    @JvmStatic
    fun setImageColorFilter(uiMode: Int, imageView: SimpleDraweeView?) {
        // Only MODE_LIGHT clears the tint, using transparent color 0. Every other mode value falls
        // through to the dark tint.
        if (uiMode == DeepDarkChangeManager.MODE_LIGHT) {
            imageView?.setColorFilter(0)
        } else {
            // #33000000 is black at alpha 0x33, roughly 20% opacity, applied through ImageView's
            // color filter to dim the image.
            imageView?.setColorFilter(Color.parseColor("#33000000"))
        }
    }
}
