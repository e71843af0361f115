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

/**
 * Map fragment that records tracks and shows guidance overlays, markers and field boundaries.
 */
class RecordTrackMapFragment : GoogleMapFragment(), MapTileFilterListener,
    RouteMapBuilderListener,
    MapHelperLayout.OnSwipeListener {

    /**
     * Resolved through Koin, while the view models below come from androidx; all of them are
     * scoped to the hosting activity and shared with its other fragments.
     */
    private val selriVelAsbViewModel: SelriVelAsbViewModel by activityViewModel()
    private val trackParamsViewModel: TrackParamsViewModel by activityViewModels()
    private val passesBuildingViewModel: PassesBuildingViewModel by activityViewModels()
    private val passesViewModel: PassesViewModel by activityViewModels()
    private val navigationViewModel: NavigationViewModel by activityViewModels()
    /**
     * Set in onAttach from the activity-scoped provider, so these stay null until the fragment is
     * attached.
     */
    private var navConfiguratorViewModel: NavConfiguratorViewModel? = null
    private var navHintViewModel: NavHintViewModel? = null

    private var recordingStateViewModel: RecordingStateViewModel? = null
    private var hasSections: Boolean = false

    /**
     * Readable from outside, but only this fragment replaces the marker.
     */
    var myLocation: Marker? = null
        private set
    private var myDotLocation: Marker? = null
    private var implementDotLocation: Marker? = null
    private var mapPropertiesViewModel: GoogleMapPropertiesViewModel? = null
    private var implementLineOverlay: Polyline? = null
    private var routeA: Marker? = null
    private var routeB: Marker? = null
    private var recentRouteA: Marker? = null
    private var recentRouteB: Marker? = null
    private var temporaryPointA: Marker? = null
    private var baseRoutePolyline: Polyline? = null
    private var adjustSource: Marker? = null
    private var adjustTarget: Marker? = null
    private var adjustLimit: Circle? = null
    private var segmentLoader: SegmentLoader? = null
    private var routeMapOverlay: RouteMapOverlay? = null
    private var recentRouteMapOverlay: RouteMapOverlay? = null
    private var tramLinesMapOverlay: MutableList<Polyline>? = null

    /**
     * TreeMap keeps passes of one type ordered by their Int key. Both the outer map and each
     * per-type value may be null.
     */
    private var passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>?>? = null
    private var passesCandidates: HashMap<PassType, TreeMap<Int, RouteMapEntity>?>? = null
    private var requestPointAUri: String = ""
    private var requestPointBUri: String = ""

    private var endMarker: Marker? = null
    private var fieldBoundary: LineString? = null
    var prevFieldsOverlay: MapOverlayGroup<MultiPolygonOverlay>? = null
    private var filedBoundaryOverlay: FiledBoundaryOverlay? = null
    private var fieldBufferOverlay: MultiPolygonOverlay? = null

    private var hasMarkers = true

    private var goesReverse: Boolean = false
    private var navEnabled: Boolean = false

    private var pattern: NavPattern = NavPattern.AB_STRAIGHT
    private var passType: PassType = PassType.INNER

    private var isCombineHead: Boolean = false
    private var isWheelBaseWider3m: Boolean = false
    private var trackPolyline: Polyline? = null

    private var trackOverlay: TrackOverlay? = null
    private var recordingFieldOverlay: RecordingFieldOverlay? = null

    var isRecording = false

    /**
     * Accumulates points while the track grows; assigning a fresh builder is the only way to clear
     * it.
     */
    private var trackBounds: LatLngBounds.Builder = LatLngBounds.builder()
    private val defaultPipModeZoom = 19f
    var isEnablePipMode = false
    private var perimeter: Polyline? = null
    private var perimeterStart: Marker? = null
    private var fieldMapLayerGroundOverlay: GroundOverlay? = null

    private var idleUpdateTime: Long = 0
    private var idleZoom: Float = 0F

    private var isMagnifierUsedForManualPointA: Boolean = false
    private var gpsFixQualityFilter: GPSFilter? = null
    var googleLogo: View? = null
    /**
     * Atomic so a single compare-and-set can both check and clear a pending manual point request.
     */
    private var isWaitingForManualA: AtomicBoolean = AtomicBoolean(false)
    private var isWaitingForManualB: AtomicBoolean = AtomicBoolean(false)
    private var segmentSize = 0
    private var sectionsState: List<NavigationSectionControl> = listOf()
    private val testMarkers = ArrayList<Marker>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each lookup uses the activity as owner, so every fragment of the same activity gets the
        // same instance.
        recordingStateViewModel = ViewModelProvider(this.requireActivity())[RecordingStateViewModel::class.java]
        navConfiguratorViewModel =
            ViewModelProvider(this.requireActivity())[NavConfiguratorViewModel::class.java]
        navHintViewModel =
            ViewModelProvider(this.requireActivity())[NavHintViewModel::class.java]
        mapPropertiesViewModel = ViewModelProvider(this.requireActivity())[GoogleMapPropertiesViewModel::class.java]
        // The loader is created only if the map already exists when the fragment attaches;
        // otherwise segmentLoader stays null.
        map?.let { segmentLoader = SegmentLoader(activity as FragmentActivity, it) }
    }

    companion object {
        const val TAG = "RecordTrackMapFragment"

        fun newInstance(): RecordTrackMapFragment {
            return RecordTrackMapFragment()
        }

        /**
         * The first value is 0.5 in all three anchors; they differ only in the second, which is 1
         * by default, 0.0 for a combine head and 0.6 for the combine-head crosshair.
         */
        private val DEFAULT_POSITION_MARKER_ANCHOR = MarkerAnchor(0.5f, 1f)
        private val COMBINE_HEAD_POSITION_MARKER_ANCHOR = MarkerAnchor(0.5f, 0.0f)
        private val COMBINE_HEAD_POSITION_CROSSHAIR_MARKER_ANCHOR = MarkerAnchor(0.5f, 0.6f)
        private const val DEFAULT_ANIM_DURATION = 300
        private const val MARKER_ANIM_DURATION = 300L
        /**
         * Derived from the marker animation length: 300 - 50 = 250 ms, so the interval always
         * stays 50 ms shorter than one marker animation.
         */
        private const val DEFAULT_ANIM_INTERVAL = MARKER_ANIM_DURATION.toInt() - 50
        private const val MINIMAL_WHEEL_BASE_FOR_MARKER = 3.0
        private const val FIELD_GEOMETRY_LOADER_ID = 104
        private const val MAX_ADJUST_DISTANCE = 15
        private const val IMPLEMENT_LINE_WIDTH = 6F
        private const val IMPLEMENT_LINE_Z_INDEX = 12F

    }

    /**
     * Reads the provider type from settings on every call, so the result follows changes without
     * caching. It is true for ASB, MOVING_ROVER and STEER_READY.
     */
    private fun isAsb(): Boolean {
        return lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB ||
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY
    }
}
