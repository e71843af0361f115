/*
 * Serializable U-turn settings, whose defaults give a disabled turn with zero radius, wheel time
 * and speed, pass index 0, and an UNDEFINED TurnSide.
 */
package com.lanvilin.gps_guidance.domain.entity.track_params_entities

import com.lanvilin.passbuilder.u_turn.common.TurnSide

import java.io.Serializable

data class UTurnParam(
    val isEnabled: Boolean = false,
    val vehicleTurnRadius: Double = 0.0,
    val minWheelTurnTime: Double = 0.0,
    val maxTurnSpeed: Double = 0.0,
    val initialPassIndex: Int = 0,
    val initialTurnSide: TurnSide = TurnSide.UNDEFINED,
    val skipPasses: Int = 0,
    val isUTurnOnField: Boolean = false
) : Serializable
