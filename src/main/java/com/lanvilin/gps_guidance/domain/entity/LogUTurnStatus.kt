/*
 * Two-state enum logging whether the U-turn feature is on or off.
 */
package com.lanvilin.gps_guidance.domain.entity

enum class LogUTurnStatus {
    ON,
    OFF
}
