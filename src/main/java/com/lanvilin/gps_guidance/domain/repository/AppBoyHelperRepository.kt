/*
 * Declares logging calls that each take one entity describing part of the guidance setup or its
 * status, and return nothing. None of them suspend, and no signature gives back a value that
 * confirms a log was recorded.
 */
package com.lanvilin.gps_guidance.domain.repository

import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.gps_guidance.domain.entity.LogAsymmetricImplementStatus
import com.lanvilin.gps_guidance.domain.entity.LogHeadlandStatus
import com.lanvilin.gps_guidance.domain.entity.LogPremiumFeatureInfoEntity
import com.lanvilin.gps_guidance.domain.entity.LogTrackParamsEntity
import com.lanvilin.gps_guidance.domain.entity.LogUTurnStatus
import com.lanvilin.gps_guidance.domain.entity.LogVehicleParamEntity

interface AppBoyHelperRepository {
    /**
     * Takes the domain OffsetPosition directly, while every other call here takes a dedicated Log
     * entity.
     */
    fun logBoundaryFieldMeasuringOffset(offsetPosition: OffsetPosition)

    fun logPremiumFeatureParams(premiumFeatureLogInfoEntity: LogPremiumFeatureInfoEntity)

    fun logTrackParams(trackParamsEntity: LogTrackParamsEntity)

    fun logVehicleParams(vehicleParam: LogVehicleParamEntity)

    fun logUTurnStatus(logUTurnStatus: LogUTurnStatus)
    fun logAsymmetricImplementStatus(logAsymmetricImplementStatus: LogAsymmetricImplementStatus)

    fun logHeadlandStatus(logHeadlandStatus: LogHeadlandStatus)
}
