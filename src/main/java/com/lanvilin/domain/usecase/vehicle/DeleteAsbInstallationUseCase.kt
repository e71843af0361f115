/*
 * Deletes a stored installation by the id of the given entity, then reports completion.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.base.UseCase

class DeleteAsbInstallationUseCase(
    private val asbInstallationRepository: ASBInstallationRepository
) : UseCase<Complete, ASBInstallationEntity>() {

    /**
     * Only params.id is used; the other fields of the entity play no part in the deletion.
     */
    override suspend fun run(params: ASBInstallationEntity): Result<Complete> {
        // Success is always returned; nothing thrown here is caught.
        asbInstallationRepository.deleteASBInstallation(installationId = params.id)
        return Result.success(Complete())
    }
}
