/*
 * Runs the repository's implement-type migration to the 1081 version as a side effect. It reports
 * completion with a Unit result.
 */
package com.lanvilin.domain.usecase.implement

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.implement.ImplementTypeRepository
import com.lanvilin.domain.usecase.base.UseCase

class ImplementTypesMigrateTo1081VersionUseCase(
    private val implementTypeRepository: ImplementTypeRepository
) : UseCase<Unit, Unit>() {

    override suspend fun run(params: Unit): Result<Unit> {
        // If the migration throws, the success below is never reached.
        implementTypeRepository.migrateImplementTypesTo1081Version()
        return success(Unit)
    }
}
