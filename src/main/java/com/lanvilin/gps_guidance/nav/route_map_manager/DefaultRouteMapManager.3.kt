package com.lanvilin.gps_guidance.nav.route_map_manager

import android.util.Log
import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataReceiver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassImplementDataReceiver
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataReceiver
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DefaultDeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.gps_guidance.nav.route_map_manager.u_turn.UTurnNavigation
import com.lanvilin.gps_guidance.nav.route_map_manager.u_turn.UTurnNavigationCallback
import com.lanvilin.gps_guidance.nav.route_map_manager.u_turn.UTurnNavigationManager
import com.lanvilin.passbuilder.pass_builder.HeadlandParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.UTurnParameters
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.passbuilder.util.GeometryUtils
import com.selrivel.selrivel_sdk.model.SegmentType
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiLineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Polygon
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.TreeMap

class DefaultRouteMapManager : RouteMapManager, PassShifterCallback {

    private val passesBuildingDataReceiver: PassesBuildingDataReceiver = DataHub
    private val currentPassesDataReceiver: CurrentPassDataReceiver = DataHub
    private val navigationCurrentDataReceiver: NavigationCurrentDataReceiver = DataHub
    private val currentPassImplementDataReceiver: CurrentPassImplementDataReceiver = DataHub
    /**
     * Zero-width placeholders until initialize replaces them with detectors using the implement
     * width.
     */
    private var deviationDetector: DeviationDetector = DefaultDeviationDetector(0.0, GeometryUtils.defaultFactory)
    private var distanceDetector: DeviationDetector = DefaultDeviationDetector(0.0, GeometryUtils.defaultFactory)

    /**
     * Passes are kept in a TreeMap ordered by pass index, so keys.max() yields the highest index.
     */
    private val passes: HashMap<PassType, java.util.TreeMap<Int, RouteMapEntity>> = hashMapOf()
    private var currentPassType = PassType.INNER
    private var currentRouteMapIndex = hashMapOf<PassType, Int>()
    private var uTurnNavigation: UTurnNavigation? = null
    private var fieldGeometryProcessingDisposable: Disposable? = null
    private var currentRawPoint: LatLng? = null
    private var hasAnyPasses = false
    private var hasTramLines = false
    private var prevPointOnTrack: LatLng? = null

    /**
     * Immediately switch current pass type to u-turn
     */
    private fun switchToUTurnPassType() {
        val currentUTurn = uTurnNavigation!!.getCurrentUTurn()
        // The pass type changes only when the current u-turn has a non-empty route. Otherwise
        // nothing changes and no segment event is sent.
        if (currentUTurn != null && currentUTurn.route != null && !currentUTurn.route!!.isEmpty) {
            currentPassType = PassType.U_TURN
            deviationDetector.setLine(currentUTurn.route ?: PassBuilder.EMPTY_LINE)
            updateIfAnyPassesOfType()
            // The index is stored before notifying, so listeners receive the u-turn's pass index.
            currentRouteMapIndex[currentPassType] = currentUTurn.passIndex
            notifyCurrentRouteMapIndexAndPass()
            navigationCurrentDataReceiver.receiveSegmentTypeEvent(SegmentType.U_TURN)
        }
    }

    private fun switchBackFromUTurnPassType() {
        // immediately switch current pass type back to inner and notify pass index and
        // navigation route about it
        currentPassType = PassType.INNER
        updateIfAnyPassesOfType()
        notifyCurrentRouteMapIndexAndPass()
        // The segment type is re-sent from the pattern. If there is no pattern or no mapping for
        // it, no segment event follows.
        getRouteMapParameters().pattern?.let { pattern ->
            toSegmentType(pattern)?.let {
                navigationCurrentDataReceiver.receiveSegmentTypeEvent(it)
            }
        }
    }

