/*
 * Firmware status reply: extends Device with build time, build date, version and partition name,
 * which Gson maps from snake_case keys.
 */
package com.lanvilin.udp_sniffer.entity

import com.google.gson.annotations.SerializedName

class FirmwareConfig : Device() {

    @SerializedName("compile_time")
    var compileTime: String = ""

    @SerializedName("compile_date")
    var compileDate: String = ""

    @SerializedName("fw_version")
    var fwVersion: String = ""

    @SerializedName("partition_name")
    var partitionName: String = ""

    var status: Int = 0
}
