/*
 * Lists the kinds of grid cell, each stored as a single byte so that rows of cells fit in a
 * ByteArray.
 */
package com.selrivel.section_control.model

enum class SectionType(val value: Byte) {
    UNKNOWN(0xFF.toByte()),
    OUT_OF_FIELD(0x00.toByte()),
    FIELD_AREA(0x01.toByte()),
    CULTIVATED_FIELD(0x02.toByte()),
    MANUALLY_DISABLED(0x7F.toByte());

    companion object {
        fun fromByte(value: Byte): SectionType {
            // An unmatched byte such as 0x05 decodes to UNKNOWN, the same value used for
            // out-of-range reads.
            return entries.find { it.value == value } ?: UNKNOWN
        }
    }
}
