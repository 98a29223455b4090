package com.jd.lib.DiscoverAttention.follow

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import java.lang.ref.WeakReference

/**
 * Hides the follow hint when its delayed message arrives, if the view is still around.
 */
class HintHideHandler(private val hint: WeakReference<ImageView>) : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
        hint.get()?.visibility = View.GONE
    }
}
