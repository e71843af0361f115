/*
 * Holds one device's identity and its status flags as a hex string, filled by Gson from JSON keys
 * such as device_id. getNtripStatus passes statusFlags through hexToBin and getBitsStatuses, which
 * map bit k onto the StatusBits constant with ordinal k, and then picks an NtripStatus from the
 * satellite, auth and rover or base bits. equals and hashCode use id alone.
 */
package com.lanvilin.udp_sniffer.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.math.BigInteger
import java.util.LinkedHashMap

open class Device {

    @SerializedName("device_id")
    var id: String? = null
    @SerializedName("device_mode")
    var type: String? = null
    @SerializedName("status_flags")
    var statusFlags: String = ""
    var ip: String? = null
    @Expose(serialize = false)
    var storedId: Int? = null

    fun getNtripStatus(): NtripStatus {
        // Type "00" reads the rover bit; any other type, null included, reads the base bit.
        val roverOrBase = if (this.type == "00") StatusBits.NTRIP_RS else StatusBits.NTRIP_BS
        val data = getBitsStatuses()

        // A bit missing from the map gives null, which matches neither true nor false. Example:
        // flags "82000" set bits 13 and 19, so a type "00" device with bit 20 clear gets OK.
        return when {
            data[StatusBits.UBLOX_HAS_SAT_S] == false -> NtripStatus.NO_SATELLITE
            data[StatusBits.NTRIP_AUTH_OK] == false -> NtripStatus.ERROR
            data[StatusBits.NTRIP_AUTH_OK] == true &&
                    data[roverOrBase] == false -> NtripStatus.OK
            data[StatusBits.NTRIP_AUTH_OK] == true &&
                    data[roverOrBase] == true -> NtripStatus.ACTIVE
            else -> NtripStatus.ERROR
        }
    }

    private fun hexToBin(hex: String): String {
        var bits = "00000000000000000000000"
        // Empty or unparseable hex keeps the all-zero default, because the exception is caught and
        // ignored.
        try {
            if (hex.isNotEmpty()) bits =
                BigInteger(hex, 16).toString(2)
            if (bits.length < 22)
                for (i in 0..22 - hex.length)
                    bits = "0$bits"
        } catch (e: Exception) {

        }
        return bits
    }

    // Maps each bit of the status flags, lowest bit first, onto StatusBits
    private fun getBitsStatuses(): LinkedHashMap<StatusBits, Boolean> {
        val statuses = hexToBin(this.statusFlags)
        val result = LinkedHashMap<StatusBits, Boolean>()
        args@ for ((k, s) in statuses.reversed().withIndex()) {
            // The map holds at most one entry per StatusBits constant, which is 32, so any higher
            // bits are dropped.
            if (k >= StatusBits.values().size) {
                break@args
            }
            result[StatusBits.values()[k]] = s == '1'
        }
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The runtime class must match, so a plain Device never equals a DeviceNtripConfig, even
        // with the same id.
        if (javaClass != other?.javaClass) return false
        other as Device
        if (this.id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

}
