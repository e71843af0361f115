/*
 * Shows live GPS recording, guidance passes and A/B setup on a Google map, and turns view-model
 * state into map objects such as markers, polylines and overlays. onAttach gets the
 * activity-scoped view models. onActivityCreated observes recording, navigation, camera and cojail
 * state, and onMapReady adds the pass-building observers in observePBMViewModels once a map
 * exists. Recording states go to onIsRecordingChanged, then onTrack/FieldRecordingStateChanged,
 * then onRecordingStateChanged, which keep the position markers, track overlay and camera in step.
 * Camera requests are posted to GoogleMapPropertiesViewModel and read back through its LiveData.
 * Location-lock codes 1, 2 and 4 choose among centering on the device, centering on the recording
 * position and fitting the track.
 */
package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.lanvilin.gps_guidance.maps.model.FiledBoundaryOverlay
import com.lanvilin.gps_guidance.maps.model.MapOverlayGroup
import com.lanvilin.gps_guidance.maps.model.RouteMapOverlay
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener
import com.lanvilin.gps_guidance.utils.PermissionChecker
import com.lanvilin.gps_guidance.ui.viewmodel.GoogleMapPropertiesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavConfiguratorViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavHintViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavigationViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.SelriVelAsbViewModel
import com.lanvilin.passbuilder.pass_builder.PassType
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.filters.GPSFilter
import com.alvorix.lanvilin.fragments.GoogleMapFragment
import com.alvorix.lanvilin.fragments.MapTileFilterListener
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay
import com.alvorix.lanvilin.maps.model.RecordingFieldOverlay
import com.alvorix.lanvilin.maps.model.TrackOverlay
import com.alvorix.lanvilin.maps.objectviewer.SegmentLoader
import com.alvorix.lanvilin.viewcomp.MapHelperLayout
import com.vividsolutions.jts.geom.LineString
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicBoolean
import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.util.TypedValue
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.implement.CojailSyncState
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.maps.model.MapOptionsFactory
import com.vividsolutions.jts.geom.MultiPolygon
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import androidx.core.content.ContextCompat
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.CojailSender
import com.lanvilin.task_manager.core.extension.textColor
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.datastore.model.track.TramLine
import com.lanvilin.gps_guidance.ui.viewmodel.PassBuilderExceptionUI
import com.lanvilin.gps_guidance.ui.viewmodel.TypePassBuilderExceptionUI
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.PolylineOptions
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.vividsolutions.jts.geom.Polygon
import com.lanvilin.gps_guidance.recorder.FieldRecordingState
import com.lanvilin.gps_guidance.recorder.Recorder
import com.lanvilin.gps_guidance.recorder.TrackRecordingState
import net.sf.lorvorio.nmea.util.GpsFixQuality
import com.google.android.gms.maps.CameraUpdateFactory
import com.alvorix.lanvilin.enums.MapTileExtraType
import com.alvorix.lanvilin.maps.model.TrackOverlayOptions
import com.alvorix.lanvilin.spatial.DisplaceOp
import android.location.Location
import android.view.MotionEvent
import androidx.loader.app.LoaderManager
import com.lanvilin.gps_guidance.maps.AnimUtils
import com.lanvilin.gps_guidance.nav.ConfigurationStep
import com.lanvilin.gps_guidance.nav.NavState
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest
import com.alvorix.lanvilin.db.helper.DBHelper
import java.util.Calendar
import android.view.View.GONE
import android.view.View.VISIBLE
import com.lanvilin.gps_guidance.nav.map_builder.AbstractRouteMapBuilder
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilder
import com.lanvilin.gps_guidance.nav.route_map_manager.RouteMapMapper
import com.google.android.gms.maps.model.BitmapDescriptor
import com.alvorix.lanvilin.maps.model.MapOverlay
import androidx.fragment.app.viewModels
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.gps_guidance.nav.NavHelper
import com.lanvilin.gps_guidance.ui.dialog.snap_boundary.SnapBoundaryPopup
import com.lanvilin.passbuilder.util.SpatialUtils
import com.lanvilin.ui.extensions.isLandscape
import com.alvorix.lanvilin.utils.SharedPrefUtils
import kotlinx.coroutines.launch

/**
 * Map fragment for recording and guidance. It also listens for route-builder callbacks, for
 * tile-filter changes and for swipes on the surrounding MapHelperLayout; a swipe drops the
 * location lock.
 */
