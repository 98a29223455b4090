package com.jd.lib.DiscoverAttention.widget.followedbanner

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import java.lang.ref.WeakReference

/**
 * The banner's ViewPager adapter: one page per banner item, built by [createPage]. Pages show only once
 * [dataLoaded] is set; their number is the page count [BannerController] hands over. Every page in a pager
 * is kept in the shared view cache under its position, so slot i always holds the page of item i.
 */
abstract class BannerPagerAdapter<D> : PagerAdapter() {
    private var data: D? = null
    private var forceRefresh = false
    var dataLoaded = false
    var pageCount = 0

    /** Set by a load action that already merged its page into the shown pages; [BannerController.loadPage] then drops that page's merge step once. */
    var skipNextMerge = false

    abstract fun createPage(container: ViewGroup, position: Int): View

    fun updateData(data: D) {
        this.data = data
    }

    /** The merge steps' name for [updateData]. */
    fun setData(data: D) = updateData(data)

    /** While set, a notify drops and rebuilds every page instead of keeping the built ones. */
    fun setForceRefresh(force: Boolean) {
        forceRefresh = force
    }

    override fun getCount(): Int = if (dataLoaded && data != null) pageCount else 0

    override fun getItemPosition(obj: Any): Int = if (forceRefresh) POSITION_NONE else POSITION_UNCHANGED

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = createPage(container, position)
        cache.put(position, WeakReference(page))
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        if (cache.get(position)?.get() === obj) cache.remove(position)
    }

    companion object {
        private val cache = SparseArray<WeakReference<View>>()

        /** The pages now in a banner, by position. */
        @JvmStatic
        fun getCachedViews(): SparseArray<WeakReference<View>> = cache

        /** The loader's name for [getCachedViews]. */
        @JvmStatic
        fun getViewCache(): SparseArray<WeakReference<View>> = cache
    }
}
