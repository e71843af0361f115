/*
 * Declares the contract for a component that holds guidance passes grouped by pass type and
 * ordered by integer index. initialize builds them from a navigation pattern, implement width and
 * offset, and optional field, route, track, turn and headland inputs; resetPattern rebuilds them
 * for a new pattern. Callers can check isInitialized and then ask for the pass index nearest a
 * point.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.nav.MovementRecognition
import com.lanvilin.passbuilder.pass_builder.HeadlandParameters
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.UTurnParameters
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.vividsolutions.jts.geom.Geometry
import java.util.HashMap
import java.util.TreeMap

interface RouteMapManager {

    /**
     * The outer key is the pass type; each inner TreeMap keeps pass indices sorted, so its values
     * iterate in ascending index order.
     */
    val passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>
    var moveType: MovementRecognition.MoveType
    fun isInitialized(): Boolean
    val routeMapParameters: RouteMapParameters
    var passParameters: PassParameters?

    fun initialize(
        pattern: NavigationPattern,
        implementWidth: Double,
        implementOffset: Double,
        fieldGeometry: Geometry? = null,
        routeEntity: RouteEntity? = null,
        trackEntity: TrackEntity? = null,
        uTurnParameters: UTurnParameters? = null,
        headlandParameters: HeadlandParameters? = null,
        isRoundedMultiHeadland: Boolean,
        isImplementReversible: Boolean
    )

    fun resetPattern(
        pattern: NavigationPattern,
        baseRoute: Geometry?,
        routeEntity: RouteEntity? = null,
        multiHeadlandParameters: MultiHeadlandParam? = null
    )

    /**
     * Both the point and the result may be null, so callers must handle getting no index back.
     */
    fun findClosestRouteMapIndex(point: LatLng?): Int?
    fun findClosestRouteMapIndex(passType: PassType, point: LatLng?): Int?
    fun reset()
    fun clear()
    fun setInitialPoint(point: LatLng)

    /**
     * These are compile-time constants, so callers read them without an instance.
     */
    companion object {
        const val MAX_DEVIATION_FROM_PASS_INDEX = 0.65
        const val MOVE_PASSES_STEP_DEGREE = 0.000001
        const val MOVE_PASSES_STEP_FT = 0.0254
        const val MOVE_PASSES_STEP_M = 0.01
    }
}
