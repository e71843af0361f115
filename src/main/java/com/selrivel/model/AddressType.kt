/*
 * Integer-coded address kinds; valueOf falls back to IP for any unrecognised code.
 */
package com.selrivel.model

enum class AddressType(val value: Int) {
    IP(0),
    URL(1);

    companion object {
        fun valueOf(value: Int) = values().firstOrNull { it.value == value } ?: IP
    }
}
