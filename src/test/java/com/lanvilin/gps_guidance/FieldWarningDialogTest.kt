/*
 * Shows one of the field-geometry warning dialog fragments over DeviceConnectionActivity, then
 * recreates the activity while it shows. After that, the test waits until the new activity's
 * fragment manager holds a resumed dialog of the same type. It then taps the dialog's button by
 * its text and waits until the fragment is gone. The callbacks passed in are empty lambdas, so
 * only the dialog's own coming back and closing are checked.
 */
package com.lanvilin.gps_guidance

import android.os.Looper
import com.lanvilin.gps_guidance.ui.device_connection.DeviceConnectionActivity
import com.lanvilin.gps_guidance.ui.dialog.field.GpsFieldWarning
import com.lanvilin.gps_guidance.ui.dialog.field.GpsFieldWarning.Companion.showGpsFieldWarning
import com.lanvilin.gps_guidance.ui.dialog.field.InvalidFieldGeometryDialog
import com.lanvilin.gps_guidance.ui.dialog.field.InvalidFieldGeometryDialog.Companion.showInvalidFieldGeometryDialog
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.click
import com.alvorix.lanvilin.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The warnings about a field's geometry, recreated (as on a rotation) while they show: they come
 * back as they were, and their buttons close them.
 */
@RunWith(RobolectricTestRunner::class)
class FieldWarningDialogTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun theGpsFieldWarningComesBackAfterTheScreenIsRecreated() {
        val screen = Robolectric.buildActivity(DeviceConnectionActivity::class.java).setup()
        screen.get().showGpsFieldWarning(onPositive = {}, onNegative = {})
        // A dialog fragment's show is committed later on the main looper; idling commits it, so
        // the recreate has a fragment to restore.
        shadowOf(Looper.getMainLooper()).idle()

        screen.recreate()
        // Read after the recreate: screen.get() now returns the new activity, whose fragment
        // manager holds the restored dialog.
        val fm = screen.get().supportFragmentManager
        assertTrue(MainLooper.runUntil(5) { fm.fragments.any { it is GpsFieldWarning && it.isResumed } })
        // The latest dialog is the one built by the restored fragment; its continue button is
        // found by text in its window's views.
        click(ShadowDialog.getLatestDialog().window!!.decorView, screen.get().getString(R.string.common_continue))
        assertTrue(MainLooper.runUntil(5) { fm.fragments.none { it is GpsFieldWarning } })
    }

    @Test
    fun theInvalidFieldGeometryDialogComesBackWithItsButtonsAfterTheScreenIsRecreated() {
        val screen = Robolectric.buildActivity(DeviceConnectionActivity::class.java).setup()
        screen.get().showInvalidFieldGeometryDialog(InvalidFieldGeometryDialog.DialogType.CREATING_GPS_FIELD, {}, {})
        shadowOf(Looper.getMainLooper()).idle()

        screen.recreate()
        val fm = screen.get().supportFragmentManager
        assertTrue(MainLooper.runUntil(5) { fm.fragments.any { it is InvalidFieldGeometryDialog && it.isResumed } })
        // The recreate button of the invalid-geometry dialog, found by its text in the same way.
        click(ShadowDialog.getLatestDialog().window!!.decorView, screen.get().getString(R.string.common_recreate))
        assertTrue(MainLooper.runUntil(5) { fm.fragments.none { it is InvalidFieldGeometryDialog } })
    }
}
