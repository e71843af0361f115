/*
 * Maps integer codes to actuator kinds; valueOf(Int) scans every entry and throws
 * UnknownDeviceException when no code matches, e.g. 5.
 */
package com.selrivel.model

import com.selrivel.exception.UnknownDeviceException

enum class ActuatorType(val code: Int) {
    NONE(0),
    KY_SDU(1),
    SDU(2),
    TAFE(3),
    STEER_READY(4),
    MOCKED(10);

    companion object {
        fun valueOf(value: Int) = values().firstOrNull { it.code == value }
            ?: throw UnknownDeviceException(value)
    }
}
