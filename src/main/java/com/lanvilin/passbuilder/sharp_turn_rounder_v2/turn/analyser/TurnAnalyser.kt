/*
 * Contract for deriving a TurnData from an outgoing and an incoming segment.
 */
package com.lanvilin.passbuilder.sharp_turn_rounder_v2.turn.analyser

import com.lanvilin.passbuilder.sharp_turn_rounder_v2.data.TurnData
import com.vividsolutions.jts.geom.LineSegment

interface TurnAnalyser {

    fun analise(outSegment: LineSegment, inSegment: LineSegment): TurnData

}
