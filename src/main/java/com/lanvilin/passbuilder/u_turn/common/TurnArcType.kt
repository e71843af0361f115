/*
 * Labels a turn arc as leading into or out of a pass.
 */
package com.lanvilin.passbuilder.u_turn.common

enum class TurnArcType {
    INTO_PASS, OUT_OF_PASS
}
