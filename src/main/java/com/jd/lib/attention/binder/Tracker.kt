package com.jd.lib.attention.binder

import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.DiscoverAttention.utils.TrackUtils
import com.jd.lib.DiscoverAttention.v.SkuIdFormatter
import com.jd.lib.attention.entry.keep.SkuBean
import com.jingdong.jdsdk.mta.JDMtaUtils

/**
 * Events of the material feed and the shop discover page. [page] (or one of its other names)
 * starts an event on a page; every step of the chain returns the same [TrackEvent], which [send]
 * gives to the analytics SDK as a click, an exposure or a page view. Each page has a trace number,
 * sent as the page parameter, that [TrackEvent.resetTrace] moves on.
 */
object Tracker {
    private val traces = HashMap<String, Int>()

    fun page(pageId: String) = TrackEvent(pageId)

    fun forPage(pageId: String) = page(pageId)

    fun create(pageId: String) = page(pageId)

    fun start(pageId: String) = page(pageId)

    fun track(pageId: String) = page(pageId)

    /** The wrappers hand the event on as it is: an event is a click unless marked an exposure. */
    object Click {
        fun of(event: TrackEvent) = event

        fun wrap(event: TrackEvent) = of(event)
    }

    object Builder {
        fun from(event: TrackEvent) = Click.of(event)
    }

    object DefaultEvent {
        fun of(event: TrackEvent) = Click.of(event)
    }

    @JvmField
    val clickHelper = Click

    class TrackEvent(private val pageId: String) {
        private var eventId = ""
        private var kind = "click"
        private val params = TrackUtils.TrackingParams()

        /** Starts a new trace of the page. */
        fun resetTrace() {
            traces[pageId] = (traces[pageId] ?: 0) + 1
        }

        /** Makes this event the page's page view. */
        fun newPage() = apply { kind = "pv" }

        fun event(id: String) = apply { eventId = id }

        fun setEvent(id: String) = event(id)

        fun eventParam(id: String) = event(id)

        fun put(id: String) = event(id)

        fun page(id: String) = event(id)

        fun eventId(id: String) = event(id)

        fun setEventId(id: String) = event(id)

        fun setAction(id: String) = event(id)

        fun put() = this

        fun exposure() = apply { kind = "exposure" }

        fun asExposure() = exposure()

        fun params() = this

        fun put(key: String, value: Any?) = apply { params.put(key, value) }

        fun param(key: String, value: String?) = put(key, value)

        /** Puts [default] when [value] is null. */
        fun put(key: String, value: String?, default: String) = put(key, value ?: default)

        fun paramOrDefault(key: String, value: String?, default: String) = put(key, value, default)

        fun putOrDefault(key: String, value: String?, default: String) = put(key, value, default)

        fun paramOr(key: String, value: String?, default: String) = put(key, value, default)

        /** "sku": the SKU ids joined with "#", or "-100" for none. */
        fun putSkus(skus: List<SkuBean>?) =
            put("sku", if (skus.isNullOrEmpty()) "-100" else skus.joinToString("#", transform = SkuIdFormatter.INSTANCE))

        fun skus(skus: List<SkuBean>?) = putSkus(skus)

        fun build() = this

        fun send() {
            val context = AttentionUtils.currentActivity()
            val trace = (traces[pageId] ?: 0).toString()
            when (kind) {
                "pv" -> JDMtaUtils.sendPagePv(context, pageId)
                "exposure" -> JDMtaUtils.sendExposureDataWithExt(context, eventId, "", pageId, trace, "", params.build(), null)
                else -> JDMtaUtils.sendClickDataWithExt(context, eventId, "", pageId, trace, params.build())
            }
        }

        fun report() = send()
    }
}
