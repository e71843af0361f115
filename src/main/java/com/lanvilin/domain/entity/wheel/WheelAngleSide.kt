/*
 * Names which side, left or right, a wheel angle refers to.
 */
package com.lanvilin.domain.entity.wheel

enum class WheelAngleSide{
    LEFT_SIDE,
    RIGHT_SIDE
}
