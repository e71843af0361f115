package com.lanvilin.gps_guidance

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.fragments.BaseGoogleMapFragment
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
import com.lanvilin.gps_guidance.ui.map.MapPreviewActivity
import com.lanvilin.testing.MainLooper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A task's map preview, opened as the task's track screen opens it (the task and its operation as the
 * caption): it shows the caption over the map and its controls, and the controls' zoom button zooms the map.
 */
@RunWith(RobolectricTestRunner::class)
class MapPreviewActivityTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun thePreviewShowsTheTaskItIsGiven() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MapPreviewActivity::class.java)
            .putExtra(MapPreviewActivity.EXTRA_TASK_ID, 1)
            .putExtra(MapPreviewActivity.MAP_CAPTION, "Spraying")
        val activity = Robolectric.buildActivity(MapPreviewActivity::class.java, intent).setup().get()
        assertEquals("Spraying", activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.map_controls)!!.isResumed)
        val map = { (activity.supportFragmentManager.findFragmentById(R.id.mapfragment) as BaseGoogleMapFragment).map }
        assertTrue(MainLooper.runUntil(5) { map() != null })
        val zoom = map()!!.cameraPosition.zoom
        activity.findViewById<View>(R.id.btn_plus).performClick()
        assertEquals(zoom + 0.5f, map()!!.cameraPosition.zoom, 1e-3f)
    }

    @Test
    fun theLoadingCaptionGoesOnceTheTrackLoadEnds() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MapPreviewActivity::class.java)
            .putExtra(MapPreviewActivity.EXTRA_TASK_ID, 1)
        val activity = Robolectric.buildActivity(MapPreviewActivity::class.java, intent).setup().get()
        val caption = activity.findViewById<View>(R.id.ll_tracks_info)
        assertTrue(MainLooper.runUntil(10) { caption.visibility == View.GONE })
    }

    @Test
    fun aFixDoesNotPullThePreviewToTheDriversPlace() {
        val app = RuntimeEnvironment.getApplication()
        NmeaDevice().use { device ->
            lanviLinSettings.setPref("wifi_device_ip", "127.0.0.1")
            lanviLinSettings.setPref("wifi_device_port", device.port.toString())
            lanviLinSettings.setProviderType(LocationProvider.ProviderType.DEMO)
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.FOREGROUND_SERVICE_LOCATION)
            val intent = Intent(app, MapPreviewActivity::class.java).putExtra(MapPreviewActivity.EXTRA_TASK_ID, 1)
            val activity = Robolectric.buildActivity(MapPreviewActivity::class.java, intent).setup().get()
            val map = { (activity.supportFragmentManager.findFragmentById(R.id.mapfragment) as BaseGoogleMapFragment).map }
            assertTrue(MainLooper.runUntil(5) { map() != null })
            // the screen asked for fixes: Android starts the location service
            val locations = Robolectric.buildService(LocationService::class.java, startedService(LocationService::class.java.name))
                .create().startCommand(0, 1)
            assertTrue("no fix", MainLooper.runUntil(20) { device.sent > 10 && LocationService.getLastKnownLocation() != null })
            MainLooper.runUntil(2) { false }
            // the preview's location lock is off: the camera stays on the task, not at the driver at the closest zoom
            assertNotEquals(map()!!.maxZoomLevel, map()!!.cameraPosition.zoom, 1e-3f)
            locations.destroy()
        }
    }
}
