/*
 * Encodes an on/off section state as one byte per value.
 */
package com.selrivel.section_control.model

enum class SectionState(val value: Byte) {
    DISABLED(0x00.toByte()),
    ENABLED(0x01.toByte());

    companion object {
        fun fromByte(value: Byte): SectionState {
            // Any byte other than 0x00 or 0x01, such as 0x05, decodes to DISABLED.
            return entries.find { it.value == value } ?: DISABLED
        }
    }
}
