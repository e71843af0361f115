/*
 * Pipes calibration-parameter events from the reader into vehicleCalibrationParams, suspending
 * until collection ends; a null event throws.
 */
package com.selrivel.selrivel_sdk

import net.sf.lorvorio.nmea.io.SentenceReader

suspend fun SelrivelController.collectVehicleCalibrationParams(reader: SentenceReader) {
    vehicleCalibrationParamsRepository(reader).collect { event -> vehicleCalibrationParams.emit(event!!) }
}
