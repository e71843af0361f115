/*
 * Times one interval in wall-clock milliseconds; a zero start timestamp means no interval is open.
 */
package com.lanvilin.statistics.duration

class StatisticEventDurationTracker : DurationTracker {

    private var trackingStarted = 0L
    private var duration: Long = 0

    override fun startTracking() {
        trackingStarted = System.currentTimeMillis()
        duration = 0
    }

    override fun finishTracking(): Result<Long> {
        if (!isTracking()) {
            return Result.failure(TrackingIsNotStartedException())
        }
        duration = System.currentTimeMillis() - trackingStarted
        // Resetting ends the session, so a second finish without a new start returns a failure.
        trackingStarted = 0
        return Result.success(duration)
    }

    private fun isTracking(): Boolean = trackingStarted > 0L
}
