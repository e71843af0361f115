/*
 * Contract for timing an interval: start it, then finish it to get the elapsed time or a failure.
 */
package com.lanvilin.statistics.duration

interface DurationTracker {
    fun startTracking()
    fun finishTracking(): Result<Long>
}
