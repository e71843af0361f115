/*
 * Gson model for version data; SerializedName maps the JSON keys iconnect_sn, version_fw and
 * version_sw onto these properties.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.cojail

import com.google.gson.annotations.SerializedName

data class CojailVersionData(
    @SerializedName("iconnect_sn")
    val iConnectSn: String,
    @SerializedName("version_fw")
    val versionFw: String,
    @SerializedName("version_sw")
    val versionSw: String,
)
