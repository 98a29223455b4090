package com.jd.lib.DiscoverAttention.utils

/**
 * Whether the follow hint may pop up on a card refreshed after its shop's follow state changed.
 * This module has no switch for it, so the hint is always enabled.
 */
object FollowPopupState {
    fun isHintEnabled() = true
}
