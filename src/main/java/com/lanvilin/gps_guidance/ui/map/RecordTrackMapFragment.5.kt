package com.lanvilin.gps_guidance.ui.map

import android.preference.PreferenceManager
import android.util.Log
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener
import com.lanvilin.gps_guidance.recorder.FieldRecordingState
import com.lanvilin.gps_guidance.recorder.Recorder
import com.lanvilin.gps_guidance.recorder.TrackRecordingState
import com.lanvilin.gps_guidance.ui.viewmodel.GoogleMapPropertiesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.alvorix.lanvilin.enums.MapTileExtraType
import com.alvorix.lanvilin.filters.GPSFilter
import com.alvorix.lanvilin.fragments.GoogleMapFragment
import com.alvorix.lanvilin.fragments.MapTileFilterListener
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.maps.model.MapOptionsFactory
import com.alvorix.lanvilin.maps.model.RecordingFieldOverlay
import com.alvorix.lanvilin.maps.model.TrackOverlay
import com.alvorix.lanvilin.maps.model.TrackOverlayOptions
import com.alvorix.lanvilin.maps.objectviewer.SegmentLoader
import com.alvorix.lanvilin.spatial.DisplaceOp
import com.alvorix.lanvilin.viewcomp.MapHelperLayout

class RecordTrackMapFragment : GoogleMapFragment(), MapTileFilterListener, RouteMapBuilderListener, MapHelperLayout.OnSwipeListener {

    private var trackOverlay: TrackOverlay? = null
    private var recordingFieldOverlay: RecordingFieldOverlay? = null
    private var segmentLoader: SegmentLoader? = null

    // for centerOnTrack and includeTrackBounds method
    private var trackBounds = LatLngBounds.Builder()

    private var myLocation: Marker? = null
    private var myDotLocation: Marker? = null
    private var isRecording = false
    private var segmentSize = 0
    private var perimeterStart: Marker? = null
    private var perimeter: Polyline? = null
    private var isCombineHead = false
    private var gpsFixQualityFilter: GPSFilter? = null
    private var navEnabled: Boolean = false
    private var goesReverse: Boolean = false
    private var sectionsState: List<NavigationSectionControl>? = null
    private lateinit var mapPropertiesViewModel: GoogleMapPropertiesViewModel
    private lateinit var recordingStateViewModel: RecordingStateViewModel

    var isEnablePipMode = false
        set(value) {

            field = value
            updateZoomLevelPip()
            Log.d("isEnablePipMode", isEnablePipMode.toString())

        }

    private val defaultPipModeZoom = 21.0f

