package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Magnetic declination in degrees used by the tilt compensation.
 */
@Serializable
class AsbMagneticDeclinationDto(
    @SerialName("magn_declin")
    val magneticDeclination: Double,
)

internal fun AsbMagneticDeclinationDto.asExternalModel(): Double = magneticDeclination
