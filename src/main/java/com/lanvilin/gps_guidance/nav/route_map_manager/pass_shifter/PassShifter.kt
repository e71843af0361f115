/*
 * Shifts passes of one type sideways by a distance; clear detaches the callback in both
 * implementations.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter

import com.lanvilin.passbuilder.pass_builder.PassType
import com.vividsolutions.jts.geom.Point

interface PassShifter {

    fun shiftPasses(passType: PassType, side: Side, distance: Double, implementWidth: Double, currentLocation: Point?)

    fun clear()
}
