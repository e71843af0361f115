/*
 * Signs in a user registered with StubServer and creates one vehicle through
 * MachineryEditActivity. It then opens MachineryActivity the way the task's machinery card does,
 * in vehicle select mode, and taps the vehicle's row. The list must finish with RESULT_OK and hand
 * back that vehicle's id. The id is read back from the database after the save, so the check does
 * not depend on how ids are assigned. The save has to finish before the list opens, or the list
 * has no row to tap.
 */
package com.lanvilin.task_manager.machinery

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper
import com.alvorix.lanvilin.enums.CategoryTypeHelper.CategoryTypeEnum
import com.lanvilin.gps_guidance.clickText
import com.lanvilin.task_manager.machinery.machinery_list.MachineryActivity
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.texts
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer

/** The machinery list in the task's vehicle pick mode: a tap on a vehicle hands its id back to the task. */
@RunWith(RobolectricTestRunner::class)
class MachineryActivityTest {

    /**
     * The BeforeClass registration and the test's authorize call share these credentials. The
     * email differs from the other test classes' emails, so each class registers its own user on
     * the shared StubServer.
     */
    companion object {
        private const val EMAIL = "machinery-list@example.com"
        private const val PASSWORD = "machinery"

        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.shared().addUser(EMAIL, PASSWORD)
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aTappedVehicleIsHandedBack() {
        val app = RuntimeEnvironment.getApplication()
        // Resetting first means getInstance does not hand back a helper kept from an earlier test
        // before authorize runs.
        OAuthHelper.resetInstance()
        OAuthHelper.getInstance(app).authorize(EMAIL, PASSWORD)
        val edit = Robolectric.buildActivity(MachineryEditActivity::class.java).setup().get()
        edit.findViewById<EditText>(R.id.et_machinery_detail_model_name).setText("Tractor 9")
        shadowOf(edit).clickMenuItem(R.id.menu_save)
        assertTrue(MainLooper.runUntil { edit.isFinishing })
        // single() fails the test unless the save stored exactly one vehicle, so the id compared
        // at the end has only one possible value.
        val vehicleId = VehicleDBHelper.getVehicles(app.contentResolver, CategoryTypeEnum.VEHICLE).single().rbVehicleId

        // As the task's machinery card opens it to pick a vehicle.
        val intent = Intent(app, MachineryActivity::class.java)
            .putExtra(MachineryActivity.SELECT_MODE, true)
            .putExtra(MachineryActivity.SELECT_TYPE, MachineryActivity.SELECT_TYPE_VEHICLE)
        val list = Robolectric.buildActivity(MachineryActivity::class.java, intent).setup().get()
        assertTrue(MainLooper.runUntil { texts(list.window.decorView).contains("Tractor 9") })
        clickText(list.window.decorView, "Tractor 9")

        assertTrue(MainLooper.runUntil { list.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        // The result extra is an int array, and it must hold exactly one id: the tapped vehicle's.
        assertArrayEquals(intArrayOf(vehicleId), shadowOf(list).resultIntent.getIntArrayExtra(MachineryActivity.SELECTED_MACHINERY))
    }
}
