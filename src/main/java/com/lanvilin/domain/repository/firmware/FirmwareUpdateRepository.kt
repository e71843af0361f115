/*
 * Reads ESP and IMU firmware versions from either a controller or a receiver, plus the last
 * versions for a controller. It also keeps separate remind-me-later choices for firmware and
 * algorithm updates.
 */
package com.lanvilin.domain.repository.firmware

import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.selrivel.model.FirmwareVersion

interface FirmwareUpdateRepository {

    /**
     * force defaults to false on all four getters that take it, while the two getLast methods have
     * no force flag.
     */
    suspend fun getFmEspVersion(controllerEntity: ControllerEntity, force: Boolean = false): FirmwareVersion
    suspend fun getFmImuVersion(controllerEntity: ControllerEntity, force: Boolean = false): FirmwareVersion
    suspend fun getFmEspVersion(receiver: DeviceEntity.Receiver, force: Boolean = false): FirmwareVersion
    suspend fun getFmImuVersion(receiver: DeviceEntity.Receiver, force: Boolean = false): FirmwareVersion
    suspend fun getLastEspVersion(controllerEntity: ControllerEntity): FirmwareVersion
    suspend fun getLastImuVersion(controllerEntity: ControllerEntity): FirmwareVersion

    /**
     * These four are not suspending, unlike the version getters, so they can be called outside a
     * coroutine.
     */
    fun shouldCheckInPrefsRemindMeLaterUpdateFirmware(): Boolean
    fun saveRemindMeLaterUpdateFirmware()
    fun shouldCheckInPrefsRemindMeLaterUpdateAlgo(): Boolean
    fun saveRemindMeLaterUpdateAlgo()
}
