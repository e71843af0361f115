/*
 * Exposes power-steer motor settings and status by calling a device data source and wrapping each
 * call in a Result. Reads follow a fixed order: ask the device to fetch its parameters, wait
 * INTERNAL_API_DELAY, poll the fetch state through fetchConfigState until it leaves IN_PROGRESS or
 * a time limit passes, then read the parameters only if the final state is SUCCESS. Writes follow
 * the same pattern: put the new values, ask the device to apply them, wait, poll the apply state,
 * and report success only on SUCCESS. The firmware, IMU and tilt repositories are consulted only
 * to choose between code paths by version and module type.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.FirmwareCodes
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbOvercurrentDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.KySduDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.dto.asb.asInternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbDeviceConfigDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbPowerSteerDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.FirmwareEcuRepository
import com.selrivel.selrivel_sdk.data.repository.FirmwareImuRepository
import com.selrivel.selrivel_sdk.data.repository.PowerSteerRepository
import com.selrivel.selrivel_sdk.data.repository.TiltRepository
import com.selrivel.selrivel_sdk.model.ImuType
import com.selrivel.selrivel_sdk.model.MotorMode
import com.selrivel.selrivel_sdk.model.MotorParams
import com.selrivel.selrivel_sdk.model.MotorParamsState
import com.selrivel.selrivel_sdk.model.PowersteerStatus
import com.selrivel.selrivel_sdk.model.asAsbDeviceDto

import java.util.concurrent.CancellationException
import java.util.logging.Logger

import kotlinx.coroutines.delay
import kotlinx.coroutines.yield

/**
 * Class AsbPowerSteerRepository is a repository layer over the ASB power-steer device
 * data sources that maps their DTOs to internal/external models.
 */