    /**
     * Initializes [UTurnNavigationManager] using actual route maps and [uTurnIndexesRelations]
     */
    private fun initializeUTurnNavigation(uTurnIndexesRelations: Map<PassType, Map<Int, Map<PassType, List<Int>>>>) {
        // Returns without creating a manager, so uTurnNavigation keeps its previous value.
        // switchToUTurnPassType dereferences it with !! and needs a successful earlier call.
        if (getPassParameters() == null)
            return
        // For multi-headland, the additional pass with the highest index is closed into the field
        // polygon. JTS requires its coordinates to form a closed ring. Without additional passes,
        // the polygon comes from the route map parameters.
        val fieldPolygon: Polygon = if (getRouteMapParameters().pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND) {
            val additionalLine: LineString? = getPasses()[PassType.ADDITIONAL]?.keys?.max()?.let {
                getPasses()[PassType.ADDITIONAL]?.get(it)?.route
            }
            additionalLine?.let {
                it.factory.createPolygon(it.coordinates)
            } ?: run {
                getFieldPolygonFromParameters()
            }
        } else {
            getFieldPolygonFromParameters()
        }
        uTurnNavigation = UTurnNavigationManager(passes = getPasses(),
                turnRadius = getPassParameters()!!.distance, fieldPolygon = fieldPolygon,
                callback = object : UTurnNavigationCallback {
                    override fun onCurrentNavigationRoute(currentNavigationRoute: RouteMapEntity) {
                        currentPassesDataReceiver.receiveCurrentNavigationPass(currentNavigationRoute)
                        // Each new navigation route from the u-turn manager clears the implement
                        // pass.
                        currentPassImplementDataReceiver.receiveImplementPass(PassBuilder.EMPTY_LINE)
                    }
                })
        // The last track point is sent both before relations are prepared and again after the
        // inner pass index is set. The second call runs against the final relations and index.
        prevPointOnTrack?.let {
            uTurnNavigation!!.updateCurrentLocation(Utils.toCoordinate(it))
        }
        uTurnNavigation!!.preparePassesRelations(uTurnIndexesRelations)
        currentRouteMapIndex[PassType.INNER]?.let {
            uTurnNavigation!!.updateCurrentInnerPassIndex(it)
        }
        prevPointOnTrack?.let {
            uTurnNavigation!!.updateCurrentLocation(Utils.toCoordinate(it))
        }
    }

    override fun setInitialPoint(point: LatLng) {
        currentRawPoint = point
    }

    private fun getFieldPolygonFromParameters(): Polygon {
        return if (getRouteMapParameters().fieldPolygon != null) {
            if (getRouteMapParameters().fieldPolygon is Polygon) {
                getRouteMapParameters().fieldPolygon as Polygon
            } else {
                getRouteMapParameters().fieldPolygon!!.factory.createPolygon(getRouteMapParameters().fieldPolygon!!.coordinates)
            }
        } else {
            // When fieldPolygon is null, fieldBounds must be non-null or the !! below throws.
            // Non-polygon geometry is rebuilt as a polygon from its coordinates.
            if (getRouteMapParameters().fieldBounds is Polygon) {
                getRouteMapParameters().fieldBounds as Polygon
            } else {
                getRouteMapParameters().fieldBounds!!.factory.createPolygon(getRouteMapParameters().fieldBounds!!.coordinates)
            }
        }
    }

    private fun notifyIfHeadlandPassesAreBuilt() {
        val headlands = getPasses()[PassType.HEADLAND]
        // Reports true only when at least one headland pass exists; a missing or empty map reports
        // false.
        val hasHeadlands = getPasses().containsKey(PassType.HEADLAND) &&
                headlands != null && headlands.isNotEmpty()
        passesBuildingDataReceiver.receiveAnyPassesBuilt(hasHeadlands)
    }

    private fun addPass(passType: PassType, index: Int, pass: LineString?,
                        passes: HashMap<PassType, java.util.TreeMap<Int, RouteMapEntity>>) {
        // add pass to a map of existing passes, either creating new key-value pair
        // or updating existing one
        val currentPassTypes = passes.containsKey(passType)
        val typePasses: TreeMap<Int, RouteMapEntity> = if (currentPassTypes) {
            passes[passType]!!
        } else {
            TreeMap()
        }
        // A new entity is created only when the index is absent or maps to null. Otherwise the
        // stored entity is changed in place, keeping its other fields.
        if (!typePasses.containsKey(index) || typePasses[index] == null) {
            typePasses[index] = RouteMapEntity(index, pass, passType.ordinal)
        } else {
            typePasses[index]!!.route = pass
            typePasses[index]!!.status = 102
        }
        // This flag only ever goes from false to true here.
        if (passType == PassType.INNER && !hasTramLines && typePasses[index]?.passUseType == "TRAM_LINE")
            hasTramLines = true
        // A newly created map is stored only after its first entry; an existing map was already
        // changed in place.
        if (!currentPassTypes) {
            passes[passType] = typePasses
        }
        if (!hasAnyPasses) // don't set signal after simple update
            setHasAnyPasses(true)
    }

