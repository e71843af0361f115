/*
 * Write side of the calibration-quality hub; callers must emit from a coroutine.
 */
package com.lanvilin.gps_guidance.data_mediators.asb

import com.selrivel.nmea_parser.nmea.model.efr.asb.CalibrationQuality

interface ImuEmitter {
    suspend fun emitImuCalibrationQuality(calibrationQuality: CalibrationQuality)
}
