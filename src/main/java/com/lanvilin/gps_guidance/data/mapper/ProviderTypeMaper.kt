/*
 * Picks the device type for a location provider. EXTERNAL_SOCKET maps to ROVER and MOVING_ROVER
 * maps to MOVING_ROVER. The ASB and steer-ready providers, and any provider not listed, map to
 * POWERSTEER.
 */
package com.lanvilin.gps_guidance.data.mapper

import com.selrivel.model.DeviceType
import com.alvorix.lanvilin.location.LocationProvider.ProviderType

fun ProviderType.toDeviceType(): DeviceType {
    return when (this) {
        ProviderType.EXTERNAL_SOCKET -> DeviceType.ROVER
        ProviderType.ASB -> DeviceType.POWERSTEER
        ProviderType.ASB_L2 -> DeviceType.POWERSTEER
        ProviderType.STEER_READY -> DeviceType.POWERSTEER
        ProviderType.MOVING_ROVER -> DeviceType.MOVING_ROVER
        else -> DeviceType.POWERSTEER
    }
}
