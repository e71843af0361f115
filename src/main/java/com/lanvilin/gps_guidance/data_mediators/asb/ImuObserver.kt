/*
 * Read side of the calibration-quality hub, returning a flow of later values.
 */
package com.lanvilin.gps_guidance.data_mediators.asb

import com.selrivel.nmea_parser.nmea.model.efr.asb.CalibrationQuality
import kotlinx.coroutines.flow.Flow

interface ImuObserver {
    fun observeCalibrationQuality(): Flow<CalibrationQuality>
}
