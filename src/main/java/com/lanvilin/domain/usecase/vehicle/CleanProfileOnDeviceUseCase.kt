/*
 * Clears the installation profile on the device by sending an empty ASBInstallationEntity, built
 * in the system's length units, to the antenna through the config repository, whose Result is
 * returned as is.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.usecase.base.UseCase

class CleanProfileOnDeviceUseCase(
    private val lengthConverter: LengthConverter,
    private val asbConfigRepository: AsbConfigRepository,
) : UseCase<Complete, Unit>() {

    override suspend fun run(params: Unit): Result<Complete> {
        val emptyAsbInstallationEntity =
            ASBInstallationEntity.empty(lengthUnits = lengthConverter.getSystemLengthUnits())

        return asbConfigRepository.sendConfigToAntenna(emptyAsbInstallationEntity)
    }

}
