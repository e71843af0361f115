/*
 * Saves the auto-control flag to the cloud through the repository.
 */
package com.lanvilin.domain.usecase.asb

import com.lanvilin.domain.repository.ImplementAutoControlRepository
import com.lanvilin.domain.usecase.base.UseCase

class SaveAutoImplementUseCase(private val repository: ImplementAutoControlRepository) :
    UseCase<Boolean, Boolean>() {

    override suspend fun run(params: Boolean): Result<Boolean> {
        // Any Boolean the repository returns, including false, is wrapped as a success.
        return Result.success(repository.saveAutoControlToCloud(params))
    }
}
