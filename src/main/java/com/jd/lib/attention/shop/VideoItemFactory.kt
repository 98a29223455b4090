package com.jd.lib.attention.shop

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.TextView
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jd.lib.attention.widget.LiveImageView

/**
 * Live card (style 200): the material card with the live cover, the viewer count and the running
 * live animation instead of the material counts. A tap on the card opens the live room.
 */
class VideoItemFactory : MaterialItemFactory() {

    override fun getLayoutId(): Int = R.layout.vh_attention_live

    override fun coverUrl(): String? = data.materialObj.liveMainPic

    override fun bindCounts(itemView: View) {
        val livePv = data.materialObj.livePv
        val lookNum = itemView.findViewById<TextView>(R.id.liveLookNum)
        // A count of zero or less hides the label instead of showing "0人".
        lookNum.visibility = if (livePv <= 0) View.GONE else View.VISIBLE
        lookNum.text = AttentionUtils.formatViewCount(livePv) + "人"
        (itemView.findViewById<LiveImageView>(R.id.aniIv).drawable as AnimationDrawable).start()
    }
}
