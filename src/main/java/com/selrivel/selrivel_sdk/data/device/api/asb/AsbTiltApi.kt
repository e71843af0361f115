/*
 * Declares the Retrofit endpoints for the tilt-compensation settings held in the ECU
 * configuration. These cover IMU module and firmware info, the tilt on/off state, magnetic
 * declination, vehicle geometry, antenna offsets and tilt calibration. Each GET asks ECU/config
 * for the keys listed in its query string, and each PUT sends an EcuDto-wrapped DTO to config. IMU
 * type and firmware version have read methods only.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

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

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AsbTiltApi {

    @GET("ECU/config?imu_type")
    suspend fun getImuModuleType(): AsbImuModuleTypeDto

    @GET("ECU/config?imu_fw_version")
    suspend fun getImuFirmwareVersion(): AsbFirmwareImu2Dto

    @GET("ECU/config?tilt_comp")
    suspend fun getTiltState(): AsbTiltStateDto

    @PUT("config")
    suspend fun putTiltState(@Body tiltState: EcuDto<AsbTiltStateDto>): EcuDto<AsbTiltStateDto>

    @GET("ECU/config?magn_declin")
    suspend fun getMagneticDeclination(): AsbMagneticDeclinationDto

    @PUT("config")
    suspend fun putMagneticDeclination(@Body magneticDeclination: EcuDto<AsbMagneticDeclinationDto>):
            EcuDto<AsbMagneticDeclinationDto>

    /**
     * Fetches in one request the same five keys that getVehicleDimensions and
     * getDeviceLinearOffset fetch separately, so the same values can be read either way.
     */
    @GET("ECU/config?wheel_base&wheel_width&ant_lr_offs&ant_fb_offs&ant_height")
    suspend fun getTiltVehicleProfile(): AsbTiltVehicleProfileDto

    @PUT("config")
    suspend fun putTiltVehicleProfile(@Body vehicleProfile: EcuDto<AsbTiltVehicleProfileDto>):
            EcuDto<AsbTiltVehicleProfileDto>

    @GET("ECU/config?wheel_base&wheel_width")
    suspend fun getVehicleDimensions(): AsbTiltVehicleDimensionsDto

    @PUT("config")
    suspend fun putVehicleDimensions(@Body vehicleDimensions: EcuDto<AsbTiltVehicleDimensionsDto>):
            EcuDto<AsbTiltVehicleDimensionsDto>

    @GET("ECU/config?ant_lr_offs&ant_fb_offs&ant_height")
    suspend fun getDeviceLinearOffset(): AsbTiltDeviceLinearOffsetDto

    @PUT("config")
    suspend fun putDeviceLinearOffset(@Body linearOffset: EcuDto<AsbTiltDeviceLinearOffsetDto>):
            EcuDto<AsbTiltDeviceLinearOffsetDto>

    /**
     * Antenna roll, pitch and yaw are read together. Unlike the linear offsets, they are not part
     * of the vehicle profile request.
     */
    @GET("ECU/config?ant_roll&ant_pitch&ant_yaw")
    suspend fun getDeviceAngularOffset(): AsbTiltDeviceAngularOffsetDto

    @PUT("config")
    suspend fun putDeviceAngularOffset(@Body angularOffset: EcuDto<AsbTiltDeviceAngularOffsetDto>):
            EcuDto<AsbTiltDeviceAngularOffsetDto>

    @GET("ECU/config?tilt_cal")
    suspend fun getCalibrationState(): AsbTiltCalibrationStateDto

    /**
     * Calibration is driven by writing a step here and reading the result through
     * getCalibrationState. Nothing in this interface enforces the order of the steps.
     */
    @PUT("config")
    suspend fun putCalibrationStep(@Body calibrationStep: EcuDto<AsbTiltCalibrationStepDto>):
            EcuDto<AsbTiltCalibrationStepDto>
}
