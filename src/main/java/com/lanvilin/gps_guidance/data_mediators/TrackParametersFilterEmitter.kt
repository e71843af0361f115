/*
 * Write side for a single Boolean low-speed-mode status.
 */
package com.lanvilin.gps_guidance.data_mediators

interface TrackParametersFilterEmitter {

    fun emitLowSpeedModeStatus(isLowSpeedMode: Boolean)

}
