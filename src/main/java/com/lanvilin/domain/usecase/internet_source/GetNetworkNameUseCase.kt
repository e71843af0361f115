/*
 * Gives the enum constant name of the network type reported by the connection repository as a
 * String, wrapped in a Result by success().
 */
package com.lanvilin.domain.usecase.internet_source

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.CheckConnectionRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetNetworkNameUseCase(
    private val checkConnectionRepository: CheckConnectionRepository
) : UseCase<String, Unit>() {

    override suspend fun run(params: Unit): Result<String> {
        return checkConnectionRepository.getNetworkType().name.success()
    }
}
