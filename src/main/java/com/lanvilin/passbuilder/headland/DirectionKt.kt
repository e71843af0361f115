/*
 * Adds reverse(), which swaps ASCENDING and DESCENDING; JvmName sets the Java facade class.
 */
@file:JvmName("DirectionKt")

package com.lanvilin.passbuilder.headland

fun Direction.reverse(): Direction {
    return when (this) {
        Direction.ASCENDING -> Direction.DESCENDING
        Direction.DESCENDING -> Direction.ASCENDING
    }
}
