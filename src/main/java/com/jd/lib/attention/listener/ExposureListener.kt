package com.jd.lib.attention.listener

/**
 * Told by ExpoView each time the view is attached to a window.
 */
interface ExposureListener {
    fun onExpose()
}
