/*
 * Immutable data record pairing an installation id with a bearing value.
 */
package com.lanvilin.domain.entity.calibration

data class BearingCalibration(val installationId: Int, val bearing: Double)
