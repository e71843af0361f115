/*
 * Extends Device with the settings read from and written to a device through NtripConfigApi:
 * e-server address and port, NTRIP client and server ip, port, mp and aut values, and Wi-Fi ssid
 * and password. All are nullable strings that Gson maps to snake_case JSON keys. equals and
 * hashCode are redefined over these settings only, so two instances compare by their settings, not
 * by device identity.
 */
package com.lanvilin.udp_sniffer.entity

import com.google.gson.annotations.SerializedName

class DeviceNtripConfig : Device() {

    /**
     * Each field stays null when its key is absent from the JSON Gson parses.
     */
    @SerializedName("e_server_ip")
    var eServerIp: String? = null
    @SerializedName("e_server_port")
    var eServerPort: String? = null
    @SerializedName("ntrip_cl_aut")
    var ntripClAut: String? = null
    @SerializedName("ntrip_cl_ip")
    var ntripClIp: String? = null
    @SerializedName("ntrip_cl_mp")
    var ntripClMp: String? = null
    @SerializedName("ntrip_cl_port")
    var ntripClPort: String? = null
    @SerializedName("ntrip_srv_aut")
    var ntripSrvAut: String? = null
    @SerializedName("ntrip_srv_ip")
    var ntripSrvIp: String? = null
    @SerializedName("ntrip_srv_mp")
    var ntripSrvMp: String? = null
    @SerializedName("ntrip_srv_port")
    var ntripSrvPort: String? = null
    @SerializedName("wifi_password")
    var wifiPassword: String? = null
    @SerializedName("wifi_ssid")
    var wifiSsid: String? = null

    /**
     * Only the twelve settings fields are compared. The inherited id, type, statusFlags and ip are
     * ignored, so configs from two different devices with identical settings are equal. An other
     * that is not a DeviceNtripConfig, null included, is never equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is DeviceNtripConfig) {
            return false
        }
        if (other is DeviceNtripConfig) {
            if (other.eServerIp != this.eServerIp) {
                return false
            }
            if (other.eServerPort != this.eServerPort) {
                return false
            }
            if (other.ntripClAut != this.ntripClAut) {
                return false
            }
            if (other.ntripClIp != this.ntripClIp) {
                return false
            }
            if (other.ntripClMp != this.ntripClMp) {
                return false
            }
            if (other.ntripClPort != this.ntripClPort) {
                return false
            }
            if (other.ntripSrvAut != this.ntripSrvAut) {
                return false
            }
            if (other.ntripSrvIp != this.ntripSrvIp) {
                return false
            }
            if (other.ntripSrvMp != this.ntripSrvMp) {
                return false
            }
            if (other.ntripSrvPort != this.ntripSrvPort) {
                return false
            }
            if (other.wifiPassword != this.wifiPassword) {
                return false
            }
            if (other.wifiSsid != this.wifiSsid) {
                return false
            }
        }
        return true
    }

    /**
     * Hashes the same twelve fields that equals compares, in a fixed order, so equal configs
     * always give equal hashes. Null fields add 0 to the list hash instead of throwing.
     */
    override fun hashCode(): Int {
        return listOf(
            eServerIp, eServerPort, ntripClAut, ntripClIp, ntripClMp, ntripClPort,
            ntripSrvAut, ntripSrvIp, ntripSrvMp, ntripSrvPort, wifiPassword, wifiSsid
        ).hashCode()
    }
}
