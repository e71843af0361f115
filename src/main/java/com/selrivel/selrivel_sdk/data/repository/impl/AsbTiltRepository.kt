/*
 * Adapts an AsbTiltDeviceDataSource to the TiltRepository interface, so callers get Result values
 * instead of exceptions. Each method follows the same path. It maps the input model to a device
 * DTO where there is one, calls the data source, and maps the reply back to a model. Failures
 * become Result.failure, while coroutine cancellation is rethrown. The only shared state is
 * previousState, guarded by mutex. getCalibrationState reads and updates it, and
 * setCalibrationStep overwrites it.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMagneticDeclinationDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.dto.asb.asInternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbTiltDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.TiltRepository
import com.selrivel.selrivel_sdk.model.CalibrationState
import com.selrivel.selrivel_sdk.model.CalibrationStep
import com.selrivel.selrivel_sdk.model.DeviceAngularOffset
import com.selrivel.selrivel_sdk.model.DeviceLinearOffset
import com.selrivel.selrivel_sdk.model.ImuType
import com.selrivel.selrivel_sdk.model.TiltCalibrationState
import com.selrivel.selrivel_sdk.model.TiltState
import com.selrivel.selrivel_sdk.model.TiltVehicleProfile
import com.selrivel.selrivel_sdk.model.VehicleDimensions
import com.selrivel.selrivel_sdk.model.asAsbDeviceDto
import com.selrivel.selrivel_sdk.model.asDeviceDto
import com.selrivel.selrivel_sdk.model.asExternalModel
import com.selrivel.selrivel_sdk.model.asInternalModel
import com.selrivel.model.FirmwareVersion

import java.util.concurrent.CancellationException

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AsbTiltRepository(
    private val deviceSource: AsbTiltDeviceDataSource
) : TiltRepository {

    /**
     * Serializes access to previousState. kotlinx Mutex is not reentrant, so calling another
     * locked method of this class from inside withLock would suspend forever.
     */
    private val mutex = Mutex()
    /**
     * Starts as DISABLED, so the first getCalibrationState call maps its reading against DISABLED
     * as the prior state.
     */
    private var previousState: CalibrationState = CalibrationState.DISABLED

    /**
     * Read path: fetch the DTO, convert it with asExternalModel, and wrap it. Any exception thrown
     * by the source or the mapper becomes Result.failure.
     */
    override suspend fun getTiltState(): Result<TiltState> {
        return try {
            val dto = deviceSource.getTiltState()
            val model = dto.asExternalModel()
            Result.success(model)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun setTiltState(tiltState: TiltState): Result<TiltState> {
        return try {
            // Tilt state is the one setter that uses asAsbDeviceDto; the others use asDeviceDto.
            val dto = tiltState.asAsbDeviceDto()
            val result = deviceSource.setTiltState(dto)
            // Writes return a wrapper whose nesting field is mapped. The returned model therefore
            // comes from the device's reply, not from the argument passed in.
            val model = result.nesting.asExternalModel()
            Result.success(model)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getCalibrationState(): Result<TiltCalibrationState> {
        return try {
            // The lock also covers the device call. Two concurrent reads therefore cannot both map
            // against the same previousState and then overwrite it in the wrong order.
            mutex.withLock {
                val dto = deviceSource.getCalibrationState()
                val model = dto.asInternalModel()
                // The mapping is given the prior internal state, so the same device reading can
                // yield a different external result depending on what was seen before.
                val externalModel = model.asExternalModel(previousState)
                // Updated only after the fetch and both mappings succeed. If any of them throws,
                // previousState keeps its old value.
                previousState = model
                Result.success(externalModel)
            }
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun setCalibrationStep(step: CalibrationStep): Result<CalibrationStep> {
        return try {
            val dto = step.asDeviceDto()
            val result = deviceSource.setCalibrationStep(dto)
            val externalModel = result.nesting.asExternalModel()
            // The device write runs outside the lock and only the assignment is locked. A
            // concurrent getCalibrationState may store its state before or after this line, and
            // the last assignment wins. The step the device returned is converted back to a
            // CalibrationState, so the next read is mapped against it.
            mutex.withLock { previousState = externalModel.asInternalModel() }
            Result.success(externalModel)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Same read pattern as getTiltState, applied to the IMU module type.
     */
    override suspend fun getImuModuleType(): Result<ImuType> {
        return try {
            val dto = deviceSource.getImuModuleType()
            val model = dto.asExternalModel()
            Result.success(model)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The FirmwareVersion result comes from the asExternalModel mapper of the DTO the source
     * returns.
     */
    override suspend fun getImuFirmwareVersion(): Result<FirmwareVersion> {
        return try {
            val dto = deviceSource.getImuFirmwareVersion()
            val model = dto.asExternalModel()
            Result.success(model)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getTiltVehicleProfile(): Result<TiltVehicleProfile> {
        return try {
            val dto = deviceSource.getTiltVehicleProfile()
            val model = dto.asExternalModel()
            Result.success(model)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Sends the profile with putTiltVehicleProfile and returns the profile mapped from the reply's
     * nesting field.
     */
    override suspend fun setTiltVehicleProfile(vehicleProfile: TiltVehicleProfile): Result<TiltVehicleProfile> {
        return try {
            val dto = vehicleProfile.asDeviceDto()
            val result = deviceSource.putTiltVehicleProfile(dto)
            val model = result.nesting.asExternalModel()
            Result.success(model)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getVehicleDimensions(): Result<VehicleDimensions> {
        return try {
            val dto = deviceSource.getVehicleDimensions()
            val model = dto.asExternalModel()
            Result.success(model)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Same write pattern: convert, put, then map result.nesting. The argument itself is never
     * returned.
     */
    override suspend fun setVehicleDimensions(vehicleDimensions: VehicleDimensions): Result<VehicleDimensions> {
        return try {
            val dto = vehicleDimensions.asDeviceDto()
            val result = deviceSource.putVehicleDimensions(dto)
            val model = result.nesting.asExternalModel()
            Result.success(model)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getDeviceLinearOffset(): Result<DeviceLinearOffset> {
        return try {
            val dto = deviceSource.getDeviceLinearOffset()
            val model = dto.asExternalModel()
            Result.success(model)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The linear offset goes through asDeviceDto and putDeviceLinearOffset, and the reply's
     * nesting is mapped back.
     */
    override suspend fun setDeviceLinearOffset(linearOffset: DeviceLinearOffset): Result<DeviceLinearOffset> {
        return try {
            val dto = linearOffset.asDeviceDto()
            val result = deviceSource.putDeviceLinearOffset(dto)
            val model = result.nesting.asExternalModel()
            Result.success(model)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getDeviceAngularOffset(): Result<DeviceAngularOffset> {
        return try {
            val dto = deviceSource.getDeviceAngularOffset()
            val model = dto.asExternalModel()
            Result.success(model)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Same as the linear offset setter, but for the angular offset.
     */
    override suspend fun setDeviceAngularOffset(angularOffset: DeviceAngularOffset): Result<DeviceAngularOffset> {
        return try {
            val dto = angularOffset.asDeviceDto()
            val result = deviceSource.putDeviceAngularOffset(dto)
            val model = result.nesting.asExternalModel()
            Result.success(model)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The declination is returned as a plain Double taken from the DTO's asExternalModel.
     */
    override suspend fun getMagneticDeclination(): Result<Double> {
        return try {
            val dto = deviceSource.getMagneticDeclination()
            val model = dto.asExternalModel()
            Result.success(model)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun setMagneticDeclination(magneticDeclination: Double): Result<Double> {
        return try {
            // This is the one setter with no model-to-DTO mapper. The raw Double is wrapped by
            // hand in AsbMagneticDeclinationDto inside an EcuDto.
            val dto = EcuDto(AsbMagneticDeclinationDto(magneticDeclination))
            val result = deviceSource.putMagneticDeclination(dto)
            // The Double returned is the value the device reports back in nesting, which is not
            // necessarily the argument.
            val model = result.nesting.asExternalModel()
            Result.success(model)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
