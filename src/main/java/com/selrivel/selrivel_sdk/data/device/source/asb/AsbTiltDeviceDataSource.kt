/*
 * Gives suspending read and write access to tilt-related device settings by moving every call onto
 * ioDispatcher with withContext and handing it to AsbTiltApi unchanged. Getters return plain DTOs,
 * while each writer takes a DTO wrapped in EcuDto and returns the EcuDto that the API call gives
 * back. The class keeps no state beyond its two constructor values, so calls may come in any
 * order. Any exception the API throws reaches the caller through withContext.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbTiltApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbFirmwareImu2Dto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbImuModuleTypeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMagneticDeclinationDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltCalibrationStateDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltCalibrationStepDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltDeviceAngularOffsetDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltDeviceLinearOffsetDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltStateDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltVehicleDimensionsDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltVehicleProfileDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ioDispatcher defaults to Dispatchers.IO; passing another dispatcher, such as a test dispatcher,
 * changes where every API call runs without touching the methods.
 */
class AsbTiltDeviceDataSource(
    private val tiltApi: AsbTiltApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * The caller suspends until the API call finishes, and cancelling the caller's coroutine
     * cancels the withContext block as well.
     */
    suspend fun getTiltState(): AsbTiltStateDto = withContext(ioDispatcher) {
        tiltApi.getTiltState()
    }

    /**
     * The returned value comes from putTiltState rather than from the tiltState argument.
     */
    suspend fun setTiltState(tiltState: EcuDto<AsbTiltStateDto>): EcuDto<AsbTiltStateDto> =
        withContext(ioDispatcher) {
            tiltApi.putTiltState(tiltState)
        }

    // Tilt calibration

    suspend fun getCalibrationState(): AsbTiltCalibrationStateDto = withContext(ioDispatcher) {
        tiltApi.getCalibrationState()
    }

    /**
     * Writes go through putCalibrationStep, with the same wrapping and return rule as
     * setTiltState.
     */
    suspend fun setCalibrationStep(step: EcuDto<AsbTiltCalibrationStepDto>): EcuDto<AsbTiltCalibrationStepDto> =
        withContext(ioDispatcher) {
            tiltApi.putCalibrationStep(step)
        }

    /**
     * The IMU module type and the firmware version below are only read here; no method in this
     * class writes them.
     */
    suspend fun getImuModuleType(): AsbImuModuleTypeDto = withContext(ioDispatcher) {
        tiltApi.getImuModuleType()
    }

    suspend fun getImuFirmwareVersion(): AsbFirmwareImu2Dto = withContext(ioDispatcher) {
        tiltApi.getImuFirmwareVersion()
    }

    suspend fun getTiltVehicleProfile(): AsbTiltVehicleProfileDto = withContext(ioDispatcher) {
        tiltApi.getTiltVehicleProfile()
    }

    suspend fun putTiltVehicleProfile(vehicleProfile: EcuDto<AsbTiltVehicleProfileDto>): EcuDto<AsbTiltVehicleProfileDto> =
        withContext(ioDispatcher) {
            tiltApi.putTiltVehicleProfile(vehicleProfile)
        }

    suspend fun getVehicleDimensions(): AsbTiltVehicleDimensionsDto = withContext(ioDispatcher) {
        tiltApi.getVehicleDimensions()
    }

    suspend fun putVehicleDimensions(vehicleDimensions: EcuDto<AsbTiltVehicleDimensionsDto>): EcuDto<AsbTiltVehicleDimensionsDto> =
        withContext(ioDispatcher) {
            tiltApi.putVehicleDimensions(vehicleDimensions)
        }

    /**
     * Linear and angular offsets each have a getter that returns the bare DTO and a put method
     * that takes and returns it wrapped in EcuDto.
     */
    suspend fun getDeviceLinearOffset(): AsbTiltDeviceLinearOffsetDto = withContext(ioDispatcher) {
        tiltApi.getDeviceLinearOffset()
    }

    suspend fun putDeviceLinearOffset(linearOffset: EcuDto<AsbTiltDeviceLinearOffsetDto>): EcuDto<AsbTiltDeviceLinearOffsetDto> =
        withContext(ioDispatcher) {
            tiltApi.putDeviceLinearOffset(linearOffset)
        }

    suspend fun getDeviceAngularOffset(): AsbTiltDeviceAngularOffsetDto = withContext(ioDispatcher) {
        tiltApi.getDeviceAngularOffset()
    }

    suspend fun putDeviceAngularOffset(angularOffset: EcuDto<AsbTiltDeviceAngularOffsetDto>): EcuDto<AsbTiltDeviceAngularOffsetDto> =
        withContext(ioDispatcher) {
            tiltApi.putDeviceAngularOffset(angularOffset)
        }

    suspend fun getMagneticDeclination(): AsbMagneticDeclinationDto = withContext(ioDispatcher) {
        tiltApi.getMagneticDeclination()
    }

    /**
     * Follows the same pattern as the other writers: the EcuDto-wrapped declination goes to
     * putMagneticDeclination, and its reply is returned.
     */
    suspend fun putMagneticDeclination(magneticDeclination: EcuDto<AsbMagneticDeclinationDto>): EcuDto<AsbMagneticDeclinationDto> =
        withContext(ioDispatcher) {
            tiltApi.putMagneticDeclination(magneticDeclination)
        }


}
