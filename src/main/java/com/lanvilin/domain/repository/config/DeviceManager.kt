/*
 * Declares one suspending call that reboots a device addressed by an IP string.
 */
package com.lanvilin.domain.repository.config

interface DeviceManager {

    suspend fun rebootDevice(ipAddress: String)
}
