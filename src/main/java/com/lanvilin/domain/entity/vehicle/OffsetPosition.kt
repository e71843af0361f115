/*
 * Lists the sides an offset can lie on; fromDouble never yields UNDEFINE.
 */
package com.lanvilin.domain.entity.vehicle

enum class OffsetPosition {
    UNDEFINE, CENTER, RIGHT, LEFT
}
