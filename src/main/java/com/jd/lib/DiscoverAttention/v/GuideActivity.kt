package com.jd.lib.DiscoverAttention.v

import android.os.Bundle
import android.view.View
import com.jd.lib.DiscoverAttention.R
import com.jd.lib.DiscoverAttention.utils.AttentionUtils
import com.jingdong.common.BaseActivity

/**
 * The followed-shops guide, opened from the banner's info icon. Its button (or back) finishes it,
 * and finishing marks the guide finished for AttentionUtils.isGuideFinished().
 */
class GuideActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        findViewById<View>(R.id.tvGotoRecommend).setOnClickListener { finish() }
    }

    override fun finish() {
        AttentionUtils.setGuideFinished(true)
        super.finish()
    }
}
