package com.lanvilin.gps_guidance.ui.map

import android.graphics.Color
import android.preference.PreferenceManager
import android.util.Log
import com.lanvilin.datastore.model.track.TramLine
import com.lanvilin.gps_guidance.maps.model.FiledBoundaryOverlay
import com.lanvilin.gps_guidance.maps.model.RouteMapOverlay
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener
import com.lanvilin.gps_guidance.ui.viewmodel.GoogleMapPropertiesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassBuilderExceptionUI
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TypePassBuilderExceptionUI
import com.lanvilin.passbuilder.pass_builder.PassType
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.fragments.GoogleMapFragment
import com.alvorix.lanvilin.fragments.MapTileFilterListener
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.maps.model.MapOptionsFactory
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.viewcomp.MapHelperLayout
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon
import java.util.TreeMap

class RecordTrackMapFragment : GoogleMapFragment(),
    MapTileFilterListener,
    RouteMapBuilderListener,
    MapHelperLayout.OnSwipeListener {

    //marker of my implement location on map
    private var implementDotLocation: Marker? = null

    //my location markers
    private var myLocation: Marker? = null
    private var myDotLocation: Marker? = null

    //Implement centroid line
    private var implementLineOverlay: Polyline? = null

    //route Markers
    private var routeA: Marker? = null
    private var routeB: Marker? = null

    //request A/B points
    private var requestPointAUri: String? = null
    private var requestPointBUri: String? = null

    //perimeter related
    private var perimeterStart: Marker? = null
    private var perimeter: Polyline? = null

    /**
     * Passes grouped by pass type, then by pass index; TreeMap keeps each type's passes ordered by
     * index.
     */
    private var passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>? = null
    private var passesCandidates: HashMap<PassType, TreeMap<Int, RouteMapEntity>>? = null

    private var routeMapOverlay: RouteMapOverlay? = null
    private var tramLinesMapOverlay: MutableList<Polyline>? = null

    private lateinit var mapPropertiesViewModel: GoogleMapPropertiesViewModel

    //external field boundary
    private var fieldBoundary: LineString? = null
    private var filedBoundaryOverlay: FiledBoundaryOverlay? = null

    private var passType: PassType? = null

    private fun showTramLinesOnMap(tramLine: TramLine, tramLineRoutes: List<RouteMapEntity>) {
        // Old tram line polylines are taken off the map before the list is replaced, so repeated
        // calls don't stack lines.
        tramLinesMapOverlay?.run {
            onEach {
                it.remove()
            }
        }

        tramLinesMapOverlay?.clear()
        tramLinesMapOverlay = arrayListOf()

        // Without a map, the list stays empty until the next call.
        getMap()?.let { googleMap ->
            tramLineRoutes.onEach {
                val polylineOptions = PolylineOptions()
                    .color(Color.parseColor(tramLine.tramLineColor))
                    .width(this@RecordTrackMapFragment.resources.getDimensionPixelSize(R.dimen.pass_width).toFloat())
                    .zIndex(2.0f)

                val coordinates =
                    it.route?.coordinateSequence?.toCoordinateArray()
                // JTS coordinates hold longitude in x and latitude in y, so LatLng takes (y, x).
                coordinates?.onEach { coordinate ->
                    polylineOptions.add(LatLng(coordinate.y, coordinate.x))
                }

                tramLinesMapOverlay?.add(googleMap.addPolyline(polylineOptions))
            }
        }

    }

    private fun addCenterImplementLine(line: LineString) {
        implementLineOverlay?.remove()
        val polylineOptions = PolylineOptions()
        polylineOptions.color(resources.getColor(R.color.pass_color_uturn))
        polylineOptions.width(6f)
        polylineOptions.zIndex(12f)

        val coordinates = line.coordinateSequence.toCoordinateArray()
        for (coordinate in coordinates) {
            // Same axis swap as for tram lines: y is latitude, x is longitude.
            polylineOptions.add(LatLng(coordinate.y, coordinate.x))
        }
        implementLineOverlay = getMap()?.addPolyline(polylineOptions)
    }

    private fun handlePassesBuildingException(exceptionUi: PassBuilderExceptionUI) {
        when (exceptionUi.type) {
            TypePassBuilderExceptionUI.INVALID_A -> removeRouteAMarker()
            TypePassBuilderExceptionUI.INVALID_B -> removeRouteBMarker()
            else -> {
            }
        }
    }

    /**
     * Step order matters: the reset clears pending requests first, shown points clear them again,
     * the perimeter replaces its start marker, and manual requests run last so they win over the
     * earlier clearing.
     */
    private fun handlePassesBuildingState(state: PassesBuildingViewModel.PassesBuildingState) {
        if (state.perimeter == null) {
            removePerimeterLine()
        }
        when {
            // Only the first matching branch runs, so a reset also hides the perimeter start even
            // when state still has one.
            isNeedToRemoveABS(state) -> {
                requestPointAUri = ""
                requestPointBUri = ""
                removePerimeterStartMarker()
                Log.w("RouteMarker_", "$state")
            }
            isNeedToShowPerimeterStart(state) -> {
                state.perimeterStart?.let {
                    showPerimeterStartMarker(Utils.toLatLng(it.coordinate))
                }
            }
        }
        // A shown point A ends any pending manual request for A.
        if (isNeedToShowPointA(state)) {
            requestPointAUri = ""
            state.pointA?.let {
                showRouteAMarker(Utils.toLatLng(it.coordinate))
            }
        }
        if (isNeedToShowPointB(state)) {
            requestPointBUri = ""
            state.pointB?.let {
                showRouteBMarker(Utils.toLatLng(it.coordinate))
            }
        }
        if (isNeedToShowPerimeterGeometry(state)) {
            state.perimeter?.let {
                // Once the perimeter geometry exists, the start pin and any old outline are
                // dropped before the new outline is drawn.
                removePerimeterStartMarker()
                removePerimeterLine()
                showPerimeterLine(it)
            }
        }

        when {
            // A takes precedence: if both manual requests are set, only A is handled in this pass.
            isAManualRequested(state) -> {
                requestPointAUri = state.requestPointAManualUri
                handleAbManualPatternState(isRequestA = true, isRequestB = false)
            }
            isBManualRequested(state) -> {
                requestPointBUri = state.requestPointBManualUri
                handleAbManualPatternState(isRequestA = false, isRequestB = true)
            }
        }
    }

    private fun isAManualRequested(state: PassesBuildingViewModel.PassesBuildingState): Boolean =
        state.requestPointAManualUri.isNotBlank()

    private fun isBManualRequested(state: PassesBuildingViewModel.PassesBuildingState): Boolean =
        state.requestPointBManualUri.isNotBlank()

    /**
     * && binds tighter than ||, so the last three checks form one group: A, B and perimeter start
     * all missing.
     */
    private fun isNeedToRemoveABS(state: PassesBuildingViewModel.PassesBuildingState): Boolean =
        state.isPatternReset
                ||
                state.arePassesBuilding
                ||
                state.arePassesBuilt
                ||
                state.pointA == null &&
                state.pointB == null &&
                state.perimeterStart == null

    private fun isNeedToShowPerimeterStart(state: PassesBuildingViewModel.PassesBuildingState): Boolean =
        state.perimeterStart != null

    private fun isNeedToShowPointA(state: PassesBuildingViewModel.PassesBuildingState): Boolean =
        state.pointA != null

    private fun isNeedToShowPointB(state: PassesBuildingViewModel.PassesBuildingState): Boolean =
        state.pointB != null

    private fun isNeedToShowPerimeterGeometry(state: PassesBuildingViewModel.PassesBuildingState): Boolean =
        state.perimeter != null

    private fun deselectCurrentPass() {
        getMap()?.run {
            routeMapOverlay?.clearCurrentPass()
        }
    }

    private fun updateCurrentPass(currentPassIndex: Int?) {
        getMap()?.run {
            // A null index falls back to pass 0.
            routeMapOverlay?.setCurrentPass(passType, -1, currentPassIndex ?: 0)
        }
    }

    private fun updateFieldBoundary(fieldBoundary: LineString?) {
        // Only an empty boundary removes the old overlay; a null boundary leaves it on the map.
        if (fieldBoundary?.isEmpty == true) filedBoundaryOverlay?.remove()
        getMap()?.run {
            createFieldBoundaryOverlay(fieldBoundary)
            // The boundary is stored only when a map is available.
            this@RecordTrackMapFragment.fieldBoundary = fieldBoundary
        }
    }

    private fun handlePassesEvent(passesEvent: PassesViewModel.PassesEvent) {
        when (passesEvent) {
            is PassesViewModel.PassesEvent.AddPasses -> addPasses(passesEvent.passes)

            is PassesViewModel.PassesEvent.ClearPasses -> clearPasses()
        }
    }

    /**
     * With an existing overlay, new passes are drawn and merged into passes; otherwise the overlay
     * is built from scratch and passes is replaced.
     */
    private fun addPasses(passesToAdd: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        routeMapOverlay?.let {
            it.update (passesToAdd, passType)
            if (passes == null) {
                passes = passesToAdd
            } else {
                // Per type: empty maps are skipped, a missing or empty type takes the incoming map
                // object itself, otherwise entries overwrite by pass index.
                passesToAdd.keys.onEach {  passType->
                    passesToAdd[passType]?.let { passMap->
                        if (passMap.isNullOrEmpty().not()){
                            if (passes!![passType].isNullOrEmpty()){
                                passes!![passType] = passMap
                            }else{
                                passMap.entries.onEach {verticesEntry->
                                    passes!![passType]!![verticesEntry.key] = verticesEntry.value
                                }
                            }
                        }
                    }
                }
            }
        } ?: run {
            // A fresh overlay has no selection, so the current pass index from the view model is
            // applied again.
            createRouteMapOverlay(passesToAdd)
            (getPassesViewModel().currentPassDataLiveData.value)?.let {currentPassData->
               currentPassData.passIndex?.let {index->
                   updateCurrentPass(index)
               }
            }
            // Stores the caller's map object, not a copy; later merges and clearPasses change that
            // same map.
            passes = passesToAdd
        }

        // The my-location icon is reloaded after passes change.
        myLocation?.setIcon(
            BitmapDescriptorFactory.fromResource(getMyLocationMarkerResource())
        )

    }

    private fun clearPasses() {
        removeRouteMapOverlay()
        passes?.clear()
    }

    private fun updatePassesCandidates(passesCandidates: HashMap<PassType, TreeMap<Int, RouteMapEntity>>?) {
        getMap()?.run {
            // The first call always builds the overlay, even for null; after that, null removes
            // the overlay.
            if (this@RecordTrackMapFragment.passesCandidates == null) {
                createRouteMapOverlay(passesCandidates)
            }else {
                passesCandidates?.let { createRouteMapOverlay(it) } ?: run {
                    removeRouteMapOverlay()
                }
            }
            // Candidates are stored only when a map is available.
            this@RecordTrackMapFragment.passesCandidates = passesCandidates
        }
    }

    private fun showRouteAMarker(pointA: LatLng) {
        getMap()?.let { map ->
            routeA = updateNavMarker(map, routeA, pointA, R.drawable.pin_a_new)
        }
    }

    private fun showRouteBMarker(pointB: LatLng) {
        getMap()?.let { map ->
            routeB = updateNavMarker(map, routeB, pointB, R.drawable.pin_b_new)
        }
    }

    private fun showPerimeterStartMarker(perimeterStartPoint: LatLng) {
        getMap()?.let { map ->
            perimeterStart = updateNavMarker(
                map,
                perimeterStart,
                perimeterStartPoint,
                R.drawable.pin_set
            )
        }
    }

    private fun showPerimeterLine(geometry: Polygon) {
        getMap()?.let { googleMap ->
            perimeter =
                updatePolyline(
                    googleMap,
                    perimeter,
                    geometry.exteriorRing.coordinateSequence as LatLngSequence,
                    MapOptionsFactory.newRecordingFieldOptions(context)
                )
        }
    }

    private fun removeRouteAMarker() {
        Log.d("RouteMarker_A", "$routeA")
        // The same helper, given no map, no position and no icon, takes the marker down; its
        // result replaces the field.
        routeA = updateNavMarker(null, routeA, null, 0)
    }

    private fun removeRouteBMarker() {
        Log.d("RouteMarker_B", "$routeB")
        routeB = updateNavMarker(null, routeB, null, 0)
    }

    private fun removePerimeterStartMarker() {
        perimeterStart = updateNavMarker(null, perimeterStart, null, 0)
    }

    private fun removePerimeterLine() {
        perimeter = removePolyline(perimeter)
    }

    private fun updateMapProperties() {
        // Settings are applied once the map is ready, not on this call.
        getMapAsync { googleMap ->
            googleMap.uiSettings.run {
                isTiltGesturesEnabled = false
                isCompassEnabled = false
                isZoomControlsEnabled = false
                isMapToolbarEnabled = false
            }
            // Updating map 2D/3D Flag
            val is3DEnabled = PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("map_2d_3d", false)
            val cameraPosition = googleMap.cameraPosition
            mapPropertiesViewModel.perspectiveLiveData.setValue(is3DEnabled)
            // Zoom buttons are disabled exactly at the map's zoom limits; this is an exact float
            // comparison.
            mapPropertiesViewModel.zoomInEnabledLiveData.setValue(cameraPosition.zoom != googleMap.maxZoomLevel)
            mapPropertiesViewModel.zoomOutEnabledLiveData.setValue(cameraPosition.zoom != googleMap.minZoomLevel)
            // Centering on my location zooms to the maximum level.
            mapPropertiesViewModel.defaultMyLocationZoomLiveData.setValue(googleMap.maxZoomLevel)

            activity?.findViewById<MapHelperLayout>(R.id.mapfragment)
                ?.setOnSwipeListener(this@RecordTrackMapFragment)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The route overlay is removed after the view is destroyed.
        removeRouteMapOverlay()
    }

    fun removeOldNavMarker() {
        myLocation?.remove()
        myDotLocation?.remove()
        implementDotLocation?.remove()
        // Fields are nulled after removal so no removed marker is kept in a field.
        myDotLocation = null
        myLocation = null
        implementDotLocation = null
    }

    private fun updateCameraPosition(cameraPosition: CameraPosition, gMap: GoogleMap) {
        mapPropertiesViewModel.postCameraPosition(
            cameraPosition,
            gMap.minZoomLevel,
            gMap.maxZoomLevel
        )
    }

    fun centerOnMyLocation() {
        getMap()?.run {
            // Without a last known location nothing moves.
            LocationService.getLastKnownLocation()?.let {
                val zoom = maxZoomLevel
                // 3D view tilts the camera to 90 degrees, 2D keeps it flat; the current bearing is
                // kept.
                val pitch = if (mapPropertiesViewModel.perspectiveLiveData.value == true) 90f else 0f
                val bearing = cameraPosition.bearing
                val durationMs = 300
                val updateLiveData = false
                // With updateLiveData set to false, the position returned by animateCamera is
                // published here.
                mapPropertiesViewModel.cameraPositionLiveData.setValue(
                    Utils.animateCamera(
                        this,
                        LatLng(it.latitude, it.longitude),
                        zoom,
                        pitch,
                        bearing,
                        durationMs,
                        updateLiveData
                    )
                )
            }
        }
    }

}
