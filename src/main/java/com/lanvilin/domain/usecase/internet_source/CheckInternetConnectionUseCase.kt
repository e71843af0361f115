/*
 * Checks the network connection by delegating to the connection repository and returning its
 * Result unchanged, failure included; the Unit parameter is ignored.
 */
package com.lanvilin.domain.usecase.internet_source

import com.lanvilin.domain.entity.connection.NetworkConnectionEntity
import com.lanvilin.domain.repository.CheckConnectionRepository
import com.lanvilin.domain.usecase.base.UseCase

class CheckInternetConnectionUseCase(
    private val checkConnectionRepository: CheckConnectionRepository
) : UseCase<NetworkConnectionEntity, Unit>() {

    override suspend fun run(params: Unit): Result<NetworkConnectionEntity> {
        return checkConnectionRepository.checkConnection()
    }
}