class AsbPowerSteerRepository(
    private val powersteerDeviceDataSource: AsbPowerSteerDeviceDataSource,
    private val configDeviceDataSource: AsbDeviceConfigDeviceDataSource,
    private val firmwareImuRepository: FirmwareImuRepository,
    private val firmwareEcuRepository: FirmwareEcuRepository,
    private val tiltRepository: TiltRepository,
) : PowerSteerRepository {

    @Deprecated("Use MotorParams instead")
    override suspend fun getSteeringOverride(): Result<Int> {
        // Each onFailure in these chains uses a non-local return, so a failing step ends the whole
        // method with its exception. The later let discards the fetch reply and continues only
        // with the polled state.
        return fetchMotorParams().onFailure {
            LOGGER.info("fetchMotorParams() throws $it")
            return Result.failure(it)
        }.also { delay(INTERNAL_API_DELAY) }.onSuccess {
            LOGGER.info("fetchMotorParams() returns $it")
        }.let { fetchConfigState(REQUEST_READ_TIME) { checkFetchingMotorParams() } }
            .let { if (it == MotorParamsState.SUCCESS) getSteeringOverrideInternal() else Result.failure(IllegalStateException()) }
    }

    @Deprecated("Use MotorParams instead")
    override suspend fun setSteeringOvercurrent(steeringOverride: Int): Result<Int> {
        // The value echoed by the device's write is kept and returned only if the apply poll ends
        // in SUCCESS. A null or still IN_PROGRESS final state gives an IllegalStateException
        // instead.
        val overridedValue = setSteeringOvercurrentInternal(steeringOverride)
            .onFailure {
                LOGGER.info("setSteeringOverrideInternal() throws $it")
                return Result.failure(it)
            }.getOrThrow()
        return applyMotorParams()
            .onFailure {
                LOGGER.info("applyMotorParams() throws $it")
                return Result.failure(it)
            }.onSuccess {
                LOGGER.info("applyMotorParams() returns $it")
            }.also { delay(INTERNAL_API_DELAY) }
            .let { fetchConfigState(REQUEST_APPLY_TIME) { checkApplyingMotorParams() } }
            .let { if (it == MotorParamsState.SUCCESS) Result.success(overridedValue) else Result.failure(IllegalStateException()) }
    }

    override suspend fun restoreDefaultSettings(): Result<MotorParams> {
        // The reboot reply's value is used as a delay in milliseconds, plus INTERNAL_API_DELAY,
        // before the apply request is sent. A failed reboot returns its exception at once.
        resultOf { configDeviceDataSource.reboot().nesting.asExternalModel().also { delay(it + INTERNAL_API_DELAY) } }
            .onFailure { return Result.failure(it) }
        return applyMotorParams()
            .onFailure {
                LOGGER.info("applyMotorParams() throws $it")
                return Result.failure(it)
            }
            .onSuccess {
                LOGGER.info("applyMotorParams() returns $it")
            }.also { delay(INTERNAL_API_DELAY) }
            .let { fetchConfigState(REQUEST_APPLY_TIME) { checkApplyingMotorParams() } }
            .let {
                // On SUCCESS the result is the parameter set read back from the device, not the
                // reply of the apply call.
                if (it == MotorParamsState.SUCCESS) getMotorParamsInternal()
                else Result.failure(IllegalStateException())
            }
    }

    /**
     * Calls apiRequest once, then again every REQUEST_DELAY while the state is IN_PROGRESS and
     * less than timeout has passed, and returns the last state. A failed request yields null,
     * which also ends the loop, and callers treat null like any other non-SUCCESS state. Example
     * with REQUEST_READ_TIME 22000 and requests taking no time: the checks at 0, 5, 10, 15 and 20
     * s all pass, so the sixth request runs at 25 s, after which the loop stops and returns that
     * state even if it is still IN_PROGRESS. With 62000, the last request runs at 65 s.
     */
    private suspend fun fetchConfigState(
        timeout: Long,
        apiRequest: suspend () -> Result<MotorParamsState>
    ): MotorParamsState? {
        val startTime = System.currentTimeMillis()
        var result = apiRequest().getOrNull()

        // Log, let other coroutines run
        while (true) {
            LOGGER.info("fetchConfigState returns $result result")
            yield()
            // Elapsed time is measured from before the first request, so slow requests leave room
            // for fewer retries.
            if (System.currentTimeMillis() - startTime >= timeout || result != MotorParamsState.IN_PROGRESS) {
                break
            }

            // proceed with the new state
            delay(REQUEST_DELAY)
            result = apiRequest().getOrNull()
        }

        LOGGER.info("fetchConfigState() requests are over, final result = $result")

        return result
    }

    override suspend fun getStatus(): Result<PowersteerStatus> = resultOf {
        powersteerDeviceDataSource.getPowersteerStatus().asExternalModel()
    }

    @Deprecated("It doesn't work with 2.3.7 version and newer. Use setMotorParams instead")
    override suspend fun getMotorMode(): Result<MotorMode> = resultOf {
        // Firmware at or above V_2_3_7 takes the mode from the motor parameters, which polls the
        // fetch state first. Older firmware reads the mode directly.
        val version = firmwareEcuRepository.getFirmwareInfo().getOrThrow().version
        when {
            version >= FirmwareCodes.ESP32.V_2_3_7 -> {
                getMotorParamsNotFetch().getOrThrow().motorMode
            }

            else -> {
                powersteerDeviceDataSource.getMotorMode().asExternalModel()
            }
        }
    }

    override suspend fun getMotorModeNotFetch(): Result<MotorMode> = resultOf {
        powersteerDeviceDataSource.getMotorMode().asExternalModel()
    }

    override suspend fun getMotorParams(): Result<MotorParams> {
        // The block itself returns a Result, so resultOf yields a nested Result. getOrElse unwraps
        // it and turns any exception thrown inside the chain into a failure.
        return resultOf {
            fetchMotorParams()
                .onFailure {
                    LOGGER.info("fetchMotorParams() throws $it")
                    return Result.failure(it)
                }.also { delay(INTERNAL_API_DELAY) }.onSuccess {
                    LOGGER.info("fetchMotorParams() returns $it")
                }.let { fetchConfigState(REQUEST_READ_TIME) { checkFetchingMotorParams() } }
                .let {
                    if (it == MotorParamsState.SUCCESS) getMotorParamsInternal()
                    else Result.failure(IllegalStateException())
                }
        }.getOrElse { Result.failure(it) }
    }

    override suspend fun getMotorParamsNotFetch(): Result<MotorParams> {
        return resultOf {
            // Reads the stored parameters without asking the device to fetch them, yet still polls
            // the fetch state. It reads the parameters a second time only on SUCCESS and returns
            // that second read.
            getMotorParamsInternal()
                .onFailure {
                    LOGGER.info("fetchMotorParams() throws $it")
                    return Result.failure(it)
                }.also { delay(INTERNAL_API_DELAY) }.onSuccess {
                    LOGGER.info("fetchMotorParams() returns $it")
                }.let { fetchConfigState(REQUEST_READ_TIME) { checkFetchingMotorParams() } }
                .let {
                    if (it == MotorParamsState.SUCCESS) getMotorParamsInternal()
                    else Result.failure(IllegalStateException())
                }
        }.getOrElse { Result.failure(it) }
    }

    override suspend fun setMotorParams(motorParams: MotorParams): Result<MotorParams> {
        // The returned value is the device's reply to the write, not the parameters read back
        // after applying.
        var result = setMotorParamsInternal(motorParams)
            .onFailure {
                LOGGER.info("setMotorParamsInternal() throws $it")
                return Result.failure(it)
            }.getOrThrow()
        return applyMotorParams()
            .onFailure {
                LOGGER.info("applyMotorParams() throws $it")
                return Result.failure(it)
            }.onSuccess {
                LOGGER.info("applyMotorParams() returns $it")
            }.also { delay(INTERNAL_API_DELAY) }
            .let { fetchConfigState(REQUEST_APPLY_TIME) { checkApplyingMotorParams() } }
            .let { if (it == MotorParamsState.SUCCESS) Result.success(result) else Result.failure(IllegalStateException()) }
    }

    override suspend fun isMotorModeAvailable(): Result<Boolean> = resultOf {
        val version = firmwareEcuRepository.getFirmwareInfo().getOrThrow().version
        // The last six characters of the status firmware string are parsed as a number. A shorter
        // string is parsed whole, and any non-digit throws NumberFormatException, which resultOf
        // turns into a failure.
        val buildNumber = getStatus().getOrThrow().firmwareVersion.takeLast(6).toInt()
        // Returns false early only when the build number is below 221117 and the ECU version is
        // also older than V_2_3_7. For example, build 221200 on older ECU firmware still goes on
        // to the IMU check.
        if (buildNumber < 221117 && version < FirmwareCodes.ESP32.V_2_3_7) {
            return@resultOf false
        }
        // FB modules need IMU firmware of at least V_2_0_1, and a null IMU version throws through
        // !! into a failure. WM gives true, and any other type gives false.
        when (tiltRepository.getImuModuleType().getOrThrow()) {
            ImuType.FB -> firmwareImuRepository.getFirmwareInfo()
                .getOrThrow()!! >= FirmwareCodes.IMU.V_2_0_1

            ImuType.WM -> true
            else -> false
        }
    }

    companion object {

        /**
         * Pause after a fetch or apply request, before the first state poll.
         */
        private const val INTERNAL_API_DELAY = 2000L
        private const val TAG = "AsbPowerSteerRepository"
        private val LOGGER = Logger.getLogger(TAG)

        /**
         * Interval between state polls, followed by the total polling limits for reads and
         * applies, all in milliseconds.
         */
        private const val REQUEST_DELAY = 5000L
        private const val REQUEST_READ_TIME = 22_000L
        private const val REQUEST_APPLY_TIME = 62_000L
    }

    private suspend fun getSteeringOverrideInternal() = resultOf {
        // getSteeringOverride uses this to read the whole parameter set and keep only
        // steeringOverride.
        powersteerDeviceDataSource.getMotorParams().asExternalModel().steeringOverride
    }

    private suspend fun setSteeringOvercurrentInternal(steeringOverride: Int) = resultOf {
        // Wraps the value in the KySduDto and AsbOvercurrentDto nesting passed to the data source,
        // and returns the value taken from the reply's nesting.
        powersteerDeviceDataSource.putSteeringOvercurrent(
            KySduDto(AsbOvercurrentDto(steeringOverride))
        ).nesting.asExternalModel()
    }

    private suspend fun getMotorParamsInternal() = resultOf {
        powersteerDeviceDataSource.getMotorParams().asExternalModel()
    }

    private suspend fun setMotorParamsInternal(motorParams: MotorParams) = resultOf {
        powersteerDeviceDataSource.putMotorParams(motorParams.asAsbDeviceDto()).let {
            it.nesting.asExternalModel()
        }
    }

    private suspend fun applyMotorParams() = resultOf {
        // applyMotorParams and fetchMotorParams start device work and return a state. The matching
        // check calls are what fetchConfigState polls afterwards.
        powersteerDeviceDataSource.applyMotorParams().let { it.nesting.asInternalModel() }
    }

    private suspend fun checkApplyingMotorParams() = resultOf {
        powersteerDeviceDataSource.checkApplyingMotorParams().asInternalModel()
    }

    private suspend fun fetchMotorParams() = resultOf {
        powersteerDeviceDataSource.fetchMotorParams().let { it.nesting.asInternalModel() }
    }

    private suspend fun checkFetchingMotorParams() = resultOf {
        powersteerDeviceDataSource.checkFetchingMotorParams().asInternalModel()
    }

    // Like runCatching, but coroutine cancellation is rethrown instead of being wrapped.
    private inline fun <R> resultOf(block: () -> R): Result<R> = try {
        Result.success(block())
    } catch (e: CancellationException) {
        // Rethrowing means a cancelled caller does not receive a failure Result and then carry on
        // with later steps such as delays and polls.
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

}
