/*
 * Immutable data record of area, length and a Long duration value.
 */
package com.lanvilin.domain.entity.can

data class CanTrackProgress(val area: Double, val length: Double, val duration: Long)
