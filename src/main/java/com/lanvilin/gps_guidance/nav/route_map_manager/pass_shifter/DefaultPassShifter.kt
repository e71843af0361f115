/*
 * Shifts a set of passes sideways by rebuilding them, not by moving each one. The base route, or
 * else the stored pass under key 0, is displaced to the chosen side and handed to a pass builder
 * as its new base route. The builder's callbacks fill shiftedPasses one pass at a time. Once all
 * passes exist, stored headland and additional passes fill any of those types the builder left
 * empty, and U-turn style passes are replaced from the builder's full result. Listeners then hear
 * of the shifted base route before the pass map.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter

import com.lanvilin.passbuilder.DefaultPassBuilderManager
import com.lanvilin.passbuilder.PassBuilderManager
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.UTurnParameters
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point
import java.util.TreeMap

class DefaultPassShifter(val pattern: NavigationPattern, val areaGeometry: Geometry?, val baseRoute: Geometry?, val passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>, var callback: PassShifterCallback?, var uTurnParameters: UTurnParameters? = null) : PassShifter {

    /**
     * Passed to the callback as this same map. It is emptied at the start of each shift, so it
     * holds only the passes of the latest one.
     */
    private val shiftedPasses = HashMap<PassType, TreeMap<Int, RouteMapEntity>>()

    /**
     * One manager is reused for every shift; each call re-initialises it with new parameters and a
     * new callback object.
     */
    private val passBuilderManager: PassBuilderManager

    init {
        passBuilderManager = DefaultPassBuilderManager()
    }

    override fun shiftPasses(passType: PassType, side: Side, distance: Double, implementWidth: Double, currentLocation: Point?) {

        val passEntities = passes[passType] ?: return

        // passEntities[0] looks up key 0, not the first entry. With no base route, and no pass at
        // index 0 or a null route there, the shift ends without any callback.
        val baseRouteGeometry = baseRoute ?: passEntities[0]?.route ?: return

        // JTS createGeometry returns a copy made by the factory, so baseRoute and the stored route
        // are not the objects handed to the displacer.
        val basePass = baseRouteGeometry.factory.createGeometry(baseRouteGeometry)

        val geometry = basePass.factory.createGeometry(basePass)

        // RIGHT maps to 1 and LEFT to -1; for example, LEFT with distance 3.0 asks for a 3.0
        // offset on side -1.
        val displacementSide = if (side === Side.RIGHT) 1 else -1
        val displacementParameters = DisplacementParameters(geometry, 0.0, displacementSide, distance, false, false)
        val geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(displacementParameters)
        val baseRouteShifted = geometryDisplacer.displace(displacementParameters) as LineString

        val geometryFactory = geometry.factory
        // Start and end points come from the first and last coordinates of the unshifted copy, not
        // from baseRouteShifted.
        val startPoint = geometryFactory.createPoint(geometry.coordinates[0])
        val endPoint = geometryFactory.createPoint(geometry.coordinates[geometry.coordinates.size - 1])

        // Only pattern, area, implement width, endpoints, current location, shifted base route and
        // uTurnParameters vary per shift; every other argument is a fixed literal.
        val passParameters = PassParameters(pattern, areaGeometry, 0.0, 0, implementWidth, 0.0, 0, null, false, false, startPoint, endPoint, currentLocation, baseRouteShifted, false, 0, 0, null, 0.0, hashMapOf(), "ORIGINAL", "", uTurnParameters, false, false)

        // This must run before buildPasses, because onPassCreated writes straight into this map.
        shiftedPasses.clear()
        passBuilderManager.init(passParameters, object : PassBuilderCallback {
            override fun onStepChanged(step: Step) {}

            // A pass with the same type and index as an earlier one replaces it; the type's
            // ordinal goes into the entity.
            override fun onPassCreated(passType: PassType, index: Int, pass: LineString) {
                if (!shiftedPasses.containsKey(passType)) {
                    shiftedPasses[passType] = TreeMap()
                }
                shiftedPasses[passType]?.put(index, RouteMapEntity(index, pass, passType.ordinal))
            }

            // The order matters: headlands are checked first, so builder-made HEADLAND or
            // ADDITIONAL passes are kept. U-turn types are then overwritten from the final map,
            // and listeners are told last.
            override fun onAllPassesCreated(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
                addHeadlandPassesToShifted()
                addUTurnPassesToShifted(passes)
                notifyCallbackOnBaseRouteShifted(baseRouteShifted)
                notifyCallbackOnPassesShifted()
            }

            override fun onFinalPassParameters(passParameters: PassParameters) {
                notifyCallbackOnFinalPassParameters(passParameters)
            }

            override fun onExceptionEvent(exceptionEvent: ExceptionEvent) {
                notifyCallbackOnErrorEvent(exceptionEvent)
            }
        })

        passBuilderManager.buildPasses()
    }

    private fun addUTurnPassesToShifted(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
        addUTurnPassesToShifted(passes, PassType.U_TURN)
        addUTurnPassesToShifted(passes, PassType.U_TURN_MANUAL)
        addUTurnPassesToShifted(passes, PassType.SINGLE_NAVIGATION)
    }

    /**
     * Types the builder did not produce, or produced empty, are skipped, so any earlier entry
     * stays. Otherwise the type's entries are replaced by the builder's lines, keyed by index,
     * using the two-argument entity constructor.
     */
    private fun addUTurnPassesToShifted(passes: HashMap<PassType, TreeMap<Int, LineString>>, passType: PassType) {
        if (!passes.containsKey(passType) || passes[passType] == null || passes[passType]!!.size == 0) {
            return
        }
        val uTurnPasses = if (shiftedPasses[passType] != null) shiftedPasses[passType]!! else TreeMap()
        uTurnPasses.clear()
        for ((key, value) in passes[passType]!!) {
            uTurnPasses.put(key, RouteMapEntity(key, value))
        }
        shiftedPasses.put(passType, uTurnPasses)
    }

    private fun addHeadlandPassesToShifted() {
        addHeadlandPassesToShifted(PassType.HEADLAND)
        addHeadlandPassesToShifted(PassType.ADDITIONAL)
    }

    private fun addHeadlandPassesToShifted(passType: PassType) {
        // Elvis binds tighter than <=, so this reads (size ?: 0) <= 0, which is true when the type
        // is missing or empty. The stored, unshifted entities are then copied by reference; if
        // none are stored, the type still ends up with an empty map.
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

    /**
     * Only the callback is dropped. The builder is not stopped, so its later events are simply not
     * forwarded.
     */
    override fun clear() {
        callback = null
    }

    private fun notifyCallbackOnBaseRouteShifted(basePass: LineString) {
        callback?.onBaseRouteShifted(basePass)
    }

    private fun notifyCallbackOnPassesShifted() {
        callback?.onPassesShifted(shiftedPasses)
    }

    private fun notifyCallbackOnFinalPassParameters(passParameters: PassParameters) {
        callback?.onFinalPassShiftParameters(passParameters)
    }

    private fun notifyCallbackOnErrorEvent(exceptionEvent: ExceptionEvent) {
        callback?.onPassShifterExceptionEvent(exceptionEvent)
    }
}
