/*
 * Supplies the SDK RTCM source repository for a given device address and type, or for the active
 * device.
 */
package com.lanvilin.domain.repository

import com.selrivel.selrivel_sdk.data.repository.RtcmSourceRepository
import com.selrivel.model.DeviceType

interface RtcmSourceRepositoryProvider {
    suspend fun getRtcmSourceRepository(deviceIp: String, deviceType: DeviceType): RtcmSourceRepository
    suspend fun getRtcmSourceRepositoryForActiveDevice(): RtcmSourceRepository
}
