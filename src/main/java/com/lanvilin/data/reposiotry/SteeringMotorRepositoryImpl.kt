/*
 * Reads the steering motor mode from the ROVER PowerSteerRepository and wraps it in a Result,
 * turning a missing value into a failure.
 */
package com.lanvilin.data.reposiotry

import com.lanvilin.data.api.ControllerType
import com.lanvilin.data.api.SelrivelApiFactory
import com.lanvilin.domain.repository.SteeringMotorRepository
import com.selrivel.selrivel_sdk.data.repository.PowerSteerRepository
import com.selrivel.selrivel_sdk.model.MotorMode

class SteeringMotorRepositoryImpl(
    private val selrivelApiFactory: SelrivelApiFactory
) : SteeringMotorRepository {

    override suspend fun getMotorMode(): Result<MotorMode> {
        // A failed lookup and an absent value both end up as null, so callers see only the generic
        // exception below, not the original error.
        val ret = selrivelApiFactory.provideApi(PowerSteerRepository::class.java, ControllerType.ROVER)
            .getMotorModeNotFetch()
            .getOrNull()
        return if (ret != null) {
            Result.success(ret)
        } else {
            Result.failure(Exception("Motor params in NULL!"))
        }
    }
}
