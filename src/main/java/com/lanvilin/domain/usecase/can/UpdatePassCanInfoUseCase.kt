/*
 * Passes route parameters to the CAN info repository through setPassToCan, using the same
 * repository type as UpdateAsbCanInfoUseCase.
 */
package com.lanvilin.domain.usecase.can

import com.lanvilin.domain.entity.can.CanRouteParams
import com.lanvilin.domain.repository.can.AsbCanInfoRepository
import com.lanvilin.domain.usecase.base.UseCase

class UpdatePassCanInfoUseCase(
    private val asbCanInfoRepository: AsbCanInfoRepository
) : UseCase<Unit, CanRouteParams>() {

    override suspend fun run(params: CanRouteParams): Result<Unit> {
        asbCanInfoRepository.setPassToCan(params)
        // Returned only after setPassToCan completes.
        return Result.success(Unit)
    }
}
