/*
 * Returns the IMU module type reported by the ASB.
 */
package com.lanvilin.domain.usecase.tilt_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.repository.tilt.TiltRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.model.ImuType

class GetImuTypeUseCase(
    private val tiltRepositoryProvider: TiltRepositoryProvider
) : UseCase<ImuType, Unit>() {
    override suspend fun run(params: Unit): Result<ImuType> {
         // Fails with IllegalStateException when the provider has no repository. Otherwise the
         // repository's Result is passed straight through, so UNKNOWN and INVALID types still
         // arrive as success.
         val tiltRepository = tiltRepositoryProvider.getTiltRepository()
            ?: return failure(IllegalStateException("There is no connection to ASB"))
        return tiltRepository.getImuModuleType()
    }
}
