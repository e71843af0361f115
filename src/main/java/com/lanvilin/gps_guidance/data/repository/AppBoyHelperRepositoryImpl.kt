/*
 * Turns domain log entities into calls on the GUIDANCE, FIELDS and TRACK groups of AppboyHelper,
 * passing the held Context with every call. Status values are sent as their enum `name` strings,
 * and vehicle and track values go through as they are. The class keeps no state besides the
 * context, so the methods are independent and need no call order.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context

import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.gps_guidance.domain.entity.LogAsymmetricImplementStatus
import com.lanvilin.gps_guidance.domain.entity.LogHeadlandStatus
import com.lanvilin.gps_guidance.domain.entity.LogPremiumFeatureInfoEntity
import com.lanvilin.gps_guidance.domain.entity.LogTrackParamsEntity
import com.lanvilin.gps_guidance.domain.entity.LogUTurnStatus
import com.lanvilin.gps_guidance.domain.entity.LogVehicleParamEntity
import com.lanvilin.gps_guidance.domain.repository.AppBoyHelperRepository
import com.alvorix.lanvilin.core.AppboyHelper

class AppBoyHelperRepositoryImpl(val context: Context) : AppBoyHelperRepository {

    /**
     * Arguments go in the order wheel base, wheel angle, front offset, so swapping entity fields
     * here would mislabel the values.
     */
    override fun logVehicleParams(vehicleParam: LogVehicleParamEntity) {
        AppboyHelper.GUIDANCE.profileParams(context, vehicleParam.wheelBase, vehicleParam.wheelAngle, vehicleParam.frontOffset)
    }

    /**
     * Only the enum constant's name is sent, so renaming a constant changes the logged value.
     */
    override fun logUTurnStatus(logUTurnStatus: LogUTurnStatus) {
        AppboyHelper.GUIDANCE.uTurnStatus(context, logUTurnStatus.name)
    }

    override fun logHeadlandStatus(logHeadlandStatus: LogHeadlandStatus) {
        AppboyHelper.GUIDANCE.headlandStatus(context, logHeadlandStatus.name)
    }

    override fun logAsymmetricImplementStatus(logAsymmetricImplementStatus: LogAsymmetricImplementStatus) {
        AppboyHelper.GUIDANCE.asymmetricImplementStatus(context, logAsymmetricImplementStatus.name)
    }

    /**
     * This is the only method that logs to the FIELDS group rather than GUIDANCE or TRACK.
     */
    override fun logBoundaryFieldMeasuringOffset(offsetPosition: OffsetPosition) {
        AppboyHelper.FIELDS.gpsFieldMeasuringOffset(context, offsetPosition.name)
    }

    override fun logTrackParams(trackParamsEntity: LogTrackParamsEntity) {
        // A null operationType selects the overload without it. Otherwise operationType goes right
        // after trackTime. isFieldPresent is sent as text, for example true becomes "true".
        if (trackParamsEntity.operationType == null)
            AppboyHelper.TRACK.logTrackParams(
                context,
                trackParamsEntity.trackArea,
                trackParamsEntity.trackTime,
                trackParamsEntity.isFieldPresent.toString(),
                trackParamsEntity.gpsSource
            )
        else
            AppboyHelper.TRACK.logTrackParams(
                context,
                trackParamsEntity.trackArea,
                trackParamsEntity.trackTime,
                trackParamsEntity.operationType,
                trackParamsEntity.isFieldPresent.toString(),
                trackParamsEntity.gpsSource
            )
    }

    /**
     * All five statuses become name strings in a fixed order: U-turn, headland, asymmetric,
     * reversible, section control. Because every argument is a String, a wrong order would still
     * compile.
     */
    override fun logPremiumFeatureParams(premiumFeatureLogInfoEntity: LogPremiumFeatureInfoEntity) {
        AppboyHelper.GUIDANCE.premiumFeatureInfo(
            context,
            premiumFeatureLogInfoEntity.uTurnStatus.name,
            premiumFeatureLogInfoEntity.headlandStatus.name,
            premiumFeatureLogInfoEntity.asymmetricImplementStatus.name,
            premiumFeatureLogInfoEntity.reversibleImplementStatus.name,
            premiumFeatureLogInfoEntity.sectionControlStatus.name)
    }

}