    /**
     * Keeps target, tilt and bearing and changes only the zoom: 19 in PiP mode, 21 otherwise.
     */
    fun updateZoomLevelPip() {
        getMap()?.apply {
            val oldPosition = cameraPosition

            moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(
                    oldPosition.target,
                    if (isEnablePipMode) 19.0f else 21.0f,
                    oldPosition.tilt,
                    oldPosition.bearing)))
        }
    }
    /**
     * Fits the camera to the recorded field line or track, keeping the previous bearing.
     */
    fun centerOnTrack(state: Recorder.RecordingState) {
        getMap()?.apply {
            val line = when (state) {
                is FieldRecordingState -> state.fieldLine
                is TrackRecordingState -> state.track.track
                else -> null
            } ?: return

            // Stopping any running animation first makes oldCameraPosition the settled position
            // rather than an intermediate frame.
            stopAnimation()
            val oldCameraPosition = cameraPosition

            // reset tilt and bearing
            moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(
                    oldCameraPosition.target,
                    oldCameraPosition.zoom,
                    0f,
                    0f)))

            line.geometryChanged()
            Utils.envelopeToBounds(line)?.apply {
                includeTrackBounds(this)
            }

            try {
                // trackBounds accumulates across calls. build() throws IllegalStateException while
                // it holds no point.
                Utils.animateCamera(this, trackBounds.build(), 300)
                Utils.animateCameraPosBearing(
                        this,
                        oldCameraPosition.target,
                        oldCameraPosition.bearing,
                        300)
            } catch (ignored: IllegalStateException) { // possible empty LatLngBound
            }
        }
    }

    /**
     * Include specified LatLngBound into main track bound
     * @param bounds the new track bound
     */
    fun includeTrackBounds(bounds: LatLngBounds?) {
        // A null bounds leaves the accumulated bounds unchanged.
        bounds?.apply {
            trackBounds
                    .include(southwest)
                    .include(northeast)
        }
    }

    private var pattern: NavPattern? = null


    /**
     * Center the map on the recording position with animation, or on my location if there is none
     */
    private fun centerOnRecordingLocation() {
        getMap()?.apply {
            if (mapPropertiesViewModel.recordingPositionLiveData.value != null) {
                // A recording zoom of 0.0f falls back to the default my-location zoom. Otherwise
                // the zoom the user or the auto-fit chose is kept.
                val zoomLevel =
                        if (mapPropertiesViewModel.recordingZoomLiveData.value == 0.0f) mapPropertiesViewModel.defaultMyLocationZoomLiveData.value
                        else mapPropertiesViewModel.recordingZoomLiveData.value


                var tilt = 0.0f


                // Google Maps caps tilt depending on zoom, so 90 requests the steepest view
                // allowed.
                if (mapPropertiesViewModel.perspectiveLiveData.value == true) {
                    setPadding(0, 0, 0, 0)
                    tilt = 90.0f
                }

                // PiP mode ignores the stored zoom.
                val zoom = if (isEnablePipMode) defaultPipModeZoom else zoomLevel

                mapPropertiesViewModel.cameraPositionLiveData.value =
                        Utils.animateCamera(this, mapPropertiesViewModel.recordingPositionLiveData.value, zoom, tilt, mapPropertiesViewModel.recordingBearingLiveData.value, 300, isEnablePipMode)

            } else {
                centerOnMyLocation()
            }

        }
    }

    private fun onIsRecordingChanged(state: Recorder.RecordingState) {
        isRecording = state.recording

        if (!state.recording) {
            mapPropertiesViewModel.postLockLocation(4)
        } else {
            mapPropertiesViewModel.postLockLocation(2)
        }
        Log.d("isRecording", state.recording.toString())
        removeMarkers()

        // POI tiles are shown unless the preference disables them.
        val showPoiTile = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(MapTileExtraType.POI.getName(), true)
        onExtraTileChange(MapTileExtraType.POI, showPoiTile)

    }

    private fun onTrackRecordingStateChanged(state: TrackRecordingState) {
        getMap()?.apply {

            // States with a rejected fix are dropped entirely, with no overlay, camera or position
            // update.
            if (isIncorectGpsFixQuality(state)) {
                return
            }

            // The first state only builds the overlay, with line and coverage shown unless the
            // preferences turn them off. The implement position and change flags are applied from
            // the next state on.
            if (trackOverlay == null) {
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this@RecordTrackMapFragment.context)

                val isLive = sharedPreferences.getBoolean("dev_live_track", true)
                val isLiveArea = sharedPreferences.getBoolean("dev_live_area", true)
                trackOverlay = TrackOverlay.newInstance(
                        TrackOverlayOptions().track(state.track)
                                .trackLineVisible(isLive)
                                .trackCoverageVisible(isLiveArea))

                trackOverlay?.add(this)
            } else {
                trackOverlay?.setImplementLatLng(state.implementLatLng)
                if (state.trackChanged) {

                    trackOverlay?.notifyTrackChanged()

                    // Dimensions come from the published track state, not from the state argument.
                    // Nothing is drawn while that value is null. In combine-head mode the offset
                    // is mirrored, so 1.5 becomes -1.5.
                    recordingStateViewModel.trackRecordingStateLiveData.value?.apply { ->


                        trackOverlay?.addImplementLine(sectionsState, state.implementBearing, this.track.coverageWidth, this.track.distanceToImplement, this.track.implementOffset * if (isCombineHead) -1 else 1
                        )
                    }


                }
                if (state.trackCoverageChanged) {
                    trackOverlay?.notifyTrackCoverageChanged()
                }
            }

            // The nav flag is posted and the icon reloaded only when navigation actually toggles.
            if (navEnabled != state.navigating) {
                navEnabled = state.navigating
                recordingStateViewModel.isNavEnabledLiveData().postValue(navEnabled)
                myLocation?.setIcon(BitmapDescriptorFactory.fromResource(getMyLocationMarkerResource()))
            }

            // A dotted line is drawn from the perimeter start to the current position, except in
            // headland patterns.
            if (pattern != NavPattern.HEADLAND_STRAIGHT && pattern != NavPattern.HEADLAND_CURVE) {
                if (perimeterStart != null) {
                    perimeter = updatePolyline(this, perimeter,
                            listOf(perimeterStart!!.position, state.latLng),
                            MapOptionsFactory.newDrawingFieldDottedLineOptions(requireContext()))
                }
            }

            // fit the zoom to the coverage width while no recording zoom is set
            if (isRecording) {
                // A recording zoom of 0.0f means "not chosen yet". This fits the camera to a span
                // of coverageWidth on each side, perpendicular to the bearing, and stores the
                // resulting zoom. The fit therefore runs only once, until the zoom is reset to 0.
                if (mapPropertiesViewModel.recordingZoomLiveData.value == 0.0f && state.latLng != null) {

                    val bearing = Utils.normalizeAngle360(cameraPosition.bearing)

                    val newBounds: LatLngBounds = LatLngBounds.Builder()
                            .include(DisplaceOp.displacePoint(state.latLng, bearing + 90, state.track.coverageWidth))
                            .include(DisplaceOp.displacePoint(state.latLng, bearing - 90, state.track.coverageWidth))
                            .build()

                    try {
                        // newLatLngBounds with padding throws IllegalStateException before the map
                        // has been laid out. In that case the zoom stays 0 and the next state
                        // tries again.
                        moveCamera(CameraUpdateFactory.newLatLngBounds(newBounds, 0))
                        mapPropertiesViewModel.recordingZoomLiveData.value = cameraPosition.zoom
                    } catch (_: IllegalStateException) {
                    }
                }
            }

            // Published after the zoom fit so that centering uses the newest position and bearing.
            mapPropertiesViewModel.recordingPositionLiveData.value = state.latLng
            Log.d("asbBearing_MAP", state.bearing.toString())
            mapPropertiesViewModel.recordingBearingLiveData.value = state.bearing

            // Segment polygons are reloaded only when the segment count changes. segmentSize is
            // updated only after cross vectors were obtained, so a missing position or missing
            // vectors retries on the next state.
            state.track.segmentsId?.let { segmentsId ->
                if (segmentSize != segmentsId.size) {
                    state.latLng?.apply {
                        trackOverlay?.getCrossSegmentVectors(state.lastBearing, this)
                                ?.apply {
                                    segmentLoader?.loadTrackSegmentsPolygon(segmentsId, this, isRecording)
                                    segmentSize = segmentsId.size
                                }
                    }
                }
            }


        }
    }

    private fun onFieldRecordingStateChanged(state: FieldRecordingState) {
        val map = getMap() ?: return
        if (recordingFieldOverlay == null) {
            val options = MapOptionsFactory.newRecordingFieldOptions(this.context)

            recordingFieldOverlay = RecordingFieldOverlay(
                    state.fieldLine,
                    options,
                    MapOptionsFactory.newDrawingFieldDottedLineOptions(this.context))

            recordingFieldOverlay!!.add(map)
        } else if (state.geometryChanged) {
            recordingFieldOverlay?.notifyChanged()
        }


        if (isRecording) {
            // Field recording never auto-fits; it uses the default zoom instead of the 0.0f
            // placeholder.
            if (mapPropertiesViewModel.recordingZoomLiveData.value == 0.0f) {
                mapPropertiesViewModel.recordingZoomLiveData.value = mapPropertiesViewModel.defaultMyLocationZoomLiveData.value
            }
        }
    }

    private fun isIncorectGpsFixQuality(state: Recorder.RecordingState): Boolean {
        // A state is rejected only when a filter is set, the filter refuses its fix quality, and
        // that quality is not INVALID. INVALID fixes therefore pass through, and with no filter
        // nothing is rejected.
        return gpsFixQualityFilter != null
                && !gpsFixQualityFilter!!.isValid(state.fixQuality)
                && state.fixQuality != GpsFixQuality.INVALID
    }

    private fun onRecordingStateChanged(state: Recorder.RecordingState) {
        getMap()?.apply {
            if (isIncorectGpsFixQuality(state)) {
                return
            }

            // Without a position, only the camera is handled and markers are left as they are.
            if (state.latLng == null) {
                checkAndCenterOnRecordingLocation()
                return
            }

            // Setting isMyLocationEnabled requires location permission. When it is missing, this
            // same state is replayed once permission is granted.
            if (permissionChecker.isLocationPermissionGranted) {
                // disable default blue dot location marker while recording
                isMyLocationEnabled = !state.recording
            } else {
                permissionChecker.requestAllLocationsPermissions()
                grantedCallback = { onRecordingStateChanged(state) }
            }

            // Markers are created on the first positioned state and only moved afterwards.
            if (myLocation == null) {
                addMarkers(this@apply, state)
            } else {
                updateGoesReverse(state)
                updateMarkers(state)
            }
            checkAndCenterOnRecordingLocation()
        }
    }

    private fun addMarkers(gMap: GoogleMap, state: Recorder.RecordingState) {
        val anchor = getPositionMarkerAnchor()

        // The flat arrow rotates with the bearing around the anchor of the position marker.
        myLocation = gMap.addMarker(MarkerOptions()
                .anchor(anchor.u, anchor.v)
                .flat(true)
                .icon(BitmapDescriptorFactory.fromResource(getMyLocationMarkerResource()))
                .position(state.latLng)
                .rotation(state.bearing))

        myDotLocation = gMap.addMarker(MarkerOptions()
                .flat(true)
                .icon(getBlueDotMarkerDescriptor())
                .position(state.latLng))
    }

    private fun updateGoesReverse(state: Recorder.RecordingState) {
        // The icon is reloaded only when the direction of travel flips.
        if (goesReverse == state.goesReverse) {
            return
        }
        goesReverse = state.goesReverse
        myLocation?.setIcon(BitmapDescriptorFactory.fromResource(getMyLocationMarkerResource()));
    }
}
