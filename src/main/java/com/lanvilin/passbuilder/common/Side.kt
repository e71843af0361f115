/*
 * RIGHT and LEFT carry opposite signs, 1 and -1; switchedSide swaps them, and UNDEFINED (0) maps
 * to itself.
 */
package com.lanvilin.passbuilder.common

enum class Side(
    val value: Int,
) {
    RIGHT(1),
    LEFT(-1),
    UNDEFINED(0),
    ;

    fun switchedSide(): Side {
        return when (this) {
            RIGHT -> LEFT
            LEFT -> RIGHT
            UNDEFINED -> UNDEFINED
        }
    }
}
