/*
 * Fans each message out to a set of LoggerOut sinks, filtering by level, under synchronized public
 * methods. The static factories cache file-backed loggers in LOGGERS by key, so repeated requests
 * return the same instance until release removes it. Sinks passed to the constructor are not
 * opened; init() must run before a file sink writes anything. elapsedRealtime gives microseconds
 * since its own first call and is used for sensor rows.
 */
package com.alvorix.lanvilin.util.log;

import android.os.SystemClock;
import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class Logger {

    /**
     * Registry of loggers made by the factories, keyed by getKey(); release() removes the entry so
     * the next request builds a new logger.
     */
    private static final HashMap<String, Logger> LOGGERS = new HashMap<>();
    /**
     * Not stored in LOGGERS; its console sink is INFO, so it passes every level.
     */
    private static final Logger LOGGER_DEFAULT = new Logger("default", new LoggerConsole());
    /**
     * Uses dots and an underscore only, so the output fits into file names.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss");
    private static long realtimeOffset = 0;
    protected HashSet<LoggerOut> loggers = new HashSet<>();
    private String key;

    public Logger(String key, LoggerOut... loggers) {
        super();
        this.key = key;
        this.loggers.addAll(Arrays.asList(loggers));
    }

    /**
     * The first call fixes the offset and returns 0; later calls return microseconds elapsed since
     * then.
     */
    static long elapsedRealtime() {
        if (Logger.realtimeOffset == 0)
            Logger.realtimeOffset = SystemClock.elapsedRealtimeNanos() / 1000;

        return SystemClock.elapsedRealtimeNanos() / 1000 - Logger.realtimeOffset;
    }

    static String getTimeStamp() {
        return Logger.DATE_FORMAT.format(System.currentTimeMillis());
    }

    public static Logger getDefault() {
        return Logger.LOGGER_DEFAULT;
    }

    /**
     * The tag is used directly as the file name under the app folder, and each line is
     * "<timestamp>;<message>\n".
     */
    public static Logger getPlainFileLogger(String tag) {
        String key = "Plain_File_" + tag;
        if (Logger.LOGGERS.containsKey(key)) {
            return Logger.LOGGERS.get(key);
        } else {
            Format format = new Format("%s;%s\n",
                    new ArrayList<Pair<Format.Entity, Format.EntitySource>>() {{
                        add(new Pair<Format.Entity, Format.EntitySource>(
                                Format.Entity.TIMESTAMP,
                                new Format.EntitySource() {
                                    @Override
                                    public String getValue() {
                                        return Logger.DATE_FORMAT.format(System.currentTimeMillis());
                                    }
                                }));

                        add(new Pair<Format.Entity, Format.EntitySource>(
                                Format.Entity.MESSAGE, null));
                    }});
            // An INFO sink accepts all three levels.
            LoggerFile fileOut = new LoggerFile(Logger.LoggerLevel.INFO, tag, format);
            Logger logger = new Logger(key, fileOut);
            Logger.LOGGERS.put(key, logger);
            return logger;
        }
    }

    /**
     * The file name includes the creation time, so a logger built after release() writes to a new
     * CSV. The instance is cached under "sensor_location" and cast back on later requests.
     */
    public static LoggerSensorLocation getFileSensorLocationLogger() {
        if (Logger.LOGGERS.containsKey("sensor_location")) {
            return ((LoggerSensorLocation) Logger.LOGGERS.get("sensor_location"));
        } else {
            LoggerFile fileOut = new LoggerFile(Logger.LoggerLevel.INFO, "sensor_location_" + getTimeStamp() + ".csv", new Format("%s\n",
                    new ArrayList<Pair<Format.Entity, Format.EntitySource>>() {{
                        add(new Pair<Format.Entity, Format.EntitySource>(
                                Format.Entity.MESSAGE, null));
                    }}));
            LoggerSensorLocation logger = new LoggerSensorLocation("sensor_location", fileOut);
            Logger.LOGGERS.put("sensor_location", logger);
            return logger;
        }
    }

    /**
     * Unlike constructor sinks, a sink added here is opened at once.
     */
    public synchronized void add(LoggerOut loggerOut) {
        loggerOut.init();
        loggers.add(loggerOut);
    }

    /**
     * Removed before release, so no message reaches a sink after it is closed.
     */
    public synchronized void remove(LoggerOut loggerOut) {
        loggers.remove(loggerOut);
        loggerOut.release();
    }

    public Logger init() {
        for (LoggerOut loggerOut : loggers) {
            loggerOut.init();
        }
        return this;
    }

    /**
     * Closes every sink and unregisters the key; the object keeps its sinks, and init() can reopen
     * them.
     */
    public void release() {
        for (LoggerOut loggerOut : loggers) {
            loggerOut.release();
        }
        LOGGERS.remove(getKey());
    }

    public String getKey() {
        return key;
    }

    public synchronized void i(String message) {
        i(null, message);
    }

    public synchronized void i(String who, String message) {
        log(who, message, LoggerLevel.INFO, null);
    }

    public synchronized void d(String message) {
        d(null, message);
    }

    public synchronized void d(String who, String message) {
        log(who, message, LoggerLevel.DEBUG, null);
    }

    public synchronized void e(String message) {
        e(null, message, null);
    }

    public synchronized void e(String who, String message) {
        e(who, message, null);
    }

    /**
     * The first argument is passed on as the message, and the tag becomes null.
     */
    public synchronized void e(String who, Throwable t) {
        e(null, who, t);
    }

    public synchronized void e(String who, String message, Throwable t) {
        log(who, message, LoggerLevel.ERROR, t);
    }

    /**
     * Not synchronized itself; every public caller holds the logger's lock.
     */
    private void log(String who, String message, LoggerLevel level,
                     Throwable t) {
        for (LoggerOut loggerOut : loggers) {
            // Levels are ordered ERROR < DEBUG < INFO. A sink gets a message only if the message's
            // ordinal is at most its own. An INFO sink (2) gets everything, while an ERROR sink
            // (0) gets only ERROR. postMessage runs even when preMessage rejects the message.
            if (loggerOut.level.ordinal() >= level.ordinal()) {
                if (loggerOut.preMessage(message)) {
                    loggerOut.log(who, message, level, t);
                }
                loggerOut.postMessage();
            }
        }
    }

    /**
     * The order of the constants drives the filter in log().
     */
    enum LoggerLevel {ERROR, DEBUG, INFO}
}
