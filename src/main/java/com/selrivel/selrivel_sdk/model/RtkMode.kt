/*
 * Looks up an RTK mode by exact string match on code, so "01" gives SURVEY but "1" throws
 * IllegalArgumentException.
 */
package com.selrivel.selrivel_sdk.model

enum class RtkMode(val code: String) {
    SURVEY("01"),
    FIXED("02");

    companion object {
        fun valueOfString(value: String) =
            RtkMode.entries.firstOrNull { it.code == value }
                ?: throw IllegalArgumentException("Unknown mode value: $value")
    }
}
