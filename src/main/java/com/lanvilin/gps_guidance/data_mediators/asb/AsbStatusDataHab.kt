/*
 * Singleton hub that relays IMU calibration quality from emitters to observers through one shared
 * hot flow without replay.
 */
package com.lanvilin.gps_guidance.data_mediators.asb

import com.selrivel.nmea_parser.nmea.model.efr.asb.CalibrationQuality
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

object AsbStatusDataHab : ImuEmitter, ImuObserver {
    private val _imuCalibrationQuality = MutableSharedFlow<CalibrationQuality>()

    override suspend fun emitImuCalibrationQuality(calibrationQuality: CalibrationQuality) {
        // Suspends until every active collector receives the value; with no collectors, the value
        // is dropped.
        _imuCalibrationQuality.emit(calibrationQuality)
    }

    override fun observeCalibrationQuality(): Flow<CalibrationQuality> {
        return _imuCalibrationQuality
    }

}
