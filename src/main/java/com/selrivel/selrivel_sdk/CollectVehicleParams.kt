/*
 * Pipes vehicle-parameter events from the reader into vehicleParams; a null event throws.
 */
package com.selrivel.selrivel_sdk

import net.sf.lorvorio.nmea.io.SentenceReader

suspend fun SelrivelController.collectVehicleParams(reader: SentenceReader) {
    vehicleParamsRepository(reader).collect { event -> vehicleParams.emit(event!!) }
}
