/*
 * Pipes IMU events built from the reader into a DeviceImuEmitter bound to this controller.
 */
package com.selrivel.selrivel_sdk

import net.sf.lorvorio.nmea.io.SentenceReader

internal suspend fun SelrivelController.collectDeviceImu(reader: SentenceReader) {
    deviceImuRepository(reader)
        .collect(DeviceImuEmitter(this))
}
