/*
 * Hands track progress to the CAN info repository through setAreaSpeedDurationToCan and reports
 * Unit success.
 */
package com.lanvilin.domain.usecase.can

import com.lanvilin.domain.entity.can.CanTrackProgress
import com.lanvilin.domain.repository.can.AsbCanInfoRepository
import com.lanvilin.domain.usecase.base.UseCase

class UpdateAsbCanInfoUseCase(
    private val asbCanInfoRepository: AsbCanInfoRepository
) : UseCase<Unit, CanTrackProgress>() {

    override suspend fun run(params: CanTrackProgress): Result<Unit> {
        asbCanInfoRepository.setAreaSpeedDurationToCan(params)
        // Reached only if the repository call returns without throwing.
        return Result.success(Unit)
    }
}
