package com.jd.lib.DiscoverAttention.utils

import android.graphics.drawable.Animatable
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo

/**
 * Gives the loaded image [scaleType] once it is set, so a logo is scaled the same way before and
 * after it loads.
 */
class ShopImageLoadingListener(
    private val view: SimpleDraweeView,
    private val scaleType: ScalingUtils.ScaleType
) : BaseControllerListener<ImageInfo>() {
    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        view.hierarchy.setActualImageScaleType(scaleType)
    }
}
