package com.selrivel.selrivel_sdk.utils

import com.selrivel.model.DeviceType
import java.net.URI

internal object SelrivelUtils {

    fun getWebOtaUri(ip: String, type: DeviceType): URI = URI.create("http://$ip:${getPort(type)}")

    fun getWebOtaImuUri(ip: String): URI {
        // here we need to use non standard port "8888" to connect to imu
        return URI.create("http://$ip:8888/IMU")
    }

    /**
     * There is no else branch, so a new DeviceType value has to be mapped here before the code
     * compiles.
     */
    private fun getPort(deviceType: DeviceType): Int = when (deviceType) {
        DeviceType.ROVER,
        DeviceType.BASE,
        DeviceType.CONTROL_SWITCH_PANEL -> 80

        // moving bases/rovers and powersteer are hosted on non-standard port 8888
        DeviceType.MOVING_BASE,
        DeviceType.MOVING_ROVER,
        DeviceType.POWERSTEER -> 8888
    }
}
