/*
 * Finds the given vehicle's active installation and pairs it with the vehicle's details. The
 * installation is kept only when its CAN flag matches the provider type of the active device's
 * first controller, and a mismatch returns a failure.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.usecase.base.UseCase

/**
 * [GetVehicleWithActiveInstallationByVehicleIdUseCase] it provides information about
 * assigned profile from [ASBInstallationEntity] by the vehicle id given as params and
 * its [VehicleDetailsEntity].
 *
 */

class GetVehicleWithActiveInstallationByVehicleIdUseCase(
    private val asbInstallationRepository: ASBInstallationRepository,
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
) : UseCase<Pair<VehicleDetailsEntity, ASBInstallationEntity>, Int>() {
    override suspend fun run(params: Int): kotlin.Result<Pair<VehicleDetailsEntity, ASBInstallationEntity>> {

        // A failed device read, an empty device list or no controllers all give a null provider
        // type.
        val currentProviderType =
            selrivelDevicesRepository.read(ReadSpecification.ActiveDevice).getOrNull()?.firstOrNull()
                ?.controllers?.firstOrNull()?.providerType

        // Null or any provider type other than STEER_READY gives false, so with no active device
        // only a non-CAN installation is accepted.
        val canInstallation = currentProviderType == EquipmentProviderType.STEER_READY

        // takeIf turns a mismatched installation into null; for example, STEER_READY with
        // isCanInstallation false returns the failure below.
        val activeASBInstallation = asbInstallationRepository.getActiveASBInstallationEntity(params)
            .takeIf { it.isCanInstallation == canInstallation }
            ?: return NullPointerException("There is no active profile for current vehicle").failure()
        // Runs only after the installation check passes, so a mismatch never triggers this lookup.
        val vehicleDetailsEntity = asbInstallationRepository.getVehicle(params)

        return (vehicleDetailsEntity to activeASBInstallation).success()
    }


}
