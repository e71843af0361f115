/*
 * Sends wheel-angle calibration values to the device: the entity is converted to the SDK's
 * WheelCalibration and handed to whatever repository the provider currently supplies, whose result
 * is returned.
 */
package com.lanvilin.domain.usecase.wheel_angle_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.entity.wheel.WheelCalibrationEntity
import com.lanvilin.domain.mapper.toWheelCalibration
import com.lanvilin.domain.repository.wheel_angle.WheelCalibrationRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.model.WheelCalibration

class SendWheelAngleParamsUseCase(
    private val wheelCalibrationRepositoryProvider: WheelCalibrationRepositoryProvider
) : UseCase<WheelCalibration, WheelCalibrationEntity>() {
    override suspend fun run(params: WheelCalibrationEntity): Result<WheelCalibration> {
        // With no repository available, this returns a failed result holding a
        // NullPointerException instead of throwing.
        val wheelCalibrationRepository = wheelCalibrationRepositoryProvider.getWheelCalibrationRepository()
            ?: return failure(NullPointerException())

        return wheelCalibrationRepository.setCalibration(params.toWheelCalibration())
    }
}
