package com.jd.lib.DiscoverAttention.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.jingdong.common.utils.DeepDarkChangeManager

/**
 * A shop logo clipped to a circle with a thin border, light grey in light mode and dark grey in
 * dark mode.
 */
class ClipToCircleDrawee @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SimpleDraweeView(context, attrs) {

    init {
        applyTheme(DeepDarkChangeManager.MODE_LIGHT)
    }

    /** Restyles the border for [mode] (DeepDarkChangeManager.MODE_LIGHT or MODE_DARK). */
    fun applyTheme(mode: Int) {
        val border = if (mode == DeepDarkChangeManager.MODE_DARK) "#3A3A3A" else "#EEEEEE"
        // The params are set again: the hierarchy applies rounding only when they are set.
        hierarchy.roundingParams = RoundingParams.asCircle()
            .setBorder(Color.parseColor(border), resources.displayMetrics.density / 2)
    }

    fun applyMode(mode: Int) = applyTheme(mode)
}
