/*
 * Kinds of headland a field can have.
 */
package com.alvorix.lanvilin.db.entity.field_head_lands

enum class HeadLandType {
    RING, SIDE_LINE, SIDE_FIELD
}
