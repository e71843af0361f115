/*
 * Runs the repository's equipment migration to the database as a parameterless use case, and
 * reports success once that call returns.
 */
package com.lanvilin.domain.usecase.asb

import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.usecase.base.UseCase

class EquipmentMigrationUseCase(
    private val asbDevicesRepository: SelrivelDevicesRepository,
) : UseCase<Unit, Unit>() {

    override suspend fun run(params: Unit): Result<Unit> {
        asbDevicesRepository.migrateEquipmentToDb()
        return Result.success(Unit)
    }
}
