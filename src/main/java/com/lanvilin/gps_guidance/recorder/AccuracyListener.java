/*
 * Callback for reporting that a location fix was too inaccurate.
 */
package com.lanvilin.gps_guidance.recorder;

public interface AccuracyListener {
    void onNotEnoughAccuracy();
}
