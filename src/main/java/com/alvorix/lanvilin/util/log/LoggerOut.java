/*
 * Base for log sinks. It holds the highest level the sink accepts and the hooks Logger calls:
 * init, then preMessage, log and postMessage for each message, then release.
 */
package com.alvorix.lanvilin.util.log;

public abstract class LoggerOut {

    final Logger.LoggerLevel level;

    public LoggerOut(Logger.LoggerLevel level) {
        this.level = level;
    }

    abstract void init();

    abstract void log(String who, String message, Logger.LoggerLevel level,
                      Throwable t);

    abstract void release();

    abstract void postMessage();

    /**
     * Accepts every message by default; a subclass can override it to filter.
     */
    boolean preMessage(String message) {
        return true;
    }
}
