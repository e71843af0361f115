/*
 * Checks a base station connection for the given login, password and mount point by reading one
 * Boolean from the manager's flow.
 */
package com.lanvilin.domain.usecase.ntrip_provider

import com.lanvilin.domain.entity.BaseStationEntity
import com.lanvilin.domain.repository.BaseStationManager
import com.lanvilin.domain.usecase.base.UseCase
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first

class CheckBaseStationConnectionUseCase(
    private val baseStationManager: BaseStationManager
) : UseCase<Boolean, BaseStationEntity>() {

    /**
     * If the flow ends before a fourth value, first() throws, and runCatching turns that or any
     * other exception into a failed Result.
     */
    override suspend fun run(params: BaseStationEntity): Result<Boolean> = runCatching {
        // The first three emitted states are skipped; the next one is the result.
        baseStationManager.isDeviceConnected(
            login = params.login,
            password = params.password,
            mountPoint = params.mountPoint
        ).drop(3).first()
    }
}
