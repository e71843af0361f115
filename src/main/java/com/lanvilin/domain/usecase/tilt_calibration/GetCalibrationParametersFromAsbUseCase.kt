/*
 * Reads the device angular offset from the ASB through the tilt repository the provider currently
 * returns.
 */
package com.lanvilin.domain.usecase.tilt_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.repository.tilt.TiltRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.model.DeviceAngularOffset

class GetCalibrationParametersFromAsbUseCase(
    private val tiltRepositoryProvider: TiltRepositoryProvider
) : UseCase<DeviceAngularOffset, Unit>() {
    override suspend fun run(params: Unit): Result<DeviceAngularOffset> {
        // A null repository means no ASB connection and becomes an IllegalStateException failure.
        val tiltRepository = tiltRepositoryProvider.getTiltRepository()
            ?: return failure(IllegalStateException("There is no connection to ASB"))
        // The repository's Result, success or failure, is passed through unchanged.
        return tiltRepository.getDeviceAngularOffset()
    }
}
