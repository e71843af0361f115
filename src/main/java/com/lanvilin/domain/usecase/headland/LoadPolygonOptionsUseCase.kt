/*
 * Obtains the FieldData for a field id from the repository and wraps it in a successful Result.
 */
package com.lanvilin.domain.usecase.headland

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.headland.FieldData
import com.lanvilin.domain.repository.FieldHeadLandRepository
import com.lanvilin.domain.usecase.base.UseCase

class LoadPolygonOptionsUseCase(private val headLendRepository: FieldHeadLandRepository) :
    UseCase<FieldData, Int>() {
    override suspend fun run(params: Int): Result<FieldData> {
        // No validation happens here; the repository's value is passed through as is.
        return success(headLendRepository.obtainFieldData(params))
    }
}
