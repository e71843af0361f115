/*
 * Exercises the guidance screen's Google map in two ways. One test takes the whole screen through
 * the new-track flow, with a local NMEA device as the demo source, a stored field and a recorder
 * service bound by hand. The other turns on the ruler and taps twice. Three more tests put
 * overlays on a bare MapView and check their visibility across remove and add. tap turns a LatLng
 * into screen pixels through the map's projection and sends a down and an up event to the MapView.
 * drawnPaths counts drawPath calls made on a stub canvas.
 */
package com.lanvilin.gps_guidance

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.mapadditionals.MapMeasurePanelInfo
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay
import com.alvorix.lanvilin.maps.model.PolygonOverlay
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolygonOptions
import com.lanvilin.gps_guidance.maps.model.MapOverlayGroup
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.recorder.TrackRecorderService
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.gps_guidance.ui.map.RecordTrackMapFragment
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.find
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.Polygon
import java.time.Duration

/**
 * The guidance screen's Google map: taps on it set the manual A point (snapped to the field's edge
 * when the driver agrees) and the ruler's points.
 */
@RunWith(RobolectricTestRunner::class)
class GuidanceMapTest {

    @After
    fun stopKoin() {
        // The Choreographer pause set in the first test is static, so it is lifted here before
        // later tests run.
        ShadowChoreographer.setPaused(false)
        GlobalContext.stopKoin()
    }

    @Test
    fun pointATappedNearTheFieldsEdgeSnapsOntoIt() {
        val app = RuntimeEnvironment.getApplication()
        // use closes the NMEA device when the block ends, even when an assertion fails.
        NmeaDevice().use { device ->
            lanviLinSettings.setPref("wifi_device_ip", "127.0.0.1")
            lanviLinSettings.setPref("wifi_device_port", device.port.toString())
            lanviLinSettings.setProviderType(LocationProvider.ProviderType.DEMO)
            signIn()
            // Location, notification and foreground-location permissions are granted before the
            // screen is built.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.FOREGROUND_SERVICE_LOCATION)
            // its west edge runs along the meridian 11.0
            val fieldId = FieldDBHelper.insert(app.contentResolver, "North field", "", -1, FieldEntity.GeometrySource.MANUAL,
                listOf(LatLng(48.0005, 11.0), LatLng(48.0005, 11.003), LatLng(48.0025, 11.003), LatLng(48.0025, 11.0)), -1).toInt()
            // the recorder service the screen binds once it starts the recording
            val recorder = Robolectric.buildService(TrackRecorderService::class.java).create()
            val bind = Intent(app, TrackRecorderService::class.java)
            // Any bindService for this intent now hands back the binder of the recorder built
            // above, so the screen talks to that instance.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.component, recorder.get().onBind(bind))
            // Frame callbacks stay paused from here on, until teardown.
            ShadowChoreographer.setPaused(true)
            val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
            assertTrue(MainLooper.runUntil(10) { activity.findViewById<View>(R.id.fab_new_track) != null })
            // The service is built from the start intent the screen issued, then started by hand.
            val locations = Robolectric.buildService(LocationService::class.java, startedService(LocationService::class.java.name))
                .create().startCommand(0, 1)
            // Waits up to 20 looper seconds until the location service reports a fix from the demo
            // device.
            assertTrue("no fix", MainLooper.runUntil(20) { LocationService.isReady() })

            activity.findViewById<View>(R.id.fab_new_track).performClick()
            // the field and the manual AB pattern, as their pickers hand them on
            val params = ViewModelProvider(activity)[TrackParamsViewModel::class.java]
            // Stands in for the field picker; the wait below needs both the loaded field and the
            // confirm button.
            params.postFieldId(fieldId)
            assertTrue(MainLooper.runUntil(10) { params.field.value?.field != null && activity.findViewById<View>(R.id.fabConfirm) != null })
            activity.onPatternSelected(NavPattern.AB_MANUAL)
            activity.findViewById<View>(R.id.fabConfirm).performClick()
            // Pressing confirm only records a start request, so the already created recorder is
            // handed that intent and started here.
            recorder.withIntent(startedService(TrackRecorderService::class.java.name)).startCommand(0, 1)

            val building = ViewModelProvider(activity)[PassesBuildingViewModel::class.java].getPassesBuildingState()
            // The passes state asks for a manual A point by holding a non-blank request URI.
            assertTrue("A not asked for", MainLooper.runUntil(20) { building.value?.requestPointAManualUri?.isNotBlank() == true })
            // a second on, the screen takes map taps; the driver zooms in on the field's west edge and taps just inside it
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            (activity.supportFragmentManager.findFragmentById(R.id.mapfragment) as RecordTrackMapFragment).map!!
                .moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(48.0015, 11.0), 18f))
            // 0.00004 degrees east of the edge at latitude 48.0015 is about 0.00004 × 111 320 m ×
            // cos 48°, roughly 3 m inside the field.
            tap(activity, LatLng(48.0015, 11.00004))
            // The offer to snap appears as a popup window; btn_yes accepts it.
            val popup = shadowOf(app).latestPopupWindow
            assertTrue(popup?.isShowing == true)
            popup!!.contentView.findViewById<View>(R.id.btn_yes).performClick()

