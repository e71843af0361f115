package com.lanvilin.gps_guidance

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alvorix.lanvilin.R
import com.lanvilin.asb_connect.ControllerStandIn
import com.lanvilin.asb_connect.saveController
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.gps_guidance.ui.device_connection.DeviceConnectionActivity
import com.lanvilin.gps_guidance.ui.dialog.tilt.TiltCompensationWarningDialogFragment
import com.lanvilin.gps_guidance.ui.dialog.tilt.TiltSensorNotFoundClickListener
import com.lanvilin.gps_guidance.ui.dialog.tilt.TiltSensorNotFoundDialogFragment
import com.lanvilin.gps_guidance.ui.map.NewTrackParamsFragment
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.testing.MainLooper
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * On the new track's params, tilt compensation turned off on the connected controller (as skipping
 * the calibration does) opens the tilt warning; its "turn on" turns tilt back on at the controller.
 */
@RunWith(RobolectricTestRunner::class)
class TiltWarningDialogTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun theTiltWarningTurnsTiltBackOn() = ControllerStandIn(mapOf("imu_type" to "WM", "tilt_comp" to "on")).use { controller ->
        signIn()
        // The controller is saved before the activity is built, so the screen starts with it
        // already in place.
        saveController()
        bindRecorderServices()
        val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        assertTrue(MainLooper.runUntil(10) { activity.findViewById<View>(R.id.fab_new_track) != null })
        activity.findViewById<View>(R.id.fab_new_track).performClick()
        val fm = activity.supportFragmentManager
        assertTrue(MainLooper.runUntil(10) { fm.fragments.any { it is NewTrackParamsFragment && it.isResumed } })

        // The warning and the controller change both come from this one call, so the test checks
        // both of them.
        ViewModelProvider(activity)[TrackParamsViewModel::class.java].turnOffTilt()
        assertTrue(MainLooper.runUntil(15) { fm.fragments.any { it is TiltCompensationWarningDialogFragment && it.isResumed } })
        // Settings values are JSON elements, so the test compares against JsonPrimitive; a plain
        // "off" string would never be equal.
        assertTrue(controller.settings["tilt_comp"] == JsonPrimitive("off"))

        val warning = fm.fragments.first { it is TiltCompensationWarningDialogFragment }
        warning.requireView().findViewById<View>(R.id.btn_tilt_ok).performClick()
        // The OK press reaches the controller asynchronously, so the test waits for the setting
        // rather than reading it once.
        assertTrue(MainLooper.runUntil(15) { controller.settings["tilt_comp"] == JsonPrimitive("on") })
    }

    /** The screen recreated (as on a rotation) while the tilt sensor is reported missing: the dialog comes back and closes. */
    @Test
    fun theTiltSensorNotFoundDialogComesBackAfterTheScreenIsRecreated() {
        // The ActivityController is kept so the test can call recreate, and get() later returns
        // the rebuilt activity.
        val screen = Robolectric.buildActivity(DeviceConnectionActivity::class.java).setup()
        // The listener does nothing, because the test checks only the dialog's lifetime, not its
        // callback.
        TiltSensorNotFoundDialogFragment(object : TiltSensorNotFoundClickListener {
            override fun onDismiss() {}
        }).show(screen.get().supportFragmentManager, "TiltSensorNotFoundDialogFragment")
        // Idling commits the show transaction, so the dialog is in the fragment manager before the
        // screen is recreated.
        shadowOf(Looper.getMainLooper()).idle()

        screen.recreate()
        // The manager is fetched again after recreate, because the old activity's manager belongs
        // to the destroyed instance.
        val fm = screen.get().supportFragmentManager
        assertTrue(MainLooper.runUntil(5) { fm.fragments.any { it is TiltSensorNotFoundDialogFragment && it.isResumed } })
        fm.fragments.first { it is TiltSensorNotFoundDialogFragment }.requireView().findViewById<View>(R.id.iv_close).performClick()
        // The test waits for the dialog to leave the manager entirely, not merely to stop being
        // resumed.
        assertTrue(MainLooper.runUntil(5) { fm.fragments.none { it is TiltSensorNotFoundDialogFragment } })
    }
}
