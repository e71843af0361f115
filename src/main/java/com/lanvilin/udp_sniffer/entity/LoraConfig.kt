/*
 * Radio settings reply extending Device. Gson fills each nullable field from its snake_case key
 * and leaves it null when the key is absent.
 */
package com.lanvilin.udp_sniffer.entity

import com.google.gson.annotations.SerializedName

class LoraConfig : Device() {
    /**
     * A private setter only stops outside code from assigning a value; Gson writes the backing
     * fields directly. Only radioFreq, rtcmSrc and radioPrLen can be set from outside this class.
     */
    @SerializedName("radio_bitrate") var radioBitrate: Long? = null
        private set
    @SerializedName("radio_gfsk") var radioGfsk: String? = null
        private set
    @SerializedName("radio_bw") var radioBw: String? = null
        private set
    @SerializedName("radio_freq") var radioFreq: Long? = null
    @SerializedName("radio_cr") var radioCr: String? = null
        private set
    @SerializedName("radio_rssi") var radioRssi: Int? = null
        private set
    @SerializedName("rtcm_src") var rtcmSrc: String? = null
    @SerializedName("radio_deviat") var radioDeviat: Long? = null
        private set
    @SerializedName("radio_mode") var radioMode: String? = null
        private set
    @SerializedName("radio_pr_len") var radioPrLen: Long? = null
    @SerializedName("radio_sync_w") var radioSyncW: String? = null
        private set
    @SerializedName("radio_sf") var radioSf: String? = null
        private set
    @SerializedName("radio_power") var radioPower: Int? = null
        private set
}
