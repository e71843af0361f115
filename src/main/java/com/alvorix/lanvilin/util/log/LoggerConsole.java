/*
 * Sends log messages to Android logcat at the matching priority, using the caller's tag or this
 * sink's own tag when none is given.
 */
package com.alvorix.lanvilin.util.log;

import android.util.Log;

public class LoggerConsole extends LoggerOut {

    private final String TAG;

    /**
     * Defaults to INFO, which lets all levels through, with the tag "LOG".
     */
    public LoggerConsole() {
        this(Logger.LoggerLevel.INFO, "LOG");
    }

    public LoggerConsole(Logger.LoggerLevel level, String tag) {
        super(level);
        TAG = tag;
    }

    @Override
    void log(String who, String message, Logger.LoggerLevel level,
             Throwable t) {
        if (who == null) who = TAG;
        switch (level) {
            case ERROR:
                // Only errors pass the throwable on to logcat.
                Log.e(who, message, t);
                break;
            case DEBUG:
                Log.d(who, message);
                break;
            case INFO:
                Log.i(who, message);
                break;
        }
    }

    /**
     * There is nothing to open or close, so the lifecycle hooks are empty.
     */
    @Override
    public void init() {

    }

    @Override
    public void release() {

    }

    @Override
    public void postMessage() {

    }
}
