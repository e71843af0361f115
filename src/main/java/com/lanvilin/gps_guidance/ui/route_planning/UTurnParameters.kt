/*
 * Bundles U-turn settings as an immutable value; every field except lengthUnits has a default, so
 * each caller must supply the units.
 */
package com.lanvilin.gps_guidance.ui.route_planning

import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.passbuilder.u_turn.common.TurnSide

data class UTurnParameters(
    val isEnabled: Boolean = false,
    val vehicleTurnRadius: Double = 3.0,
    val initialPassIndex: Int = 0,
    val initialTurnSide: TurnSide = TurnSide.RIGHT,
    val skipPasses: Int = 0,
    val isUTurnOnField: Boolean = false,
    val maxTurnSpeed: Double = 5.0,
    val wheelRotationTime: Double = 0.0,
    val lengthUnits: LengthUnits,
)
