/*
 * Converts the deserialized gnssMode integer into a SatelliteSet by passing it to
 * SatelliteSet.valueOf.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.SatelliteSet

internal fun AsbSatellitesDto.asExternalModel() =
    SatelliteSet.valueOf(gnssMode)
