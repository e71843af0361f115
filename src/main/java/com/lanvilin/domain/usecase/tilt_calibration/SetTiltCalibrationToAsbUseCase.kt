/*
 * Applies tilt compensation parameters to the ASB as a device angular offset. toTiltVehicleAngular
 * converts the domain entity into the SDK form, which is then sent through the repository the
 * provider supplies.
 */
package com.lanvilin.domain.usecase.tilt_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.entity.calibration.CompensationParamsEntity
import com.lanvilin.domain.mapper.toTiltVehicleAngular
import com.lanvilin.domain.repository.tilt.TiltRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.model.DeviceAngularOffset

class SetTiltCalibrationToAsbUseCase(
    private val tiltRepositoryProvider: TiltRepositoryProvider
) : UseCase<DeviceAngularOffset, CompensationParamsEntity>() {
    override suspend fun run(params: CompensationParamsEntity): Result<DeviceAngularOffset> {
        // Conversion and sending happen only when a repository exists; otherwise a Result made
        // from an IllegalStateException is returned and the parameters are never converted.
        return tiltRepositoryProvider.getTiltRepository()
            ?.setDeviceAngularOffset(params.toTiltVehicleAngular())
            ?: failure(
                IllegalStateException("There is no connection to ASB")
            )
    }
}
