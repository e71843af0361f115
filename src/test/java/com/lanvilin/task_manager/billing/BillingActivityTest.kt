package com.lanvilin.task_manager.billing

import java.time.Duration
import android.content.Intent
import android.os.Looper
import com.alvorix.lanvilin.BuildConfig
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.dialogs.EditTextDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer

/**
 * The billing screen asked for a licence key for a package, against the server stand-in, which
 * answers unpaid (it offers no package): the screen reports the package unavailable and asks for no key.
 */
@RunWith(RobolectricTestRunner::class)
class BillingActivityTest {

    /** Each test is a new start of the app, which starts Koin again. */
    @After
    fun tearDown() {
        stopKoin()
    }

    companion object {
        private const val EMAIL = "billing@example.com"
        private const val PASSWORD = "billing"

        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.shared().addUser(EMAIL, PASSWORD)
            // BuildConfig reads lanvilin.server.url once a run: when an earlier test started the app
            // first, point the app's server address at the stand-in here.
            BuildConfig.DOCUMENT_SYNC_URL[0] = StubServer.shared().url()
        }
    }

    @Test
    fun aLicenceKeyForAPackageTheServerDoesNotOfferEndsAsUnavailable() {
        val app = RuntimeEnvironment.getApplication()
        OAuthHelper.resetInstance()
        OAuthHelper.getInstance(app).authorize(EMAIL, PASSWORD)

        val intent = Intent(app, BillingActivity::class.java)
            .setAction(BillingActivity.ACTION_ENTER_LICENSE_KEY)
            .putExtra(BillingActivity.EXTRA_PACKAGE_CODE, "PREMIUM")
        val activity = Robolectric.buildActivity(BillingActivity::class.java, intent).setup().get()
        // The packages load in the background; the result comes back through the main looper.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (shadowOf(activity).resultCode != 0) break
            Thread.sleep(50)
        }

        assertEquals(BillingActivity.RESULT_PACKAGE_UNAVAILABLE, shadowOf(activity).resultCode)
        assertTrue(activity.fragmentManager.fragments.none { it is EditTextDialogFragment })
    }
}
