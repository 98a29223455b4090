package com.jd.lib.DiscoverAttention.widget.followedbanner

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import kotlin.math.min

/**
 * Shrinks the neighbouring pages a little while the banner is swiped, so the page in front stands out.
 */
class BannerTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.scaleY = 1f - 0.08f * min(1f, abs(position))
    }
}
