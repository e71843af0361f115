/*
 * Loads NTRIP providers from the repository by id, converting the caller's list into the IntArray
 * that the repository's id parameter takes.
 */
package com.lanvilin.domain.usecase.ntrip_provider

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetNtripProvidersUseCase(
    private val ntripProvidersDataRepository: NtripProvidersDataRepository
) : UseCase<List<NtripProviderEntity>, List<Int>>() {

    /**
     * toIntArray keeps the list's order and passes duplicate ids through as they are.
     */
    override suspend fun run(params: List<Int>): Result<List<NtripProviderEntity>> {
        // An empty list passes no ids at all.
        return ntripProvidersDataRepository.getNtripProviders(id = params.toIntArray())
    }
}
