/*
 * Builds the device configuration repository for one device, picking one of three API families by
 * device type: L2, Asb or Csp. Each branch asks SelrivelClient for a service of that family's API
 * interface at deviceIp. It hands the service and the dispatcher to the family's data source and
 * wraps that in the matching repository, which the caller receives as DeviceConfigRepository.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbDeviceApi
import com.selrivel.selrivel_sdk.data.device.api.csp.CspDeviceApi
import com.selrivel.selrivel_sdk.data.device.api.l2.L2DeviceApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbDeviceConfigDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.csp.CspDeviceConfigDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.l2.L2DeviceConfigDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.DeviceConfigRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbDeviceConfigRepository
import com.selrivel.selrivel_sdk.data.repository.impl.CspDeviceConfigRepository
import com.selrivel.selrivel_sdk.data.repository.impl.L2DeviceConfigRepository
import com.selrivel.model.DeviceType

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The when has no else, so it must cover every DeviceType. Adding a type stops this from compiling
 * until a branch is added, unlike the factories here that throw from else.
 */
fun RepositoryFactory.createDeviceConfigRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): DeviceConfigRepository = when (deviceType) {
    // BASE and ROVER use the L2 config API.
    DeviceType.BASE, DeviceType.ROVER -> L2DeviceConfigRepository(
        L2DeviceConfigDeviceDataSource(
            SelrivelClient.buildService(deviceIp, L2DeviceApi::class.java),
            ioDispatcher
        )
    )

    // POWERSTEER, MOVING_BASE and MOVING_ROVER share the Asb config API. The CAN, log server and
    // logging factories accept this same set.
    DeviceType.POWERSTEER, DeviceType.MOVING_BASE, DeviceType.MOVING_ROVER -> AsbDeviceConfigRepository(
        AsbDeviceConfigDeviceDataSource(
            SelrivelClient.buildService(deviceIp, AsbDeviceApi::class.java),
            ioDispatcher
        )
    )

    // CONTROL_SWITCH_PANEL is the one type with a Csp source, and this factory does not reject it,
    // unlike the log server and logging factories.
    DeviceType.CONTROL_SWITCH_PANEL -> CspDeviceConfigRepository(
        CspDeviceConfigDeviceDataSource(
            SelrivelClient.buildService(deviceIp, CspDeviceApi::class.java),
            ioDispatcher
        )
    )
}
