package com.jd.lib.attention.binder

import android.content.res.Resources
import com.jingdong.sdk.utils.DPIUtil

/**
 * Sizes in pixels of the device's display.
 */
object DimenUtils {
    fun dp2px(dp: Float) = DPIUtil.dip2px(dp)

    fun dp(dp: Float) = dp2px(dp)

    fun screenWidth() = Resources.getSystem().displayMetrics.widthPixels
}
