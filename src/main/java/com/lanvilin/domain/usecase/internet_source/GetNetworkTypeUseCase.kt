/*
 * Returns the NetworkType value reported by the connection repository, wrapped in a Result by
 * success(); callers get the value itself rather than its name string.
 */
package com.lanvilin.domain.usecase.internet_source

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.connection.NetworkType
import com.lanvilin.domain.repository.CheckConnectionRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetNetworkTypeUseCase(
    private val checkConnectionRepository: CheckConnectionRepository
) : UseCase<NetworkType, Unit>() {

    override suspend fun run(params: Unit): Result<NetworkType> {
        return checkConnectionRepository.getNetworkType().success()
    }
}
