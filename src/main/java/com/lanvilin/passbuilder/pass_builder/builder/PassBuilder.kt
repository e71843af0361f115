/*
 * Defines the contract for pass builders: each keeps its passes grouped by PassType and ordered by
 * index, its parameters, an optional callback and a current Step, and moves forward through
 * buildPasses and handleActionRequestResult. The companion holds shared empty geometries used as
 * sentinels, plus distance constants.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineSegment
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiLineString
import com.vividsolutions.jts.geom.Polygon

import java.util.HashMap
import java.util.TreeMap

interface PassBuilder {

    /**
     * Implementations put this into the ActionRequests they issue. SavedTrackPassBuilder sets it
     * from System.identityHashCode, so it identifies the instance rather than its contents.
     */
    var idHash: Int

    var passBuilderCallback: PassBuilderCallback?

    var passes: HashMap<PassType, TreeMap<Int, LineString>>

    var passParameters: PassParameters

    fun getBuilderName(): String

    fun buildPasses()

    fun handleActionRequestResult(actionRequest: ActionRequest)

    var step: Step

    /**
     * Only the callback is dropped; passes, parameters and step stay. Implementations that call
     * the callback through ?. then report nothing.
     */
    fun clean(){
        passBuilderCallback = null
    }

    enum class ActionId {
        ACTION_ID_MOVEMENT,
        ACTION_ID_GEOMETRY_START,
        ACTION_ID_POINT_A,
        ACTION_ID_POINT_B,
        ACTION_ID_POINT_A_MANUAL,
        ACTION_ID_POINT_B_MANUAL,
        ACTION_ID_POINT_CURRENT_LOCATION,
        ACTION_ID_BASE_ROUTE,
        ACTION_ID_NEW_PASS_INDEX,
        ACTION_ID_AREA_GEOMETRY,
        ACTION_ID_HEADLAND_PASSES_NUMBER,
        ACTION_ID_SWITCH_ON_INNER_PATTERN,
        ACTION_ID_SET_INNER_PATTERN,
        ACTION_ID_RESET_INNER_PATTERN,
        ACTION_ID_SAVED_TRACK
    }

    companion object {
        val USE_OFFSET_CORRECTION = false
        @JvmStatic
        val EMPTY_POLYGON: Polygon = GeometryUtils.createEmptyPolygon()
        /**
         * SmoothMultiHeadlandPassBuilder compares passes with this using equalsExact to decide
         * whether to skip rounding, so replacing it changes which passes are skipped.
         */
        val EMPTY_LINE: LineString = GeometryUtils.createEmptyLineString()
        val EMPTY_MULTI_LINE_STRING: MultiLineString = GeometryUtils.createEmptyMultiLineString()
        val EMPTY_COORDINATE: Coordinate = Coordinate(0.0, 0.0)
        /**
         * A zero-length segment with both ends at EMPTY_COORDINATE.
         */
        val EMPTY_LINE_SEGMENT: LineSegment = LineSegment(EMPTY_COORDINATE, EMPTY_COORDINATE)
        const val EXTEND_LENGTH: Double = 150.0
        private const val DISTANCE_TO_PERPENDICULAR: Double = 50.0
        const val BASE_ROUTE_EXTEND_DISTANCE: Double = 500.0

        /**
         * Runs block on the shared default geometry factory and returns what it builds.
         */
        fun <T> geometryFactory(block: GeometryFactory.() -> T?): T? = GeometryUtils.defaultFactory.block()
    }
}
