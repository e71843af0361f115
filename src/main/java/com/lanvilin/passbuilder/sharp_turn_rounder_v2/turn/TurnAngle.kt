/*
 * Checks three consecutive coordinates and an arc radius, measures the turn at the middle
 * coordinate, and derives the segment length needed to fit an arc of that radius. The init block
 * sets the order: validation first, then CourseTurnAnalyser reads the two legs, then the length is
 * computed from the stored angle. calculateMinimumSegmentLength reads turnAngleData, so it must
 * run after the analysis. Any failure surfaces from the constructor as a TurnAngleException
 * subtype.
 */
package com.lanvilin.passbuilder.sharp_turn_rounder_v2.turn

import com.lanvilin.passbuilder.extention.isEmpty
import com.lanvilin.passbuilder.sharp_turn_rounder_v2.data.TurnData
import com.lanvilin.passbuilder.sharp_turn_rounder_v2.turn.analyser.CourseTurnAnalyser
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineSegment
import kotlin.math.tan

class TurnAngle(
        private val previousCoordinate: Coordinate,
        private val turnCoordinate: Coordinate,
        private val nextCoordinate: Coordinate,
        private val archRadius: Double) {

    /**
     * Equals archRadius / tan(turnAngle / 2), with the angle in degrees.
     */
    val minimumSegmentLength: Double
    val turnAngleData: TurnData

    private val turnAnalyser: CourseTurnAnalyser = CourseTurnAnalyser()

    init {
        validate()

        turnAngleData = turnAnalyser.analise(
                LineSegment(previousCoordinate, turnCoordinate),
                LineSegment(turnCoordinate, nextCoordinate))

        minimumSegmentLength = calculateMinimumSegmentLength()
    }

    private fun validate() {
        if (previousCoordinate.isEmpty()) {
            throw InvalidInitialCoordinate("Field previousCoordinate is empty")
        }
        if (turnCoordinate.isEmpty()) {
            throw InvalidInitialCoordinate("Field turnCoordinate is empty")
        }
        if (nextCoordinate.isEmpty()) {
            throw InvalidInitialCoordinate("Field nextCoordinate is empty")
        }
        // NaN must be caught here because NaN <= 0 is false and would slip past the next check.
        if (archRadius.isNaN()) {
            throw InvalidArchRadius("Field archRadius is not a number")
        }
        if (archRadius <= 0) {
            throw InvalidArchRadius("Field archRadius is less or equal to 0")
        }

    }

    private fun calculateMinimumSegmentLength(): Double {
        if (turnAngleData.turnAngle.isNaN()) {
            throw InvalidTurnAngle("TurnAngle is not a number")
        }

        if (turnAngleData == TurnData.EMPTY_TURN_DATA) {
            throw InvalidTurnAngle("TurnAngleData is empty")
        }

        // e.g. radius 10 and angle 90 give 10 / tan 45° = 10; angle 60 gives 10 / tan 30° ≈ 17.32,
        // so sharper angles need longer segments.
        return archRadius / tan(Math.toRadians(turnAngleData.turnAngle / 2.0))
    }

}
