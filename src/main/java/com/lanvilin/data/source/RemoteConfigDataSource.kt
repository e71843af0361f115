/*
 * Supplies device serial-number configs for the roof, AB curve, U-turn and tram line lookups, plus
 * the list of APK configs.
 */
package com.lanvilin.data.source

import com.lanvilin.domain.entity.config.ApkConfig
import com.lanvilin.domain.entity.config.SerialNumbersConfig

interface RemoteConfigDataSource {
    suspend fun getRoofDeviceSerialNumbers(): SerialNumbersConfig
    suspend fun getAbCurveDeviceSerialNumbers(): SerialNumbersConfig
    suspend fun getUTurnDeviceSerialNumbers(): SerialNumbersConfig
    suspend fun getTramLineDeviceSerialNumbers(): SerialNumbersConfig
    suspend fun getApkConfigs(): List<ApkConfig>
}
