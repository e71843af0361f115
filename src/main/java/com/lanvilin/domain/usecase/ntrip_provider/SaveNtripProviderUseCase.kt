/*
 * Saves one NTRIP provider by handing it straight to the repository and returns the repository's
 * Long result, or its failure, unchanged.
 */
package com.lanvilin.domain.usecase.ntrip_provider

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import com.lanvilin.domain.usecase.base.UseCase

class SaveNtripProviderUseCase(
    private val ntripProvidersDataRepository: NtripProvidersDataRepository
) : UseCase<Long, NtripProviderEntity>() {

    override suspend fun run(params: NtripProviderEntity): Result<Long> =
        ntripProvidersDataRepository.putNtripProvider(params)
}
