/*
 * Reads the field info of the recent route whose Int id is params.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.RecentRoutesRepository
import com.lanvilin.gps_guidance.domain.usecase.domain_entity.RouteFieldInfoDomainEntity

class GetFieldInfoForRouteUseCase(private val recentRoutesRepository: RecentRoutesRepository) :
    UseCase<RouteFieldInfoDomainEntity?, Int>() {
    /**
     * The result type is nullable, so a route without field info still yields a success holding
     * null.
     */
    override suspend fun run(params: Int) = success(
        recentRoutesRepository.getRouteFieldInfo(params)
    )

}
