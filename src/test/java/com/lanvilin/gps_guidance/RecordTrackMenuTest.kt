/*
 * Each screen test signs in, binds the recorder services and builds the guidance screen, then
 * waits on the main looper for views that appear only after the screen has set up its menu and
 * map. The OpenGL test also runs a local NMEA receiver, so a fix exists before a recording starts.
 * The last test checks a steer adjust row model on its own.
 */
package com.lanvilin.gps_guidance

import android.Manifest
import android.preference.PreferenceManager
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.filters.map_settings_screen.MapAdvancedSettingsBottomSheetDialog
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.adapter.SteerAdjustModel_
import com.lanvilin.gps_guidance.ui.map.glmap.RecordTrackOpenglMapActivity
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.find
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The guidance screen's track-settings item opens its settings popup under the toolbar item; the OpenGL map chosen
 * in the layers item's sheet is stored, and a recording started then runs on the OpenGL map screen.
 */
@RunWith(RobolectricTestRunner::class)
class RecordTrackMenuTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun theTrackSettingsItemOpensItsPopup() {
        signIn()
        bindRecorderServices()
        val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        // The menu item view exists only once the toolbar menu is laid out, so the test polls
        // rather than clicking at once.
        assertTrue(MainLooper.runUntil(10) { activity.findViewById<View>(R.id.menu_track_pref) != null })

        activity.findViewById<View>(R.id.menu_track_pref).performClick()

        // Robolectric keeps the app's latest popup window; the low-speed field marks it as the
        // track settings popup.
        val popup = shadowOf(activity.application).latestPopupWindow
        assertTrue(popup?.isShowing == true)
        assertNotNull(popup!!.contentView.findViewById<View>(R.id.tv_low_speed))
    }

    @Test
    fun theOpenGlMapChosenInTheLayersSheetRunsTheNextRecording() {
        NmeaDevice().use { device ->
            lanviLinSettings.setPref("wifi_device_ip", "127.0.0.1")
            lanviLinSettings.setPref("wifi_device_port", device.port.toString())
            lanviLinSettings.setProviderType(LocationProvider.ProviderType.DEMO)
            signIn()
            bindRecorderServices()
            // Location, notification and location foreground service permissions are granted
            // before the screen is built.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.FOREGROUND_SERVICE_LOCATION)
            val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
            assertTrue(MainLooper.runUntil(10) { activity.findViewById<View>(R.id.fab_new_track) != null })
            // The layers item is reached through the toolbar that shows it, since the view tree
            // can hold more than one toolbar.
            val toolbar = find(activity.window.decorView) { it is Toolbar && it.menu.findItem(R.id.menu_layers)?.isVisible == true } as Toolbar
            // Runs the item's action as a tap on it would.
            toolbar.menu.performIdentifierAction(R.id.menu_layers, 0)
            val map = activity.supportFragmentManager.findFragmentById(R.id.mapfragment)!!
            var sheet: Fragment? = null
            // The sheet is a child of the map fragment and appears later; it is read inside the
            // wait so the found instance is kept.
            assertTrue(MainLooper.runUntil(10) {
                sheet = map.childFragmentManager.findFragmentByTag(MapAdvancedSettingsBottomSheetDialog.TAG)
                sheet?.isResumed == true
            })
            // Tapping the card inside the OpenGL map option picks it; the choice must land in the
            // default shared preferences under gl_map_type_navigation.
            sheet!!.requireView().findViewById<View>(R.id.in_gl_map).findViewById<View>(R.id.cv_container).performClick()
            assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("gl_map_type_navigation", false))

            // Robolectric only records the start, so the test creates the service from that intent
            // and runs its start command.
            val locations = Robolectric.buildService(LocationService::class.java, startedService(LocationService::class.java.name))
                .create().startCommand(0, 1)
            // Waits until the location service reports ready before starting a track.
            assertTrue("no fix", MainLooper.runUntil(20) { LocationService.isReady() })
            activity.findViewById<View>(R.id.fab_new_track).performClick()
            // The new-track button first shows a confirm button; only confirming starts the
            // recording.
            assertTrue(MainLooper.runUntil(10) { activity.findViewById<View>(R.id.fabConfirm) != null })
            activity.findViewById<View>(R.id.fabConfirm).performClick()
            assertTrue(MainLooper.runUntil(10) {
                // The recording must open the OpenGL map screen for a result, as the stored choice
                // asks.
                shadowOf(activity).nextStartedActivityForResult?.intent?.component?.className == RecordTrackOpenglMapActivity::class.java.name
            })
            // The service is destroyed before the receiver closes at the end of use.
            locations.destroy()
        }
    }

    @Test
    fun aSteerAdjustRowResetForReuseIsLikeANewOne() {
        val row = SteerAdjustModel_().id("gain").paramName("gain").isSelected(true)
        row.reset()
        // After reset, the row must equal a new row given only the same id, so neither the name
        // nor the selection may survive.
        assertEquals(SteerAdjustModel_().id("gain"), row)
    }
}
