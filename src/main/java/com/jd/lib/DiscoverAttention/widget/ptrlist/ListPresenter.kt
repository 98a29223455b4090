package com.jd.lib.DiscoverAttention.widget.ptrlist

import android.app.Activity
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jingdong.common.listui.AListItem
import com.jingdong.common.listui.BaseUIRecyleView
import com.jingdong.common.listui.LoadMoreView
import com.jingdong.common.listui.ReqStatus

/**
 * Binds a [PtrListLoader] to a [BaseUIRecyleView] and its [LoadMoreView] footer: loads the first page, the next
 * page when asked (the footer coming into view), and shows the paging state in the footer, with a retry on errors.
 */
class ListPresenter<T>(private val activity: Activity, private val loader: PtrListLoader) {
    private var listView: BaseUIRecyleView? = null
    private var loadMoreView: LoadMoreView? = null
    private var loading = false
    private var firstLoaded = false
    private var lastPage = false

    /** Runs after each page was put into the list. */
    var pageListener: Runnable? = null

    fun bindView(list: BaseUIRecyleView?, loadMore: LoadMoreView) {
        listView = list
        loadMoreView = loadMore
    }

    /** Clears the list and loads the first page. */
    fun loadData() {
        listView?.list?.clear()
        listView?.mutiTypeAdapter?.notifyDataSetChanged()
        firstLoaded = false
        lastPage = false
        load(PtrListLoader.MODE_FIRST)
    }

    /** Loads the next page, unless the first one is not in yet, a request is running or the last page was shown. */
    fun loadMore() {
        if (!firstLoaded || loading || lastPage || activity.isFinishing) return
        load(PtrListLoader.MODE_NEXT)
    }

    private fun load(mode: Int) {
        loading = true
        loadMoreView?.setStatus(ReqStatus.LOADING)
        loader.load(mode, object : PtrListLoader.Callback {
            override fun onPage(items: MutableList<AListItem<*, *>>, empty: Boolean, last: Boolean) {
                loading = false
                firstLoaded = true
                lastPage = last
                listView?.list?.addAll(items)
                listView?.mutiTypeAdapter?.notifyDataSetChanged()
                loadMoreView?.setStatus(
                    when {
                        empty && mode == PtrListLoader.MODE_FIRST -> ReqStatus.DATA_EMPTY
                        last -> ReqStatus.NOMORE
                        else -> ReqStatus.INIT
                    }
                )
                loader.onPageShown()
                pageListener?.run()
            }

            override fun onFailure(status: ReqStatus) {
                loading = false
                loadMoreView?.setStatus(status)
                loadMoreView?.setRetry { if (mode == PtrListLoader.MODE_FIRST) loadData() else load(mode) }
            }
        })
    }

    /** Builds the list view: a [BaseUIRecyleView] with side padding, item spacing and the footer as its foot view. */
    class Builder(private val inflater: LayoutInflater) {
        private var presenter: ListPresenter<*>? = null
        private var footerView: View? = null
        private var left = 0
        private var right = 0
        private var spacing = 0
        private var withFooter = false
        private var listView: BaseUIRecyleView? = null

        /** The presenter whose next page loads when the footer comes into view. */
        fun setLoadMore(presenter: ListPresenter<*>?): Builder = apply { this.presenter = presenter }

        fun setFooterView(view: View): Builder = apply { footerView = view }

        fun setSidePadding(left: Int, right: Int): Builder = apply { this.left = left; this.right = right }

        fun setItemSpacing(px: Int): Builder = apply { spacing = px }

        /** The module's lists have no header view; the step stays for the callers' chain. */
        fun initHeader(): Builder = this

        fun initFooter(): Builder = apply { withFooter = true }

        fun initList(): Builder = apply { listView = BaseUIRecyleView(inflater.context) }

        fun build(): View {
            val list = listView ?: BaseUIRecyleView(inflater.context).also { listView = it }
            list.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val rv = list.recyclerView
            rv.setPadding(left, 0, right, 0)
            rv.clipToPadding = false
            if (spacing > 0) rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    if (parent.getChildAdapterPosition(view) < list.list.size) outRect.bottom = spacing
                }
            })
            val footer = footerView
            if (withFooter && footer != null) {
                list.addFootView(footer)
                presenter?.let { p ->
                    footer.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) = p.loadMore()
                        override fun onViewDetachedFromWindow(v: View) {}
                    })
                }
            }
            return list
        }

        fun getListView(): BaseUIRecyleView? = listView
    }
}
