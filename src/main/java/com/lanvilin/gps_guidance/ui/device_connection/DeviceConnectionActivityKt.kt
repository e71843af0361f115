/*
 * Reports whether location is turned on, counting it as on when either the GPS or the network
 * provider is enabled; a provider whose check throws is treated as disabled.
 */
@file:JvmName("DeviceConnectionActivityKt")

package com.lanvilin.gps_guidance.ui.device_connection

import android.content.Context
import android.location.LocationManager
import com.alvorix.lanvilin.lanviLinApplication

fun isLocationServiceEnabled(): Boolean {
    val locationService = lanviLinApplication.getInstance().applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    var gps_enabled = false
    var network_enabled = false

    try {
        gps_enabled = locationService.isProviderEnabled(LocationManager.GPS_PROVIDER)
    } catch (ex: Exception) {
    }

    try {
        network_enabled = locationService.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    } catch (ex: Exception) {
    }

    return gps_enabled || network_enabled
}
