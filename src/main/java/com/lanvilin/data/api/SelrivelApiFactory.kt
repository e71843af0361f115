package com.lanvilin.data.api

import com.lanvilin.domain.entity.device.ControllerEntity
import com.selrivel.selrivel_sdk.data.repository.DeviceRepository

/**
 * Factory to get [DeviceRepository] api by device [clazz] in use
 */
interface SelrivelApiFactory {
    /**
     * Resolves the controller from the active device; type matters only for dual kit devices.
     */
    suspend fun <T : DeviceRepository> provideApi(clazz: Class<T>, type: ControllerType = ControllerType.DEFAULT): T
    suspend fun <T : DeviceRepository> provideApi(clazz: Class<T>, controllerEntity: ControllerEntity): T
}
