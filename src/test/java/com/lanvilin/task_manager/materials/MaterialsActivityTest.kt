/*
 * Signs in and syncs, then opens MaterialsActivity as a list and taps its first add-menu entry.
 * The intent that tap starts is replayed as a second MaterialsActivity, which acts as the form.
 * After the form saves and finishes with RESULT_OK, that result is fed back to the list, which
 * must then show the new name. The list and the form are the same activity class, told apart only
 * by the intent each is built with.
 */
package com.lanvilin.task_manager.materials

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import com.alvorix.lanvilin.R
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.texts
import com.lanvilin.testing.setDeviceId
import com.lanvilin.testing.signInAndSync
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StubServer

/** A material of a type from the materials list's add menu: saved on its form, then listed. */
@RunWith(RobolectricTestRunner::class)
class MaterialsActivityTest {

    companion object {
        private const val EMAIL = "material-list@example.com"
        private const val PASSWORD = "materials"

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
    fun aNewMaterialIsSavedAndListed() {
        setDeviceId("tablet-material-list")
        signInAndSync(EMAIL, PASSWORD)
        val list = Robolectric.buildActivity(MaterialsActivity::class.java).setup().get()
        val menu = list.findViewById<ViewGroup>(R.id.menu_action_button)
        // The add menu: one entry a material type.
        (0 until menu.childCount).map { menu.getChildAt(it) }.first { it.tag is FloatingMenuData }.performClick()
        val started = shadowOf(list).nextStartedActivityForResult

        val form = Robolectric.buildActivity(MaterialsActivity::class.java, started.intent).setup().get()
        // Typing waits until the measure-units spinner has at least one entry, so the form's data
        // has arrived before save is pressed.
        assertTrue(MainLooper.runUntil { form.findViewById<Spinner>(R.id.s_material_detail_measure_units).count > 0 })
        form.findViewById<EditText>(R.id.et_material_detail_material_name).setText("Urea 46")
        form.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(MainLooper.runUntil { form.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)

        // The form was built apart from the list, so its result never reaches the list by itself.
        // Here it is handed over as RESULT_OK for the same intent, after which the list has to
        // show the new material.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, null)
        assertTrue(MainLooper.runUntil { texts(list.window.decorView).contains("Urea 46") })
    }
}
