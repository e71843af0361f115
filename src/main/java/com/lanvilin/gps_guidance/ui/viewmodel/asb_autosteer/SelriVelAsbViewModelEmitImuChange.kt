/*
 * Publishes a fixed GOOD IMU calibration quality through AsbStatusDataHab. It takes no input and
 * reads no measured state.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import com.lanvilin.gps_guidance.data_mediators.asb.AsbStatusDataHab
import com.selrivel.nmea_parser.nmea.model.efr.asb.CalibrationQuality

suspend fun emitImuChange() {
    AsbStatusDataHab.emitImuCalibrationQuality(
        CalibrationQuality.GOOD
    )
}
