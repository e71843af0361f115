/*
 * Three segment kinds; TrackSegment stores the chosen constant's name as a string.
 */
package com.alvorix.lanvilin.db.entity.track

enum class SegmentTypes {
    NORMAL, TURN, AUTOSTEER;
}
