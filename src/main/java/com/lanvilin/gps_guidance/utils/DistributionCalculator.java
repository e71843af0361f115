/*
 * Collects double samples and reports their arithmetic mean and their mean absolute deviation.
 * Each result is cached until the next put clears both caches. Every method is synchronized on the
 * instance, so samples and caches always change together.
 */
package com.lanvilin.gps_guidance.utils;

import java.util.LinkedList;
import java.util.List;

/**
 * Calculates the mean and deviation of input values.
 */
public class DistributionCalculator {

    private List<Double> values = new LinkedList<>();
    private Double mean;
    private Double deviation;

    public synchronized void put(double value) {
        values.add(value);
        mean = null;
        deviation = null;
    }

    public synchronized double getMean() {
        if (mean == null) {
            double sum = 0;
            for (Double value : values) {
                sum += value;
            }
            // With no samples this is 0.0 / 0, so the mean is NaN.
            mean = sum / values.size();
        }
        return mean;
    }

    public synchronized double getDeviation() {
        if (deviation == null) {
            if (mean == null) {
                getMean();
            }
            double sumDeviations = 0;
            for (Double value : values) {
                // This is the average absolute distance from the mean, not a squared spread:
                // samples 1 and 3 give mean 2 and deviation (1 + 1) / 2 = 1.
                sumDeviations += Math.abs(value - mean);
            }
            deviation = Math.abs(sumDeviations / values.size());
        }
        return deviation;
    }

}
