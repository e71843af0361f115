/*
 * Decorator that stamps a fixed source name onto every Bundle that lacks one and then forwards it
 * to a destination Logger. It also offers shortcuts that log error, debug and info events from
 * plain strings, with an optional Throwable for errors.
 */
package mobi.lanvilin.device.logger;

import android.os.Bundle;

public class SourceLogger implements Logger {

    private final String source;
    private final Logger destination;

    public SourceLogger(String source, Logger destination) {
        this.source = source;
        this.destination = destination;
    }

    @Override
    public void init(Bundle data) {
        ensureSource(data);
        destination.init(data);
    }

    @Override
    public void logEvent(LogLevel level, Bundle data) {
        // ensureSource writes into the caller's Bundle, so the SOURCE entry remains in it after
        // the call; a SOURCE that is already present is kept.
        ensureSource(data);
        // With a null destination, logEvent does nothing after stamping the source.
        if(destination != null) {
            destination.logEvent(level, data);
        }
    }

    public void e(Bundle data) {
        logEvent(LogLevel.ERROR, data);
    }

    public void e(String message) {
        logEvent(LogLevel.ERROR, bundleString(message));
    }

    public void e(String message, Throwable t) {
        Bundle b = bundleString(message);
        b.putSerializable(Logger.EXCEPTION, t);
        logEvent(LogLevel.ERROR, b);
    }

    public void d(Bundle data) {
        logEvent(LogLevel.DEBUG, data);
    }

    public void d(String message) {
        logEvent(LogLevel.DEBUG, bundleString(message));
    }

    public void i(Bundle data) {
        logEvent(LogLevel.INFO, data);
    }

    public void i(String message) {
        logEvent(LogLevel.INFO, bundleString(message));
    }

    private void ensureSource(Bundle data) {
        if(!data.containsKey(Logger.SOURCE)) {
            data.putString(Logger.SOURCE, source);
        }
    }

    private Bundle bundleString(String string) {
        Bundle bundle = new Bundle();
        // The message goes under the null key, which AbstractLogger.formatData prints ahead of the
        // bracketed entries.
        bundle.putString(null, string);
        return bundle;
    }
}
