/*
 * Marks a device, given by its string id, as configured; the call is blocking and returns an Int.
 */
package com.lanvilin.domain.repository

interface StockRepository {
    fun setStokeDeviceAsConfigured(deviceId: String): Int
}
