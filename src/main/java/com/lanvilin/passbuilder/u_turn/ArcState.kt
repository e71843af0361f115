/*
 * Holds one end of a turn arc: the pass it sits on, the point and bearing there, the direction
 * that pass is run in, and the turn side. Every property except arcType is mutable, so the run
 * state can shift and flip it in place, which also changes data-class equality and hashCode.
 */
package com.lanvilin.passbuilder.u_turn

import com.lanvilin.passbuilder.u_turn.common.PassDirection
import com.lanvilin.passbuilder.u_turn.common.TurnArcType
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.passbuilder.util.GeometryLog
import com.vividsolutions.jts.geom.Coordinate

data class ArcState(val arcType: TurnArcType,
                    var passIndex: Int,
                    var passCoordinate: Coordinate,
                    var passDirection: PassDirection,
                    var passBearing: Double,
                    var turnSide: TurnSide) {

    override fun toString(): String {
        return "[arcType: ${arcType.name}; " +
                "passIndex: $passIndex; " +
                "passCoordinate: ${GeometryLog.logCoordinate(passCoordinate)}; " +
                "passDirection: ${passDirection.name}; " +
                "passBearing: $passBearing; " +
                "turnSide: ${turnSide.name}]"
    }
}
