/*
 * Turns the repository's stream of preset NTRIP providers into a stream where an empty preset list
 * counts as a failure, so any success that collectors receive carries at least one provider.
 */
package com.lanvilin.domain.usecase.ntrip_provider

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import com.lanvilin.domain.usecase.base.FlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveNtripProviderPresetsUsecase(
    private val ntripProvidersDataRepository: NtripProvidersDataRepository
) : FlowUseCase<List<NtripProviderEntity>, Unit>() {
    /**
     * Each emission is re-wrapped: an empty list becomes NtripProvidersListException, a repository
     * failure passes through unchanged, and a non-empty list passes through as is.
     */
    override fun createFlow(params: Unit): Flow<Result<List<NtripProviderEntity>>> =
        ntripProvidersDataRepository.getNtripProvidersPresets().map { result ->
            result.fold(
                onSuccess = { providersData ->
                    if (providersData.isEmpty())
                        Result.failure(NtripProvidersListException())
                    else
                        Result.success(providersData)
                },
                onFailure = { Result.failure(it) }
            )
        }
}
