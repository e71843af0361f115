/*
 * Implemented by components that can return the binder of a TrackRecorderService.
 */
package com.lanvilin.gps_guidance.ui;

import com.lanvilin.gps_guidance.recorder.TrackRecorderService;

public interface TrackRecorderServiceProvider {
    TrackRecorderService.TrackRecorderServiceBinder getTrackRecorderService();
}
