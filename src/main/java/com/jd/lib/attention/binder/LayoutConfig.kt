package com.jd.lib.attention.binder

/**
 * Widths in pixels of the material cards. A card spans the screen less the page padding on both
 * sides and its own inner padding; its square images are one big image and a column of two SKU
 * images beside it, so big = 2 × sku + gap.
 */
object LayoutConfig {
    fun padding() = DimenUtils.dp(10f)

    private fun gap() = DimenUtils.dp(4f)

    private fun contentWidth() = DimenUtils.screenWidth() - padding() * 2 - DimenUtils.dp(12f) * 2

    fun skuImageWidth() = (contentWidth() - gap() * 2) / 3

    fun bigImageWidth() = skuImageWidth() * 2 + gap()
}
