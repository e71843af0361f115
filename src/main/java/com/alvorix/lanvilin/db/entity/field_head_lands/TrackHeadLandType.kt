/*
 * Ways a track can use its linked headland.
 */
package com.alvorix.lanvilin.db.entity.field_head_lands

enum class TrackHeadLandType {
    WORK_ON_HEADLAND,
    ROUND_HEADLAND,
    LIST_HEADLAND,
}
