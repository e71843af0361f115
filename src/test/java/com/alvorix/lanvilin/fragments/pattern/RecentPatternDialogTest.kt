/*
 * Each test signs in, binds the recorder services and opens RecordTrackActivity, then waits until
 * its new-track button exists. One test stores a curve route, opens RecentPatternDialog with false
 * and clicks the route; it expects the curve warning while the picker stays added. Another calls
 * selectPattern and waits for a SelectPatternDialogFragment that shows the pattern manager entry.
 * The last shows the picker built with true, recreates the screen, and checks that the restored
 * picker lists the straight AB pattern but not the pattern manager entry.
 */
package com.alvorix.lanvilin.fragments.pattern

import android.os.Looper
import android.view.View
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.lanvilin.gps_guidance.bindRecorderServices
import com.lanvilin.gps_guidance.clickText
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.signIn
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.texts
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The pattern pickers on the guidance screen: the saved routes and the patterns. */
@RunWith(RobolectricTestRunner::class)
class RecentPatternDialogTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    /** Opened with curves unavailable, a saved curve route brings the curve warning and the picker stays open. */
    @Test
    fun aCurveRouteWithCurvesUnavailableShowsTheCurveWarning() {
        signIn()
        bindRecorderServices()
        val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        // The screen is used only once fab_new_track is found, which runUntil waits for.
        assertTrue(MainLooper.runUntil(10) { activity.findViewById<View>(R.id.fab_new_track) != null })
        // The route is stored before the picker opens, so the picker's list can include it.
        DBHelper.ROUTE_DB_HELPER.insert(activity.contentResolver, RouteEntity().apply {
            name = "Curve by the barn"
            pattern = NavPattern.AB_CURVE
            fieldId = -1
        })

        val picker = RecentPatternDialog.newInstance(false)
        picker.show(activity.supportFragmentManager, null)
        // The list fills after the dialog is shown, so the click waits until the route's name is
        // on screen.
        assertTrue(MainLooper.runUntil(10) { picker.view?.let { "Curve by the barn" in texts(it) } == true })
        clickText(picker.requireView(), "Curve by the barn")

        val warning = activity.getString(R.string.asb_curve_warning_message)
        // Compares the latest alert dialog's message with the warning text; a missing dialog or
        // message counts as not yet.
        assertTrue(MainLooper.runUntil(10) {
            ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() == warning } == true
        })
        assertTrue(picker.isAdded)
    }

    /** The pattern picker the guidance screen opens shows the patterns. */
    @Test
    fun thePatternPickerShowsThePatterns() {
        signIn()
        bindRecorderServices()
        val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        assertTrue(MainLooper.runUntil(10) { activity.findViewById<View>(R.id.fab_new_track) != null })

        // selectPattern is called on the activity directly, not through a button.
        activity.selectPattern()
        val saved = activity.getString(R.string.pattern_manager)
        assertTrue(MainLooper.runUntil(10) {
            // Any fragment on the screen's manager may be the picker; the pattern manager entry
            // among its texts marks the full list.
            activity.supportFragmentManager.fragments.any { it is SelectPatternDialogFragment && it.view?.let { v -> saved in texts(v) } == true }
        })
    }

    /** The inner pass's picker, recreated (as on a rotation), still offers only the patterns an inner pass can take. */
    @Test
    fun theInnerPatternPickerKeepsToInnerPatternsAfterTheScreenIsRecreated() {
        signIn()
        bindRecorderServices()
        val screen = Robolectric.buildActivity(RecordTrackActivity::class.java).setup()
        assertTrue(MainLooper.runUntil(10) { screen.get().findViewById<View>(R.id.fab_new_track) != null })
        // true builds the picker for the inner pass. The callback does nothing, because only the
        // offered patterns are checked.
        SelectPatternDialogFragment.instantiate(true, object : SelectPatternCallback {
            override fun onPatternSelected(pattern: NavPattern) {}
        }).show(screen.get().supportFragmentManager, SelectPatternDialogFragment.TAG)
        shadowOf(Looper.getMainLooper()).idle()

        screen.recreate()
        // screen.get() now returns the recreated activity, whose fragment manager holds the
        // restored picker.
        val fm = screen.get().supportFragmentManager
        val straight = screen.get().getString(R.string.pattern_ab_straight)
        var picker: View? = null
        assertTrue(MainLooper.runUntil(10) {
            // picker keeps the last view found, so the check below reads the same view that showed
            // the straight AB entry.
            picker = fm.fragments.firstOrNull { it is SelectPatternDialogFragment }?.view
            picker?.let { straight in texts(it) } == true
        })
        // The pattern manager entry belongs to the full picker; its absence shows the inner-pass
        // limit survived recreation.
        assertFalse(screen.get().getString(R.string.pattern_manager) in texts(picker!!))
    }
}
