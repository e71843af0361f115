/*
 * Lists the three kinds of recorder: FIELD, TRACK and POI.
 */
package com.lanvilin.gps_guidance.recorder;

public enum RecorderType {
    FIELD,
    TRACK,
    POI,
}
