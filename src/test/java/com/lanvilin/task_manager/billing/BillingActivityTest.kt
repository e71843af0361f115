package com.lanvilin.task_manager.billing

import android.content.Intent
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
import com.lanvilin.testing.MainLooper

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
        MainLooper.runUntil { shadowOf(activity).resultCode != 0 }

        assertEquals(BillingActivity.RESULT_PACKAGE_UNAVAILABLE, shadowOf(activity).resultCode)
        assertTrue(activity.fragmentManager.fragments.none { it is EditTextDialogFragment })
    }
}
