package com.jd.lib.DiscoverAttention.utils

import android.view.View
import android.widget.TextView
import com.jd.lib.DiscoverAttention.R
import com.jingdong.app.util.image.JDDisplayImageOptions
import com.jingdong.common.BaseActivity
import com.jingdong.common.login.LoginState
import java.util.Locale
import java.util.UUID

/**
 * Session, image and formatting helpers of the module. The SKU strip imports the price and day
 * helpers by name and calls them as extensions.
 */
object AttentionUtils {
    /** Sent as "lid" with every feed request of this process. */
    private val lid = UUID.randomUUID().toString()

    private var guideFinished = false

    /** The activity in front, as the host's base activity keeps it. */
    fun currentActivity() = BaseActivity.getCurrentActivity()

    fun getCurrentActivity() = currentActivity()

    fun getTopActivity() = currentActivity()

    fun getContext() = currentActivity()

    fun isLoggedIn() = LoginState.isLoggedIn()

    /** Whether the follow guide was gone through; GuideActivity sets it when it is done. */
    fun isGuideFinished() = guideFinished

    fun setGuideFinished(finished: Boolean) {
        guideFinished = finished
    }

    fun getLid() = lid

    fun getDisplayOptions() = JDDisplayImageOptions()

    fun displayOptions() = getDisplayOptions()

    fun imageOptions() = getDisplayOptions()

    /** Counts from 10000 are shown in 万 with one decimal, cut not rounded: 12345 gives "1.2万". */
    fun formatCount(count: Number?): String {
        val n = count?.toLong() ?: 0L
        if (n < 10000) return n.toString()
        val tenths = n / 1000
        return (if (tenths % 10 == 0L) "${tenths / 10}" else "${tenths / 10}.${tenths % 10}") + "万"
    }

    fun formatViewCount(count: Number) = formatCount(count)

    fun formatFollowCount(count: Number) = formatCount(count)

    fun formatFans(count: Number) = formatCount(count)

    /** A missing name shows as "". */
    fun formatName(name: String?) = name ?: ""

    fun formatText(text: String?): CharSequence = formatName(text)

    /**
     * The "lowest in N days" tag: 0-6 days, 7-13 and 14-365 each have their own background;
     * other values hide it.
     */
    fun TextView.bindDays(days: Int) {
        val background = when (days) {
            in 0 until 7 -> R.drawable.shape_low_tag_0to7
            in 7 until 14 -> R.drawable.shape_low_tag_7to14
            in 14..365 -> R.drawable.shape_low_tag_14to365
            else -> 0
        }
        visibility = if (background == 0) View.GONE else View.VISIBLE
        if (background != 0) {
            setBackgroundResource(background)
            text = "${days}天最低价"
        }
    }

    /** Two decimals: 59.9 gives "59.90". */
    fun Double.formatPrice(): String = String.format(Locale.US, "%.2f", this)

    /**
     * Without a price (0 or less) the price reads "暂无报价" and the yuan sign and the strike
     * price are hidden; otherwise the strike price shows only when it has text.
     */
    fun Double.bindPriceViews(price: TextView, yuan: TextView, linePrice: TextView) {
        val hasPrice = this > 0
        if (!hasPrice) price.text = "暂无报价"
        yuan.visibility = if (hasPrice) View.VISIBLE else View.GONE
        linePrice.visibility = if (hasPrice && linePrice.text.isNotEmpty()) View.VISIBLE else View.GONE
    }
}
