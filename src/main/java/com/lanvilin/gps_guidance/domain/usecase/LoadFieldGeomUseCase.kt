/*
 * Loads the field data for one Int id from the field repository and wraps it by success.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.headland.FieldData
import com.lanvilin.domain.repository.FieldRepository
import com.lanvilin.domain.usecase.base.UseCase

class LoadFieldGeomUseCase(
    private val fieldRepository: FieldRepository
) : UseCase<FieldData?, Int>() {

    /**
     * A null from the repository still yields a successful Result holding null, so callers must
     * check the value itself.
     */
    override suspend fun run(fieldAndTrackId: Int): Result<FieldData?> = success(
        fieldRepository.obtainFieldData(fieldAndTrackId)
    )

}
