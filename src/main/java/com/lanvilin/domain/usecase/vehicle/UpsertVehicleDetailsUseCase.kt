/*
 * Applies the same blank-name fallback as UpsertVehicleDataUseCase, then saves only the vehicle
 * details and returns the repository's Int as a success.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.base.UseCase

class UpsertVehicleDetailsUseCase(
    private val asbInstallationRepository: ASBInstallationRepository,
) : UseCase<Int, VehicleDetailsEntity>() {

    override suspend fun run(params: VehicleDetailsEntity): Result<Int> =
        Result.success(
            asbInstallationRepository.upsertVehicleDetailsEntity(
                params.let {
                    // copy leaves the caller's entity untouched, so only the copy with the filled
                    // name reaches the repository.
                    if (it.name.isBlank()) it.copy(name = "${it.brand} ${it.model} ") else it
                }
            ),
        )

}
