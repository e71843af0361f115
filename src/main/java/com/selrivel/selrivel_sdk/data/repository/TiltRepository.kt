/*
 * Declares tilt calls: magnetic declination, IMU type and firmware version, linear and angular
 * device offsets, vehicle dimensions and profile, calibration, and the tilt state. Each setter
 * returns a Result of the type it takes.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.CalibrationStep
import com.selrivel.selrivel_sdk.model.DeviceAngularOffset
import com.selrivel.selrivel_sdk.model.DeviceLinearOffset
import com.selrivel.selrivel_sdk.model.ImuType
import com.selrivel.selrivel_sdk.model.TiltCalibrationState
import com.selrivel.selrivel_sdk.model.TiltState
import com.selrivel.selrivel_sdk.model.TiltVehicleProfile
import com.selrivel.selrivel_sdk.model.VehicleDimensions
import com.selrivel.model.FirmwareVersion

interface TiltRepository: DeviceRepository {
    suspend fun getMagneticDeclination(): Result<Double>
    suspend fun setMagneticDeclination(magneticDeclination: Double): Result<Double>

    /**
     * The IMU module type and firmware version are read-only in this interface, because neither
     * has a setter.
     */
    suspend fun getImuModuleType(): Result<ImuType>
    /**
     * FirmwareVersion comes from com.selrivel.model, a different package from the other models
     * here.
     */
    suspend fun getImuFirmwareVersion(): Result<FirmwareVersion>

    /**
     * Linear and angular offsets are separate types behind separate calls, so a write of one does
     * not carry the other.
     */
    suspend fun getDeviceLinearOffset(): Result<DeviceLinearOffset>
    suspend fun setDeviceLinearOffset(linearOffset: DeviceLinearOffset): Result<DeviceLinearOffset>
    suspend fun getDeviceAngularOffset(): Result<DeviceAngularOffset>
    suspend fun setDeviceAngularOffset(angularOffset: DeviceAngularOffset): Result<DeviceAngularOffset>

    suspend fun getVehicleDimensions(): Result<VehicleDimensions>
    suspend fun setVehicleDimensions(vehicleDimensions: VehicleDimensions): Result<VehicleDimensions>

    /**
     * Calibration is read as a whole TiltCalibrationState but written only as a single
     * CalibrationStep, so the getter and setter use different types.
     */
    suspend fun getCalibrationState(): Result<TiltCalibrationState>
    suspend fun setCalibrationStep(step: CalibrationStep): Result<CalibrationStep>

    suspend fun setTiltState(tiltState: TiltState): Result<TiltState>
    suspend fun getTiltState(): Result<TiltState>

    /**
     * Returns the profile as a single TiltVehicleProfile, separate from the VehicleDimensions
     * calls.
     */
    suspend fun getTiltVehicleProfile(): Result<TiltVehicleProfile>
    suspend fun setTiltVehicleProfile(vehicleProfile: TiltVehicleProfile): Result<TiltVehicleProfile>
}
