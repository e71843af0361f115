/*
 * Returns the provider source options to offer; the result is always a success.
 */
package com.lanvilin.domain.usecase.ntrip_provider

import com.lanvilin.domain.entity.ProviderSource
import com.lanvilin.domain.usecase.base.UseCase

class GetProviderSourcesUseCase : UseCase<List<ProviderSource>, Boolean>() {

    /**
     * With true, every ProviderSource value is returned in declaration order; with false, the same
     * list is returned without BASE_STATION_RADIO_MODE.
     */
    override suspend fun run(params: Boolean) =
        Result.success(
            if (params) ProviderSource.values().toList()
            else ProviderSource.values().filter { it != ProviderSource.BASE_STATION_RADIO_MODE }.toList()
        )
}
