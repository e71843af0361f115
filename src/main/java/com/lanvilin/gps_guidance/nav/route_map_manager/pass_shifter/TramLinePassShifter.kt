/*
 * Shifts the stored passes of one type by displacing each pass geometry directly, without
 * rebuilding. When an area is given, each shifted pass goes through a line mapper built from the
 * area's outline, and a pass that maps to empty is dropped. Headland and additional passes are
 * copied unshifted. The shifted base route and then the pass map are reported before shiftPasses
 * returns.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter

import com.lanvilin.passbuilder.boundary_mapper.LineMapper
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.pass_builder.PassType
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point
import com.vividsolutions.jts.geom.Polygon
import java.util.TreeMap

class TramLinePassShifter(val areaGeometry: Geometry?, val baseRoute: Geometry?, val passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>, var callback: PassShifterCallback?) : PassShifter {

    /**
     * Stays null when no area is given, and then shifted passes are kept exactly as displaced.
     */
    private var boundaryMapper: LineMapper? = null

    private val shiftedPasses = HashMap<PassType, TreeMap<Int, RouteMapEntity>>()

    init {
        initBoundaryMapper()
    }

    private fun initBoundaryMapper() {
        if (areaGeometry != null) {
            val geometryFactory = areaGeometry.factory
            // A Polygon contributes only its exterior ring, so holes are ignored; any other
            // geometry supplies all its coordinates as the shell.
            val areaPolygon = geometryFactory.createPolygon(if (areaGeometry is Polygon) (areaGeometry as Polygon).exteriorRing.coordinates else areaGeometry.coordinates)
            boundaryMapper = LineMapperFactory.instantiateLineMapper(areaPolygon)
        }
    }

    override fun shiftPasses(passType: PassType, side: Side, distance: Double, implementWidth: Double, currentLocation: Point?) {
        val passEntities = passes[passType] ?: return
        if (passEntities.isEmpty()) {
            return
        }
        // Without a base route, the pass closest to index 0 is used
        val baseRouteCopy = baseRoute ?: passEntities[passEntities.keys.minBy { Math.abs(it) }]?.route ?: return
        val displacementSide = if (side === Side.RIGHT) 1 else -1
        val displacementParameters = DisplacementParameters(baseRouteCopy, 0.0, displacementSide, distance, false, false)
        // The displacer is chosen once from the base route's parameters and reused for every pass
        // below.
        val geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(displacementParameters)
        val baseRouteShifted = geometryDisplacer.displace(displacementParameters) as LineString

        // Cleared on each call, so a pass dropped now keeps no entry from an earlier call.
        shiftedPasses.clear()
        // Right after the clear this always creates the map, so the type has an entry even if
        // every pass is dropped.
        if (!shiftedPasses.containsKey(passType)) {
            shiftedPasses[passType] = TreeMap()
        }
        for ((key, value) in passEntities) {
            // Passes with a null route are left out of the result.
            val route = value.route ?: continue
            val geometryShifted = geometryDisplacer.displace(DisplacementParameters(route, 0.0, displacementSide, distance, false, false))
            // A displaced result that is not a LineString is skipped without notice.
            if (geometryShifted is LineString) {
                val shiftedPass = if (boundaryMapper != null) boundaryMapper!!.map(geometryShifted) else geometryShifted
                // A pass is kept when there is no mapper, or when the mapper leaves something
                // non-empty.
                if (boundaryMapper == null || !shiftedPass.isEmpty) {
                    shiftedPasses[passType]?.put(key, RouteMapEntity(key, shiftedPass as LineString, passType.ordinal))
                }
            }
        }
        addHeadlandPassesToShifted()
        notifyCallbackOnBaseRouteShifted(baseRouteShifted)
        notifyCallbackOnPassesShifted()
    }

    private fun addHeadlandPassesToShifted() {
        addHeadlandPassesToShifted(PassType.HEADLAND)
        addHeadlandPassesToShifted(PassType.ADDITIONAL)
    }

    private fun addHeadlandPassesToShifted(passType: PassType) {
        // Elvis binds tighter than <=, so this fills HEADLAND or ADDITIONAL only when missing or
        // empty, which after the clear is always the case, with the original entities.
        if (!shiftedPasses.containsKey(passType) || shiftedPasses[passType]?.size ?: 0 <= 0) {
            shiftedPasses[passType] = TreeMap()
            passes[passType]?.let { p ->
                shiftedPasses[passType]?.let { shp ->
                    for ((key, value) in p) {
                        shp[key] = value
                    }
                }
            }
        }
    }

    private fun notifyCallbackOnBaseRouteShifted(baseRoute: LineString) {
        callback?.onBaseRouteShifted(baseRoute)
    }

    private fun notifyCallbackOnPassesShifted() {
        callback?.onPassesShifted(shiftedPasses)
    }

    /**
     * Only detaches the callback; the stored passes and the last shiftedPasses stay as they are.
     */
    override fun clear() {
        callback = null
    }
}
