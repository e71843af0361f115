package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.ReferencePosition
import com.selrivel.selrivel_sdk.model.RtkMode
import com.selrivel.selrivel_sdk.model.SurveyParamsConfig

/**
 * Where a base receiver takes its reference position from: a survey of its own position, or a
 * fixed position.
 */
interface ReferencePositionRepository : DeviceRepository {
    suspend fun getRtkMode(): Result<RtkMode>
    suspend fun setRtkMode(rtkMode: RtkMode): Result<RtkMode>
    suspend fun getReferencePosition(): Result<ReferencePosition>
    suspend fun setReferencePosition(referencePosition: ReferencePosition): Result<ReferencePosition>
    suspend fun getSurveyParams(): Result<SurveyParamsConfig>
    suspend fun setSurveyParams(surveyParams: SurveyParamsConfig): Result<SurveyParamsConfig>
}
