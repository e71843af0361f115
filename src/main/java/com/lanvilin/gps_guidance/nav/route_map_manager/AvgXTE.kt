/*
 * Accumulates cross-track error samples for a running mean; setPeriod restarts the sum and count
 * while storing a new period.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager

data class AvgXTE(
    var avgCrossTrackError: Double = 0.0,
    var avgCrossTrackErrorCount: Int = 0,
    var avgCrossTrackErrorPeriod: Long = 0
) {

    fun addXteItem(xte: Double) {
        avgCrossTrackError += xte
        avgCrossTrackErrorCount++
    }

    /**
     * With no samples since the last reset, 0.0 is divided by 0, giving NaN.
     */
    fun getAvgXte() = (avgCrossTrackError / avgCrossTrackErrorCount).toFloat()

    fun setPeriod(crossTrackErrorPeriod: Long) {
        avgCrossTrackError = 0.0
        avgCrossTrackErrorCount = 0
        avgCrossTrackErrorPeriod = crossTrackErrorPeriod
    }

    companion object {
        const val AVG_XTE_PERIOD = 500
    }
}
