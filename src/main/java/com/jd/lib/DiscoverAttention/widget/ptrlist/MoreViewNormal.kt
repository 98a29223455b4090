package com.jd.lib.DiscoverAttention.widget.ptrlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.jd.lib.DiscoverAttention.R
import com.jingdong.common.listui.BaseUIRecyleView
import com.jingdong.common.listui.JDProgressBar
import com.jingdong.common.listui.LoadMoreView
import com.jingdong.common.listui.ReqStatus

/** The lists' load-more footer (layout my_more_view): a spinner while loading and a line of text for the other states. */
class MoreViewNormal(context: Context) : LoadMoreView(context) {
    var listView: BaseUIRecyleView? = null

    /** Run each time the footer comes into view, once [setup] was called. */
    var loadMoreAction: Runnable? = null

    private val progress: JDProgressBar
    private val text: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.my_more_view, this, true)
        progress = findViewById(R.id.loading_pb)
        text = findViewById(R.id.jddog_text)
    }

    /** Makes the footer run [loadMoreAction] whenever it comes into view. */
    fun setup(): MoreViewNormal {
        addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                loadMoreAction?.run()
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
        return this
    }

    override fun setStatus(status: ReqStatus) {
        progress.visibility = if (status == ReqStatus.LOADING) View.VISIBLE else View.GONE
        text.text = when (status) {
            ReqStatus.LOADING -> "加载中…"
            ReqStatus.NET_ERROR -> "点击重试"
            ReqStatus.DATA_ERROR -> "列表出错，刷新试试"
            ReqStatus.DATA_EMPTY, ReqStatus.NOMORE -> "没有更多了"
            else -> ""
        }
        if (status != ReqStatus.NET_ERROR && status != ReqStatus.DATA_ERROR) setOnClickListener(null)
    }

    override fun setRetry(listener: OnClickListener) {
        setOnClickListener(listener)
    }
}
