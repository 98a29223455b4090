/*
 * Three function objects each turn one footer bean into its id text; each one exposes a shared
 * INSTANCE, and @JvmField makes that a plain static field for Java callers.
 */
package com.jd.lib.DiscoverAttention.v

import com.jd.lib.attention.entry.keep.ActivityVoBean
import com.jd.lib.attention.entry.keep.InteractionVoBean
import com.jd.lib.attention.entry.keep.SkuBean

/**
 * The id of each footer element, as joined with "#" into the exposure values "skuid",
 * "interactionid" and "activityid".
 */
class SkuIdFormatter : (SkuBean) -> CharSequence {
    /**
     * The SKU id is already text and is returned as it is.
     */
    override fun invoke(sku: SkuBean): CharSequence = sku.skuId

    companion object {
        @JvmField
        val INSTANCE = SkuIdFormatter()
    }
}

class InteractionIdFormatter : (InteractionVoBean) -> CharSequence {
    /**
     * The numeric id becomes its decimal string.
     */
    override fun invoke(interaction: InteractionVoBean): CharSequence = interaction.id.toString()

    companion object {
        @JvmField
        val INSTANCE = InteractionIdFormatter()
    }
}

class ActivityIdFormatter : (ActivityVoBean) -> CharSequence {
    override fun invoke(activity: ActivityVoBean): CharSequence = activity.id.toString()

    companion object {
        @JvmField
        val INSTANCE = ActivityIdFormatter()
    }
}
