/*
 * Two-way mapping between the pass builder's Direction and the domain TraverseDirection, constant
 * for constant by name.
 */
package com.lanvilin.task_manager.fields.headland

import com.lanvilin.domain.entity.headland.TraverseDirection
import com.lanvilin.passbuilder.headland.Direction

fun Direction.toTraverseDirection(): TraverseDirection {
    // No else branch: a new Direction constant breaks compilation until mapped.
    return when (this) {
        Direction.ASCENDING -> TraverseDirection.ASCENDING
        Direction.DESCENDING -> TraverseDirection.DESCENDING
    }
}

fun TraverseDirection.toDirection(): Direction {
    return when (this) {
        TraverseDirection.ASCENDING -> Direction.ASCENDING
        TraverseDirection.DESCENDING -> Direction.DESCENDING
    }
}
