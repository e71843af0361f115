/*
 * Device kinds, each with an integer code and a display name; valueOf(Int) throws
 * UnknownDeviceException for any unlisted code.
 */
package com.selrivel.model

import com.selrivel.exception.UnknownDeviceException
import java.util.Locale

enum class DeviceType(private val code: Int, val typeName: String) {
    ROVER(0, "L2 RTK Receiver"),
    BASE(1, "L2 Base Station"),
    POWERSTEER(2, "PowerSteer"),
    MOVING_BASE(3, "Secondary (PowerSteer Dual)"),
    MOVING_ROVER(4, "Main (PowerSteer Dual)"),
    CONTROL_SWITCH_PANEL(10, "Control Switch Panel");

    fun toInt() = code

    /**
     * Pads the code to two digits, so ROVER prints "00" and CONTROL_SWITCH_PANEL prints "10";
     * typeName holds the readable label.
     */
    override fun toString(): String = String.format(Locale.ENGLISH, "%02d", code)

    companion object {
        fun valueOf(value: Int) = DeviceType.values().firstOrNull { it.code == value }
            ?: throw UnknownDeviceException(value)
    }
}
