/*
 * Lenient String parsing and truncation: unparsable input falls back to false or a given default,
 * and limit keeps at most limit characters.
 */
@file:JvmName("StringExtKt")

package com.lanvilin.domain.common.extention

fun String.asIntToBoolean(): Boolean {
    return kotlin.runCatching { this.toInt() == 1 }.getOrElse { false }
}

fun String.toDoubleOrDefault(default: Double = 0.0): Double {
    return this.toDoubleOrNull() ?: default
}

fun String.limit(limit: Int): String {
    return if (length > limit) {
        substring(0, limit)
    } else {
        this
    }
}
