/*
 * Pipes sensor-parameter events from the reader into vehicleSensorParams; a null event throws and
 * ends collection.
 */
package com.selrivel.selrivel_sdk

import net.sf.lorvorio.nmea.io.SentenceReader

suspend fun SelrivelController.collectVehicleSensorParams(reader: SentenceReader) {
    vehicleSensorParamsRepository(reader).collect { event -> vehicleSensorParams.emit(event!!) }
}
