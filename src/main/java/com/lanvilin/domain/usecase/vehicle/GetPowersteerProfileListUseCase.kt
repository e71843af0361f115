package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.usecase.base.UseCase

/**
 * [GetPowersteerProfileListUseCase] it provides information about
 * assigned profiles from [ASBInstallationEntity] by the vehicle id given as params,
 * keeping only those whose CAN installation flag matches the active device's provider type.
 *
 */

class GetPowersteerProfileListUseCase(
    private val asbInstallationRepository: ASBInstallationRepository,
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
) : UseCase<List<ASBInstallationEntity>, Int>() {
    override suspend fun run(params: Int): kotlin.Result<List<ASBInstallationEntity>> {
        // Only the first active device's first controller counts; a failed read or an empty list
        // gives null.
        val currentProviderType =
            selrivelDevicesRepository.read(ReadSpecification.ActiveDevice).getOrNull()?.firstOrNull()
                ?.controllers?.firstOrNull()?.providerType

        // A null provider type counts as non-CAN, so without a STEER_READY controller only non-CAN
        // installations are kept.
        val canInstallation = currentProviderType == EquipmentProviderType.STEER_READY

        val list = asbInstallationRepository.getASBInstallationByVehicle(params)
            .filter { it.isCanInstallation == canInstallation }

        // Succeeds even when filtering leaves nothing.
        return list.success()
    }
}