    private fun setHasAnyPasses(value: Boolean) {
        hasAnyPasses = value
        passesBuildingDataReceiver.receiveAnyPassesBuilt(value)
    }

    override fun initialize(pattern: NavigationPattern, implementWidth: Double, implementOffset: Double,
                            fieldGeometry: Geometry?, routeEntity: RouteEntity?,
                            trackEntity: TrackEntity?, uTurnParameters: UTurnParameters?,
                            headlandParameters: HeadlandParameters?, isRoundedMultiHeadland: Boolean,
                            isImplementReversible: Boolean) {
        // Create deviation detector
        val factory = fieldGeometry?.factory ?: GeometryUtils.defaultFactory
        deviationDetector = DefaultDeviationDetector(implementWidth, factory)
        // Create distance detector
        val factory2 = fieldGeometry?.factory ?: GeometryUtils.defaultFactory
        distanceDetector = DefaultDeviationDetector(implementWidth, factory2)
        subscribeToPassesDataObservables()
        // Cancels any geometry processing still running from an earlier call, so its result cannot
        // reach initializeInternal after this newer initialization.
        fieldGeometryProcessingDisposable?.dispose()

        if (fieldGeometry != null) {
            // Hole removal runs on a computation thread and initializeInternal runs on the main
            // thread. If processing throws, the error is only logged and initializeInternal is
            // never called for this geometry.
            fieldGeometryProcessingDisposable = Single.just(fieldGeometry)
                    .observeOn(Schedulers.computation())
                    .map {
                        processFieldGeometryHoles(it)
                    }
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Geometry> { field ->
                        val trackWidth: Double = if (routeEntity == null || routeEntity.tramLineId == -1) implementWidth
                        else routeEntity.coverageWidth
                        initializeInternal(pattern, trackWidth, implementOffset, field, routeEntity, trackEntity,
                                uTurnParameters,
                                if (pattern == NavigationPattern.HEADLAND_SEGMENT || pattern == NavigationPattern.HEADLAND_RING) headlandParameters else null,
                                isRoundedMultiHeadland,
                                isImplementReversible)
                    }, Consumer<Throwable> { throwable ->
                        CrashlyticsUtils.logError("javaClass", "Error processing field geometry", throwable)
                    })
        } else {
            // Without a field geometry, headland parameters are always null and u-turn parameters
            // are passed only for HEADLAND_STRAIGHT and HEADLAND_CURVE.
            initializeInternal(pattern, implementWidth, implementOffset, null, routeEntity, trackEntity,
                    if (pattern == NavigationPattern.HEADLAND_STRAIGHT || pattern == NavigationPattern.HEADLAND_CURVE) uTurnParameters else null,
                    null, isRoundedMultiHeadland, isImplementReversible)
        }
    }

    /**
     * Remove holes from multi-polygon and multi-line field geometries
     * @param geometry initial field geometry
     * @return processed geometry for multi-polygons and multi-line strings, otherwise the same geometry
     */
    private fun processFieldGeometryHoles(geometry: Geometry): Geometry {
        var updatedGeometry = geometry
        if (geometry is MultiPolygon) {
            updatedGeometry = GeometryUtils.safelyCheckAndRemoveHoles(geometry)
            Log.d("loadAndPostRouteMaps_MP", updatedGeometry.toString())
        } else if (geometry is MultiLineString) {
            updatedGeometry = GeometryUtils.safelyCheckAndRemoveHoles(geometry)
            Log.d("loadAndPostRouteMaps_MLS", updatedGeometry.toString())
        } else
            Log.d("loadAndPostRouteMaps_P", geometry.toString())
        return updatedGeometry
    }

}
