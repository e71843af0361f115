/*
 * Fetches the NTRIP provider the repository reports for the antenna, taking no input; a successful
 * Result may still hold null, meaning no provider rather than an error.
 */
package com.lanvilin.domain.usecase.ntrip_provider

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetAntennaNtripProviderUseCase(
    private val ntripProvidersDataRepository: NtripProvidersDataRepository
) : UseCase<NtripProviderEntity?, Unit>() {

    override suspend fun run(params: Unit): Result<NtripProviderEntity?> =
        ntripProvidersDataRepository.getAntennaNtripProvider()
}
