/*
 * Three constants naming the flows in which a firmware check can run.
 */
package com.lanvilin.domain.entity.firmware

enum class CheckFirmwareFlow {
    NAVIGATION_CHECK,
    MY_EQUIPMENT_CHECK,
    CALIBRATION_CHECK
}