class RecordTrackMapFragment : GoogleMapFragment(), MapTileFilterListener,
    RouteMapBuilderListener,
    MapHelperLayout.OnSwipeListener {

    /**
     * Obtained through Koin rather than the AndroidX delegates, so it is the activity-scoped
     * instance from that container. It supplies the map-view switch-panel flow and the curve
     * points that are drawn when isAsb() is true.
     */
    private val selriVelAsbViewModel: SelriVelAsbViewModel by activityViewModel()
    private val trackParamsViewModel: TrackParamsViewModel by activityViewModels()
    private val passesBuildingViewModel: PassesBuildingViewModel by activityViewModels()
    private val passesViewModel: PassesViewModel by activityViewModels()
    /**
     * Its isNavigating false value triggers removeOverlays, which clears every recording and
     * guidance object from the map.
     */
    private val navigationViewModel: NavigationViewModel by activityViewModels()
    /**
     * Set in onAttach from the activity-scoped provider.
     */
    private lateinit var navConfiguratorViewModel: NavConfiguratorViewModel
    /**
     * Activity-scoped like the other lateinit view models; assigned in onAttach, so it must not be
     * touched before the fragment is attached.
     */
    private lateinit var navHintViewModel: NavHintViewModel

    private lateinit var recordingStateViewModel: RecordingStateViewModel
    /**
     * Mirrors whether the track parameters list any sections; the collector in onActivityCreated
     * updates it.
     */
    private var hasSections: Boolean = false

    /**
     * Heading marker for the recording position; while it is null, onRecordingStateChanged creates
     * markers with addMarkers instead of animating them. Its icon is recomputed from
     * myLocationMarkerResource whenever passes, direction or navigation state change.
     */
    var myLocation: Marker? = null
        private set
    /**
     * Dot drawn under myLocation at the same position; added and removed together with it.
     */
    private var myDotLocation: Marker? = null
    /**
     * Implement indicator; it is only animated when already present, and removeOldNavMarker and
     * removeOverlays clear it.
     */
    private var implementDotLocation: Marker? = null
    private lateinit var mapPropertiesViewModel: GoogleMapPropertiesViewModel
    private var implementLineOverlay: Polyline? = null
    /**
     * A and B pins of the current pattern; updateNavMarker creates, moves or removes them, and the
     * returned reference must be stored back.
     */
    private var routeA: Marker? = null
    private var routeB: Marker? = null
    /**
     * Pins shown with a recently loaded route; removeRecentRoutesMap removes them.
     */
    private var recentRouteA: Marker? = null
    private var recentRouteB: Marker? = null
    /**
     * Provisional A pin shown while the snap-to-boundary popup is open; removed when the user
     * answers or when recent routes are cleared.
     */
    private var temporaryPointA: Marker? = null
    private var baseRoutePolyline: Polyline? = null
    /**
     * Adjust-mode objects: the translucent source marker at the recording position, the target
     * marker and the limit circle around the position.
     */
    private var adjustSource: Marker? = null
    private var adjustTarget: Marker? = null
    private var adjustLimit: Circle? = null
    /**
     * Created in onAttach if the map already exists, otherwise lazily in onCameraIdle or
     * loadSegmentsByTrackId.
     */
    private var segmentLoader: SegmentLoader? = null
    /**
     * Overlay of the active pass set; replaced by each createRouteMapOverlay call and cleared by
     * removeRouteMapOverlay and onDestroyView.
     */
    private var routeMapOverlay: RouteMapOverlay? = null
    /**
     * Separate overlay for routes loaded from a saved route; it never carries the current-pass
     * state used for guidance.
     */
    private var recentRouteMapOverlay: RouteMapOverlay? = null
    /**
     * Tram-line polylines; showTramLinesOnMap and addRecentRoutesMap first remove the old ones and
     * then start a new list.
     */
    private var tramLinesMapOverlay: MutableList<Polyline>? = null

    /**
     * TreeMap keeps passes of one type ordered by their Int key. The outer map may be null.
     */
    private var passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>? = null
    /**
     * Last candidate pass set handed to updatePassesCandidates; whether it is null decides how the
     * next update treats a null input.
     */
    private var passesCandidates: HashMap<PassType, TreeMap<Int, RouteMapEntity>>? = null
    /**
     * URI of a pending manual A request; blank means none, so map clicks are not turned into a
     * point. Reset to blank when the point arrives or the pattern is reset.
     */
    private var requestPointAUri: String = ""
    /**
     * Same as requestPointAUri for point B; it is also the URI sent by
     * handleOnManualPointBClicked.
     */
    private var requestPointBUri: String = ""

    private var endMarker: Marker? = null
    /**
     * Last boundary stored by updateFieldBoundary; it is only written while a map exists.
     */
    private var fieldBoundary: LineString? = null
    var prevFieldsOverlay: MapOverlayGroup<MultiPolygonOverlay>? = null
    private var filedBoundaryOverlay: FiledBoundaryOverlay? = null
    private var fieldBufferOverlay: MultiPolygonOverlay? = null

    /**
     * False for the TRACK_FOLLOW pattern or dynamic passes; the dynamic-passes observer sets it to
     * the negation of its value.
     */
    private var hasMarkers = true

    /**
     * Last reverse flag from a recording state; when it flips, updateGoesReverse swaps the heading
     * icon.
     */
    private var goesReverse: Boolean = false
    /**
     * Mirrors the recorder's navigating flag. When onTrackRecordingStateChanged sees a change it
     * posts the new value back to isNavEnabledLiveData, and the observer of that LiveData writes
     * it here again.
     */
    private var navEnabled: Boolean = false

    /**
     * Pattern from track parameters; headland patterns stop the dotted line drawn from the
     * perimeter start, and MULTI_HEADLAND widens the snap radius for manual clicks.
     */
    private var pattern: NavPattern = NavPattern.AB_STRAIGHT
    /**
     * Pass type that is shown as current; it chooses the TreeMap in passes that decides
     * isAnyPassesOfCurrentType. INNER is used when the current pass data has no type.
     */
    private var passType: PassType = PassType.INNER

    /**
     * From the implement parameter; flips the implement offset sign and moves the marker anchor to
     * the top edge.
     */
    private var isCombineHead: Boolean = false
    /**
     * True only when vehicle width is strictly above 3.0 m, which selects the full-size cursor
     * icons; exactly 3.0 keeps the small ones.
     */
    private var isWheelBaseWider3m: Boolean = false
    private var trackPolyline: Polyline? = null

    private var trackOverlay: TrackOverlay? = null
    private var recordingFieldOverlay: RecordingFieldOverlay? = null

    var isRecording = false

    /**
     * Accumulates every bounds passed to includeTrackBounds, so centerOnTrack fits the union of
     * all lines seen since the last reset().
     */
    private var trackBounds: LatLngBounds.Builder = LatLngBounds.builder()
    /**
     * Zoom used for the recording camera in picture-in-picture mode; updateZoomLevelPip uses a 19
     * literal for the same case.
     */
    private val defaultPipModeZoom = 19f
    /**
     * Setting this jumps the camera to the PiP or normal zoom through updateZoomLevelPip. The
     * marker icon and dot getters also read it, but existing markers keep their icons until the
     * next setIcon.
     */
    var isEnablePipMode = false
        set(value) {

            field = value
            updateZoomLevelPip()
            Log.d("isEnablePipMode", isEnablePipMode.toString())

        }
    private var perimeter: Polyline? = null
    private var perimeterStart: Marker? = null
    private var fieldMapLayerGroundOverlay: GroundOverlay? = null

    /**
     * Time of the last segment reload in onCameraIdle; 0 forces a reload on the next idle, which
     * is what onSwipe and zoom changes rely on.
     */
    private var idleUpdateTime: Long = 0
    /**
     * Zoom at the last idle; a different zoom resets the reload timer.
     */
    private var idleZoom: Float = 0F

    /**
     * Set when the user accepts snapping for point A, so the following manual B click is snapped
     * to the boundary as well.
     */
    private var isMagnifierUsedForManualPointA: Boolean = false
    /**
     * Rebuilt in onResume from saved settings; while it is null no recording state is dropped for
     * fix quality.
     */
    private var gpsFixQualityFilter: GPSFilter? = null
    var googleLogo: View? = null
    /**
     * Whether a map click should be taken as the manual A or B point; both are set together by
     * handleAbManualPatternState.
     */
    private var isWaitingForManualA: AtomicBoolean = AtomicBoolean(false)
    private var isWaitingForManualB: AtomicBoolean = AtomicBoolean(false)
    /**
     * Number of track segment ids at the last segment load; a load runs again only when the count
     * changes.
     */
    private var segmentSize = 0
    /**
     * Latest section states; they are passed both to the track overlay and to the implement line
     * it draws.
     */
    private var sectionsState: List<NavigationSectionControl> = listOf()
    private val testMarkers = ArrayList<Marker?>()

    /**
     * Fetches the shared view models from the activity's ViewModelProvider, so this fragment sees
     * the same instances as the activity and its other fragments.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        recordingStateViewModel = ViewModelProvider(this.requireActivity())[RecordingStateViewModel::class.java]
        navConfiguratorViewModel =
            ViewModelProvider(this.requireActivity())[NavConfiguratorViewModel::class.java]
        navHintViewModel =
            ViewModelProvider(this.requireActivity())[NavHintViewModel::class.java]
        mapPropertiesViewModel = ViewModelProvider(this.requireActivity())[GoogleMapPropertiesViewModel::class.java]
        // The map may not exist yet here, in which case the loader is created later on first use.
        map?.let { segmentLoader = SegmentLoader(activity as FragmentActivity, it) }
    }

    companion object {
        const val TAG = "RecordTrackMapFragment"

        fun newInstance(): RecordTrackMapFragment {
            return RecordTrackMapFragment()
        }

        /**
         * Anchors are fractions of the icon size with (0,0) at top-left: (0.5,1) puts the position
         * at the bottom centre, (0.5,0) at the top centre, and (0.5,0.6) just below the middle for
         * the combine-head crosshair.
         */
        private val DEFAULT_POSITION_MARKER_ANCHOR = MarkerAnchor(0.5f, 1f)
        private val COMBINE_HEAD_POSITION_MARKER_ANCHOR = MarkerAnchor(0.5f, 0.0f)
        private val COMBINE_HEAD_POSITION_CROSSHAIR_MARKER_ANCHOR = MarkerAnchor(0.5f, 0.6f)
        private const val DEFAULT_ANIM_DURATION = 300
        private const val MARKER_ANIM_DURATION = 300L
        /**
         * 300 ms marker animation minus 50 gives 250.
         */
        private const val DEFAULT_ANIM_INTERVAL = MARKER_ANIM_DURATION.toInt() - 50
        private const val MINIMAL_WHEEL_BASE_FOR_MARKER = 3.0
        /**
         * Loader id used by restartLoader for the CROPS tile, so a new request replaces the
         * running one.
         */
        private const val FIELD_GEOMETRY_LOADER_ID = 104
        private const val MAX_ADJUST_DISTANCE = 15
        private const val IMPLEMENT_LINE_WIDTH = 6F
        private const val IMPLEMENT_LINE_Z_INDEX = 12F

    }

    /**
     * True for the ASB, MOVING_ROVER and STEER_READY provider types; only then are the curve-point
     * markers observed. isNeedRingMarker excludes just the first two.
     */
    private fun isAsb(): Boolean {
        return lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB ||
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY
    }

    /**
     * Registers the observers bound to the view lifecycle, sets up the map UI and wires the cojail
     * share button. The pass-building observers wait for onMapReady instead.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Finds the map watermark view by its tag so that mapPaddingLiveData can shift it
        // sideways.
        googleLogo = view?.let { (it as ViewGroup).findViewWithTag("GoogleWatermark") }

        //region recording start/stop block
        recordingStateViewModel.sectionsStateLiveData.observe(viewLifecycleOwner) { controls ->
            sectionsState = controls
            trackOverlay?.updateSectionState(controls.toMutableList())
        }
        // Order matters. onIsRecordingChanged runs first, only when the recording flag flips, so
        // isRecording is current for the later steps. The track overlay is fed only when the track
        // has a buffer. onRecordingStateChanged runs on every non-null state to move the markers
        // and camera.
        recordingStateViewModel.trackRecordingStateLiveData.observe(viewLifecycleOwner) { trackRecordingState ->
            if (trackRecordingState != null) {
                Log.d("M_PG_RSC", isRecording.toString())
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

        // Same order as for track states, but field states always reach
        // onFieldRecordingStateChanged.
        recordingStateViewModel.fieldRecordingStateLiveData.observe(viewLifecycleOwner) { fieldRecordingState ->
            fieldRecordingState?.let { state ->
                if (isRecording != state.recording) {
                    this.onIsRecordingChanged(state)
                }
                this.onFieldRecordingStateChanged(state)
                this.onRecordingStateChanged(state)
            }
        }

        // Shared by the field and POI running flags. true removes the buffer overlay, false draws
        // the field buffer from the current field recording state at z-index 10, and null does
        // nothing.
        val showFieldBufferObserver = Observer<Boolean?> { enabled ->
            if (enabled == true) {
                fieldBufferOverlay =
                    removeOverlay(fieldBufferOverlay) as MultiPolygonOverlay?
            } else if (enabled == false) {
                var geom: MultiPolygon? = null
                recordingStateViewModel.fieldRecordingStateLiveData.value?.let { state ->
                    geom = state.fieldBuffer
                }
                // Without a buffer geometry or a map nothing is drawn and fieldBufferOverlay keeps
                // its previous value.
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

        // When track recording stops, the overlay stops moving the camera and shows its coverage
        // area; null leaves both flags unchanged.
        recordingStateViewModel.trackRecordingIsRunningLiveData.observe(viewLifecycleOwner) { enabled ->
            if (enabled == true) {
                trackOverlay?.isCameraUpdatesEnabled = true
            } else if (enabled == false) {
                trackOverlay?.isCameraUpdatesEnabled = false
                trackOverlay?.isTrackCoverageVisible = true
            }
        }

        //endregion

        navConfiguratorViewModel.navStateLiveData.observe(viewLifecycleOwner) { state ->
            onNavConfiguratorStateChanged(state)
            Log.d("postNavStateValue", "get")
        }

        // Keeps the local copy in sync with values posted by onTrackRecordingStateChanged or by
        // other observers of this LiveData.
        recordingStateViewModel.isNavEnabledLiveData.observe(viewLifecycleOwner) { enable ->
            navEnabled = enable
        }

        navHintViewModel.navHintLiveData.observe(viewLifecycleOwner) { navHint ->
            this.onNavHint(navHint)
        }
        // Each zoom event asks Utils for a camera 0.5 zoom levels in or out and posts it with the
        // map's zoom limits, rather than moving the camera here.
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
        // Saves the 2D/3D choice under "map_2d_3d", which updateMapProperties reads back on the
        // next start, and posts a tilt of 90 for 3D or 0 for 2D.
        mapPropertiesViewModel.perspectiveLiveData.observe(viewLifecycleOwner) { enabled ->
            (map ?: null)?.also { gMap ->
                PreferenceManager.getDefaultSharedPreferences(activity as Context).edit()
                    .putBoolean("map_2d_3d", enabled)
                    .apply()

                this.updateCameraPosition(
                    Utils.animateCameraTilt(
                        gMap,
                        if (enabled) 90f else 0f
                    ), gMap
                )
            }
        }
        // Lock codes as handled here: 1 follows the device location, 2 the recording position, 4
        // fits the recorded track; any other code, such as the 0 posted by onSwipe, leaves the
        // camera alone.
        mapPropertiesViewModel.locationLockLiveData.observe(viewLifecycleOwner) { lockType ->
            when (lockType) {
                1 -> { this.centerOnMyLocation() }
                2 -> { this.centerOnRecordingLocation() }
                4 -> { this.centerOnTrack(recordingStateViewModel.trackRecordingStateLiveData.value) }
            }
        }
        // Entering adjust mode places a translucent heading marker at the recording position and
        // posts a camera move to maximum zoom with the current tilt. The recording bearing must be
        // set whenever the position is, because it is read with !!.
        mapPropertiesViewModel.initAdjustModeLiveData.observe(viewLifecycleOwner) { event ->
            if (event == null) { return@observe }
            getMapAsync {
                mapPropertiesViewModel.recordingPositionLiveData.value?.let { position ->
                    val fb = mapPropertiesViewModel.recordingBearingLiveData.value!!
                    val sourceUpdate = getPositionMarkerAnchor()
                    adjustSource = it.addMarker(
                        MarkerOptions().alpha(0.54f)
                            .anchor(sourceUpdate.u, sourceUpdate.v)
                            .flat(true)
                            .icon(
                                BitmapDescriptorFactory.fromResource(R.drawable.navigation_icon_new)
                            ).position(position).rotation(fb)
                    )
                    val update = Utils.animateCamera(
                        it,
                        position,
                        it.maxZoomLevel,
                        it.cameraPosition.tilt,
                        fb,
                        DEFAULT_ANIM_DURATION,
                        false
                    )
                    updateCameraPosition(update, it)
                }
            }
        }
        // Places the target marker and, if a source marker exists, posts the source-to-target pair
        // as the displacement. A circle is also drawn around the recording position.
        mapPropertiesViewModel.initReturnToPassLiveData.observe(viewLifecycleOwner) { event ->
            event?.also {
                getMapAsync { gMap ->
                    adjustTarget = gMap.addMarker(
                        MarkerOptions().anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_target))
                            .position(it)
                    )
                    adjustSource?.also {
                        mapPropertiesViewModel.postOnLocationDisplacedPairLiveData(
                            it.position to adjustTarget!!.position
                        )
                    }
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
        // Leaves the source marker in place so that adjust mode can continue; only the target and
        // the circle are dropped.
        mapPropertiesViewModel.initPassToLocationLiveData.observe(viewLifecycleOwner) {
            adjustTarget?.remove()
            adjustTarget = null
            adjustLimit?.remove()
            adjustLimit = null
        }
        // Removes all three adjust-mode objects; removing twice is harmless because each reference
        // is cleared.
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
        // Applies the bottom padding to both the top and the bottom of the map, and moves the
        // watermark by the left padding.
        mapPropertiesViewModel.mapPaddingLiveData.observe(viewLifecycleOwner) { padding ->
            padding?.also {
                getMapAsync { gmap ->
                    gmap.setPadding(0, it.bottom, 0, it.bottom)
                    googleLogo?.setPadding(it.left, 0, 0, 0)
                }
            }
        }

        // Only true events act, and A/B is passed to both view models in this order.
        // flowWithLifecycle pauses collection while the view lifecycle is below STARTED.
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

        // Unlike the A/B flow, this one is collected for the whole view lifecycle; each value goes
        // through onPerspectiveChange into perspectiveLiveData.
        selriVelAsbViewModel.controlSwitchPanelMapViewFlow
            .onEach {
                Log.d("CSP_EVENT_MAP", "MAP 3D on UI - $it")
                onPerspectiveChange(it)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)


        // Runs once the map is available: it sets the UI flags and pushes the initial perspective
        // and zoom limits.
        updateMapProperties()
        fabLocation.hide()

        // These collectors use the view's lifecycleScope, so they stop when the view is
        // destroyed.
        trackParamsViewModel.sections.onEach { list ->
            hasSections = list.isNotEmpty()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The progress indicator being visible marks a load in progress, so the same button starts
        // the cojail load or cancels it.
        btnCojailShareData.setOnClickListener {
            if (pwCojailProgress.visibility == View.GONE) {
                trackParamsViewModel.loadCojailFieldTrackParam()
            } else {
                trackParamsViewModel.cancelLoadVtTerminal()
            }
        }

        trackParamsViewModel.ableToSentDataCojailAction.onEach {
            setCojailButtonEnabled(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Each sync state sets the label, icon, progress indicator, enabled flag and synced style.
        // NOT_READY only disables the button and clears the synced style, leaving the label and
        // progress indicator as they were.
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
                CojailSyncState.VEHICLE_SYNCED -> {
                    tvCojailShare.setText(R.string.share_data)
                    ivCojailIcon.visibility = View.VISIBLE
                    pwCojailProgress.visibility = View.GONE
                    setCojailSyncState(true)
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Switches the cojail view between the synced style (done background, white tint and label,
     * check shown, share text hidden) and the default style.
     */
    private fun setCojailSyncState(isSync: Boolean) {
        if (isSync) {
            llCojailRootView.setBackgroundResource(R.drawable.bg_cojail_sync_done)
            ivCojailIcon.imageTintList = ContextCompat.getColorStateList(
                requireContext(),
                R.color.white
            )
            ivCojailSynced.visibility = View.VISIBLE
            tvCojailLabel.textColor(R.color.white)
            tvCojailShare.visibility = View.GONE
        } else {
            llCojailRootView.setBackgroundResource(R.drawable.fab_small_background)
            ivCojailIcon.imageTintList = ContextCompat.getColorStateList(
                requireContext(),
                R.color.cojail_green
            )
            ivCojailSynced.visibility = View.GONE
            tvCojailLabel.textColor(R.color.black)
            tvCojailShare.visibility = View.VISIBLE
        }
    }

    /**
     * A combine head anchors the heading icon at its top edge, or at 0.6 of its height when the
     * crosshair is shown; any other implement uses the bottom centre.
     */
    private fun getPositionMarkerAnchor(): MarkerAnchor {
        return if (isCombineHead) {
            if (isNeedRingMarker) {
                COMBINE_HEAD_POSITION_CROSSHAIR_MARKER_ANCHOR
            } else {
                COMBINE_HEAD_POSITION_MARKER_ANCHOR
            }
        } else {
            DEFAULT_POSITION_MARKER_ANCHOR
        }
    }

    /**
     * Called from onMapReady so that every observer here can assume a map was ready at least once.
     * They drive the pass overlays, A/B pins, field boundary, tram lines and field layer.
     */
    private fun observePBMViewModels() {
        trackParamsViewModel.pattern.observe(viewLifecycleOwner) { navPattern ->
            pattern = navPattern.navPattern
            // Other patterns do not set hasMarkers back to true here.
            if (navPattern.navPattern == NavPattern.TRACK_FOLLOW) {
                hasMarkers = false
            }
        }

        trackParamsViewModel.route.observe(
            viewLifecycleOwner
        ) { routeParam ->
            routeParam.route?.run {
                val routeMap = this.routeMap
                if (routeMap?.isNotEmpty() == true) {
                    val regularPass = routeMap
                        .filter { it.passUseType == "REGULAR" }
                    if (regularPass.isNotEmpty()) {
                        passesViewModel.loadTramLines(this.foId)
                    }

                    removeRecentRoutesMap()
                    addRecentRoutesMap(routeMap)
                }
            }
        }

        trackParamsViewModel.vehicleWidth.observe(viewLifecycleOwner) { vehicleWidth ->
            isWheelBaseWider3m = vehicleWidth > MINIMAL_WHEEL_BASE_FOR_MARKER
        }

        trackParamsViewModel.implement.observe(viewLifecycleOwner) { implementParameter ->
            isCombineHead = implementParameter.implement?.isCombineHead ?: false
        }

        passesBuildingViewModel.getPassesBuildingState().observe(
            viewLifecycleOwner
        ) { state -> handlePassesBuildingState(state) }

        // Only non-empty exceptions are handled; INVALID_A and INVALID_B remove the matching pin.
        passesBuildingViewModel.getPassesBuildingException().observe(viewLifecycleOwner) { state ->
            if (!state.isEmpty()) {
                handlePassesBuildingException(state)
            }
        }

        // Clears the highlighted pass before switching the pass type, so the new index is applied
        // to the new type.
        passesViewModel.currentPassDataLiveData.observe(viewLifecycleOwner) { data ->
            deselectCurrentPass()
            passType = data.passType ?: PassType.INNER
            data.passIndex?.let { updateCurrentPass(it) }
        }

        passesViewModel.passesEventsLiveData.observe(
            viewLifecycleOwner
        ) { event -> handlePassesEvent(event) }

        passesViewModel.tramLinePassesLiveData.observe(viewLifecycleOwner) {
            showTramLinesOnMap(it.first, it.second)
        }

        passesViewModel.getPassesCandidatesLiveData().observe(viewLifecycleOwner) {
            updatePassesCandidates(
                it
            )
        }

        passesViewModel.getFieldBoundaryLiveData().observe(viewLifecycleOwner) {
            updateFieldBoundary(it)
        }

        passesViewModel.isDynamicPassesLiveData().observe(viewLifecycleOwner) {
            hasMarkers = !it
        }

        // Entity points hold longitude in x and latitude in y, hence LatLng(y, x); a missing point
        // removes its pin.
        passesViewModel.getABPointLiveData().observe(viewLifecycleOwner) { aBPointEntity ->
            aBPointEntity.pointA?.let { showRouteAMarker(LatLng(it.y, it.x)) }
                ?: removeRouteAMarker()

            aBPointEntity.pointB?.let { showRouteBMarker(LatLng(it.y, it.x)) }
                ?: removeRouteBMarker()
        }

        navigationViewModel.isNavigating.observe(viewLifecycleOwner) { isNavigating ->
            if (isNavigating.not()) {
                removeOverlays()
            }
        }

        // Collected only for the provider types accepted by isAsb().
        if (isAsb()) {
            // Marks the curve points: the first with the obstacle pin, the last with the set pin
            selriVelAsbViewModel.curvePointsActionsFlow
                .onEach { ls ->
                    map?.run {
                        // Takes the previous curve-point markers off the map before drawing the
                        // new list.
                        testMarkers.forEach { it?.remove() }
                        // The when takes the first matching branch, so a list with one point gets
                        // only the obstacle pin, and with two points the first is the obstacle and
                        // the second the set pin.
                        ls.forEachIndexed { index, coordinate ->
                            when (index) {
                                0 -> testMarkers += addMarker(
                                    MarkerOptions()
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_obstacle))
                                        .position(LatLng(coordinate.y, coordinate.x))
                                )
                                ls.size - 1 -> testMarkers += addMarker(
                                    MarkerOptions()
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_set))
                                        .position(LatLng(coordinate.y, coordinate.x))
                                )
                                else -> {
                                    testMarkers += addMarker(
                                        MarkerOptions()
                                            .position(LatLng(coordinate.y, coordinate.x))
                                    )
                                }
                            }
                        }
                    }
                }.launchIn(viewLifecycleOwner.lifecycleScope)
        }

        passesViewModel.getImplementLineLiveData().observe(viewLifecycleOwner) {
            addCenterImplementLine(it)
        }

        // A null layer removes the ground overlay; a layer is built asynchronously by
        // drawFieldMapLayerOnMap.
        trackParamsViewModel.fieldLayerDataStateFlow
            .onEach {
                if (it != null) {
                    drawFieldMapLayerOnMap(it.fieldMapLayer)
                } else {
                    fieldMapLayerGroundOverlay?.remove()
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Each JSON result is handed to CojailSender with the activity.
        trackParamsViewModel.cojailFieldResult.observe(viewLifecycleOwner) { fieldJson ->
            CojailSender.sendFieldJson(requireActivity(), fieldJson)
        }
    }

    /**
     * Replaces all tram-line polylines with one polyline per route, colored by the tram line's
     * color string. Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    private fun showTramLinesOnMap(tramLine: TramLine, tramLineRoutes: List<RouteMapEntity>) {
        tramLinesMapOverlay?.run {
            onEach {
                it.remove()
            }
        }

        tramLinesMapOverlay?.clear()
        tramLinesMapOverlay = arrayListOf()

        // Without a map the list is left empty and nothing is drawn.
        getMap()?.let { googleMap ->
            tramLineRoutes.onEach {
                val polylineOptions = PolylineOptions()
                    .color(Color.parseColor(tramLine.tramLineColor))
                    .width(this@RecordTrackMapFragment.resources.getDimensionPixelSize(R.dimen.pass_width).toFloat())
                    .zIndex(2.0f)

                val coordinates =
                    it.route?.coordinateSequence?.toCoordinateArray()
                // A route without geometry still adds an empty polyline to the list.
                coordinates?.onEach { coordinate ->
                    polylineOptions.add(LatLng(coordinate.y, coordinate.x))
                }

                tramLinesMapOverlay?.add(googleMap.addPolyline(polylineOptions))
            }
        }

    }

    /**
     * Redraws the implement centre line, replacing the previous polyline; if no map exists, the
     * reference becomes null.
     */
    private fun addCenterImplementLine(line: LineString) {
        implementLineOverlay?.remove()
        val polylineOptions = PolylineOptions()
        polylineOptions.color(resources.getColor(R.color.pass_color_uturn))
        polylineOptions.width(6f)
        polylineOptions.zIndex(12f)

        val coordinates = line.coordinateSequence.toCoordinateArray()
        for (coordinate in coordinates) {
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
     * Steps run in order: clear the perimeter when the state has none; reset URIs and the start
     * pin on reset or build, else show the perimeter start; show A and B; draw the perimeter; then
     * record a manual A or B request, with A taking precedence.
     */
    private fun handlePassesBuildingState(state: PassesBuildingViewModel.PassesBuildingState) {
        if (state.perimeter == null) {
            removePerimeterLine()
        }
        when {
            // Its check is true for a reset, a build in progress or a finished build, or when A, B
            // and the perimeter start are all null.
            isNeedToRemoveABS(state) -> {
                requestPointAUri = ""
                requestPointBUri = ""
                removePerimeterStartMarker()
                Log.w("RouteMarker_", "$state")
            }
            // Reached only when the reset branch above did not match.
            isNeedToShowPerimeterStart(state) -> {
                state.perimeterStart?.let {
                    showPerimeterStartMarker(Utils.toLatLng(it.coordinate))
                }
            }
        }
        if (isNeedToShowPointA(state)) {
            // A point arriving ends any pending manual request for it.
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
                // A closed perimeter replaces both the start pin and the dotted line drawn while
                // recording it.
                removePerimeterStartMarker()
                removePerimeterLine()
                showPerimeterLine(it)
            }
        }

        when {
            isAManualRequested(state) -> {
                // Stores the URI that handleOnManualMapClick needs and arms the A flag; B is
                // disarmed at the same time.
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
     * && binds tighter than ||, so the last three checks form a single term that is true only when
     * none of A, B or the perimeter start is set.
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

    /**
     * Only acts while a map exists; routeMapOverlay drops its current-pass highlight.
     */
    private fun deselectCurrentPass() {
        getMap()?.run {
            routeMapOverlay?.clearCurrentPass()
        }
    }

    /**
     * Passes -1 as the list index; a null pass index selects pass 0.
     */
    private fun updateCurrentPass(currentPassIndex: Int?) {
        getMap()?.run {
            routeMapOverlay?.setCurrentPass(passType, -1, currentPassIndex ?: 0)
        }
    }

    /**
     * An empty boundary first removes the old overlay. Then, while a map exists, any non-null
     * boundary (empty ones included) is redrawn through createFieldBoundaryOverlay and stored.
     * With no map, neither the overlay nor the stored boundary changes.
     */
    private fun updateFieldBoundary(fieldBoundary: LineString?) {
        if (fieldBoundary?.isEmpty == true) filedBoundaryOverlay?.remove()
        getMap()?.run {
            fieldBoundary?.let { createFieldBoundaryOverlay(it) }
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
     * Merges new passes into the overlay and into passes. For each type with a non-empty map, an
     * empty or missing entry takes the incoming TreeMap as is; otherwise entries are put by key,
     * so existing {1:a,2:b} plus incoming {2:c,3:d} gives {1:a,2:c,3:d}.
     */
    private fun addPasses(passesToAdd: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        routeMapOverlay?.let {
            // The overlay is given only the new passes and applies them itself.
            it.update (passesToAdd, passType)
            if (passes == null) {
                passes = passesToAdd
            } else {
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
            // With no overlay yet, one is built from these passes and the current pass index is
            // applied again. The passes map is then replaced, not merged.
            createRouteMapOverlay(passesToAdd)
            (passesViewModel.currentPassDataLiveData.value)?.let {currentPassData->
               currentPassData.passIndex?.let {index->
                   updateCurrentPass(index)
               }
            }
            passes = passesToAdd
        }

        // The icon depends on whether passes of the current type exist, so it is refreshed after
        // every change.
        myLocation?.setIcon(
            BitmapDescriptorFactory.fromResource(myLocationMarkerResource)
        )

    }

    /**
     * Clears the shared map in place, including any TreeMap added without copying by addPasses.
     */
    private fun clearPasses() {
        removeRouteMapOverlay()
        passes?.clear()
    }

    /**
     * Only acts while a map exists. If the last candidates were null, an overlay is built even for
     * a null input, in which case it is empty. Otherwise a null input removes the pass overlay.
     * The candidates are stored only when a map is present.
     */
    private fun updatePassesCandidates(passesCandidates: HashMap<PassType, TreeMap<Int, RouteMapEntity>>?) {
        getMap()?.run {
            if (this@RecordTrackMapFragment.passesCandidates == null) {
                createRouteMapOverlay(passesCandidates)
            }else {
                passesCandidates?.let { createRouteMapOverlay(it) } ?: run {
                    removeRouteMapOverlay()
                }
            }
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

    /**
     * Draws the polygon's outer ring. The ring's coordinate sequence is cast to LatLngSequence, so
     * it must have been built with that sequence type.
     */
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

    /**
     * A null point makes updateNavMarker remove the marker and return null, which clears the
     * reference.
     */
    private fun removeRouteAMarker() {
        Log.d("RouteMarker_A", "$routeA")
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

    /**
     * Once the map is ready: turns off tilt gestures, compass, zoom controls and toolbar; restores
     * the 2D/3D choice; posts whether zoom in and out are possible; and uses max zoom as the
     * default location zoom.
     */
    private fun updateMapProperties() {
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
            // setValue runs the perspective observer, which posts the matching tilt.
            mapPropertiesViewModel.perspectiveLiveData.setValue(is3DEnabled)
            mapPropertiesViewModel.zoomInEnabledLiveData.setValue(cameraPosition.zoom != googleMap.maxZoomLevel)
            mapPropertiesViewModel.zoomOutEnabledLiveData.setValue(cameraPosition.zoom != googleMap.minZoomLevel)
            mapPropertiesViewModel.defaultMyLocationZoomLiveData.setValue(googleMap.maxZoomLevel)

            // Registers this fragment for swipes on the activity's MapHelperLayout, so a user drag
            // drops the location lock.
            activity?.findViewById<MapHelperLayout>(R.id.mapfragment)
                ?.setOnSwipeListener(this@RecordTrackMapFragment)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the pass overlay and tram lines together with the view.
        removeRouteMapOverlay()
    }

    /**
     * Removes the position markers and clears their references, so the next recording state
     * recreates them through addMarkers with the current icon and anchor.
     */
    fun removeOldNavMarker() {
        myLocation?.remove()
        myDotLocation?.remove()
        implementDotLocation?.remove()
        myDotLocation = null
        myLocation = null
        implementDotLocation = null
    }

    /**
     * Posts the camera position with the map's zoom limits instead of moving the camera directly.
     */
    private fun updateCameraPosition(cameraPosition: CameraPosition, gMap: GoogleMap) {
        mapPropertiesViewModel.postCameraPosition(
            cameraPosition,
            gMap.minZoomLevel,
            gMap.maxZoomLevel
        )
    }

    /**
     * Without a last known location nothing happens. Otherwise the camera goes to it at max zoom,
     * with tilt 90 in 3D or 0 in 2D, keeping the current bearing.
     */
    fun centerOnMyLocation() {
        getMap()?.run {
            LocationService.getLastKnownLocation()?.let {
                val zoom = maxZoomLevel
                val pitch = if (mapPropertiesViewModel.perspectiveLiveData.value == true) 90f else 0f
                val bearing = cameraPosition.bearing
                val updateLiveData = false
                mapPropertiesViewModel.cameraPositionLiveData.setValue(
                    Utils.animateCamera(
                        this,
                        LatLng(it.latitude, it.longitude),
                        zoom,
                        pitch,
                        bearing,
                        DEFAULT_ANIM_DURATION,
                        updateLiveData
                    )
                )
            }
        }
    }

    /**
     * Jumps without animation to zoom 19 in PiP or 21 otherwise, keeping target, tilt and bearing.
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
    fun centerOnTrack(state: Recorder.RecordingState?) {
        getMap()?.apply {
            // Field states use their field line and track states their track line; anything else,
            // or a null line, returns at once.
            val line = when (state) {
                is FieldRecordingState -> state.fieldLine
                is TrackRecordingState -> state.track.track
                else -> null
            } ?: return

            stopAnimation()
            val oldCameraPosition = cameraPosition

            // reset tilt and bearing
            moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(
                    oldCameraPosition.target,
                    oldCameraPosition.zoom,
                    0f,
                    0f)))

            // Marks the geometry as changed so that JTS recomputes its cached envelope before it
            // is turned into bounds.
            line.geometryChanged()
            Utils.envelopeToBounds(line)?.apply {
                includeTrackBounds(this)
            }

            // The fit uses the bounds accumulated since the last reset, and the second animation
            // brings back the old target and bearing. LatLngBounds.Builder.build throws
            // IllegalStateException when nothing was included.
            try {
                Utils.animateCamera(this, trackBounds.build(), DEFAULT_ANIM_DURATION)
                Utils.animateCameraPosBearing(
                        this,
                        oldCameraPosition.target,
                        oldCameraPosition.bearing,
                        DEFAULT_ANIM_DURATION)
            } catch (ignored: IllegalStateException) { // possible empty LatLngBound
            }
        }
    }

    /**
     * Include specified LatLngBound into main track bound
     * @param bounds the new track bound
     */
    fun includeTrackBounds(bounds: LatLngBounds?) {
        // Includes both corners of the bounds, so repeated calls grow the union held by
        // trackBounds.
        bounds?.apply {
            trackBounds
                    .include(southwest)
                    .include(northeast)
        }
    }


    /**
     * Center the map on the recording position with animation, or on my location if there is none
     */
    private fun centerOnRecordingLocation() {
        getMap()?.apply {
            if (mapPropertiesViewModel.recordingPositionLiveData.value != null) {
                // A recording zoom of 0 means none has been set yet, so the default location zoom
                // (max zoom) is used.
                val zoomLevel =
                        if (mapPropertiesViewModel.recordingZoomLiveData.value == 0.0f) mapPropertiesViewModel.defaultMyLocationZoomLiveData.value
                        else mapPropertiesViewModel.recordingZoomLiveData.value


                var tilt = 0.0f


                if (mapPropertiesViewModel.perspectiveLiveData.value == true) {
                    // 3D clears the map padding and tilts to 90 degrees.
                    setPadding(0, 0, 0, 0)
                    tilt = 90.0f
                }

                // PiP always uses the fixed zoom of 19, whatever the recording zoom is.
                val zoom = if (isEnablePipMode) defaultPipModeZoom else zoomLevel

                mapPropertiesViewModel.cameraPositionLiveData.value =
                        Utils.animateCamera(this, mapPropertiesViewModel.recordingPositionLiveData.value, zoom, tilt, mapPropertiesViewModel.recordingBearingLiveData.value, DEFAULT_ANIM_DURATION, isEnablePipMode)

            } else {
                centerOnMyLocation()
            }

        }
    }

    /**
     * Starting a recording locks the camera to the recording position (code 2), and stopping it
     * switches to fitting the track (code 4). POI markers are then removed and shown again
     * according to the POI preference.
     */
    private fun onIsRecordingChanged(state: Recorder.RecordingState) {
        isRecording = state.recording

        if (!state.recording) {
            mapPropertiesViewModel.postLockLocation(4)
        } else {
            mapPropertiesViewModel.postLockLocation(2)
        }
        Log.d("isRecording", state.recording.toString())
        removeMarkers()

        val showPoiTile = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(MapTileExtraType.POI.getName(), true)
        // With POIs enabled, this shows the current field's POIs while recording and all POIs
        // otherwise.
        onExtraTileChange(MapTileExtraType.POI, showPoiTile)

    }

    /**
     * Ignores states whose fix quality is rejected by the filter. The first accepted state creates
     * the track overlay; later states move the implement and notify it of track or coverage
     * changes. The method then syncs the navigating flag, extends the perimeter line, auto-fits
     * zoom and reloads segments.
     */
    private fun onTrackRecordingStateChanged(state: TrackRecordingState) {
        getMap()?.apply {

            if (isIncorectGpsFixQuality(state)) {
                return
            }

            if (trackOverlay == null) {
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this@RecordTrackMapFragment.context)

                // Developer preferences, both on by default, decide whether the live track line
                // and coverage area are drawn.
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

                    // The implement line takes its width, distance and offset from the latest
                    // LiveData track, while the bearing comes from this state. A combine head
                    // flips the offset sign, so 0.4 becomes -0.4.
                    recordingStateViewModel.trackRecordingStateLiveData.value?.apply { ->


                        trackOverlay?.addImplementLine(sectionsState.toMutableList(), state.implementBearing, this.track.coverageWidth, this.track.distanceToImplement, this.track.implementOffset * if (isCombineHead) -1 else 1
                        )
                    }


                }
                if (state.trackCoverageChanged) {
                    trackOverlay?.notifyTrackCoverageChanged()
                }
            }

            if (navEnabled != state.navigating) {
                navEnabled = state.navigating
                recordingStateViewModel.isNavEnabledLiveData.postValue(navEnabled)
                // The icon set depends on navigation state, so it is refreshed when navigation
                // starts or stops.
                this@RecordTrackMapFragment.myLocation?.setIcon(BitmapDescriptorFactory.fromResource(myLocationMarkerResource))
            }

            if (pattern != NavPattern.HEADLAND_STRAIGHT && pattern != NavPattern.HEADLAND_CURVE) {
                // Outside headland patterns, while a perimeter start pin exists, a dotted
                // two-point line joins it to the current position. It is created on first use and
                // moved on later states.
                if (perimeterStart != null) {
                    perimeter = updatePolyline(this, perimeter,
                            listOf(perimeterStart!!.position, state.latLng),
                            MapOptionsFactory.newDrawingFieldDottedLineOptions(requireContext()))
                }
            }

            // fit the zoom to the coverage width while no recording zoom is set
            if (isRecording) {
                // Runs only while no recording zoom is set. The bounds span two points, each
                // placed the coverage width away from the position at the camera bearing plus or
                // minus 90, so the fit shows the width across the heading. The zoom that results
                // is stored, so the fit runs once.
                if (mapPropertiesViewModel.recordingZoomLiveData.value == 0.0f && state.latLng != null) {

                    // Normalizing keeps the base bearing in 0..360 before the ±90 offsets, so -10
                    // becomes 350 and the offsets are 440 and 260.
                    val bearing = Utils.normalizeAngle360(cameraPosition.bearing.toDouble())

                    val newBounds: LatLngBounds = LatLngBounds.Builder()
                            .include(DisplaceOp.displacePoint(state.latLng, bearing + 90, state.track.coverageWidth))
                            .include(DisplaceOp.displacePoint(state.latLng, bearing - 90, state.track.coverageWidth))
                            .build()

                    // newLatLngBounds can throw IllegalStateException, for example before the map
                    // view is laid out. The recording zoom then stays 0 and the fit is tried again
                    // on the next state.
                    try {
                        moveCamera(CameraUpdateFactory.newLatLngBounds(newBounds, 0))
                        mapPropertiesViewModel.recordingZoomLiveData.value = cameraPosition.zoom
                    } catch (_: IllegalStateException) {
                    }
                }
            }

            // These values feed centerOnRecordingLocation and adjust mode.
            mapPropertiesViewModel.recordingPositionLiveData.value = state.latLng
            Log.d("asbBearing_MAP", state.bearing.toString())
            mapPropertiesViewModel.recordingBearingLiveData.value = state.bearing

            // Segments are reloaded only when the number of segment ids changes and the overlay
            // returns cross-segment vectors; otherwise segmentSize is left alone and the next
            // state tries again.
            state.track.segmentsId?.let { segmentsId ->
                if (segmentSize != segmentsId.size) {
                    state.latLng?.apply {
                        trackOverlay?.getCrossSegmentVectors(state.lastBearing, this)
                                ?.run {
                                    segmentLoader?.loadTrackSegmentsPolygon(segmentsId, this, isRecording)
                                    segmentSize = segmentsId.size
                                }
                    }
                }
            }


        }
    }

    /**
     * The first field state creates the recording overlay; later ones redraw it only when the
     * geometry changed. While recording with no zoom set, the default location zoom becomes the
     * recording zoom.
     */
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
            if (mapPropertiesViewModel.recordingZoomLiveData.value == 0.0f) {
                mapPropertiesViewModel.recordingZoomLiveData.value = mapPropertiesViewModel.defaultMyLocationZoomLiveData.value
            }
        }
    }

    /**
     * True when a filter exists and rejects the fix quality, unless that quality is INVALID;
     * INVALID fixes are not dropped here.
     */
    private fun isIncorectGpsFixQuality(state: Recorder.RecordingState): Boolean {
        return gpsFixQualityFilter != null
                && !gpsFixQualityFilter!!.isValid(state.fixQuality)
                && state.fixQuality != GpsFixQuality.INVALID
    }

    /**
     * Common handling for track and field states. Without a position it only re-centers if locked
     * to recording. Otherwise it turns the built-in location dot off while recording, creates or
     * animates the heading and dot markers, and re-centers.
     */
    private fun onRecordingStateChanged(state: Recorder.RecordingState) {
        getMap()?.apply {
            if (isIncorectGpsFixQuality(state)) {
                return
            }

            if (state.latLng == null) {
                checkAndCenterOnRecordingLocation()
                return
            }

            if (permissionChecker.isLocationPermissionGranted) {
                // disable default blue dot location marker while recording
                isMyLocationEnabled = !state.recording
            } else {
                // Without permission this asks for it and sets a callback that replays this same
                // state once granted.
                permissionChecker.requestAllLocationsPermissions()
                grantedCallback = PermissionChecker.GrantedCallback { onRecordingStateChanged(state) }
            }

            if (this@RecordTrackMapFragment.myLocation == null) {
                addMarkers(this@apply, state)
            } else {
                updateGoesReverse(state)
                updateMarkers(state)
            }
            checkAndCenterOnRecordingLocation()
        }
    }

    /**
     * Creates the heading marker with the current icon, anchor and bearing, plus a flat dot at the
     * same position.
     */
    private fun addMarkers(gMap: GoogleMap, state: Recorder.RecordingState) {
        val anchor = getPositionMarkerAnchor()

        myLocation = gMap.addMarker(MarkerOptions()
                .anchor(anchor.u, anchor.v)
                .flat(true)
                .icon(BitmapDescriptorFactory.fromResource(myLocationMarkerResource))
                .position(state.latLng)
                .rotation(state.bearing))

        myDotLocation = gMap.addMarker(MarkerOptions()
                .flat(true)
                .icon(blueDotMarkerDescriptor)
                .position(state.latLng))
    }

    /**
     * Changes nothing unless the reverse flag flipped; then the icon is swapped because reverse
     * driving picks a different icon set.
     */
    private fun updateGoesReverse(state: Recorder.RecordingState) {
        if (goesReverse == state.goesReverse) {
            return
        }
        goesReverse = state.goesReverse
        myLocation?.setIcon(BitmapDescriptorFactory.fromResource(myLocationMarkerResource));
    }

    /**
     * Each marker is animated over 300 ms to the new position and bearing; the implement dot
     * follows the implement's position and bearing.
     */
    private fun updateMarkers(state: Recorder.RecordingState) {
        implementDotLocation?.let {
            AnimUtils.animateMarker(it, state.implementLatLng, state.implementBearing, MARKER_ANIM_DURATION)
        }
        AnimUtils.animateMarker(myLocation, state.latLng, state.bearing, MARKER_ANIM_DURATION)
        AnimUtils.animateMarker(myDotLocation, state.latLng, state.bearing, MARKER_ANIM_DURATION)
    }

    /**
     * Re-centers only while the lock code is 2.
     */
    private fun checkAndCenterOnRecordingLocation() {
        val locationLock = mapPropertiesViewModel.locationLockLiveData.value
        if (locationLock == 2) {
            centerOnRecordingLocation()
        }
    }

    /**
     * Updates the manual A/B flags first, so they change even without a map. Then it syncs the
     * perimeter start, A and B pins, handles the perimeter line, and builds the pass overlay when
     * configuration is complete and navigation is off.
     */
    private fun onNavConfiguratorStateChanged(state: NavState) {
        handleAbManualPatternState(state)

        val gMap = map ?: return

        perimeterStart = updateNavMarker(
                gMap, perimeterStart, state.perimeterStart, R.drawable.pin_set
        )

        routeA = updateNavMarker(gMap, routeA, state.routeA, R.drawable.pin_a_new)
        routeB = updateNavMarker(gMap, routeB, state.routeB, R.drawable.pin_b_new)

        // No perimeter start removes the line; a finished perimeter (end set) removes both the
        // start pin and the line.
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
        // For patterns with bounds, the configured perimeter ring is drawn; after the removal
        // above this creates a new polyline.
        if (boundsConfiguration != null && state.pattern.hasBounds) {
            perimeter = updatePolyline(
                    gMap, perimeter,
                    boundsConfiguration.perimeter.exteriorRing.coordinateSequence
                            as LatLngSequence,
                    MapOptionsFactory.newRecordingFieldOptions(context)
            )
        }

        if (state.step == ConfigurationStep.CREATED && !navEnabled) {
            // A newly created configuration shows the crosshair icon and replaces the pass overlay
            // with one from the route map builder.
            myLocation?.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.cursor_crosshair_new))
            createRouteMapOverlay(state.routeMapBuilder)
        }
    }

    /**
     * Any pattern other than AB_MANUAL disarms both flags. For AB_MANUAL the flags follow the
     * step, so SET_A_MANUAL arms only A, SET_B_MANUAL only B, and other steps disarm both.
     */
    private fun handleAbManualPatternState(state: NavState) {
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

    /**
     * Sets both flags at once, so arming one always disarms the other.
     */
    private fun handleAbManualPatternState(isRequestA: Boolean, isRequestB: Boolean) {
        isWaitingForManualA.set(isRequestA)
        isWaitingForManualB.set(isRequestB)
    }

    /**
     * Applies the tile type and saves it under "map_type".
     */
    override fun onTileTypeChange(tileType: Int) {
        map?.mapType = tileType
        PreferenceManager.getDefaultSharedPreferences(context).edit().apply {
            putInt("map_type", tileType)
            apply()
        }
    }

    /**
     * POI shows or hides POI markers; PRESCRIPTION toggles the field layer overlay; CROPS restarts
     * the field geometry loader with the fill-color flag; any other type is ignored.
     */
    override fun onExtraTileChange(mapTileExtraType: MapTileExtraType, isShow: Boolean) {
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
                LoaderManager.getInstance(this).restartLoader(
                    FIELD_GEOMETRY_LOADER_ID,
                    bundle,
                    createFieldGeometryLoaderCallback(requireContext())
                )
            }
            else -> {}
        }
    }

    /**
     * Loads POIs for the field in the track parameters; without a field nothing is added.
     */
    private fun addMarkersOnRecordingState() {
        activity?.run {
            val trackParams = ViewModelProvider(this).get(TrackParamsViewModel::class.java).field.value
            trackParams?.field?.let { field ->
                addPois(DBHelper.POI_DB_HELPER.getPoiByField(context, field.foId.toLong()))
            }
        }
    }

    override fun onPerspectiveChange(is3D: Boolean) {
        mapPropertiesViewModel.perspectiveLiveData.value = is3D
    }

    /**
     * Follows the device only while the lock code is 1.
     */
    override fun onLocationChanged(location: Location) {
        super.onLocationChanged(location)
        val locationLock = mapPropertiesViewModel.locationLockLiveData.value
        if (locationLock == 1) {
            centerOnMyLocation()
        }
    }

    /**
     * A user swipe drops the lock to 0 and zeroes idleUpdateTime, so the next camera idle reloads
     * track segments.
     */
    override fun onSwipe(e1: MotionEvent?, e2: MotionEvent?) {
        idleUpdateTime = 0L
        mapPropertiesViewModel.postLockLocation(0)
    }

    /**
     * Acts only when the POI preference is on, defaulting to true. It clears existing POI markers,
     * circles and polygons and draws each POI whose status is not 1. Drawing waits for the map, so
     * markers can appear after this returns.
     */
    fun addPois(pois: List<PointOfInterest>) {
        if (PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(MapTileExtraType.POI.getName(), true)) {
            removeMarkers()

            markers?.clear()
            markerCircleList?.clear()
            poiPolygonOverlay?.clear()

            for (poi in pois) {
                poi.point?.let {
                    if (poi.status != 1) {
                        val latLng = LatLng(it.coordinate.y, it.coordinate.x)
                        getMapAsync { map ->
                            markers?.add(map.addMarker(MarkerOptions()
                                    .position(latLng)
                                    .icon(PointOfInterest.getPinByEntityType(context, poi.entityTypeId))
                                    .draggable(false)
                                    .title(poi.name)
                            ))

                            // A radius of 0 means no circle is drawn.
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

    /**
     * Posts the idle camera and reloads track segments when due. A zoom change makes the state
     * count as due; at the same zoom a reload needs enough time since the last one, with a
     * required period chosen by the zoom band in SegmentUpdateValue.
     */
    override fun onCameraIdle() {
        super.onCameraIdle()
        trackOverlay?.onCameraIdle()

        val gMap = map ?: return

        updateCameraPosition(gMap.cameraPosition, gMap)

        val timeDiff: Long
        // At an unchanged zoom the elapsed time is measured; a new zoom is stored and the timer
        // zeroed, which forces a reload below.
        if (idleZoom == gMap.cameraPosition.zoom) {
            timeDiff = Calendar.getInstance().timeInMillis - idleUpdateTime
            Log.d("onCameraIdle", " idleDiff = $timeDiff")
        } else {
            idleZoom = gMap.cameraPosition.zoom
            idleUpdateTime = 0L
            timeDiff = 0L
        }

        // The three checks cover the close, middle and far zoom bands, each with its own minimum
        // period; the band edges are inclusive, so a zoom equal to a threshold is tested by two
        // checks.
        var needUpdate = idleZoom >= SegmentUpdateValue.CLOSE.zoom &&
                timeDiff >= SegmentUpdateValue.CLOSE.updatePeriod

        needUpdate = needUpdate || (SegmentUpdateValue.MIDLE.zoom <= idleZoom &&
                idleZoom <= SegmentUpdateValue.CLOSE.zoom &&
                timeDiff >= SegmentUpdateValue.MIDLE.updatePeriod)

        needUpdate = needUpdate || (idleZoom <= SegmentUpdateValue.MIDLE.zoom &&
                timeDiff >= SegmentUpdateValue.FAR.updatePeriod)

        // A zeroed timer (zoom change, swipe or first idle) reloads regardless of the elapsed
        // time.
        if (idleUpdateTime == 0L || needUpdate) {

            Log.d("onCameraIdle", gMap.cameraPosition.zoom.toString() + "; " +
                    idleUpdateTime + " dif = " + timeDiff)

            val state = recordingStateViewModel.trackRecordingStateLiveData.value
            if (state != null) {
                if (segmentLoader == null) {
                    segmentLoader = SegmentLoader(requireActivity(), gMap)
                }
                val segmentsId = state.track!!.segmentsId
                if (segmentsId != null) {
                    val latLng = state.latLng
                    if (latLng != null) {
                        trackOverlay?.getCrossSegmentVectors(state.lastBearing, latLng)?.also {
                            segmentLoader?.loadTrackSegmentsPolygon(segmentsId, it, isRecording)
                        }
                    }
                }
            }

            // Records the reload time even when there was no recording state to load.
            idleUpdateTime = Calendar.getInstance().timeInMillis
        }
    }

    /**
     * Removes every recording and guidance object from the map and clears the references, so the
     * next states rebuild them from scratch.
     */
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

    /**
     * Builder callbacks ignore SINGLE_NAVIGATION passes and forward the others to the current pass
     * overlay, if any.
     */
    override fun addRouteMap(passType: PassType, routeMapEntity: RouteMapEntity) {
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

    override fun setCurrentPass(passType: PassType, listIndex: Int, passIndex: Int) {
        if (passType == PassType.SINGLE_NAVIGATION) {
            return
        }
        routeMapOverlay?.setCurrentPass(passType, listIndex, passIndex)
    }

    /**
     * Uses the pass type currently shown.
     */
    fun setPassConfirmed(passIndex: Int) {
        setPassConfirmed(passType, passIndex)
    }

    private fun setPassConfirmed(passType: PassType?, passIndex: Int) {
        routeMapOverlay?.setPassConfirmed(passType, passIndex)
    }

    /**
     * Also removes the implement line and tram lines; the tram-line list is emptied but kept.
     */
    fun removeRouteMapOverlay() {
        routeMapOverlay?.remove()
        routeMapOverlay = null
        implementLineOverlay?.remove()
        implementLineOverlay = null
        tramLinesMapOverlay?.let { routeMapOverlay ->
            for (remove in routeMapOverlay) {
                remove.remove()
            }
        }
        tramLinesMapOverlay?.clear()
    }

    /**
     * Starts a new bounds union and drops the track overlay, so the next track state creates a new
     * one.
     */
    fun reset() {
        trackBounds = LatLngBounds.builder()
        trackOverlay?.remove()
        trackOverlay = null
    }

    /**
     * Builds a new pass overlay from a route map builder. The coverage width falls back to -1.0
     * without a track state. The boolean flag is true only for a RouteMapBuilder that does not
     * allow extending. Recent routes are cleared first, which also resets the magnifier flag.
     */
    private fun createRouteMapOverlay(routeMapBuilder: AbstractRouteMapBuilder) {
        val coverageWidth: Double =
            recordingStateViewModel.trackRecordingStateLiveData.value?.track?.coverageWidth ?: -1.0
        removeRecentRoutesMap()
        routeMapOverlay?.remove()
        routeMapOverlay = RouteMapOverlay(
            context, getMap(),
            resources.getColor(com.alvorix.lanvilin.R.color.pass_color_n),
            resources.getColor(com.alvorix.lanvilin.R.color.white),
            resources.getColor(com.alvorix.lanvilin.R.color.pass_color_inactive),
            resources.getColor(com.alvorix.lanvilin.R.color.pass_color_uturn),
            resources.getColor(com.alvorix.lanvilin.R.color.pass_color_single_line),
            resources.getDimensionPixelSize(com.alvorix.lanvilin.R.dimen.pass_width),
            resources.getDimensionPixelSize(com.alvorix.lanvilin.R.dimen.pass_active_width),
            routeMapBuilder is RouteMapBuilder && !routeMapBuilder.isExtendingAllowed,
            coverageWidth
        ).apply {
            update(routeMapBuilder)
        }
    }

    /**
     * Same as the builder version but with the flag false; a null map gives an empty overlay, and
     * passes are applied under the current pass type.
     */
    private fun createRouteMapOverlay(passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>?) {
        routeMapOverlay?.remove()
        val coverageWidth: Double =
            recordingStateViewModel.trackRecordingStateLiveData.value?.track?.coverageWidth ?: -1.0
        removeRecentRoutesMap()
        routeMapOverlay = RouteMapOverlay(
            context, getMap(),
            resources.getColor(com.alvorix.lanvilin.R.color.pass_color_n),
            resources.getColor(com.alvorix.lanvilin.R.color.white),
            resources.getColor(com.alvorix.lanvilin.R.color.pass_color_inactive),
            resources.getColor(com.alvorix.lanvilin.R.color.pass_color_uturn),
            resources.getColor(com.alvorix.lanvilin.R.color.pass_color_single_line),
            resources.getDimensionPixelSize(com.alvorix.lanvilin.R.dimen.pass_width),
            resources.getDimensionPixelSize(com.alvorix.lanvilin.R.dimen.pass_active_width),
            false,
            coverageWidth
        ).apply {
            passes?.let { update(it, passType) }
        }
    }

    /**
     * Replaces the boundary overlay; it needs a map, since getMap() is read with !!.
     */
    private fun createFieldBoundaryOverlay(filedBoundary: LineString) {
        filedBoundaryOverlay?.remove()
        filedBoundaryOverlay = FiledBoundaryOverlay(
            requireContext(),
            getMap()!!,
            resources.getColor(com.alvorix.lanvilin.R.color.field_boundary),
            resources.getDimensionPixelSize(com.alvorix.lanvilin.R.dimen.pass_width),
        ).apply {
            update(filedBoundary)
        }
    }

    /**
     * Creates, moves or removes a marker and returns the reference to store. A null point removes
     * it and returns null; a new point creates a marker only if a map is given, otherwise null is
     * returned; an existing marker is moved.
     */
    private fun updateNavMarker(gMap: GoogleMap?, m: Marker?, point: LatLng?, iconResId: Int): Marker? {
        var m = m
        if (point == null) {
            m?.remove()
            m = null
        } else {
            if (m == null) {
                if (gMap != null) {
                    m = gMap.addMarker(MapOptionsFactory.newNavMarkerOptions(point, iconResId))
                }
            } else {
                m.position = point
            }
        }
        return m
    }

    /**
     * Removes the polyline and returns null, so callers clear their reference in one assignment.
     */
    private fun removePolyline(polyline: Polyline?): Polyline? {
        polyline?.remove()
        return null
    }

    /**
     * Reuses an existing polyline and only replaces its points. A new one needs a non-null map,
     * read with !!.
     */
    private fun updatePolyline(
        gMap: GoogleMap?,
        polyline: Polyline?,
        points: List<LatLng>,
        options: PolylineOptions,
    ): Polyline? {
        var p = polyline
        if (p == null) {
            p = gMap!!.addPolyline(options)
        }
        p.points = points
        return p
    }

    /**
     * Removes the overlay and returns null, typed to match the caller's field.
     */
    private fun <T : MapOverlay?> removeOverlay(overlay: T): T? {
        overlay?.remove()
        return null
    }

    /**
     * Picks the heading icon. Reverse driving in PiP gives the PiP crosshair or navigation icon;
     * reverse outside PiP gives the reverse crosshair when passes of the current type exist,
     * whatever the provider. Forward PiP gives the PiP crosshair or navigation icon, and forward
     * outside PiP gives the crosshair or navigation icon. For example, reverse, not PiP, passes
     * present and a 4 m vehicle give cursor_crosshair.
     */
    private val myLocationMarkerResource: Int
        get() {
            return if (goesReverse) {
                if (isEnablePipMode) {
                    if (isNeedRingMarker) com.alvorix.lanvilin.R.drawable.cursor_crosshair_pip
                    else com.alvorix.lanvilin.R.drawable.navigation_icon_new_pip
                } else if (isAnyPassesOfCurrentType) crosshairReverseIcon
                else navigationMarkerIcon
            } else if (isEnablePipMode) {
                if (isNeedRingMarker) com.alvorix.lanvilin.R.drawable.cursor_crosshair_new_pip
                else com.alvorix.lanvilin.R.drawable.navigation_icon_new_pip
            } else if (isNeedRingMarker) crosshairIcon
            else navigationMarkerIcon
        }

    private val crosshairIcon: Int
            get() = if (isWheelBaseWider3m) com.alvorix.lanvilin.R.drawable.cursor_crosshair_new
            else com.alvorix.lanvilin.R.drawable.cursor_crosshair_new_small

    private val crosshairReverseIcon: Int
            get() = if (isWheelBaseWider3m) com.alvorix.lanvilin.R.drawable.cursor_crosshair
            else com.alvorix.lanvilin.R.drawable.cursor_crosshair_small

    private val navigationMarkerIcon: Int
            get() = if (isWheelBaseWider3m) com.alvorix.lanvilin.R.drawable.navigation_icon_new
            else com.alvorix.lanvilin.R.drawable.navigation_icon_new_small

    /**
     * True when passes holds at least one entry for the current pass type.
     */
    private val isAnyPassesOfCurrentType: Boolean
        get() {
            if (passes != null) {
                val routeList = passes?.get(passType)
                return routeList != null && routeList.size > 0
            }
            return false
        }

    /**
     * The crosshair is used when passes of the current type exist and the provider is neither ASB
     * nor MOVING_ROVER.
     */
    private val isNeedRingMarker: Boolean
        get() = isAnyPassesOfCurrentType
                && lanviLinSettings.getProviderType() != LocationProvider.ProviderType.ASB
                && lanviLinSettings.getProviderType() != LocationProvider.ProviderType.MOVING_ROVER

    private val blueDotMarkerDescriptor: BitmapDescriptor
        get() = BitmapDescriptorFactory
            .fromResource(if (isEnablePipMode) com.alvorix.lanvilin.R.drawable.ic_dot_location_pip else com.alvorix.lanvilin.R.drawable.ic_dot_location)

    private val implementMarkerDescriptor: BitmapDescriptor
        get() = BitmapDescriptorFactory
            .fromResource(if (isEnablePipMode) com.alvorix.lanvilin.R.drawable.ic_implement_indicator_pip else com.alvorix.lanvilin.R.drawable.ic_implement_indicator)

    /**
     * Shows or hides both the GPS status button and the subscription view.
     */
    fun visibleGpsStatus(isShow: Boolean) {
        btnGpsStatus.visibility = if (isShow) VISIBLE else GONE
        subscriptionViewFragment.visibility = if (isShow) VISIBLE else GONE
    }

    /**
     * Draws saved routes on a separate overlay flagged true. HEADLAND becomes the current type
     * when it has passes, and SINGLE_NAVIGATION routes are skipped. Tram lines are cleared first;
     * the previous recent-route overlay must be removed by the caller.
     */
    fun addRecentRoutesMap(routes: List<RouteMapEntity>) {
        tramLinesMapOverlay?.let { polylines ->
            for (remove in polylines) {
                remove.remove()
            }
        }
        tramLinesMapOverlay?.clear()
        tramLinesMapOverlay = mutableListOf<Polyline>()
        val coverageWidth: Double =
            recordingStateViewModel.trackRecordingStateLiveData.value?.track?.coverageWidth ?: -1.0
        recentRouteMapOverlay = RouteMapOverlay(
            context,
            getMap(),
            resources.getColor(com.alvorix.lanvilin.R.color.pass_color_n),
            resources.getColor(com.alvorix.lanvilin.R.color.white),
            resources.getColor(com.alvorix.lanvilin.R.color.pass_color_inactive),
            resources.getColor(com.alvorix.lanvilin.R.color.pass_color_uturn),
            resources.getColor(com.alvorix.lanvilin.R.color.pass_color_single_line),
            resources.getDimensionPixelSize(com.alvorix.lanvilin.R.dimen.pass_width),
            resources.getDimensionPixelSize(com.alvorix.lanvilin.R.dimen.pass_active_width),
            true,
            coverageWidth,
        )
        val map = RouteMapMapper.map(routes)
        if (map.containsKey(PassType.HEADLAND) && (map[PassType.HEADLAND]?.size
                ?: 0) > 0
        ) {
            recentRouteMapOverlay?.setCurrentPassType(PassType.HEADLAND)
        }
        for (type in map.keys) {
            if (type == PassType.SINGLE_NAVIGATION) {
                continue
            }
            val routeMapEntities = map[type]
            if (routeMapEntities != null) {
                for (routeMapEntity in routeMapEntities.values) {
                    recentRouteMapOverlay?.addRouteMap(type, routeMapEntity)
                }
            }
        }
    }

    fun removeRecentRoutesMap() {
        removeRecentRoutesMap(false)
    }

    /**
     * With true only INNER passes leave the recent overlay; in both cases the recent pins,
     * provisional A, track and base polylines are removed and the magnifier flag is reset.
     */
    fun removeRecentRoutesMap(isRemoveOnlyInner: Boolean) {
        if (isRemoveOnlyInner) {
            recentRouteMapOverlay?.removeByType(PassType.INNER)
        } else {
            recentRouteMapOverlay?.remove()
        }
        recentRouteA?.remove()
        recentRouteB?.remove()
        temporaryPointA?.remove()
        trackPolyline?.remove()
        baseRoutePolyline?.remove()
        isMagnifierUsedForManualPointA = false
    }

    /**
     * Each non-null point adds a marker held in recentRouteA or recentRouteB, which
     * removeRecentRoutesMap later removes.
     */
    fun addRecentAB(pointA: LatLng?, pointB: LatLng?) {
        if (pointA != null) {
            recentRouteA = getMap()?.addMarker(MapOptionsFactory.newNavMarkerOptions(pointA, com.alvorix.lanvilin.R.drawable.pin_a_new))
        }
        if (pointB != null) {
            recentRouteB = getMap()?.addMarker(MapOptionsFactory.newNavMarkerOptions(pointB, com.alvorix.lanvilin.R.drawable.pin_b_new))
        }
    }

    /**
     * Draws the base route in white, replacing the previous one; without a map the old polyline is
     * still removed.
     */
    fun addBaseRoute(baseRoute: LineString) {
        baseRoutePolyline?.remove()
        val gMap = getMap()
        if (gMap != null) {
            val baseRouteLatLngs = mutableListOf<LatLng>()
            for (coordinate in baseRoute.coordinateSequence.toCoordinateArray()) {
                baseRouteLatLngs.add(LatLng(coordinate.y, coordinate.x))
            }
            val baseRouteOptions = PolylineOptions()
                .color(resources.getColor(com.alvorix.lanvilin.R.color.white))
                .addAll(baseRouteLatLngs)
            baseRoutePolyline = gMap.addPolyline(baseRouteOptions)
        }
    }

    fun addPerimeter(perimeter: Polygon) {
        showPerimeterLine(perimeter)
    }

    /**
     * Clears recent routes and draws the given line in the normal pass color as the track route.
     */
    fun showTrackRoute(linestring: LineString) {
        removeRecentRoutesMap()
        val gMap = getMap()
        if (gMap != null) {
            val trackRouteLatLngs = linestring.coordinateSequence.toCoordinateArray().map { coordinate ->
                LatLng(coordinate.y, coordinate.x)
            }.toMutableList()
            val trackRouteOptions = PolylineOptions()
                .color(resources.getColor(com.alvorix.lanvilin.R.color.pass_color_n))
                .addAll(trackRouteLatLngs)
            trackPolyline = gMap.addPolyline(trackRouteOptions)
        }
    }

    /**
     * Rebuilds the fix-quality filter from the saved setting and reloads the route for the
     * recorded track and tram lines for the selected route.
     */
    override fun onResume() {
        super.onResume()

        gpsFixQualityFilter = GPSFilter(SharedPrefUtils.getGPSFilter())
        gpsFixQualityFilter?.setTimeOff(true)
        recordingStateViewModel.trackRecordingStateLiveData.value?.track?.let {
            passesViewModel.loadRouteByTrack(it.foId)
        }
        trackParamsViewModel.route.value?.route?.let { passesViewModel.loadTramLines(it.foId) }
    }

    /**
     * Shows POIs if enabled, then records the zoom of user gestures as the recording zoom, which
     * stops the automatic coverage fit. Pass observers are registered only after this point.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)

        if (PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean(MapTileExtraType.POI.getName(), true)
        ) {
            addPois(googleMap)
        }
        map?.let { map ->
            map.setOnCameraMoveStartedListener { reason ->
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    mapPropertiesViewModel.recordingZoomLiveData.value = map.cameraPosition.zoom
                }
            }
            observePBMViewModels()
        }
    }

    /**
     * Manual clicks go to the configurator whenever A or B is armed. They are also handled as
     * pass-building points only when a request URI is pending, so both can run for one click.
     */
    override fun onMapClick(latLng: LatLng) {
        super.onMapClick(latLng)
        if (isWaitingForManualA.get() || isWaitingForManualB.get()) {
            navConfiguratorViewModel.onMapClick(latLng)
        }
        if (isWaitingForManualA.get() && requestPointAUri.isNotBlank()) {
            handleOnManualMapClick(latLng, requestPointAUri, isPointA = true)
        }
        if (isWaitingForManualB.get() && requestPointBUri.isNotBlank()) {
            handleOnManualMapClick(latLng, requestPointBUri, isPointA = false)
        }
    }

    /**
     * used for load tracks segments on map.
     */
    fun loadSegmentsByTrackId(trackId: Int){
        map?.let {
            if (segmentLoader == null){
                segmentLoader = SegmentLoader(requireActivity(), it)
            }
            segmentLoader?.loadTrackSegments(trackId)
        }

    }

    /**
     * Checks whether to offer snapping: only with a non-empty field boundary, and otherwise false.
     * For MULTI_HEADLAND the radius is three vehicle widths, so 4 m gives 12 m; other patterns
     * pass null.
     */
    private fun handleOnManualMapClick(latLng: LatLng, requestUri: String, isPointA: Boolean) {
        val fieldLineString = passesViewModel.getFieldBoundaryLiveData().value
        val isMultiHeadlandPattern = pattern == NavPattern.MULTI_HEADLAND
        val radiusGeomInMeters = trackParamsViewModel.vehicleWidth.value?.let {
            if (isMultiHeadlandPattern) it else null
        }?.times(3)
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

    /**
     * Shows a provisional A pin while the snap popup is open. Without the popup the pin is removed
     * at once and A is sent as clicked.
     */
    private fun handleOnManualPointAClicked(
        isNeedToShowSnapToBoundaryPopup: Boolean,
        fieldLineString: LineString?,
        latLng: LatLng,
        requestUri: String
    ) {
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

    /**
     * If A was snapped, B is snapped too and the flag is reset; otherwise B is sent as clicked,
     * using the stored B request URI.
     */
    private fun handleOnManualPointBClicked(fieldLineString: LineString?, latLng: LatLng) {
        if (isMagnifierUsedForManualPointA && fieldLineString != null) {
            isMagnifierUsedForManualPointA = false
            passesBuildingViewModel.snapToBoundaryPoint(
                fieldLineString,
                SpatialUtils.toPoint(latLng), requestPointBUri, isPointA = false
            )
        } else {
            passesBuildingViewModel.sendPointBSetEvent(Pair(requestPointBUri, SpatialUtils.toPoint(latLng)))

        }
    }

    /**
     * Anchored to the header stub in landscape; otherwise to the fragment view, falling back to
     * the header stub. No sends the raw point; Yes snaps the point to the boundary and remembers
     * the choice for A.
     */
    private fun showSnapToBoundaryPopup(
        fieldLineString: LineString,
        latLng: LatLng,
        requestUri: String,
        isPointA: Boolean
    ) = SnapBoundaryPopup.show(
        activity = requireActivity(),
        anchorView = if (requireContext().isLandscape()) headerStub else view ?: headerStub,
        onNoClicked = {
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
        onYesClicked = {
            if (isPointA) {
                temporaryPointA?.remove()
            }
            isMagnifierUsedForManualPointA = isPointA
            passesBuildingViewModel.snapToBoundaryPoint(
                fieldLineString, SpatialUtils.toPoint(latLng),
                requestUri, isPointA
            )
        }
    )

    /**
     * Builds the ground overlay options in a coroutine on the fragment's lifecycle scope. The
     * previous overlay is replaced only when options were produced.
     */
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
                    fieldMapLayerGroundOverlay = gMap.addGroundOverlay(opts)
                }
            }
        }
    }

    /**
     * Current-pass clearing from the builder needs no work here; deselectCurrentPass handles the
     * map highlight instead.
     */
    override fun clearCurrentPass() = Unit

    fun onNavHint(navHint: NavHelper.NavHint) = Unit

    /**
     * Anchor fractions for MarkerOptions.anchor: u across the icon, v down it.
     */
    data class MarkerAnchor(val u: Float, val v: Float)

    /**
     * Always stores the flag, but changes the view's visibility only while showCojailView is true.
     */
    fun setCojailViewVisible(isShow: Boolean) {
        Log.d("setCojailViewVisible", isShow.toString())
        cojailViewVisible = isShow
        if (showCojailView) {

            flCojailView.visibility = if (isShow) View.VISIBLE else View.GONE
        }
    }
}
