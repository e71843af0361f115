package com.selrivel.selrivel_sdk.status_bit

import java.math.BigInteger

/**
 * StatusFlags class represents a collection of status flags.
 * @property hexFlags The hexadecimal representation of the flags.
 * */
class StatusFlags(
    private val hexFlags: String
) {
    /** Secondary constructor to initialize the object with a decimal value.
     * @param decFlags The decimal representation of the flags
     * */
    constructor(decFlags: Int) : this(Integer.toHexString(decFlags).padStart(8, '0'))

    private val defaultValue = "".padStart(32, '0')

    private inline fun <reified T : Enum<T>> convertHexToMap(bitHexValue: String): Map<T, Boolean> {
        // Reversed so list index 0 is the least significant bit; enum constant at ordinal i reads
        // bit i. Example: "00000001" sets only the first constant.
        val listFlags = hexToBin(bitHexValue)
            .toMutableList()
            .reversed()
            .map { it == '1' }
        // zip stops at 32 bits, so constants past the 32nd get no entry.
        return enumValues<T>().zip(listFlags).toMap()
    }

    private fun hexToBin(value: String): String =
        if (value.isNotBlank() && value.length == 8) try {
            BigInteger(value, 16).toString(2).padStart(32, '0')
        } catch (_: Exception) {
            // Input that is not valid hex lands here, so all flags read false.
            defaultValue
        } else
            defaultValue

    /**
     * Throws for a constant with no map entry.
     */
    private fun <T> getStatusFlag(flagMap: Map<T, Boolean>, param: T): Boolean =
        flagMap[param] ?: throw IllegalArgumentException("Illegal status bit")


    inner class Asb {

        private val flagMap: Map<StatusBitsAsb, Boolean> = convertHexToMap(hexFlags)

        /** get map of name of flags and their values
         * map: [String, Boolean] */
        fun getFlagDescriptions(): Map<String, Boolean> = flagMap.mapKeys {
            it.key.name
        }

        fun hasRadioModule() = getStatusFlag(flagMap, StatusBitsAsb.RADIO_WIRED)
    }

    inner class Csp {
        private val flagMap: Map<StatusBitsCsp, Boolean> = convertHexToMap(hexFlags)

        /** get map of name of flags and their values
         * map: [String, Boolean] */
        fun getFlagDescriptions(): Map<String, Boolean> = flagMap.mapKeys {
            it.key.name
        }
    }

    inner class L2 {
        private val flagMap: Map<StatusBitsL2, Boolean> = convertHexToMap(hexFlags)

        /** get map of name of flags and their values
         * map: [String, Boolean] */
        fun getFlagDescriptions(): Map<String, Boolean> = flagMap.mapKeys {
            it.key.name
        }

        /** @return true if L2 has battery support */
        fun isBatterySupport() = getStatusFlag(flagMap, StatusBitsL2.HW_BAT_OK_BIT)

        /** @return true if L2 has satellite status
         * @return false if L2 does not have satellite status or
         * if SDK can't get access to bit status
         */
        fun getSatelliteStatus() = getStatusFlag(flagMap, StatusBitsL2.UBLOX_HAS_SAT_S)

        /** @return true if L2 has LoRa support */
        fun isLoraSupport() = getStatusFlag(flagMap, StatusBitsL2.RADIO_WIRED)

        /** @return true if L2 has base station streaming */
        fun isBaseStationStreaming() = getStatusFlag(flagMap, StatusBitsL2.NTRIP_SERVER_STREAMING)
    }
}
