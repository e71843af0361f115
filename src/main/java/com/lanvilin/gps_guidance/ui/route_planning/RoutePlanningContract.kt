/*
 * Maps a possibly missing U-turn entity into screen state and flags which navigation patterns need
 * a whole field.
 */
package com.lanvilin.gps_guidance.ui.route_planning

import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam
import com.lanvilin.gps_guidance.nav.NavPattern

/**
 * A null receiver yields UTurnParameters with only lengthUnits set and every other field left at
 * its default; the unit always comes from the argument.
 */
internal fun UTurnParam?.toUTurnParametersState(lengthUnits: LengthUnits): UTurnParameters {
    return if (this != null) {
        UTurnParameters(
            isEnabled = isEnabled,
            vehicleTurnRadius = vehicleTurnRadius,
            initialPassIndex = initialPassIndex,
            initialTurnSide = initialTurnSide,
            skipPasses = skipPasses,
            isUTurnOnField = isUTurnOnField,
            maxTurnSpeed = maxTurnSpeed,
            wheelRotationTime = minWheelTurnTime,
            lengthUnits = lengthUnits
        )
    } else {
        UTurnParameters(lengthUnits = lengthUnits)
    }
}


/**
 * Returns true only for HEADLAND_CURVE, HEADLAND_STRAIGHT and MULTI_HEADLAND; any other pattern
 * gives false.
 */
internal fun NavPattern.requiresFullField() =
    this == NavPattern.HEADLAND_CURVE ||
            this == NavPattern.HEADLAND_STRAIGHT ||
            this == NavPattern.MULTI_HEADLAND
