/*
 * Four logged headland states, from no field through whole field to headland.
 */
package com.lanvilin.gps_guidance.domain.entity

enum class LogHeadlandStatus {
    NO_FIELD,
    WHOLE_FIELD,
    WORK_AREA,
    HEADLAND
}
