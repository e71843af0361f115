/*
 * Maps each vehicle of the requested type to its installations, keeping only installations whose
 * CAN flag matches whether the active device's first controller is steer-ready. The steer-ready
 * check runs first, because it decides both which vehicles are read and which installations are
 * kept.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.usecase.base.UseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class GetVehiclesEntitiesWithRelatedInstallationsUseCase(
    private val asbInstallationRepository: ASBInstallationRepository,
    private val selrivelDevicesRepository: SelrivelDevicesRepository
) : UseCase<Map<VehicleDetailsEntity, List<ASBInstallationEntity>>, VehicleType>() {

    override suspend fun run(params: VehicleType):
            Result<Map<VehicleDetailsEntity, List<ASBInstallationEntity>>> {
        // A failed read or an empty device list gives null here, so isSteerReady becomes false.
        val activeDevice = selrivelDevicesRepository.read(ReadSpecification.ActiveDevice).getOrNull()?.firstOrNull()
        // False when there is no device, the device has no controllers, or the first controller
        // has a different provider type.
        val isSteerReady =
            activeDevice?.controllers?.firstOrNull()?.providerType == EquipmentProviderType.STEER_READY
        val vehicles = when (params) {
            VehicleType.VEHICLE, VehicleType.COMBINE -> {
                if (isSteerReady)
                    // Steer-ready devices keep only vehicles whose isCan converts to true.
                    asbInstallationRepository.getVehiclesWithCombines().filter { it.isCan.asBoolean() }
                else
                    asbInstallationRepository.getVehiclesWithCombines()
            }

            // Trailers skip the CAN filter on vehicles; only their installations are filtered
            // below.
            VehicleType.TRAILER -> asbInstallationRepository.getVehiclesWithType(params)
        }

        // Each lookup runs on the IO dispatcher, and mapValues awaits every Deferred to build the
        // final map.
        return vehicles.associateWith { vehicle ->
            withContext(Dispatchers.IO) {
                async {
                    asbInstallationRepository.getASBInstallationByVehicle(vehicle.id)
                        .filter { installation ->
                            installation.isCanInstallation == isSteerReady
                        }
                }
            }
        }.mapValues { it.value.await() }.success()
    }
}
