package com.lanvilin.task_manager.machinery

import android.app.Activity
import android.widget.EditText
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper
import com.alvorix.lanvilin.enums.CategoryTypeHelper.CategoryTypeEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer
import com.lanvilin.testing.MainLooper

/** A new vehicle from the edit screen, with a signed-in user: saved into the app's database, the screen closes with OK. */
@RunWith(RobolectricTestRunner::class)
class MachineryEditActivityTest {

    companion object {
        private const val EMAIL = "machinery@example.com"
        private const val PASSWORD = "machinery"

        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.shared().addUser(EMAIL, PASSWORD)
        }
    }

    /** Each test is a new start of the app, which starts Koin again. */
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aNewVehicleIsSavedIntoTheAppDatabase() {
        // The app's screens close themselves without a signed-in user.
        OAuthHelper.resetInstance()
        OAuthHelper.getInstance(RuntimeEnvironment.getApplication()).authorize(EMAIL, PASSWORD)
        val edit = Robolectric.buildActivity(MachineryEditActivity::class.java).setup().get()
        val resolver = edit.contentResolver

        edit.findViewById<EditText>(R.id.et_machinery_detail_model_name).setText("Tractor 7")
        shadowOf(edit).clickMenuItem(R.id.menu_save)
        // The saves run on the database scheduler; their results come back through the main looper.
        assertTrue(MainLooper.runUntil { edit.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        assertEquals(listOf("Tractor 7"), VehicleDBHelper.getVehicles(resolver, CategoryTypeEnum.VEHICLE).map { it.name })
    }
}
