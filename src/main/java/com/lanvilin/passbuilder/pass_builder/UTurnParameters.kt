/*
 * Groups the settings for U-turns between passes; all of them are read-only except
 * uTurnIndexesRelations, which is mutable and null until assigned.
 */
package com.lanvilin.passbuilder.pass_builder

import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.vividsolutions.jts.geom.Polygon

/**
 * As a data class it derives equals, hashCode and copy from all eleven constructor properties, and
 * headlandGeometry defaults to PassBuilder's shared empty polygon.
 */
data class UTurnParameters(
    val isEnabled: Boolean = false,
    val vehicleTurnRadius: Double,
    val distanceToImplement: Double,
    val minWheelTurnTime: Double,
    val maxTurnSpeed: Double,
    val initialPassIndex: Int,
    val initialTurnSide: TurnSide,
    val skipPasses: Int,
    val isUTurnOnField: Boolean,
    var uTurnIndexesRelations: Map<PassType, Map<Int, Map<PassType, List<Int>>>>? = null,
    val headlandGeometry: Polygon = PassBuilder.EMPTY_POLYGON
)
