/*
 * Picks the RTCM source repository by device type. Base and rover use the L2 API, data source and
 * repository, the power steer and moving base and rover types use the Asb equivalents, and the
 * control switch panel is refused. Each supported branch builds a service interface for the device
 * IP, wraps it in a data source holding ioDispatcher, and wraps that in the repository.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbRtcmSourceApi
import com.selrivel.selrivel_sdk.data.device.api.l2.L2RtcmSourceApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbRtcmSourceDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.l2.L2RtcmSourceDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.RtcmSourceRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbRtcmSourceRepository
import com.selrivel.selrivel_sdk.data.repository.impl.L2RtcmSourceRepository
import com.selrivel.model.DeviceType

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal fun RepositoryFactory.createRtcmSourceRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): RtcmSourceRepository =
    when (deviceType) {
        DeviceType.BASE, DeviceType.ROVER -> {
            val api = SelrivelClient.buildService(deviceIp, L2RtcmSourceApi::class.java)
            L2RtcmSourceRepository(L2RtcmSourceDeviceDataSource(api, ioDispatcher))
        }
        // For example, a MOVING_ROVER at any address gets an AsbRtcmSourceRepository, never the L2
        // one, even though it shares the RTCM source interface with rovers.
        DeviceType.POWERSTEER, DeviceType.MOVING_BASE, DeviceType.MOVING_ROVER -> {
            val api = SelrivelClient.buildService(deviceIp, AsbRtcmSourceApi::class.java)
            AsbRtcmSourceRepository(AsbRtcmSourceDeviceDataSource(api, ioDispatcher))
        }
        DeviceType.CONTROL_SWITCH_PANEL ->
            throw NonExistentRepositoryException("${deviceType.typeName} device doesn't support RTCM source")
    }
