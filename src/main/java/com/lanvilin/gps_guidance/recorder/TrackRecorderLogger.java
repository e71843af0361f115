package com.lanvilin.gps_guidance.recorder;

import android.annotation.SuppressLint;

/**
 * This class is for logging only.
 */
@SuppressLint("LogNotTimber")
public class TrackRecorderLogger extends TrackRecorderLoggerBase {

}
