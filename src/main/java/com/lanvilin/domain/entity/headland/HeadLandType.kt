/*
 * Fixed set of three constants, whose ordinals run 0 to 2 in declared order.
 */
package com.lanvilin.domain.entity.headland

enum class HeadLandType {
    RING, SIDE_LINE, SIDE_FIELD
}
