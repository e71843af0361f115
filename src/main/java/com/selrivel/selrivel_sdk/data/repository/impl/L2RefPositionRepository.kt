/*
 * Adapts reference position calls to an L2 receiver, converting the model's numbers and durations
 * to and from text fields inside deviceResult. Getters parse the text, so a field that is not a
 * number makes the Result fail. Setters send the values and return the argument unchanged, never
 * the receiver's reply.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.l2.L2RefPositionDto
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2RtkModeDto
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2SurveyConfigDto
import com.selrivel.selrivel_sdk.data.device.source.l2.L2RefPositionDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.ReferencePositionRepository
import com.selrivel.selrivel_sdk.model.ReferencePosition
import com.selrivel.selrivel_sdk.model.RtkMode
import com.selrivel.selrivel_sdk.model.SurveyParamsConfig
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The reference position of an L2 base: survey or fixed mode, the fixed position and the survey
 * limits (minimum duration in seconds, accuracy limit). The receiver keeps all values as text.
 */
internal class L2RefPositionRepository(
    private val deviceSource: L2RefPositionDeviceDataSource
) : ReferencePositionRepository {

    override suspend fun getRtkMode(): Result<RtkMode> = deviceResult {
        RtkMode.valueOfString(deviceSource.getRtkMode().rtkMode)
    }

    override suspend fun setRtkMode(rtkMode: RtkMode): Result<RtkMode> = deviceResult {
        // Only the mode's code is sent, and no reply is read, so the Result succeeds with the
        // argument whenever the call does not throw.
        deviceSource.putRtkMode(L2RtkModeDto(rtkMode.code))
        rtkMode
    }

    override suspend fun getReferencePosition(): Result<ReferencePosition> = deviceResult {
        deviceSource.getRefPosition().toReferencePosition()
    }

    override suspend fun setReferencePosition(referencePosition: ReferencePosition): Result<ReferencePosition> =
        deviceResult {
            val dto = L2RefPositionDto(
                fixedLatitude = referencePosition.latitude.toString(),
                fixedLongitude = referencePosition.longitude.toString(),
                fixedHeight = referencePosition.height.toString(),
            )
            deviceSource.putRefPosition(dto)
            referencePosition
        }

    override suspend fun getSurveyParams(): Result<SurveyParamsConfig> = deviceResult {
        val dto = deviceSource.getSurveyConfig()
        SurveyParamsConfig(
            timeDuration = dto.timeDuration.toLong().toDuration(DurationUnit.SECONDS),
            accuracyLimit = dto.accuracyLimit.toLong(),
        )
    }

    override suspend fun setSurveyParams(surveyParams: SurveyParamsConfig): Result<SurveyParamsConfig> = deviceResult {
        val dto = L2SurveyConfigDto(
            timeDuration = surveyParams.timeDuration.inWholeSeconds.toString(),
            accuracyLimit = surveyParams.accuracyLimit.toString(),
        )
        deviceSource.putSurveyConfig(dto)
        surveyParams
    }

    private fun L2RefPositionDto.toReferencePosition() = ReferencePosition(
        latitude = fixedLatitude.toDouble(),
        longitude = fixedLongitude.toDouble(),
        height = fixedHeight.toDouble(),
    )
}
