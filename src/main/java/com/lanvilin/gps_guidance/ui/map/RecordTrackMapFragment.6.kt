package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.loader.app.LoaderManager
import com.lanvilin.gps_guidance.maps.AnimUtils
import com.lanvilin.gps_guidance.maps.model.MapOverlayGroup
import com.lanvilin.gps_guidance.maps.model.RouteMapOverlay
import com.lanvilin.gps_guidance.nav.ConfigurationStep
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.nav.NavState
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener
import com.lanvilin.gps_guidance.recorder.Recorder
import com.lanvilin.gps_guidance.ui.viewmodel.GoogleMapPropertiesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.passbuilder.pass_builder.PassType
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.enums.MapTileExtraType
import com.alvorix.lanvilin.fragments.GoogleMapFragment
import com.alvorix.lanvilin.fragments.MapTileFilterListener
import com.alvorix.lanvilin.maps.model.MapOptionsFactory
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay
import com.alvorix.lanvilin.maps.model.RecordingFieldOverlay
import com.alvorix.lanvilin.maps.model.TrackOverlay
import com.alvorix.lanvilin.maps.objectviewer.SegmentLoader
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.viewcomp.MapHelperLayout
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean

class RecordTrackMapFragment : GoogleMapFragment(),
    MapTileFilterListener, RouteMapBuilderListener,
    MapHelperLayout.OnSwipeListener {

    private companion object {
        private const val MARKER_ANIM_DURATION = 300L
    }

    private lateinit var recordingStateViewModel: RecordingStateViewModel
    private lateinit var mapPropertiesViewModel: GoogleMapPropertiesViewModel

    private var myDotLocation: Marker? = null
    private var myLocation: Marker? = null
    private var implementDotLocation: Marker? = null
    private var trackOverlay: TrackOverlay? = null
    private var recordingFieldOverlay: RecordingFieldOverlay? = null
    private var fieldBufferOverlay: MultiPolygonOverlay? = null
    private var perimeter: Polyline? = null
    private var implementLineOverlay: Polyline? = null
    private var perimeterStart: Marker? = null
    private var routeA: Marker? = null
    private var routeB: Marker? = null
    private var routeMapOverlay: RouteMapOverlay? = null
    private var tramLinesMapOverlay: List<Polyline>? = null
    private var endMarker: Marker? = null
    private var fieldMapLayerGroundOverlay: GroundOverlay? = null

    private var segmentLoader: SegmentLoader? = null
    private var isRecording: Boolean = false
    /**
     * Starts at 0 so the first idle camera with a real zoom counts as a zoom change.
     */
    private var idleZoom: Float = 0F
    private var idleUpdateTime = 0L
    private var navEnabled = false

    private val isWaitingForManualA = AtomicBoolean(false)
    private val isWaitingForManualB = AtomicBoolean(false)

    private fun updateMarkers(state: Recorder.RecordingState) {
        // The implement marker is optional; the two location markers always follow the vehicle
        // position and bearing, each animated over 300 ms.
        implementDotLocation?.let {
            AnimUtils.animateMarker(it, state.implementLatLng, state.implementBearing, MARKER_ANIM_DURATION)
        }
        AnimUtils.animateMarker(myLocation, state.latLng, state.bearing, MARKER_ANIM_DURATION)
        AnimUtils.animateMarker(myDotLocation, state.latLng, state.bearing, MARKER_ANIM_DURATION)
    }

    private fun checkAndCenterOnRecordingLocation() {
        val locationLock = mapPropertiesViewModel.locationLockLiveData.value
        // Only lock value 2 follows the recording position; onLocationChanged handles value 1 with
        // the device location.
        if (locationLock == 2) {
            centerOnRecordingLocation()
        }
    }

    private fun onNavConfiguratorStateChanged(state: NavState) {
        // Runs before the map check so the manual A/B waiting flags stay current even when no map
        // is attached.
        handleAbManualPatternState(state)

        val gMap = map ?: return

        perimeterStart = updateNavMarker(
                gMap, perimeterStart, state.perimeterStart, R.drawable.pin_set
        )

        routeA = updateNavMarker(gMap, routeA, state.routeA, R.drawable.pin_a_new)
        routeB = updateNavMarker(gMap, routeB, state.routeB, R.drawable.pin_b_new)

        // Clearing the perimeter start drops the in-progress polyline. Once the perimeter end is
        // set, the start marker and polyline are both cleared, so the bounds ring below can take
        // the polyline's place.
        when {
            state.perimeterStart == null -> {
                perimeter = removePolyline(perimeter)
            }
            state.perimeterEnd != null -> {
                perimeterStart = updateNavMarker(null, perimeterStart, null, 0)
                perimeter = removePolyline(perimeter)
            }
        }

        val boundsConfiguration = state.boundsConfiguration
        if (boundsConfiguration != null && state.pattern.hasBounds) {
            perimeter = updatePolyline(
                    gMap, perimeter,
                    boundsConfiguration.perimeter.exteriorRing.coordinateSequence
                            as LatLngSequence,
                    MapOptionsFactory.newRecordingFieldOptions(context)
            )
        }

        // The crosshair icon and the route map overlay are applied only once configuration reaches
        // CREATED while navEnabled is false.
        if (state.step == ConfigurationStep.CREATED && !navEnabled) {
            myLocation?.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.cursor_crosshair_new))
            createRouteMapOverlay(state.routeMapBuilder)
        }
    }

    private fun handleAbManualPatternState(state: NavState) {
        // Leaving AB_MANUAL clears both flags. Inside it, the current step sets at most one flag:
        // SET_A_MANUAL sets A, SET_B_MANUAL sets B.
        if (state.pattern != NavPattern.AB_MANUAL) {
            if (isWaitingForManualA.get()) {
                isWaitingForManualA.set(false)
            }
            if (isWaitingForManualB.get()) {
                isWaitingForManualB.set(false)
            }
        } else {
            handleAbManualPatternState(state.step == ConfigurationStep.SET_A_MANUAL,
                state.step == ConfigurationStep.SET_B_MANUAL)
        }
    }

    private fun handleAbManualPatternState(isRequestA: Boolean, isRequestB: Boolean) {
        isWaitingForManualA.set(isRequestA)
        isWaitingForManualB.set(isRequestB)
    }

    override fun onTileTypeChange(tileType: Int) {
        map?.mapType = tileType
        // Saved under "map_type"; apply() writes asynchronously.
        PreferenceManager.getDefaultSharedPreferences(context).edit().apply {
            putInt("map_type", tileType)
            apply()
        }
    }

    override fun onExtraTileChange(mapTileExtraType: MapTileExtraType?, isShow: Boolean) {
        when (mapTileExtraType) {
            MapTileExtraType.POI -> {
                if (isShow) {
                    if (isRecording) {
                        addMarkersOnRecordingState()
                    } else {
                        addPois(map)
                    }
                } else {
                    removeMarkers()
                }
            }
            MapTileExtraType.PRESCRIPTION -> {
                fieldMapLayerGroundOverlay?.isVisible = isShow
            }
            MapTileExtraType.CROPS -> {
                val bundle = Bundle().apply {
                    putBoolean("SHOW_FILL_COLOR", isShow)
                }
                // Restarting loader 104 discards the previous load, so the field geometry is
                // rebuilt with the new fill flag.
                LoaderManager.getInstance(this).restartLoader(
                    104,
                    bundle,
                    createFieldGeometryLoaderCallback(requireContext())
                )
            }
            else -> {}
        }
    }

    private fun addMarkersOnRecordingState() {
        activity?.run {
            // While recording, only the POIs of the recorded field are shown; with no field
            // selected, nothing is added.
            val trackParams = ViewModelProvider(this).get(TrackParamsViewModel::class.java).field.value
            trackParams?.field?.let { field ->
                addPois(DBHelper.POI_DB_HELPER.getPoiByField(context, field.foId))
            }
        }
    }

    override fun onPerspectiveChange(is3D: Boolean) {
        mapPropertiesViewModel.perspectiveLiveData.value = is3D
    }

    override fun onLocationChanged(location: Location) {
        super.onLocationChanged(location)
        val locationLock = mapPropertiesViewModel.locationLockLiveData.value
        if (locationLock == 1) {
            centerOnMyLocation()
        }
    }

    /**
     * A swipe drops the location lock to 0, so the camera stops following. Zeroing idleUpdateTime
     * makes the next idle camera reload segments at once.
     */
    override fun onSwipe(e1: MotionEvent?, e2: MotionEvent?) {
        idleUpdateTime = 0L
        mapPropertiesViewModel.postLockLocation(0)
    }

    fun addPois(pois: List<PointOfInterest>) {
        // The POI preference defaults to shown. When it is off, this method leaves existing
        // markers untouched.
        if (PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(MapTileExtraType.POI.getName(), true)) {
            // Old map objects are removed and the lists cleared first, so repeated calls do not
            // duplicate markers.
            removeMarkers()

            markers?.clear()
            markerCircleList?.clear()
            poiPolygonOverlay?.clear()

            for (poi in pois) {
                poi.point?.let {
                    // POIs with status 1 are never drawn.
                    if (poi.status != 1) {
                        // Coordinates hold longitude in x and latitude in y, so they are swapped
                        // into LatLng order.
                        val latLng = LatLng(it.coordinate.y, it.coordinate.x)
                        // Each POI is added in its own callback once the map is ready, so drawing
                        // can finish after this method returns.
                        getMapAsync { map ->
                            markers?.add(map.addMarker(MarkerOptions()
                                    .position(latLng)
                                    .icon(PointOfInterest.getPinByEntityType(context, poi.entityTypeId))
                                    .draggable(false)
                                    .title(poi.name)
                            ))

                            // A radius of 0 means no circle. CircleOptions takes the radius in
                            // meters.
                            if (poi.radius != 0.0) {
                                val circleOptions = CircleOptions()
                                        .center(latLng)
                                        .radius(poi.radius)
                                        .strokeColor(ContextCompat.getColor(requireContext(), R.color.drawing_field_stroke))
                                        .strokeWidth(2.5f)
                                        .fillColor(ContextCompat.getColor(requireContext(), R.color.edit_text_color))
                                markerCircleList?.add(map.addCircle(circleOptions))
                            }

                            if (poi.geometry != null) {
                                val multiPolygonOverlay =
                                    MultiPolygonOverlay(MapOptionsFactory.newDrawingFieldPolygonOptions(context).zIndex(10f), poi.geometry)
                                poiPolygonOverlay?.add(multiPolygonOverlay)
                                multiPolygonOverlay.add(map)
                            }
                        }
                    }
                }
            }
        }
    }

    fun createFieldGeometryLoaderCallback(context: Context): LoaderManager.LoaderCallbacks<MapOverlayGroup<MultiPolygonOverlay>> {
        return FieldGeometryLoaderCallback(context, this)
    }

    override fun onCameraIdle() {
        super.onCameraIdle()
        trackOverlay?.onCameraIdle()

        val gMap = map ?: return

        updateCameraPosition(gMap.cameraPosition, gMap)

        val timeDiff: Long
        if (idleZoom == gMap.cameraPosition.zoom) {
            // With idleUpdateTime still 0, timeDiff is the full epoch time, so every period check
            // passes.
            timeDiff = Calendar.getInstance().timeInMillis - idleUpdateTime
            Log.d("onCameraIdle", " idleDiff = $timeDiff")
        } else {
            // Any zoom change resets the clock, which forces an immediate reload below.
            idleZoom = gMap.cameraPosition.zoom
            idleUpdateTime = 0L
            timeDiff = 0L
        }

        // The zoom bands share their edges: a zoom exactly at CLOSE.zoom passes this check and the
        // next one, and a zoom exactly at MIDLE.zoom passes both the MIDLE and FAR checks.
        var needUpdate = idleZoom >= SegmentUpdateValue.CLOSE.zoom &&
                timeDiff >= SegmentUpdateValue.CLOSE.updatePeriod

        needUpdate = needUpdate || (SegmentUpdateValue.MIDLE.zoom <= idleZoom &&
                idleZoom <= SegmentUpdateValue.CLOSE.zoom &&
                timeDiff >= SegmentUpdateValue.MIDLE.updatePeriod)

        // Zooms at or below MIDLE use the FAR period.
        needUpdate = needUpdate || (idleZoom <= SegmentUpdateValue.MIDLE.zoom &&
                timeDiff >= SegmentUpdateValue.FAR.updatePeriod)

        // Segments reload when idleUpdateTime is 0 (after a zoom change, a swipe, or before the
        // first load) or when the period for the current zoom band has elapsed. The timestamp is
        // only set after such a reload, so timeDiff always counts from the last load.
        if (idleUpdateTime == 0L || needUpdate) {

            Log.d("onCameraIdle", gMap.cameraPosition.zoom.toString() + "; " +
                    idleUpdateTime + " dif = " + timeDiff)

            val state = recordingStateViewModel.trackRecordingStateLiveData.value
            if (state != null) {
                // Created lazily once and then reused; it stays bound to the map it was created
                // with.
                if (segmentLoader == null) {
                    segmentLoader = SegmentLoader(requireActivity(), gMap)
                }
                val segmentsId = state.track!!.segmentsId
                // Segments load only when the state has both segment ids and a current position.
                if (segmentsId != null) {
                    val latLng = state.latLng
                    if (latLng != null) {
                        trackOverlay?.getCrossSegmentVectors(state.lastBearing, latLng)?.also {
                            segmentLoader?.loadTrackSegmentsPolygon(segmentsId, it, isRecording)
                        }
                    }
                }
            }

            idleUpdateTime = Calendar.getInstance().timeInMillis
        }
    }

    fun removeOverlays() {

        trackOverlay = removeOverlay(trackOverlay)
        myLocation?.remove()
        myLocation = null
        myDotLocation?.remove()
        myDotLocation = null
        implementDotLocation?.remove()
        implementDotLocation = null
        endMarker?.remove()
        endMarker = null
        recordingFieldOverlay = removeOverlay(recordingFieldOverlay)
        fieldBufferOverlay = removeOverlay(fieldBufferOverlay)

        perimeterStart = updateNavMarker(null, perimeterStart, null, 0)
        routeA = updateNavMarker(null, routeA, null, 0)
        routeB = updateNavMarker(null, routeB, null, 0)
        perimeter = removePolyline(perimeter)

        segmentLoader?.clearSegments()
        trackOverlay?.remove()
        implementLineOverlay?.remove()
        tramLinesMapOverlay?.forEach { it.remove() }
        tramLinesMapOverlay = null
        fieldMapLayerGroundOverlay?.remove()

    }

    override fun addRouteMap(passType: PassType, routeMapEntity: RouteMapEntity) {
        // SINGLE_NAVIGATION passes are never drawn on the route map overlay.
        if (passType != PassType.SINGLE_NAVIGATION) {
            routeMapOverlay?.addRouteMap(passType, routeMapEntity)
        }
    }

    override fun updateRouteMap(passType: PassType,
                                index: Int,
                                routeMapEntity: RouteMapEntity?) {
        if (passType != PassType.SINGLE_NAVIGATION) {
            routeMapOverlay?.updateRouteMap(passType, index, routeMapEntity)
        }
    }


}
