/*
 * Drives AuthActivity under Robolectric through four cases: sign-in, a refused password, sign-up
 * and password reset, with StubServer answering the app's requests. The class-level setup
 * registers one account once for every test. Before each test, setUp clears the sign-in helper,
 * sets a device id and the privacy consent, and builds a set-up activity. tearDown stops Koin so
 * the next build can start it again. Work started by a click finishes off the main thread, so each
 * check polls through MainLooper.runUntil and asserts the Boolean it returns. openLogIn is the
 * shared first step of each test except sign-up.
 */
package com.lanvilin.task_manager.authorization

import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.synchronize.document_sync.FirstSyncService
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.setDeviceId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StubServer

/** The sign-in screen against the server stand-in: sign in, sign up, password reset. */
@RunWith(RobolectricTestRunner::class)
class AuthActivityTest {

    /**
     * EMAIL and PASSWORD are the one account these tests know; the refused-password test depends
     * on its typed password differing from PASSWORD.
     */
    companion object {
        private const val EMAIL = "signin@example.com"
        private const val PASSWORD = "signin1"

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Runs once for the class, so every test below finds the account already on the shared
            // server.
            StubServer.shared().addUser(EMAIL, PASSWORD)
        }
    }

    private lateinit var activity: AuthActivity

    /** A device (with its id, which Robolectric leaves unset) whose user accepted the privacy terms before. */
    @Before
    fun setUp() {
        // A new start of the app: no sign-in helper kept from an earlier test in this JVM.
        OAuthHelper.resetInstance()
        setDeviceId("tablet-auth")
        // Set before the activity is built, so setup() already sees the terms as accepted.
        lanviLinSettings.setPref("GDPR_ACCEPT", true)
        activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
    }

    /** Each test is a new start of the app, which starts Koin again. */
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun signInAsksForTheSyncDate() {
        // The sync date dialog's fragment tag is the sign that sign-in completed; the stored token
        // and e-mail are checked only after it appears.
        openLogIn()
        activity.findViewById<EditText>(R.id.tietEmail).setText(EMAIL)
        activity.findViewById<EditText>(R.id.tietPassword).setText(PASSWORD)
        activity.findViewById<android.view.View>(R.id.btnLogIn).performClick()

        assertTrue(MainLooper.runUntil(15) {
            activity.supportFragmentManager.findFragmentByTag("SynchronizationDateDialog") != null
        })
        assertTrue(lanviLinSettings.isAccessTokenExist())
        assertEquals(EMAIL, lanviLinSettings.getEmail())
    }

    @Test
    fun aWrongPasswordIsRefusedByTheServerAndSaysSo() {
        openLogIn()
        activity.findViewById<EditText>(R.id.tietEmail).setText(EMAIL)
        activity.findViewById<EditText>(R.id.tietPassword).setText("wrong-password")
        // Counts log lines before the click, so the search below sees only this attempt's requests
        // and not earlier sign-ins on the shared server.
        val seen = StubServer.shared().requestLog().size
        activity.findViewById<android.view.View>(R.id.btnLogIn).performClick()

        // the stand-in logs a request after answering it: wait for its line too
        assertTrue(MainLooper.runUntil(15) {
            StubServer.shared().requestLog().drop(seen).any { it.contains("oauth/token") && it.endsWith("-> 401") }
        })
        // The exact toast text is required; the refused attempt must also leave no access token
        // stored.
        assertTrue(MainLooper.runUntil(15) { ShadowToast.getTextOfLatestToast() == "Wrong e-mail or password" })
        assertFalse(lanviLinSettings.isAccessTokenExist())
    }

    @Test
    fun signUpRegistersAndStartsTheFirstSync() {
        activity.findViewById<android.view.View>(R.id.btnSignUpEmail).performClick()
        // A condition that is never true, used only to let queued main-thread work run, so the
        // sign-up form's fields exist before they are filled.
        MainLooper.runUntil(1) { false }
        activity.findViewById<EditText>(R.id.tietName).setText("Newcomer")
        activity.findViewById<EditText>(R.id.tiet_email).setText("newcomer@example.com")
        activity.findViewById<EditText>(R.id.tiet_password).setText("newcomer1")
        activity.findViewById<android.view.View>(R.id.btnSignUp).performClick()

        val app = shadowOf(activity.application)
        var started: android.content.Intent? = null
        // nextStartedService takes the next recorded start off the queue, so the lambda keeps each
        // one in started and stops at the first service the sign-up started.
        assertTrue(MainLooper.runUntil(15) { started = app.nextStartedService; started != null })
        assertEquals(FirstSyncService::class.java.name, started!!.component!!.className)
        // Sign-up must also have reached the server: it holds at least one USER document for the
        // new e-mail.
        assertTrue(StubServer.shared().documents("newcomer@example.com", "USER").isNotEmpty())
    }

    @Test
    fun passwordResetIsSentForAKnownUser() {
        openLogIn()
        activity.findViewById<EditText>(R.id.tietEmail).setText(EMAIL)
        activity.findViewById<android.view.View>(R.id.tvForgotPassword).performClick()
        // The forgot-password click shows an AlertDialog, and its positive button sends the reset
        // for the e-mail typed above.
        val reset = ShadowDialog.getLatestDialog() as AlertDialog
        reset.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // An identity check (!==): it passes as soon as any newer dialog has replaced the reset
        // one.
        assertTrue(MainLooper.runUntil(15) { ShadowDialog.getLatestDialog() !== reset })
        // the server logs a request after it has answered it, so the app may show its next dialog first
        assertTrue(MainLooper.runUntil(15) { StubServer.shared().requestLog().any { it.contains("resetPasswordByEmail/") && it.endsWith("-> 200") } })
    }

    /**
     * Opens the log-in form from the first screen and lets queued work run, so the form's fields
     * can be found.
     */
    private fun openLogIn() {
        activity.findViewById<android.view.View>(R.id.btn_log_in).performClick()
        MainLooper.runUntil(1) { false }
    }
}
