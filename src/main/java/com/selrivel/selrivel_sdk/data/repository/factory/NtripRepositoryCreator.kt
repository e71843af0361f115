/*
 * Picks an NTRIP configuration repository by device type, splitting on two axes: the API family
 * (L2 for BASE and ROVER, Asb for the powersteer and moving types) and the role (base or rover
 * config). Each branch builds a service for the family's NTRIP API at the device IP, wraps it in
 * that family's data source with the dispatcher, and then wraps that in the role's repository. The
 * control switch panel throws instead.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbNtripApi
import com.selrivel.selrivel_sdk.data.device.api.l2.L2NtripApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbNtripDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.l2.L2NtripDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.NtripRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbNtripBaseConfigRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbNtripRoverConfigRepository
import com.selrivel.selrivel_sdk.data.repository.impl.L2NtripBaseConfigRepository
import com.selrivel.selrivel_sdk.data.repository.impl.L2NtripRoverConfigRepository
import com.selrivel.model.DeviceType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal fun RepositoryFactory.createNtripRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): NtripRepository? {
    return when (deviceType) {
        // BASE and ROVER share L2NtripDeviceDataSource. Only the repository wrapped around it
        // differs: base config versus rover config.
        DeviceType.BASE -> {
            L2NtripBaseConfigRepository(
                L2NtripDeviceDataSource(
                    SelrivelClient.buildService(deviceIp, L2NtripApi::class.java),
                    ioDispatcher
                )
            )
        }

        DeviceType.ROVER -> {
            L2NtripRoverConfigRepository(
                L2NtripDeviceDataSource(
                    SelrivelClient.buildService(deviceIp, L2NtripApi::class.java),
                    ioDispatcher
                )
            )
        }

        // These three types share the Asb NTRIP API and data source, and each gets
        // AsbNtripRoverConfigRepository.
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> {
            AsbNtripRoverConfigRepository(
                AsbNtripDeviceDataSource(
                    SelrivelClient.buildService(deviceIp, AsbNtripApi::class.java),
                    ioDispatcher
                )
            )
        }

        // The message uses the enum constant's name, giving for example "CONTROL_SWITCH_PANEL
        // device doesn't support ntrip settings".
        DeviceType.CONTROL_SWITCH_PANEL -> throw NonExistentRepositoryException("${deviceType.name} device doesn't support ntrip settings")
        else ->
            AsbNtripBaseConfigRepository(
                AsbNtripDeviceDataSource(
                    SelrivelClient.buildService(deviceIp, AsbNtripApi::class.java),
                    ioDispatcher
                )
            )
    }
}
