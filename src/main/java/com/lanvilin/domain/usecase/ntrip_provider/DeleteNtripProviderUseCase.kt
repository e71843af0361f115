/*
 * Deletes the given NTRIP provider by handing it to the repository; the repository's Result<Int>,
 * success or failure, is returned as it is, with nothing added here.
 */
package com.lanvilin.domain.usecase.ntrip_provider

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import com.lanvilin.domain.usecase.base.UseCase

class DeleteNtripProviderUseCase(
    private val ntripProvidersDataRepository: NtripProvidersDataRepository
) : UseCase<Int, NtripProviderEntity>() {

    override suspend fun run(params: NtripProviderEntity): Result<Int> =
        ntripProvidersDataRepository.deleteNtripProvider(params)
}
