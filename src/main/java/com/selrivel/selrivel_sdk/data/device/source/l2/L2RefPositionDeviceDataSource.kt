/*
 * Moves reads and writes of a device's RTK mode, reference position and survey configuration off
 * the caller's dispatcher. Each suspend method switches to the injected dispatcher, which defaults
 * to Dispatchers.IO, and delegates to one matching API call. A different dispatcher can be passed
 * in the constructor.
 */
package com.selrivel.selrivel_sdk.data.device.source.l2

import com.selrivel.selrivel_sdk.data.device.api.l2.L2RefPositionApi
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2RefPositionDto
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2RtkModeDto
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2SurveyConfigDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class L2RefPositionDeviceDataSource(
    private val refPositionApi: L2RefPositionApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Kept internal, so only code in the same module can read or change the RTK mode, while the
     * reference-position and survey methods are public.
     */
    internal suspend fun getRtkMode(): L2RtkModeDto =
        withContext(ioDispatcher) { refPositionApi.getRtkMode() }

    /**
     * The result type is inferred from the API's putRtkMode, so callers get whatever that call
     * returns.
     */
    internal suspend fun putRtkMode(rtkMode: L2RtkModeDto) =
        withContext(ioDispatcher) { refPositionApi.putRtkMode(rtkMode) }

    suspend fun getRefPosition(): L2RefPositionDto =
        withContext(ioDispatcher) { refPositionApi.getRefPosition() }

    suspend fun putRefPosition(refPosition: L2RefPositionDto) =
        withContext(ioDispatcher) { refPositionApi.putRefPosition(refPosition) }

    suspend fun getSurveyConfig(): L2SurveyConfigDto =
        withContext(ioDispatcher) { refPositionApi.getSurveyConfig() }

    suspend fun putSurveyConfig(surveyConfig: L2SurveyConfigDto) =
        withContext(ioDispatcher) { refPositionApi.putSurveyConfig(surveyConfig) }
}
