/*
 * Carries a track's area, time and GPS source as strings; operation type defaults to null and
 * field presence to false.
 */
package com.lanvilin.gps_guidance.domain.entity

data class LogTrackParamsEntity(
    val trackArea: String,
    val trackTime: String,
    val operationType: String? = null,
    val isFieldPresent: Boolean = false,
    val gpsSource: String
) {
    companion object {
        const val NOT_SELECTED = "not_selected"
    }
}
