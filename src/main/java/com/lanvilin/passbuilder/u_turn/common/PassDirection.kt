/*
 * Two pass directions, AB and BA, each switching to the other.
 */
package com.lanvilin.passbuilder.u_turn.common

enum class PassDirection() {
    AB,
    BA;

    fun switchedDirection() = when (this) {
        AB -> BA
        BA -> AB
    }
}
