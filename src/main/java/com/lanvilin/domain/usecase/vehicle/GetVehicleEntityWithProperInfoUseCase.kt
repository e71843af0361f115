/*
 * Builds, for a requested vehicle type, a map from each stored vehicle to its related data:
 * trailers get their implement type, while vehicles and combines get their ASB installations. run
 * first checks whether the first controller of the first active device comes from the STEER_READY
 * provider. That flag decides both which vehicles are kept and which installations are attached.
 * Per-vehicle lookups go through the two private list extensions, which collect one Deferred per
 * vehicle and then await them into a map keyed by vehicle.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.implement.ImplementTypeRepository
import com.lanvilin.domain.usecase.base.UseCase
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class GetVehicleEntityWithProperInfoUseCase(
    private val asbInstallationRepository: ASBInstallationRepository,
    private val implementTypeRepository: ImplementTypeRepository,
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
) : UseCase<VehicleEntityWrapper, VehicleType>() {

    override suspend fun run(params: VehicleType): Result<VehicleEntityWrapper> {
        // A failed read, an empty device list or a device without controllers leaves the
        // steer-ready flag false.
        val activeDevice = selrivelDevicesRepository
            .read(ReadSpecification.ActiveDevice).getOrNull()?.firstOrNull()
        val isSteerReadyActive =
            activeDevice?.controllers?.firstOrNull()?.providerType == EquipmentProviderType.STEER_READY

        return when (params) {
            VehicleType.TRAILER -> {
                val vehicles: List<VehicleDetailsEntity> = asbInstallationRepository
                    .getVehiclesWithType(params)

                val implementsWithInfo: Map<VehicleDetailsEntity, ImplementType?> =
                    vehicles.getImplementWithProperInfo()

                success(VehicleEntityWrapper.ImplementWithRelatedInfo(implementsWithInfo))
            }

            VehicleType.VEHICLE, VehicleType.COMBINE -> {
                val allVehicles: List<VehicleDetailsEntity> = asbInstallationRepository
                    .getVehiclesWithCombines()

                // With STEER_READY active, only CAN vehicles are kept; otherwise every vehicle is
                // kept, though the flag still narrows the installations below.
                val vehicles: List<VehicleDetailsEntity> =
                    if (isSteerReadyActive) {
                        allVehicles.filter { it.isCan.asBoolean() }
                    } else {
                        allVehicles
                    }

                val vehiclesWithInfo: Map<VehicleDetailsEntity, List<ASBInstallationEntity>> =
                    vehicles.getVehiclesWithRelatedInstallations(isSteerReadyActive)

                success(VehicleEntityWrapper.VehicleWithRelatedInstallations(vehiclesWithInfo))
            }
        }
    }

    private suspend fun List<VehicleDetailsEntity>.getVehiclesWithRelatedInstallations(
        isSteerReadyActive: Boolean,
    ): Map<VehicleDetailsEntity, List<ASBInstallationEntity>> {
        // mutableMapOf keeps insertion order, so the result follows the input order, and vehicles
        // that are equal collapse into one entry.
        val deferred = mutableMapOf<VehicleDetailsEntity, Deferred<List<ASBInstallationEntity>>>()
        for (vehicle in this) {
            deferred[vehicle] = withContext(Dispatchers.IO) {
                async {
                    asbInstallationRepository.getASBInstallationByVehicle(vehicle.id).filter {
                        // An installation is kept only when its CAN flag matches the steer-ready
                        // flag, so with the flag false only non-CAN installations remain.
                        it.isCanInstallation == isSteerReadyActive
                    }
                }
            }
        }
        return deferred.mapValues { it.value.await() }
    }

    private suspend fun List<VehicleDetailsEntity>.getImplementWithProperInfo(): Map<VehicleDetailsEntity, ImplementType?> {
        val deferred = mutableMapOf<VehicleDetailsEntity, Deferred<ImplementType?>>()
        for (vehicle in this) {
            deferred[vehicle] = withContext(Dispatchers.IO) {
                async {
                    // A null, zero or negative implement type maps to null without a repository
                    // call; for example, 0 gives null, while 5 looks up id 5.
                    vehicle.implementType?.takeIf { it > 0 }?.let {
                        implementTypeRepository.getImplementTypeWithTranscriptionById(it)
                    }
                }
            }
        }
        return deferred.mapValues { it.value.await() }
    }
}
