package com.lanvilin.domain.repository

import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.device.AutosteeringDisengageStatus
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity

interface AsbConfigRepository {
    /**
     * Both inputs may be null. On success, the value pairs the vehicle with its installation.
     */
    suspend fun getConfigFromAntenna(
        deviceEntity: DeviceEntity.Receiver?,
        wheelAngle: Double?
    ): Result<Pair<VehicleDetailsEntity, ASBInstallationEntity>>

    /**
     * Result<Complete> carries only success or failure, with no updated data.
     */
    suspend fun sendConfigToAntenna(asbInstallationEntity: ASBInstallationEntity): Result<Complete>

    // true - enable low speed mode in wheel angle sensor calibration process
    // false - disable low speed mode in wheel angle sensor calibration process
    suspend fun updateLowSpeed(isLowSpeed: Boolean): Boolean

    /**
     * Read side of updateLowSpeed.
     */
    suspend fun isLowSpeed(): Boolean

    /**
     * Add or replace Autosteering disengage status for device
     * @return added autosteering disengage status
     */
    suspend fun updateAutosteeringDisengageStatus(
        deviceEntity: DeviceEntity.Receiver,
        autosteeringDisengageStatus: AutosteeringDisengageStatus
    ): AutosteeringDisengageStatus

    suspend fun getAutosteeringDisengageStatus(deviceEntity: DeviceEntity.Receiver): AutosteeringDisengageStatus
}
