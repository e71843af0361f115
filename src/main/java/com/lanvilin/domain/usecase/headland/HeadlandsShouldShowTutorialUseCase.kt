/*
 * Reads from the repository whether the headland tutorial should be shown and wraps the answer in
 * a successful Result; the Unit parameter carries no input.
 */
package com.lanvilin.domain.usecase.headland

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.FieldHeadLandRepository
import com.lanvilin.domain.usecase.base.UseCase

class HeadlandsShouldShowTutorialUseCase(private val headLendRepository: FieldHeadLandRepository) :
    UseCase<Boolean, Unit>() {
    override suspend fun run(params: Unit): Result<Boolean> {
        return success(headLendRepository.needShowTutorial())
    }
}
