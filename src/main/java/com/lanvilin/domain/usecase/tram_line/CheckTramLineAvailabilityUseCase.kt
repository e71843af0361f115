/*
 * Exposes the remote-config tram line flag as a use case: run ignores its Unit params and always
 * wraps the flag in success.
 */
package com.lanvilin.domain.usecase.tram_line

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.config.SelrivelRemoteConfig
import com.lanvilin.domain.usecase.base.UseCase

class CheckTramLineAvailabilityUseCase(
    private val selrivelRemoteConfig: SelrivelRemoteConfig
) : UseCase<Boolean, Unit>() {
    override suspend fun run(params: Unit): Result<Boolean> {
        return success(selrivelRemoteConfig.isTramLineAvailable())
    }
}
