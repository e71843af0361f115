package com.lanvilin.domain.usecase.sync

import com.lanvilin.domain.repository.SyncServerRepository
import com.lanvilin.domain.usecase.base.UseCase

/**
 * UseCase to sync vehicle entities from server.
 *
 * This UseCase delegates to SyncServerRepository to perform the actual sync work.
 */
class SyncServerUseCase(
    private val syncServerRepository: SyncServerRepository,
) : UseCase<Boolean, Unit>() {

    /**
     * A false sync result still arrives as success; callers must inspect the Boolean.
     */
    override suspend fun run(params: Unit): Result<Boolean> =
        Result.success(syncServerRepository.syncVehicleEntityFromServer())
}
