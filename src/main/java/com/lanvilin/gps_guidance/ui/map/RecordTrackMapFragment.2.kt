package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener
import com.lanvilin.gps_guidance.ui.viewmodel.GoogleMapPropertiesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavConfiguratorViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavHintViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.implement.CojailSyncState
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.fragments.GoogleMapFragment
import com.alvorix.lanvilin.fragments.MapTileFilterListener
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.maps.model.MapOptionsFactory
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay
import com.alvorix.lanvilin.maps.model.TrackOverlay
import com.alvorix.lanvilin.viewcomp.MapHelperLayout
import com.vividsolutions.jts.geom.MultiPolygon
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Map fragment that draws the live recording, field buffer, adjust-mode markers and Cojail sharing
 * controls. Observers are bound to viewLifecycleOwner, so they are removed with the view and
 * re-registered when it is recreated.
 */
class RecordTrackMapFragment :
    GoogleMapFragment(),
    RouteMapBuilderListener,
    MapHelperLayout.OnSwipeListener,
    MapTileFilterListener {
    private lateinit var recordingStateViewModel: RecordingStateViewModel
    private lateinit var navHintViewModel: NavHintViewModel
    private lateinit var navConfiguratorViewModel: NavConfiguratorViewModel
    private lateinit var mapPropertiesViewModel: GoogleMapPropertiesViewModel

    private var isRecording = false
    private var trackOverlay: TrackOverlay? = null
    private var fieldBufferOverlay: MultiPolygonOverlay? = null

    private var googleLogo: View? = null

    private var navEnabled = false
    private var adjustSource: Marker? = null
    private var adjustTarget: Marker? = null
    private var adjustLimit: Circle? = null
    private var sectionsState: List<NavigationSectionControl>? = null
    private var hasSections = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        googleLogo = view?.let { (it as ViewGroup).findViewWithTag("GoogleWatermark") }

        //region recording start/stop block
        recordingStateViewModel.sectionsStateLiveData.observe(viewLifecycleOwner) { controls ->
            sectionsState = controls
            trackOverlay?.updateSectionState(controls)
        }
        recordingStateViewModel.trackRecordingStateLiveData.observe(viewLifecycleOwner) { trackRecordingState ->
            if (trackRecordingState != null) {
                Log.d("M_PG_RSC", isRecording.toString())
                // onIsRecordingChanged fires only when the recording flag differs from the local
                // isRecording. The buffer update runs only when the track has a buffer.
                // onRecordingStateChanged runs on every non-null state.
                if (isRecording != trackRecordingState.recording) {
                    this.onIsRecordingChanged(trackRecordingState)
                }
                if (trackRecordingState.track.buffer != null) {
                    this.onTrackRecordingStateChanged(trackRecordingState)
                }
                this.onRecordingStateChanged(trackRecordingState)
            }
        }

        recordingStateViewModel.segmentSaveId.observe(viewLifecycleOwner) { result ->
            result?.let { }
        }

        recordingStateViewModel.fieldRecordingStateLiveData.observe(viewLifecycleOwner) { fieldRecordingState ->
            fieldRecordingState?.let { state ->
                if (isRecording != state.recording) {
                    this.onIsRecordingChanged(state)
                }
                this.onFieldRecordingStateChanged(state)
                this.onRecordingStateChanged(state)
            }
        }

        // Field and POI running flags share this observer. True removes the buffer overlay, false
        // draws it from the latest field state, and null changes nothing.
        val showFieldBufferObserver = Observer<Boolean?> { enabled ->
            if (enabled == true) {
                fieldBufferOverlay =
                    removeOverlay(fieldBufferOverlay) as MultiPolygonOverlay?
            } else if (enabled == false) {
                var geom: MultiPolygon? = null
                recordingStateViewModel.fieldRecordingStateLiveData.value?.let { state ->
                    geom = state.fieldBuffer
                }
                // Drawn only when both a buffer geometry and a map exist, at zIndex 10.
                if (geom != null && map != null) {
                    fieldBufferOverlay = MultiPolygonOverlay(
                        MapOptionsFactory.newDrawingFieldPolygonOptions(context).zIndex(10f),
                        geom
                    ).also {
                        it.add(map)
                    }
                }
            }
        }
        recordingStateViewModel.fieldRecordingIsRunningLiveData.observe(
            viewLifecycleOwner,
            showFieldBufferObserver
        )
        recordingStateViewModel.poiRecordingIsRunningLiveData.observe(
            viewLifecycleOwner,
            showFieldBufferObserver
        )

        recordingStateViewModel.trackRecordingIsRunningLiveData.observe(viewLifecycleOwner) { enabled ->
            if (enabled == true) {
                trackOverlay?.setCameraUpdatesEnabled(true)
            } else if (enabled == false) {
                // When track recording stops, camera following is turned off and the coverage is
                // shown.
                trackOverlay?.setCameraUpdatesEnabled(false)
                trackOverlay?.setTrackCoverageVisible(true)
            }
        }

        //endregion

        navConfiguratorViewModel.navStateLiveData.observe(viewLifecycleOwner) { state ->
            onNavConfiguratorStateChanged(state)
            Log.d("postNavStateValue", "get")
        }

        recordingStateViewModel.isNavEnabledLiveData.observe(viewLifecycleOwner) { enable ->
            navEnabled = enable
        }

        navHintViewModel.navHintLiveData.observe(viewLifecycleOwner) { navHint ->
            this.onNavHint(navHint)
        }
        mapPropertiesViewModel.zoomInLiveData.observe(viewLifecycleOwner) { ev ->
            ev?.let {
                map?.also { gMap ->
                    this.updateCameraPosition(Utils.animateCameraZoom(gMap, 0.5f), gMap)
                }
            }
        }
        mapPropertiesViewModel.zoomOutLiveData.observe(viewLifecycleOwner) { ev ->
            ev?.let {
                map?.also { gMap ->
                    this.updateCameraPosition(Utils.animateCameraZoom(gMap, -0.5f), gMap)
                }
            }
        }
        // The preference is saved only when a map is available. Enabled gives a tilt of 90 and
        // disabled gives 0.
        mapPropertiesViewModel.perspectiveLiveData.observe(viewLifecycleOwner) { enabled ->
            (map ?: null)?.also { gMap ->
                PreferenceManager.getDefaultSharedPreferences(activity as Context).edit()
                    .putBoolean("map_2d_3d", enabled)
                    .apply()

                this.updateCameraPosition(
                    Utils.animateCameraTilt(
                        gMap,
                        if (enabled) 90 else 0
                    ), gMap
                )
            }
        }
        // Only lock types 1, 2 and 4 act; any other value is ignored.
        mapPropertiesViewModel.locationLockLiveData.observe(viewLifecycleOwner) { lockType ->
            when (lockType) {
                1 -> { this.centerOnMyLocation() }
                2 -> { this.centerOnRecordingLocation() }
                4 -> { this.centerOnTrack(recordingStateViewModel.trackRecordingStateLiveData.value) }
            }
        }
        mapPropertiesViewModel.initAdjustModeLiveData.observe(viewLifecycleOwner) { event ->
            if (event != null) { return@observe }
            getMapAsync {
                mapPropertiesViewModel.recordingPositionLiveData.value?.let { position ->
                    val fb = mapPropertiesViewModel.recordingBearingLiveData.value!!
                    // The source marker is a semi-transparent copy of the position marker, with
                    // the same anchor, rotated to bearing fb. It is flat so it turns with the map.
                    val sourceUpdate = getPositionMarkerAnchor()
                    adjustSource = it.addMarker(
                        MarkerOptions().alpha(0.54f)
                            .anchor(sourceUpdate.u, sourceUpdate.v)
                            .flat(true)
                            .icon(
                                BitmapDescriptorFactory.fromResource(R.drawable.navigation_icon_new)
                            ).position(position).rotation(fb)
                    )
                    // Centres on the recording position at the map's maximum zoom, keeping the
                    // current tilt and using bearing fb.
                    val update = Utils.animateCamera(
                        it,
                        position,
                        it.maxZoomLevel,
                        it.cameraPosition.tilt,
                        fb,
                        300,
                        false
                    )
                    updateCameraPosition(update, it)
                }
            }
        }
        mapPropertiesViewModel.initReturnToPassLiveData.observe(viewLifecycleOwner) { event ->
            event?.also {
                getMapAsync { gMap ->
                    adjustTarget = gMap.addMarker(
                        MarkerOptions().anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_target))
                            .position(it)
                    )
                    // The displaced pair (source position to target position) is posted only after
                    // a source marker exists.
                    adjustSource?.also {
                        mapPropertiesViewModel.postOnLocationDisplacedPairLiveData(
                            it.position to adjustTarget!!.position
                        )
                    }
                    // The circle has a 15 m radius around the recording position. The fill is the
                    // stroke's RGB with alpha 0x5c. The stroke is 2 dp converted to pixels. zIndex
                    // 1000 draws it above the field buffer at 10.
                    mapPropertiesViewModel.recordingPositionLiveData.value?.also {location ->
                        adjustLimit = gMap.addCircle(
                            CircleOptions()
                                .center(location)
                                .fillColor(Color.parseColor("#5cb9d9ff"))
                                .radius(15.0) //15m
                                .strokeColor(Color.parseColor("#b9d9ff"))
                                .strokeWidth(
                                    TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        2f,
                                        resources.displayMetrics
                                    )
                                )
                                .zIndex(1000f)
                        )
                    }
                }
            }
        }
        // Leaving return-to-pass clears the target and the limit circle but keeps the source
        // marker.
        mapPropertiesViewModel.initPassToLocationLiveData.observe(viewLifecycleOwner) {
            adjustTarget?.remove()
            adjustTarget = null
            adjustLimit?.remove()
            adjustLimit = null
        }
        // Ends adjust mode by removing all three adjust objects; null events are ignored.
        mapPropertiesViewModel.destroyAdjustModeLiveData.observe(viewLifecycleOwner) { event ->
            event?.also {
                adjustSource?.remove()
                adjustSource = null
                adjustTarget?.remove()
                adjustTarget = null
                adjustLimit?.remove()
                adjustLimit = null
            }
        }
        mapPropertiesViewModel.mapPaddingLiveData.observe(viewLifecycleOwner) { padding ->
            padding?.also {
                getMapAsync { gmap ->
                    gmap.setPadding(0, it.bottom, 0, it.bottom)
                    googleLogo?.setPadding(it.left, 0, 0, 0)
                }
            }
        }

        // flowWithLifecycle pauses collection while the view is below STARTED. Only true values
        // trigger both onFuncClick calls.
        passesBuildingViewModel.controlSwitchPanelA_BFlow
            .onEach {
                if (it) {
                    Log.d("CSP_EVENT_A_B", "A_B click on UI - $it")
                    passesBuildingViewModel.onFuncClick()
                    navConfiguratorViewModel.onFuncClick()
                }
            }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Without flowWithLifecycle, this keeps collecting until the view is destroyed, even while
        // stopped.
        selriVelAsbViewModel.controlSwitchPanelMapViewFlow
            .onEach {
                Log.d("CSP_EVENT_MAP", "MAP 3D on UI - $it")
                onPerspectiveChange(it)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)


        updateMapProperties()
        fabLocation.hide()

        // These collectors use the fragment's lifecycleScope, not the view's, so they outlive a
        // recreated view until the fragment is destroyed.
        trackParamsViewModel.sections.onEach { list ->
            hasSections = list.isNotEmpty()
        }.launchIn(lifecycleScope)

        btnCojailShareData.setOnClickListener {
            // The progress indicator's visibility decides the action. Hidden starts a load;
            // visible, as set by FIELD_ACCEPTED, cancels it.
            if (pwCojailProgress.visibility == View.GONE) {
                trackParamsViewModel.loadCojailFieldTrackParam()
            } else {
                trackParamsViewModel.cancelLoadVtTerminal()
            }
        }

        trackParamsViewModel.ableToSentDataCojailAction.onEach {
            setCojailButtonEnabled(it)
        }.launchIn(lifecycleScope)

        trackParamsViewModel.cojailSyncState.onEach {
            Log.d("CojailSyncState", it.toString())
            when (it) {
                CojailSyncState.READY_TO_SYNC -> {
                    tvCojailShare.setText(R.string.share_data)
                    ivCojailIcon.visibility = View.VISIBLE
                    pwCojailProgress.visibility = View.GONE
                    setCojailButtonEnabled(true)
                    setCojailSyncState(false)
                }
                // NOT_READY leaves the text, icon and progress as they were and only disables the
                // button.
                CojailSyncState.NOT_READY -> {
                    setCojailSyncState(false)
                    setCojailButtonEnabled(false)
                }
                CojailSyncState.FIELD_ACCEPTED -> {
                    tvCojailShare.setText(R.string.common_cancel)
                    ivCojailIcon.visibility = View.INVISIBLE
                    pwCojailProgress.visibility = View.VISIBLE
                    setCojailButtonEnabled(true)
                    setCojailSyncState(false)
                }
                // VEHICLE_SYNCED restores the idle look but leaves the button's enabled state
                // unchanged.
                CojailSyncState.VEHICLE_SYNCED -> {
                    tvCojailShare.setText(R.string.share_data)
                    ivCojailIcon.visibility = View.VISIBLE
                    pwCojailProgress.visibility = View.GONE
                    setCojailSyncState(true)
                }
            }
        }.launchIn(lifecycleScope)
    }
}
