// The host app's example activity (stand-in): it shows the follow tab, NewFollowFragment, full screen.
package stubs.host

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.jd.lib.DiscoverAttention.NewFollowFragment
import com.jingdong.common.BaseActivity

/** Adds NewFollowFragment with this activity's extras as its arguments (e.g. the material feed switch). */
class HostActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        if (savedInstanceState == null) {
            val fragment = NewFollowFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        }
    }
}
