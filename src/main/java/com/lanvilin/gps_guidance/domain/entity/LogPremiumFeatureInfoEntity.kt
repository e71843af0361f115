/*
 * Groups five feature-status enums into one immutable value; none has a default, so every status
 * must be passed.
 */
package com.lanvilin.gps_guidance.domain.entity

data class LogPremiumFeatureInfoEntity(
    val uTurnStatus: LogUTurnStatus,
    val headlandStatus: LogHeadlandStatus,
    val asymmetricImplementStatus: LogAsymmetricImplementStatus,
    val reversibleImplementStatus: LogReversibleImplement,
    val sectionControlStatus: LogSectionControl
)
