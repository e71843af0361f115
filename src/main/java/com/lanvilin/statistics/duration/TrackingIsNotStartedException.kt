/*
 * Failure placed in the Result when finishTracking runs without an open interval.
 */
package com.lanvilin.statistics.duration

class TrackingIsNotStartedException : RuntimeException("Tracking is not started")
