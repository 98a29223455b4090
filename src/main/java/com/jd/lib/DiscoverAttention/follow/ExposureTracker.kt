package com.jd.lib.DiscoverAttention.follow

import com.jd.lib.DiscoverAttention.utils.AttentionManager
import com.jingdong.common.listui.Observable
import com.jingdong.jdsdk.network.toolbox.HttpSetting
import com.jingdong.jdsdk.network.toolbox.RequestRunner
import org.json.JSONObject

/**
 * Asks the server for a shop's follow state, or changes it, and publishes the answer.
 */
class ExposureTracker {

    companion object {
        /**
         * Sends [action] ("query", "follow" or "unfollow") for [shopId] ("shopFollowState"). On a
         * "0" reply it emits "TO_STATE_FOLLOWED" or "TO_STATE_UNFOLLOW" with the shop id on
         * [observable], then tells AttentionManager, which marks the tapped card for a refresh.
         */
        @JvmStatic
        fun requestFollowState(shopId: String, action: String, observable: Observable) {
            val request = HttpSetting()
            request.setFunctionId("shopFollowState")
            request.putJsonParam("shopId", shopId)
            request.putJsonParam("action", action)
            RequestRunner.execute(request, object : RequestRunner.Listener {
                override fun onEnd(json: String) {
                    val reply = JSONObject(json)
                    if (reply.optString("code") != "0") return
                    val followed = reply.optBoolean("followFlag")
                    observable.emit(if (followed) "TO_STATE_FOLLOWED" else "TO_STATE_UNFOLLOW", shopId)
                    AttentionManager.onFollowStateChanged(shopId.toInt(), followed)
                }

                override fun onError(message: String) {}
            })
        }
    }
}
