/*
 * Pipes device status events built from the reader into a DeviceStatusEmitter bound to this
 * controller.
 */
package com.selrivel.selrivel_sdk

import net.sf.lorvorio.nmea.io.SentenceReader

internal suspend fun SelrivelController.collectDeviceStatus(reader: SentenceReader) {
    deviceStatusRepository(reader)
        .collect(DeviceStatusEmitter(this))
}
