/*
 * Runs a vehicle refbook sync in the refbook repository, passing the caller's Boolean through
 * unchanged.
 */
package com.lanvilin.domain.usecase.vehicle.steer_ready

import com.lanvilin.domain.repository.RefbookRepository
import com.lanvilin.domain.usecase.base.UseCase
import kotlin.Result

class SyncRefbookVehicleUseCase(
    private val refbookRepository: RefbookRepository
) : UseCase<Unit, Boolean>() {

    override suspend fun run(params: Boolean): Result<Unit> {
        // Any value this returns is dropped, and if it throws, run exits before reaching the
        // success result.
        refbookRepository.syncRefbookVehicle(params)
        return Result.success(Unit)
    }
}
