/*
 * Streams whether a device connects with the given login, password and mount point.
 */
package com.lanvilin.domain.repository

import kotlinx.coroutines.flow.Flow

interface BaseStationManager {
    fun isDeviceConnected(login: String, password: String, mountPoint: String): Flow<Boolean>
}
