/*
 * Severity levels that AbstractLogger.logEvent maps to e, d and i.
 */
package mobi.lanvilin.device.logger;

public enum LogLevel {
    ERROR,
    DEBUG,
    INFO,
}
