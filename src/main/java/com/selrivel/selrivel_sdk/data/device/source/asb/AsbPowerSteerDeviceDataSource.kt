/*
 * Wraps each steering motor call in withContext(ioDispatcher) and returns the API reply unchanged;
 * writes go out wrapped in KySduDto. A read from the motor starts with fetchMotorParams and a
 * write starts with applyMotorParams. Each is then polled with its check call until it reports
 * done or failed.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbPowerSteerApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbApplyConfigDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMotorParamsDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbOvercurrentDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbReadConfigDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.KySduDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The steering motor (page kySDU): its status, mode and parameters. Parameters are read from the
 * motor by fetch and written to it by apply; the check calls tell whether that has finished.
 */
class AsbPowerSteerDeviceDataSource(
    private val powerSteerApi: AsbPowerSteerApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getPowersteerStatus() = withContext(ioDispatcher) { powerSteerApi.getPowersteerStatus() }

    suspend fun getMotorMode() = withContext(ioDispatcher) { powerSteerApi.getMotorMode() }

    suspend fun getMotorParams() = withContext(ioDispatcher) { powerSteerApi.getMotorParams() }

    /**
     * Sends new parameters to the device; applyMotorParams is the step that writes them to the
     * motor.
     */
    suspend fun putMotorParams(motorParams: KySduDto<AsbMotorParamsDto>) =
        withContext(ioDispatcher) { powerSteerApi.putMotorParams(motorParams) }

    suspend fun putSteeringOvercurrent(overcurrent: KySduDto<AsbOvercurrentDto>) =
        withContext(ioDispatcher) { powerSteerApi.putSteeringOvercurrent(overcurrent) }

    /**
     * The default sends a fresh AsbReadConfigDto, so callers can start the read without building a
     * payload.
     */
    suspend fun fetchMotorParams(read: KySduDto<AsbReadConfigDto> = KySduDto(AsbReadConfigDto())) =
        withContext(ioDispatcher) { powerSteerApi.fetchMotorParams(read) }

    suspend fun checkFetchingMotorParams() = withContext(ioDispatcher) { powerSteerApi.checkFetchingMotorParams() }

    /**
     * Defaults to a fresh AsbApplyConfigDto, like fetchMotorParams.
     */
    suspend fun applyMotorParams(apply: KySduDto<AsbApplyConfigDto> = KySduDto(AsbApplyConfigDto())) =
        withContext(ioDispatcher) { powerSteerApi.applyMotorParams(apply) }

    /**
     * Poll this after applyMotorParams until the state is no longer in progress.
     */
    suspend fun checkApplyingMotorParams() = withContext(ioDispatcher) { powerSteerApi.checkApplyingMotorParams() }
}
