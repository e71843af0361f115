/*
 * All tests share one StubServer for the process, so each uses its own account and one test's
 * state cannot clash with another's. Blocking client calls go through background, which runs them
 * on a fresh thread, joins it and rethrows any failure on the test thread, where assertThrows can
 * catch it. Koin's global context is stopped after each test so none outlives it.
 */
package mobi.lanvilin.client

import android.app.Activity
import com.alvorix.lanvilin.api.LanviLinApiHelper
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.auth.RegistrationClientHelper
import com.alvorix.lanvilin.helper.sms.SmsHelper
import com.alvorix.lanvilin.user_flow.ValidatePhoneAsync
import com.maximchuk.rest.api.client.http.HttpException
import kotlin.concurrent.thread
import mobi.lanvilin.ims.client.EditImageClient
import mobi.lanvilin.ims.client.ImageClient
import mobi.lanvilin.sync.oauth.registration.ClientType
import mobi.lanvilin.sync.oauth.registration.UserRegistrationInfo
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer

/**
 * The account clients from the app's start against the server stand-in: registration as the sign-up
 * screen runs it, the SMS verification loader, the phone check and account closing, and the image
 * service's upload and download. Network steps run off the main thread, as in the app.
 */
@RunWith(RobolectricTestRunner::class)
class AccountClientsServerTest {

    private val server = StubServer.shared()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun registeredUserSignsInAndCannotRegisterTwice() {
        val info = UserRegistrationInfo("new@example.org", "pw-2", "en").apply {
            firstName = "New"; lastName = "New"; organizationName = "new"
        }
        background { RegistrationClientHelper.createClient(app).registration(ClientType.LANVILIN, info) }
        // the server knows the new user: the sign-in is not refused
        background { OAuthHelper.getInstance(app).authorize("new@example.org", "pw-2") }

        // Registering the same info a second time is refused with HTTP 409.
        assertEquals(409, assertThrows(HttpException::class.java) {
            background { RegistrationClientHelper.createClient(app).registration(ClientType.LANVILIN, info) }
        }.errorCode)
    }

    @Test
    fun smsCodeSentToThePhoneIsAccepted() {
        signIn("sms@example.org")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // With a phone number and code -1 the loader answers 1 and the server records a code. With
        // an empty number, code + 1 gives 0 and the recorded code gives 1.
        assertEquals(1, background { SmsHelper(activity, "+380501234567", -1).loadInBackground() })
        val code = server.lastSmsCode("sms@example.org").toInt()
        assertEquals(0, background { SmsHelper(activity, "", code + 1).loadInBackground() })
        assertEquals(1, background { SmsHelper(activity, "", code).loadInBackground() })
    }

    @Test
    fun phoneNumberCheckedAndAccountClosed() {
        signIn("closing@example.org")

        // The loader's result is compared with true, so a null result counts as a rejection just
        // as false does.
        assertTrue(background { ValidatePhoneAsync(app, "+380 50 123-45-67").loadInBackground() } == true)
        assertFalse(background { ValidatePhoneAsync(app, "12").loadInBackground() } == true)
        assertTrue(background { LanviLinApiHelper.createUserProfileClient(app).closeUser() })
        // After closeUser succeeds, signing in with the same credentials is refused with 401.
        assertEquals(401, assertThrows(HttpException::class.java) {
            background { OAuthHelper.getInstance(app).authorize("closing@example.org", PASSWORD) }
        }.errorCode)
    }

    @Test
    fun imageUploadedToTheImageServiceLoadsBack() {
        val url = server.url() + "/image-service/resource"
        val png = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte())
        val edit = EditImageClient(url, "token").apply { addImage("photo.png", png) }

        // send returns the ids as JSON array text; the first id loads the same bytes back.
        val ids = JSONArray(background { edit.send() })

        assertArrayEquals(png, background { ImageClient(url, "lanvilin_android").loadImage(ids.getString(0)) }.body)
    }

    private fun signIn(email: String) {
        server.addUser(email, PASSWORD)
        background { OAuthHelper.getInstance(app).authorize(email, PASSWORD) }
    }

    /**
     * join makes the thread's write to result visible here, so result is set once join returns;
     * getOrThrow then returns the value or rethrows what the block threw.
     */
    private fun <T> background(block: () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    companion object {
        private const val PASSWORD = "pw-1"
    }
}
