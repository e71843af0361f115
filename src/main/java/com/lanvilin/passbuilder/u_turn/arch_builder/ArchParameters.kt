/*
 * Immutable value holding everything an ArchBuilder needs for one arc; as a data class it gets
 * equality and copy, and log() renders it for diagnostics.
 */
package com.lanvilin.passbuilder.u_turn.arch_builder

import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.passbuilder.util.GeometryLog
import com.vividsolutions.jts.geom.Coordinate

data class ArchParameters(
    /**
     * Arch 's center coordinate
     */
    val center: Coordinate,

    /**
     * Arch's radius
     */
    val radius: Double,

    /**
     * Arch's turn side
     */
    val turnSide: TurnSide,

    /**
     * Arch's start angle
     */
    val startAngle: Double,

    /**
     * Arch's end angle
     */
    val endAngle: Double,

    /**
     * Chord angle minimum step
     */
    val chordAngleMinStep: Double
) {
    companion object {
        /**
         * Placeholder with zero radius and UNDEFINED side; ChordArchBuilder rejects it with
         * InvalidArchParametersException because the radius is not > 0.
         */
        val EMPTY: ArchParameters = ArchParameters(
            center = PassBuilder.EMPTY_COORDINATE,
            radius = 0.0,
            turnSide = TurnSide.UNDEFINED,
            startAngle = 0.0,
            endAngle = 0.0,
            chordAngleMinStep = 0.0
        )
    }

    /**
     * Formats every field as key:value pairs inside braces, the center through GeometryLog and the
     * turn side by its enum name.
     */
    fun log(): String {
        return "{" +
                "center:${GeometryLog.logCoordinate(center)}, " +
                "radius:${radius}, " +
                "turnSide:${turnSide.name}, " +
                "startAngle:${startAngle}, " +
                "endAngle:${endAngle}, " +
                "chordAngleMinStep:${chordAngleMinStep}" +
                "}"
    }
}
