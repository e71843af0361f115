/*
 * Turn sides with signed values (right 1, left -1); switching keeps UNDEFINED unchanged.
 */
package com.lanvilin.passbuilder.u_turn.common

enum class TurnSide(val value: Int) {
    RIGHT(1),
    LEFT(-1),
    UNDEFINED(0);

    fun switchedSide() = when (this) {
        RIGHT -> LEFT
        LEFT -> RIGHT
        UNDEFINED -> UNDEFINED
    }
}
