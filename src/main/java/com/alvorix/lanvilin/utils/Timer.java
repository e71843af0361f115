/*
 * Stopwatch that measures intervals from a start mark and keeps a running total and count for a
 * mean. Each logEnd adds to both, even when no start was marked.
 */
package com.alvorix.lanvilin.utils;

import android.os.SystemClock;

/**
 * Simple class that can be used as a poor man's stopwatch.
 */
public class Timer {
	private long timeMillis;

	private double timeSum = 0;
	private long logCount = 0;

	public void logStart() {
		timeMillis = SystemClock.elapsedRealtime();
	}

    public void logStart(long timeMills) {
        timeMillis = timeMills;
    }

	public long logEnd() {
        long result = 0;
        // A start of 0 means the timer was never started or was reset; the interval counts as 0
        // but is still included in the mean.
        if (timeMillis != 0) {
            result = SystemClock.elapsedRealtime() - timeMillis;
        }

        timeSum += result;
        logCount++;

        return result;
	}

    public long logEnd(long timeMills) {
        long result = 0;
        if (timeMillis != 0) {
            result = timeMills - timeMillis;
        }

        timeSum += result;
        logCount++;

        return result;
    }

	/**
	 * Before any logEnd, 0.0 / 0 is NaN, and casting NaN to long gives 0.
	 */
	public long getMeanLogTime() {
		return (long) (timeSum / logCount);
	}

	public void reset() {
		timeMillis = 0;
		timeSum = 0;
		logCount = 0;
	}
}