            assertTrue(MainLooper.runUntil(10) { building.value?.pointA != null })
            val a = building.value!!.pointA!!
            // x is the longitude: exactly 11.0 means the point lies on the west edge. The nearest
            // point on that north–south edge keeps the tap's latitude, hence y near 48.0015.
            assertEquals(11.0, a.x, 1e-9)
            assertEquals(48.0015, a.y, 1e-5)
            locations.destroy()
        }
    }

    @Test
    fun theRulerShowsTheDistanceBetweenTwoTaps() {
        signIn()
        bindRecorderServices()
        // the map opens where the driver left it
        RuntimeEnvironment.getApplication().getSharedPreferences("lanviLin.CamPos", Context.MODE_PRIVATE).edit()
            .putFloat("cameraZoom", 14f).putFloat("cameraLat", 48.0045f).putFloat("cameraLon", 11f).commit()
        // The activity opens its camera at the preferences just written: zoom 14, centred on
        // 48.0045, 11.
        val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        // the screen takes map taps a second after its map is ready
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // Finds, anywhere in the window, the toolbar whose ruler item is visible; the cast fails
        // if there is none.
        val toolbar = find(activity.window.decorView) { it is Toolbar && it.menu.findItem(R.id.menu_ruler_path)?.isVisible == true } as Toolbar
        assertTrue(toolbar.menu.performIdentifierAction(R.id.menu_ruler_path, 0))
        // These two taps sit 0.0045 degrees either side of the camera centre, so both fall on the
        // screen at zoom 14.
        tap(activity, LatLng(48.0, 11.0))
        tap(activity, LatLng(48.009, 11.0))

        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // single() fails unless exactly one measure panel has been added to the content view.
        val panel = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<MapMeasurePanelInfo>().single()
        val length = panel.findViewById<TextView>(R.id.text1).text.toString()
        // 0.009 degrees of latitude: 1 km
        assertEquals(length, 1.0, length.substringBefore(' ').replace(',', '.').toDouble(), 0.01)
    }

    @Test
    fun fieldsWithAnEmptyOutlineGoBackOnTheMapAfterBeingTakenOff() {
        var map: GoogleMap? = null
        // The map arrives through getMapAsync; idling the main looper delivers it before map is
        // used.
        MapView(RuntimeEnvironment.getApplication()).getMapAsync { map = it }
        shadowOf(Looper.getMainLooper()).idle()
        // the fields as the field loader hands them over, one of them stored with an empty outline
        val fields = MapOverlayGroup<MultiPolygonOverlay>()
        // An empty array gives an empty multipolygon, a field stored with no outline.
        fields.add(MultiPolygonOverlay(PolygonOptions(), GeometryFactory().createMultiPolygon(arrayOf<Polygon>())))
        fields.add(map!!)
        // the fields screen is left and shown again: the loader hands the same group back to the map
        fields.remove()
        fields.add(map!!)
        // The group must still count as visible after a remove and add with the empty overlay in
        // it.
        assertTrue(fields.isVisible)
    }

    @Test
    fun aPolygonHiddenOnTheMapStaysHiddenWhenPutBack() {
        val view = MapView(RuntimeEnvironment.getApplication())
        var map: GoogleMap? = null
        view.getMapAsync { map = it }
        shadowOf(Looper.getMainLooper()).idle()
        val coverage = PolygonOverlay(PolygonOptions().add(LatLng(50.0, 30.0), LatLng(50.001, 30.0), LatLng(50.001, 30.001)))
        coverage.add(map!!)
        // Hidden before the remove, so the add below must keep that state.
        coverage.isVisible = false
        // the map screen is left and shown again: the polygon goes back on the map
        coverage.remove()
        coverage.add(map!!)
        // Zero paths means neither the fill nor the outline is drawn after the polygon goes back
        // on the map.
        assertEquals(0, drawnPaths(view))
    }

    @Test
    fun fieldsAllHiddenOnTheMapCountAsHidden() {
        var map: GoogleMap? = null
        MapView(RuntimeEnvironment.getApplication()).getMapAsync { map = it }
        shadowOf(Looper.getMainLooper()).idle()
        val fields = MapOverlayGroup<PolygonOverlay>()
        // Added to the group before the group goes on the map.
        fields.add(PolygonOverlay(PolygonOptions().add(LatLng(50.0, 30.0), LatLng(50.001, 30.0), LatLng(50.001, 30.001))))
        fields.add(map!!)
        fields.isVisible = false
        assertFalse(fields.isVisible)
    }

    /** How many paths the map view draws: a shown polygon is two, its fill and its outline. */
    private fun drawnPaths(view: MapView): Int {
        var paths = 0
        // Only drawPath is overridden, so other drawing is ignored and paths counts polygon paths
        // alone.
        view.draw(object : Canvas() {
            override fun drawPath(path: Path, paint: Paint) {
                paths++
            }
        })
        return paths
    }

    /** A finger's tap on the map where it shows [at]. */
    private fun tap(activity: RecordTrackActivity, at: LatLng) {
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.mapfragment) as RecordTrackMapFragment
        // Pixel coordinates in the map view where the map currently shows at; they depend on the
        // camera at the time of the call.
        val point = fragment.map!!.projection.toScreenLocation(at)
        val view = find(fragment.requireView()) { it is MapView }!!
        val time = SystemClock.uptimeMillis()
        // Down and up share a down time, with the up 50 ms later at the same point, so the map
        // reads them as one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x.toFloat(), point.y.toFloat(), 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point.x.toFloat(), point.y.toFloat(), 0))
        // Moves the main looper clock on by 400 ms, so work the tap queued runs before the caller
        // checks its effects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }
}
