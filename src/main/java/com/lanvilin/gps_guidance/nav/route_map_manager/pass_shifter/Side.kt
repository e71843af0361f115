/*
 * Which side of a route a shift moves to, with its opposite.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter

enum class Side {

    LEFT,
    RIGHT;


    fun getOpposite(): Side =
            when (this) {
                LEFT -> RIGHT
                RIGHT -> LEFT
            }
}
