/*
 * Maps GNSS mode codes to satellite set entries and wraps an entry's code in an EcuDto.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSatellitesDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

enum class SatelliteSet(val gnssMode: Int) {
    UNKNOWN(-1),
    GPS(0),
    GPS_BDS(1),
    GPS_GLO(2),
    GPS_GAL(3),
    GPS_GLO_GAL(4),
    GPS_GLO_GAL_BDS(5);

    companion object {
        /**
         * A code with no match falls back to UNKNOWN instead of throwing, and asAsbDeviceDto then
         * sends UNKNOWN's -1 as gnssMode.
         */
        fun valueOf(value: Int) = SatelliteSet.entries.firstOrNull { it.gnssMode == value }
            ?: UNKNOWN
    }
}

fun SatelliteSet.asAsbDeviceDto() =
    EcuDto(AsbSatellitesDto(gnssMode = gnssMode))
