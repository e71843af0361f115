package com.lanvilin.gps_guidance

import android.content.ContentValues
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.SERVICE_PACKAGES_TABLE
import com.alvorix.lanvilin.lanviLinSettings
import com.lanvilin.gps_guidance.ui.StartTrialActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer

/**
 * The trial request form: the first press asks for the SMS code, the second saves the name and phone
 * with the code. The form itself grants no trial: the package stays as the server last sent it.
 */
@RunWith(RobolectricTestRunner::class)
class StartTrialActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.shared()
        }
    }

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun aConfirmedRequestSavesTheUserAndGrantsNoTrial() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        // the signed-in user and a package that offers a trial, as the sync stores them
        UserDBHelper.saveUser(app.contentResolver, UserEntity().apply { uri = "user-1"; firstName = "Anna" })
        lanviLinSettings.setUserUri("user-1")
        app.contentResolver.insert(TABLES.SERVICE_PACKAGES.uri, ContentValues().apply {
            put(SERVICE_PACKAGES_TABLE.CODE.name, "PREMIUM")
            put(SERVICE_PACKAGES_TABLE.BILLING_PERIOD.name, "YEAR")
            put(SERVICE_PACKAGES_TABLE.TRIAL_DAYS.name, 14)
            put(SERVICE_PACKAGES_TABLE.ACTIVATION_STATUS.name, "TRIAL_AVAILABLE")
        })

        val intent = Intent(app, StartTrialActivity::class.java)
            .putExtra(StartTrialActivity.EXTRA_SERVICE_PACKAGE_CODE, "PREMIUM")
        val activity = Robolectric.buildActivity(StartTrialActivity::class.java, intent).setup().get()
        val start = activity.findViewById<Button>(R.id.btn_start_trial)
        val code = activity.findViewById<EditText>(R.id.et_validate_code)
        activity.findViewById<EditText>(R.id.et_phone).setText("+49 1512 3456789")
        assertTrue(start.isEnabled)

        start.performClick()
        assertTrue("no code step", code.isEnabled)
        assertEquals(activity.getString(R.string.start_trial), start.text.toString())

        code.setText("1234")
        start.performClick()
        val user = UserDBHelper.getCurrentUser(app.contentResolver)
        assertEquals("Anna", user.firstName)
        assertEquals("+49 1512 3456789", user.phoneNumber)
        val pkg = SimpleDBHelper.getEntity(SimpleDBHelper.query(app.contentResolver, TABLES.SERVICE_PACKAGES,
            SERVICE_PACKAGES_TABLE.CODE, "PREMIUM"), ServicePackageEntity.ENTITY_CREATOR)
        assertEquals(ServicePackageEntity.ActivationStatus.TRIAL_AVAILABLE, pkg.activationStatus)
        assertFalse(activity.isFinishing)
    }
}
