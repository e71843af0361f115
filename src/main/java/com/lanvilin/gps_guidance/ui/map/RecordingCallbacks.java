package com.lanvilin.gps_guidance.ui.map;

import com.lanvilin.gps_guidance.recorder.RecorderType;

/**
 * {@link RecordTrackMapFragment} parent should implement this interface before user start/stop  recording.
 */
public interface RecordingCallbacks {

    /**
     * Start the applicable recorder immediately if the user is in an open field.
     * Otherwise, start the GoogleMap-based recorder<br>.
     * Do nothing if currently recording.
     *
     * @param recorderType type of recorder to start
     */
    void startRecordingWithChecks(RecorderType recorderType);

    /**
     * Is called when recording state changed
     * Is called on main thread
     *
     * @param isRunning true, if application is recording, false otherwise
     */
    void onRecordingRunningChanged(boolean isRunning);

    /**
     * Save current opened recording
     *
     * @param isShare should share resulting file
     */
    void onSaveRecording(boolean isShare);

}
