package com.jd.lib.DiscoverAttention

import android.os.Looper
import com.jd.lib.DiscoverAttention.utils.AttentionManager
import com.jingdong.common.login.LoginState
import com.jingdong.common.utils.DeepDarkChangeManager
import com.jingdong.jdsdk.mta.JDMtaUtils
import com.jingdong.jdsdk.network.toolbox.RequestRunner
import org.junit.Assert.fail
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ApiServer

/**
 * Runs a test under Robolectric against the API server stand-in on loopback (default data, state reset before each
 * test), signed in, in light mode, with no recorded events and no cached follow states.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTestBase {
    @Before
    fun resetWorld() {
        val api = server ?: ApiServer.start(0, null).also { server = it }
        api.reset()
        System.setProperty("attention.api", api.baseUrl())
        LoginState.setLoggedIn(true)
        DeepDarkChangeManager.getInstance().setUiMode(DeepDarkChangeManager.MODE_LIGHT)
        JDMtaUtils.clear()
        AttentionManager.getShopCache().clear()
    }

    /** A reply left for a later test would arrive on a main looper that no longer runs. */
    @After
    fun drainReplies() = awaitReplies()

    /** Idles the main looper until every request's reply was handled, and the work it posted too. */
    fun awaitReplies() {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (RequestRunner.inFlight() == 0) {
                shadowOf(Looper.getMainLooper()).idle()
                if (RequestRunner.inFlight() == 0) return
            }
            Thread.sleep(5)
        }
        fail("requests still running: ${RequestRunner.inFlight()}")
    }

    fun events(eventId: String) = JDMtaUtils.getEvents().filter { it.eventId == eventId }

    companion object {
        private var server: ApiServer? = null
    }
}
