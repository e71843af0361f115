package com.lanvilin.gps_guidance.ui.map

import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.gps_guidance.nav.NavHelper
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener
import com.lanvilin.gps_guidance.ui.dialog.snap_boundary.SnapBoundaryPopup
import com.lanvilin.gps_guidance.ui.viewmodel.GoogleMapPropertiesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavConfiguratorViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.passbuilder.util.SpatialUtils
import com.lanvilin.ui.extensions.isLandscape
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.enums.MapTileExtraType
import com.alvorix.lanvilin.filters.GPSFilter
import com.alvorix.lanvilin.fragments.GoogleMapFragment
import com.alvorix.lanvilin.fragments.MapTileFilterListener
import com.alvorix.lanvilin.maps.model.MapOptionsFactory
import com.alvorix.lanvilin.maps.objectviewer.SegmentLoader
import com.alvorix.lanvilin.utils.SharedPrefUtils
import com.alvorix.lanvilin.viewcomp.MapHelperLayout
import com.vividsolutions.jts.geom.LineString
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

class RecordTrackMapFragment : GoogleMapFragment(),
    MapTileFilterListener,
    RouteMapBuilderListener,
    MapHelperLayout.OnSwipeListener {

    private val passesViewModel: PassesViewModel by viewModels()

    private lateinit var navConfiguratorViewModel: NavConfiguratorViewModel

    private val passesBuildingViewModel: PassesBuildingViewModel by activityViewModels()

    private val trackParamsViewModel: TrackParamsViewModel by activityViewModels()

    private lateinit var mapPropertiesViewModel: GoogleMapPropertiesViewModel

    private lateinit var recordingStateViewModel: RecordingStateViewModel

    private val isWaitingForManualA = AtomicBoolean(false)
    private val isWaitingForManualB = AtomicBoolean(false)
    private var gpsFixQualityFilter: GPSFilter? = null

    private var temporaryPointA: Marker? = null

    private var fieldMapLayerGroundOverlay: GroundOverlay? = null

    private var requestPointAUri: String = ""
    private var requestPointBUri: String = ""
    private var pattern: NavPattern? = null
    private var isMagnifierUsedForManualPointA = false
    private var segmentLoader: SegmentLoader? = null

    override fun onResume() {
        super.onResume()

        // The filter is rebuilt on each resume so a changed GPS filter preference takes effect.
        gpsFixQualityFilter = GPSFilter(SharedPrefUtils.getGPSFilter())
        gpsFixQualityFilter?.setTimeOff(true)
        // The route is reloaded only while a recorded track exists.
        recordingStateViewModel.trackRecordingStateLiveData.value?.track?.let {
            passesViewModel.loadRouteByTrack(it.foId)
        }
        trackParamsViewModel.route.value?.route?.let { passesViewModel.loadTramLines(it.foId) }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)

        // POIs are shown when the preference has never been set.
        if (PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean(MapTileExtraType.POI.getName(), true)
        ) {
            addPois(googleMap)
        }
        map?.let { map ->
            map.setOnCameraMoveStartedListener { reason ->
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    // Only gesture-started moves store the zoom, so programmatic camera moves do
                    // not overwrite the user's chosen recording zoom.
                    mapPropertiesViewModel.recordingZoomLiveData.value = map.cameraPosition.zoom
                }
            }
            observePBMViewModels()
        }
    }

    override fun onMapClick(latLng: LatLng) {
        super.onMapClick(latLng)
        // The configurator view model gets the click whenever either point is awaited, even if the
        // request URI is blank. The handlers below additionally need a non-blank URI.
        if (isWaitingForManualA.get() || isWaitingForManualB.get()) {
            navConfiguratorViewModel.onMapClick(latLng)
        }
        if (isWaitingForManualA.get() && requestPointAUri.isNotBlank()) {
            handleOnManualMapClick(latLng, requestPointAUri, isPointA = true)
        }
        // This is not an else branch, so one click can set both A and B when both flags are set.
        if (isWaitingForManualB.get() && requestPointBUri.isNotBlank()) {
            handleOnManualMapClick(latLng, requestPointBUri, isPointA = false)
        }
    }

    /**
     * used for load tracks segments on map.
     */
    fun loadSegmentsByTrackId(trackId: Int){
        map?.let {
            // The loader is created once and tied to the map present at that time. Nothing loads
            // while the map is null.
            if (segmentLoader == null){
                segmentLoader = SegmentLoader(requireActivity(), it)
            }
            segmentLoader?.loadTrackSegments(trackId)
        }

    }

    private fun handleOnManualMapClick(latLng: LatLng, requestUri: String, isPointA: Boolean) {
        val fieldLineString = passesViewModel.fieldBoundaryLiveData.value
        val isMultiHeadlandPattern = pattern == NavPattern.MULTI_HEADLAND
        val radiusGeomInMeters = trackParamsViewModel.vehicleWidth.value?.let {
            // The search radius is set only for the MULTI_HEADLAND pattern, at three vehicle
            // widths (a 12 m width gives 36 m). Other patterns, or an unknown width, pass null.
            if (isMultiHeadlandPattern) it else null
        }?.times(3)
        // The dialog check runs only when a non-empty field boundary is loaded. A missing or empty
        // boundary yields false, so the point is sent unsnapped.
        val isNeedToShowMagnifierDialog =
            fieldLineString?.isEmpty()?.not()?.let { isFieldNotEmpty ->
                if (isFieldNotEmpty) {
                    fieldLineString
                } else {
                    null
                }

            }
                ?.let { fieldPolygon ->
                    passesBuildingViewModel.isNeedToShowMagnifierDialog(
                        fieldPolygon, SpatialUtils.toPoint(latLng),
                        radiusGeomInMeters
                    )
                } ?: false
        if (isPointA) {
            handleOnManualPointAClicked(
                isNeedToShowMagnifierDialog,
                fieldLineString,
                latLng,
                requestUri
            )
        } else {
            handleOnManualPointBClicked(fieldLineString, latLng)
        }
    }

    private fun handleOnManualPointAClicked(
        isNeedToShowSnapToBoundaryPopup: Boolean,
        fieldLineString: LineString?,
        latLng: LatLng,
        requestUri: String
    ) {
        // The temporary A marker is added before the snap decision. Each branch below, and both
        // popup buttons, remove it, so it stays only while the popup is open.
        temporaryPointA = map?.addMarker(
            MapOptionsFactory.newNavMarkerOptions(
                latLng,
                R.drawable.pin_a_new
            )
        )
        if (isNeedToShowSnapToBoundaryPopup && fieldLineString != null) {
            showSnapToBoundaryPopup(fieldLineString, latLng, requestUri, true)
        } else {
            temporaryPointA?.remove()
            passesBuildingViewModel.sendPointASetEvent(Pair(requestUri, SpatialUtils.toPoint(latLng)))
        }
    }

    private fun handleOnManualPointBClicked(fieldLineString: LineString?, latLng: LatLng) {
        // Point B is snapped only when point A was snapped through the popup. The flag is cleared
        // here, so a later B click goes unsnapped unless A is snapped again.
        if (isMagnifierUsedForManualPointA && fieldLineString != null) {
            isMagnifierUsedForManualPointA = false
            passesBuildingViewModel.snapToBoundaryPoint(
                fieldLineString,
                SpatialUtils.toPoint(latLng), requestPointBUri, isPointA = false
            )
        } else {
            // This is also the path for every B click when A was not snapped. B never shows the
            // popup.
            passesBuildingViewModel.sendPointBSetEvent(Pair(requestPointBUri, SpatialUtils.toPoint(latLng)))

        }
    }

    private fun showSnapToBoundaryPopup(
        fieldLineString: LineString,
        latLng: LatLng,
        requestUri: String,
        isPointA: Boolean
    ) = SnapBoundaryPopup.show(
        activity = requireActivity(),
        anchor = if (isLandscape(requireContext())) headerStub else view ?: headerStub,
        onNoClick = {
            if (isPointA) {
                temporaryPointA?.remove()
                passesBuildingViewModel.sendPointASetEvent(Pair(requestUri, SpatialUtils.toPoint(latLng)))
            } else {
                passesBuildingViewModel.sendPointBSetEvent(
                    Pair(
                        requestUri,
                        SpatialUtils.toPoint(latLng)
                    )
                )
            }

        },
        onYesClick = {
            if (isPointA) {
                // Sets the flag read by the next B click, so that B is snapped too; a B popup
                // clears it.
                temporaryPointA?.remove()
            }
            isMagnifierUsedForManualPointA = isPointA
            passesBuildingViewModel.snapToBoundaryPoint(
                fieldLineString, SpatialUtils.toPoint(latLng),
                requestUri, isPointA
            )
        }
    )

    private fun drawFieldMapLayerOnMap(fieldMapLayerEntity: FieldMapLayerEntity) {
        lifecycleScope.launch {
            val options =
                trackParamsViewModel.getFieldMapLayerGroundOverlayOptions(
                    requireContext(),
                    fieldMapLayerEntity
                )
            options?.let { opts ->
                getMapAsync { gMap ->
                    fieldMapLayerGroundOverlay?.remove()
                    // The previous overlay is removed first, so at most one field map layer
                    // overlay is kept.
                    fieldMapLayerGroundOverlay = gMap.addGroundOverlay(opts)
                }
            }
        }
    }

    override fun clearCurrentPass() = Unit

    fun onNavHint(navHint: NavHelper.NavHint) = Unit

    companion object {
        @JvmStatic
        fun newInstance() = RecordTrackMapFragment()
    }

    data class MarkerAnchor(val u: Float, val v: Float)

    fun setCojailViewVisible(isShow: Boolean) {
        Log.d("setCojailViewVisible", isShow.toString())
        cojailViewVisible = isShow
        /**
         * The requested state is stored regardless, but the view is updated only when
         * showCojailView is true.
         */
        if (showCojailView) {

            flCojailView.visibility = if (isShow) View.VISIBLE else View.GONE
        }
    }
}
