package com.jd.lib.DiscoverAttention.widget.ptrlist

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.jingdong.common.listui.AListItem
import com.jingdong.common.listui.ReqStatus
import com.jingdong.jdsdk.network.toolbox.HttpSetting
import com.jingdong.jdsdk.network.toolbox.RequestRunner

/**
 * A paged list loader: it fills the request for a mode, parses the JSON reply into its bean class, turns the page
 * into list items and tells whether the page is empty or the last one. [ListPresenter] drives it.
 * Modes: [MODE_FIRST] loads the first page afresh; every other mode asks for the next page.
 */
abstract class PtrListLoader {

    abstract fun configRequest(request: HttpSetting, mode: Int)

    abstract fun getBeanClass(): Class<*>

    /** Gson into [getBeanClass]. */
    open fun parseBean(json: String?): Any? = Gson().fromJson(json, getBeanClass())

    abstract fun buildItems(data: Any?, mode: Int): MutableList<AListItem<*, *>>

    abstract fun isEmptyPage(data: Any?): Boolean

    abstract fun isLastPage(data: Any?): Boolean

    /** Runs after a page was put into the list. */
    open fun onPageShown() {
    }

    interface Callback {
        fun onPage(items: MutableList<AListItem<*, *>>, empty: Boolean, last: Boolean)

        fun onFailure(status: ReqStatus)
    }

    /** Requests the page for [mode] and hands its items, or the failure, to [callback] on the main thread. */
    fun load(mode: Int, callback: Callback) {
        val request = HttpSetting()
        configRequest(request, mode)
        RequestRunner.execute(request, object : RequestRunner.Listener {
            override fun onEnd(json: String) {
                val data = try {
                    parseBean(json)
                } catch (e: JsonParseException) {
                    Log.w(TAG, "unreadable reply to ${request.functionId}", e)
                    return callback.onFailure(ReqStatus.DATA_ERROR)
                }
                callback.onPage(buildItems(data, mode), isEmptyPage(data), isLastPage(data))
            }

            override fun onError(message: String) {
                Log.w(TAG, "${request.functionId} failed: $message")
                callback.onFailure(ReqStatus.NET_ERROR)
            }
        })
    }

    companion object {
        private const val TAG = "PtrListLoader"
        const val MODE_FIRST = 1001
        const val MODE_NEXT = 1002
    }
}
