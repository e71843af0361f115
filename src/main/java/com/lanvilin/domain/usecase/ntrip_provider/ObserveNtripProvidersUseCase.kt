/*
 * Merges the stored NTRIP providers with the receiver's radio-mode status into one stream of the
 * visible providers paired with that status. A new pair is emitted whenever either source emits,
 * but only after both sources have emitted at least once.
 */
package com.lanvilin.domain.usecase.ntrip_provider

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import com.lanvilin.domain.usecase.base.FlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class ObserveNtripProvidersUseCase(
    private val ntripProvidersDataRepository: NtripProvidersDataRepository,
    private val healthRepository: AsbReceiverConnector,
) : FlowUseCase<Pair<List<NtripProviderEntity>, Boolean>, String>() {

    override fun createFlow(params: String): Flow<Result<Pair<List<NtripProviderEntity>, Boolean>>> {
        // A failed provider lookup is turned into an empty list, so every emitted result is a
        // success; the params string is not read.
        return ntripProvidersDataRepository.observeAllAvailableNtripProviders().combine(
            healthRepository.observeRadioModeStatus(),
        ) { ntripProvidersResult, radioModeStatus ->
            // Radio-mode providers are only listed while radio mode is on
            val providers = ntripProvidersResult.getOrElse { listOf() }
                .let {
                    if (radioModeStatus)
                        it
                    else
                        it.filterNot { provider -> provider.isRadioMode }
                }
            // Example: with radio mode off and providers A (radio mode) and B, the emitted pair is
            // ([B], false).
            Result.success(providers to radioModeStatus)
        }.map { result ->
            result.fold(
                onSuccess = { providersDataResult ->
                    Result.success(providersDataResult)
                },
                onFailure = { exception -> Result.failure(exception) }
            )
        }
    }
}
