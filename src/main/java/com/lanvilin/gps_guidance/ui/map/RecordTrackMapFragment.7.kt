package com.lanvilin.gps_guidance.ui.map

import android.view.View.GONE
import android.view.View.VISIBLE
import com.lanvilin.gps_guidance.maps.model.FiledBoundaryOverlay
import com.lanvilin.gps_guidance.maps.model.RouteMapOverlay
import com.lanvilin.gps_guidance.nav.map_builder.AbstractRouteMapBuilder
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilder
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener
import com.lanvilin.gps_guidance.nav.route_map_manager.RouteMapMapper
import com.lanvilin.gps_guidance.recorder.TrackRecordingState
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel
import com.lanvilin.passbuilder.pass_builder.PassType
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.fragments.GoogleMapFragment
import com.alvorix.lanvilin.fragments.MapTileFilterListener
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.maps.model.MapOptionsFactory
import com.alvorix.lanvilin.maps.model.MapOverlay
import com.alvorix.lanvilin.maps.model.TrackOverlay
import com.alvorix.lanvilin.viewcomp.MapHelperLayout
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon
import java.util.TreeMap

class RecordTrackMapFragment : GoogleMapFragment(),
    MapTileFilterListener,
    RouteMapBuilderListener,
    MapHelperLayout.OnSwipeListener {

    private lateinit var recordingStateViewModel: RecordingStateViewModel

    private var passType: PassType? = null

    private var baseRoutePolyline: Polyline? = null

    private var filedBoundaryOverlay: FiledBoundaryOverlay? = null
    private var goesReverse = false
    private var hasMarkers = false
    private var implementLineOverlay: Polyline? = null
    private var isEnablePipMode = false
    private var isMagnifierUsedForManualPointA: Boolean = false
    private var isWheelBaseWider3m = false
    private var recentRouteA: Marker? = null
    private var recentRouteB: Marker? = null
    private var recentRouteMapOverlay: RouteMapOverlay? = null
    private var routeMapOverlay: RouteMapOverlay? = null

    private var temporaryPointA: Marker? = null
    private var trackOverlay: TrackOverlay? = null
    private var trackPolyline: Polyline? = null
    private var passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>? = null
    private var tramLinesMapOverlay: MutableList<Polyline>? = null
    private var trackBounds: LatLngBounds.Builder? = null

    override fun setCurrentPass(passType: PassType, listIndex: Int, passIndex: Int) {
        // Single-navigation passes are not shown in the route overlay, so they never change which
        // pass is highlighted as current.
        if (passType == PassType.SINGLE_NAVIGATION) {
            return
        }
        routeMapOverlay?.setCurrentPass(passType, listIndex, passIndex)
    }

    fun setPassConfirmed(passIndex: Int) {
        setPassConfirmed(passType, passIndex)
    }

    private fun setPassConfirmed(passType: PassType?, passIndex: Int) {
        routeMapOverlay?.setPassConfirmed(passType, passIndex)
    }

    fun removeRouteMapOverlay() {
        routeMapOverlay?.remove()
        routeMapOverlay = null
        implementLineOverlay?.remove()
        implementLineOverlay = null
        // Every tram-line polyline is removed from the map before the list is emptied. The list
        // object itself is kept.
        tramLinesMapOverlay?.let { routeMapOverlay ->
            for (remove in routeMapOverlay) {
                remove.remove()
            }
        }
        tramLinesMapOverlay?.clear()
    }

    fun reset() {
        // A fresh builder drops all bounds collected so far, so later points start a new extent.
        trackBounds = LatLngBounds.builder()
        trackOverlay?.remove()
        trackOverlay = null
    }

    private fun createRouteMapOverlay(routeMapBuilder: AbstractRouteMapBuilder) {
        // -1.0 is passed as the coverage width when there is no recording state or no track yet.
        val coverageWidth: Double =
            recordingStateViewModel.trackRecordingStateLiveData.value?.track?.coverageWidth ?: -1.0
        // Recent routes, A/B pins and the track and base-route lines are cleared first so they are
        // not drawn under the new overlay.
        removeRecentRoutesMap()
        // The boolean argument is true only for a RouteMapBuilder that does not allow extending.
        // Any other builder passes false.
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

    private fun createFieldBoundaryOverlay(filedBoundary: LineString) {
        // The previous boundary is removed first. Replacing the reference alone would leave it
        // drawn with nothing able to remove it.
        filedBoundaryOverlay?.remove()
        // getMap() must be non-null here. Creating the boundary before the map is ready throws a
        // NullPointerException.
        filedBoundaryOverlay = FiledBoundaryOverlay(
            requireContext(),
            getMap()!!,
            resources.getColor(com.alvorix.lanvilin.R.color.field_boundary),
            resources.getDimensionPixelSize(com.alvorix.lanvilin.R.dimen.pass_width),
        ).apply {
            update(filedBoundary)
        }
    }

    private fun createRouteMapOverlay(
        passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>,
    ) {
        val coverageWidth: Double
        // Same -1.0 fallback as the builder variant. The cast below is reached only after the null
        // check.
        if (recordingStateViewModel.trackRecordingStateLiveData.value != null) {
            val recordingState = recordingStateViewModel
                .trackRecordingStateLiveData.value as TrackRecordingState
            coverageWidth = recordingState.track.coverageWidth
        } else {
            coverageWidth = -1.0
        }
        removeRecentRoutesMap()
        // The old route overlay and implement line are removed before redrawing. The implement
        // line comes back only if the view model currently holds one.
        routeMapOverlay?.remove()
        implementLineOverlay?.remove()
        implementLineOverlay = null
        val implementLine = passesViewModel.implementLineLiveData.value
        if (implementLine != null) {
            addCenterImplementLine(implementLine)
        }
        routeMapOverlay = RouteMapOverlay(
            context, getMap(),
            resources.getColor(com.alvorix.lanvilin.R.color.pass_color_n),
            resources.getColor(com.alvorix.lanvilin.R.color.white),
            resources.getColor(com.alvorix.lanvilin.R.color.pass_color_inactive),
            resources.getColor(com.alvorix.lanvilin.R.color.pass_color_uturn),
            resources.getColor(com.alvorix.lanvilin.R.color.pass_color_single_line),
            resources.getDimensionPixelSize(com.alvorix.lanvilin.R.dimen.pass_width),
            resources.getDimensionPixelSize(com.alvorix.lanvilin.R.dimen.pass_active_width),
            hasMarkers,
            coverageWidth,
        ).apply {
            // passType may be null here, and the overlay receives it as is.
            update(passes, passType)
        }
    }

    private fun updateNavMarker(gMap: GoogleMap?, m: Marker?, point: LatLng?, iconResId: Int): Marker? {
        var m = m
        // A null point removes the marker and returns null. Callers must store the returned value
        // or keep a stale reference.
        if (point == null) {
            m?.remove()
            m = null
        } else {
            if (m == null) {
                // Without a map no marker is created and null is returned. The next call with a
                // point tries again.
                if (gMap != null) {
                    m = gMap.addMarker(MapOptionsFactory.newNavMarkerOptions(point, iconResId))
                }
            } else {
                // An existing marker is moved rather than re-added, which keeps a single marker
                // per role.
                m.position = point
            }
        }
        return m
    }

    private fun removePolyline(polyline: Polyline?): Polyline? {
        // Returns null so callers can clear their field in one assignment: p = removePolyline(p).
        polyline?.remove()
        return null
    }

    private fun updatePolyline(
        gMap: GoogleMap?,
        polyline: Polyline?,
        points: List<LatLng>,
        options: PolylineOptions,
    ): Polyline? {
        var p = polyline
        if (p == null) {
            // The map is required only when the polyline does not exist yet. options are used only
            // at creation, and the points below always replace theirs.
            p = gMap!!.addPolyline(options)
        }
        p.points = points
        return p
    }

    private fun <T : MapOverlay?> removeOverlay(overlay: T): T? {
        overlay?.remove()
        return null
    }

    private val myLocationMarkerResource: Int
        get() {
            // In reverse outside PiP, the crosshair depends only on passes existing for the
            // current type. Provider type is not checked in that branch.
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

    /**
     * The larger icon is used when the wheel base is wider than 3 m, otherwise the small variant.
     */
    private val crosshairIcon: Int
            get() = if (isWheelBaseWider3m) com.alvorix.lanvilin.R.drawable.cursor_crosshair_new
            else com.alvorix.lanvilin.R.drawable.cursor_crosshair_new_small

    private val crosshairReverseIcon: Int
            get() = if (isWheelBaseWider3m) com.alvorix.lanvilin.R.drawable.cursor_crosshair
            else com.alvorix.lanvilin.R.drawable.cursor_crosshair_small

    private val navigationMarkerIcon: Int
            get() = if (isWheelBaseWider3m) com.alvorix.lanvilin.R.drawable.navigation_icon_new
            else com.alvorix.lanvilin.R.drawable.navigation_icon_new_small

    private val isAnyPassesOfCurrentType: Boolean
        get() {
            // False when passes is null, has no entry for passType (including a null passType), or
            // that entry is empty.
            if (passes != null) {
                val routeList = passes?.get(passType)
                return routeList != null && routeList.size > 0
            }
            return false
        }

    /**
     * The ring/crosshair marker is never shown for ASB or MOVING_ROVER location providers.
     */
    private val isNeedRingMarker: Boolean
        get() = isAnyPassesOfCurrentType
                && lanviLinSettings.getProviderType() != LocationProvider.ProviderType.ASB
                && lanviLinSettings.getProviderType() != LocationProvider.ProviderType.MOVING_ROVER

    /**
     * A new descriptor is built on each access, so a PiP mode change takes effect on the next
     * read.
     */
    private val blueDotMarkerDescriptor: BitmapDescriptor
        get() = BitmapDescriptorFactory
            .fromResource(if (isEnablePipMode) com.alvorix.lanvilin.R.drawable.ic_dot_location_pip else com.alvorix.lanvilin.R.drawable.ic_dot_location)

    private val implementMarkerDescriptor: BitmapDescriptor
        get() = BitmapDescriptorFactory
            .fromResource(if (isEnablePipMode) com.alvorix.lanvilin.R.drawable.ic_implement_indicator_pip else com.alvorix.lanvilin.R.drawable.ic_implement_indicator)

    fun visibleGpsStatus(isShow: Boolean) {
        // GONE rather than INVISIBLE, so the hidden views take no layout space.
        btnGpsStatus.visibility = if (isShow) VISIBLE else GONE
        subscriptionViewFragment.visibility = if (isShow) VISIBLE else GONE
    }

    fun addRecentRoutesMap(routes: List<RouteMapEntity?>) {
        tramLinesMapOverlay?.let { polylines ->
            for (remove in polylines) {
                remove.remove()
            }
        }
        tramLinesMapOverlay?.clear()
        // A fresh list replaces the cleared one. Polylines added later belong only to this set of
        // recent routes.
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
        // HEADLAND becomes the current pass type only when at least one headland route exists.
        if (map.containsKey(PassType.HEADLAND) && (map[PassType.HEADLAND]?.size
                ?: 0) > 0
        ) {
            recentRouteMapOverlay?.setCurrentPassType(PassType.HEADLAND)
        }
        for (type in map.keys) {
            // Single-navigation routes are not drawn among recent routes.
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

    fun removeRecentRoutesMap(isRemoveOnlyInner: Boolean) {
        if (isRemoveOnlyInner) {
            // Only INNER passes are dropped from the recent overlay. A/B pins, the temporary A
            // point and the track and base-route lines are removed either way.
            recentRouteMapOverlay?.removeByType(PassType.INNER)
        } else {
            recentRouteMapOverlay?.remove()
        }
        recentRouteA?.remove()
        recentRouteB?.remove()
        temporaryPointA?.remove()
        trackPolyline?.remove()
        baseRoutePolyline?.remove()
        // The manual-A magnifier flag is reset together with the markers it relates to.
        isMagnifierUsedForManualPointA = false
    }

    fun addRecentAB(pointA: LatLng?, pointB: LatLng?) {
        // A null point leaves the current marker reference unchanged.
        if (pointA != null) {
            recentRouteA = getMap()?.addMarker(MapOptionsFactory.newNavMarkerOptions(pointA, com.alvorix.lanvilin.R.drawable.pin_a_new))
        }
        if (pointB != null) {
            recentRouteB = getMap()?.addMarker(MapOptionsFactory.newNavMarkerOptions(pointB, com.alvorix.lanvilin.R.drawable.pin_b_new))
        }
    }

    fun addBaseRoute(baseRoute: LineString) {
        // The old base route is removed even when the map is unavailable, in which case nothing
        // replaces it.
        baseRoutePolyline?.remove()
        val gMap = getMap()
        if (gMap != null) {
            val baseRouteLatLngs = mutableListOf<LatLng>()
            for (coordinate in baseRoute.coordinateSequence.toCoordinateArray()) {
                // JTS stores longitude in x and latitude in y, while LatLng takes latitude first.
                // For example, x=30.5, y=50.4 gives LatLng(50.4, 30.5).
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

    fun showTrackRoute(linestring: LineString) {
        // Clears recent routes, including any previous track polyline, before drawing the new one.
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

}
