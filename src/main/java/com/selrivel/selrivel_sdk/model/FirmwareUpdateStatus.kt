/*
 * Maps integer status codes to entries, falling back to DEFAULT for unknown codes.
 */
package com.selrivel.selrivel_sdk.model

enum class FirmwareUpdateStatus(private val value: Int) {
    DEFAULT(0), SUCCESS(1), FAILED(-1);

    companion object {
        fun valueOf(value: Int): FirmwareUpdateStatus = entries.find { it.value == value } ?: DEFAULT
    }
}
