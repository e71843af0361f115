/*
 * Exposes the repository's network availability stream unchanged, as a flow of Result-wrapped
 * Booleans for the caller to collect.
 */
package com.lanvilin.domain.usecase.auto_steer

import com.lanvilin.domain.repository.NetworkRepository
import com.lanvilin.domain.usecase.base.FlowUseCase
import kotlinx.coroutines.flow.Flow

class ListenToNetworkAvailabilityUseCase(
    private val networkRepository: NetworkRepository,
) : FlowUseCase<Boolean, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<Boolean>> {
        val flow = networkRepository.listenToNetworkAvailability()

        return flow
    }
}
