/*
 * Presents a remote ILogger as a local Logger by forwarding init and logEvent across the binder.
 * If the logger's process has died, the call is logged locally and dropped, while any other
 * RemoteException is rethrown as an unchecked exception.
 */
package mobi.lanvilin.device.service;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.util.Log;

import mobi.lanvilin.device.logger.LogLevel;
import mobi.lanvilin.device.logger.Logger;

public class LoggerTransport implements Logger {

    private ILogger logger;

    public LoggerTransport(ILogger logger) {
        this.logger = logger;
    }

    @Override
    public void init(Bundle bundle) {
        try {
            logger.init(bundle);
        } catch (DeadObjectException e) {
            Log.e("LoggerTransport", "Logger has died");
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void logEvent(LogLevel level, Bundle bundle) {
        try {
            // The log level crosses the binder as its enum constant name, so the receiving side
            // has to map the string back.
            logger.logEvent(level.name(), bundle);
        } catch (DeadObjectException e) {
            Log.e("LoggerTransport", "Logger has died");
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
