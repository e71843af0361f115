/*
 * Declares suspend operations for vehicles and the ASB installations attached to them: listing and
 * filtering vehicles, storing and deleting vehicle details, creating, activating and deleting
 * installations, and storing bearing and tilt compensation parameters. Installations are looked up
 * either by vehicle id or by their own id. Two of the deletes and updates declare
 * DocumentProccessException.
 */
package com.lanvilin.domain.repository

import com.lanvilin.domain.entity.calibration.CompensationParamsEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import mobi.lanvilin.sync.exception.DocumentProccessException

interface ASBInstallationRepository {
    // Vehicle
    suspend fun getVehiclesWithType(vehicleType: VehicleType): List<VehicleDetailsEntity>
    suspend fun getVehicles(): List<VehicleDetailsEntity>
    suspend fun getVehiclesWithCombines(): List<VehicleDetailsEntity>
    suspend fun getVehicle(vehicleId: Int): VehicleDetailsEntity
    /**
     * The trailing note says vehicleId is the tractor's vehicle id, and the result may be null.
     */
    suspend fun getTractorWheelDeadBand(vehicleId: Int): Double? // tractor wheel dead band tractor's vehicle id
    suspend fun getInstallationCount(): Int
    suspend fun upsertVehicleDetailsEntity(vehicle: VehicleDetailsEntity): Int
    @Throws(DocumentProccessException::class)
    suspend fun deleteVehicleAndInstallation(vehicle: VehicleDetailsEntity, installation: ASBInstallationEntity): Int
    suspend fun deleteVehicleDetails(vehicle: VehicleDetailsEntity): Int
    suspend fun updateVehicleWheelBase(vehicle: VehicleDetailsEntity, wheelBase: Double): Int

    // Installation
    suspend fun upsertASBInstallation(vehicle: VehicleDetailsEntity, installation: ASBInstallationEntity): ASBInstallationEntity
    suspend fun getASBInstallationByVehicle(vehicleId: Int): List<ASBInstallationEntity>
    suspend fun getASBInstallationEntity(id: Int): ASBInstallationEntity
    suspend fun getActiveASBInstallationEntity(vehicleId: Int): ASBInstallationEntity
    /**
     * The trailing note says the returned Int is a vehicle id, not the installation id passed in.
     */
    suspend fun setInstallationAsActive(installationId: Int): Int // vehicle id
    /**
     * This overload takes only the installation. According to its trailing note it returns an id,
     * while the vehicle-taking overload above returns the stored entity.
     */
    suspend fun upsertASBInstallation(installation: ASBInstallationEntity): Int // id
    suspend fun deleteASBInstallation(installationId: Int): Int
    @Throws(DocumentProccessException::class)
    suspend fun updateASBInstallation(installation: ASBInstallationEntity): Int
    /**
     * The parameters come wrapped in a Result, so a caller must check for success before reading
     * them.
     */
    suspend fun getTiltCompensationEntity(id: Int): Result<CompensationParamsEntity>
    /**
     * This takes any DeviceEntity, not only a Receiver, and may return null.
     */
    suspend fun getActiveVehicleDetailsEntity(deviceEntity: DeviceEntity): VehicleDetailsEntity?
    suspend fun setBearingCalibrationParam(compensationParamsEntity: CompensationParamsEntity): Int
    suspend fun setTiltCalibrationParam(compensationParamsEntity: CompensationParamsEntity): Int

    /**
     * Takes and returns nothing, so its effect shows only in the stored data.
     */
    suspend fun validateAndUpdateOffset()

    suspend fun calculateAndUpdateMinimalTurnRadius()
}
