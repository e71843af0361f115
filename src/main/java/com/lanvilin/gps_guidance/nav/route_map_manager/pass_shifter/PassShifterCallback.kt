/*
 * Receives shifter results: shifted base route, then shifted passes; the default shifter may also
 * forward the builder's final parameters or an exception event.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter

import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap

interface PassShifterCallback {

    fun onFinalPassShiftParameters(passParameters: PassParameters)

    fun onPassesShifted(shiftedPasses: HashMap<PassType, TreeMap<Int, RouteMapEntity>>)

    fun onBaseRouteShifted(baseRoute: LineString)

    fun onPassShifterExceptionEvent(exceptionEvent: ExceptionEvent)
}
