/*
 * Represents six independent fix flags and converts them to and from an integer mask with one
 * power-of-two bit per flag. toBitMask ORs the set flags together, createFromBitMask tests each
 * bit back out, and the ASB extension wraps the mask in AsbFixTypeDto inside EcuDto.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbFixTypeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

data class FixTypes(
    val gps: Boolean,
    val dgps: Boolean,
    val frtk: Boolean,
    val rtk: Boolean,
    val estimated: Boolean,
    val simulated: Boolean
) {

    /**
     * For example, gps and rtk set give 1 or 8 = 9.
     */
    internal fun toBitMask(): Int {
        var bitMask = 0
        if (gps) bitMask = bitMask or GPS_FLAG
        if (dgps) bitMask = bitMask or DGPS_FLAG
        if (frtk) bitMask = bitMask or FRTK_FLAG
        if (rtk) bitMask = bitMask or RTK_FLAG
        if (estimated) bitMask = bitMask or ESTIMATED_FLAG
        if (simulated) bitMask = bitMask or SIMULATED_FLAG
        return bitMask
    }

    override fun toString(): String {
        // Left-pads the binary string with '0' to six characters, so mask 9 prints as 001001.
        val bitMaskStr = toBitMask().toString(2).padStart(SIZE_OF_BITS, FALSE_BIT_VALUE.digitToChar())
        return "FixType(bitMask=$bitMaskStr)"
    }

    companion object {
        private const val FALSE_BIT_VALUE = 0
        private const val SIZE_OF_BITS = 6
        private const val GPS_FLAG = 1
        private const val DGPS_FLAG = 2
        private const val FRTK_FLAG = 4
        private const val RTK_FLAG = 8
        private const val ESTIMATED_FLAG = 16
        private const val SIMULATED_FLAG = 32

        /**
         * Each test parses as (bitMask and FLAG) != 0; bits above 32 are ignored, so 73 yields the
         * same flags as 9.
         */
        internal fun createFromBitMask(bitMask: Int): FixTypes {
            return FixTypes(
                gps = bitMask and GPS_FLAG != 0,
                dgps = bitMask and DGPS_FLAG != 0,
                frtk = bitMask and FRTK_FLAG != 0,
                rtk = bitMask and RTK_FLAG != 0,
                estimated = bitMask and ESTIMATED_FLAG != 0,
                simulated = bitMask and SIMULATED_FLAG != 0
            )
        }

        /**
         * Equivalent to createFromBitMask(0).
         */
        fun createDefault(): FixTypes {
            return FixTypes(
                gps = false,
                dgps = false,
                frtk = false,
                rtk = false,
                estimated = false,
                simulated = false
            )
        }
    }
}

fun FixTypes.asAsbDeviceDto() = EcuDto(AsbFixTypeDto(this.toBitMask()))
