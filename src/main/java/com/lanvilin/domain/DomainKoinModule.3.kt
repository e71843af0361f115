package com.lanvilin.domain

import com.lanvilin.domain.repository.NetworkRepository
import com.lanvilin.domain.repository.scan.EcusSearchRepository
import com.lanvilin.domain.usecase.auto_steer.ListenToNetworkAvailabilityUseCase
import com.lanvilin.domain.usecase.auto_steer.SearchEcusUseCase
import org.koin.dsl.module

/**
 * Factory gives each injection a new use case; repositories must resolve from another loaded
 * module.
 */
private val autoSteerConnectionFlowUseCaseModule = module {
    factory { ListenToNetworkAvailabilityUseCase(get<NetworkRepository>()) }
    factory { SearchEcusUseCase(get<EcusSearchRepository>()) }
}
