/*
 * Each object is a function value whose invoke is delegated to a formatter singleton, so
 * FollowSkuFooterUpdater(sku) returns the same text as SkuIdFormatter.INSTANCE(sku).
 */
package com.jd.lib.DiscoverAttention.follow

import com.jd.lib.DiscoverAttention.v.ActivityIdFormatter
import com.jd.lib.DiscoverAttention.v.InteractionIdFormatter
import com.jd.lib.DiscoverAttention.v.SkuIdFormatter
import com.jd.lib.attention.entry.keep.ActivityVoBean
import com.jd.lib.attention.entry.keep.InteractionVoBean
import com.jd.lib.attention.entry.keep.SkuBean

/** The feed's names for the id formatters of the shop card exposure. */
object FollowSkuFooterUpdater : (SkuBean) -> CharSequence by SkuIdFormatter.INSTANCE

/**
 * Interaction beans go through InteractionIdFormatter.INSTANCE.
 */
object FollowFooterClickUpdater : (InteractionVoBean) -> CharSequence by InteractionIdFormatter.INSTANCE

/**
 * Activity beans go through ActivityIdFormatter.INSTANCE.
 */
object FollowDotClickUpdater : (ActivityVoBean) -> CharSequence by ActivityIdFormatter.INSTANCE
