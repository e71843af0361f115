/*
 * Takes ILogger binder calls and replays them, in arrival order, into a local Logger on the thread
 * of a Handler's Looper. The what field of each message selects the Logger method, its data Bundle
 * carries the parameters, and for events obj carries the level name.
 */
package mobi.lanvilin.device.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import mobi.lanvilin.device.logger.LogLevel;
import mobi.lanvilin.device.logger.Logger;
import mobi.lanvilin.device.service.ILogger;

public class LoggerTransport extends ILogger.Stub {

    private final static int TYPE_INIT = 1;
    private final static int TYPE_EVENT = 2;

    private final Logger logger;
    private final Handler handler;

    public LoggerTransport(Logger logger) {
        this.logger = logger;
        this.handler = new Handler(this::_handleMessage);
    }

    public LoggerTransport(Logger logger, Looper looper) {
        this.logger = logger;
        this.handler = new Handler(looper, this::_handleMessage);
    }

    private boolean _handleMessage(Message msg) {
        switch (msg.what) {
            case TYPE_INIT:
                logger.init(msg.getData());
                break;
            case TYPE_EVENT:
                // The level name becomes a LogLevel here, on the handler thread; a name that
                // matches no constant throws IllegalArgumentException there, not back to the
                // binder caller.
                logger.logEvent(LogLevel.valueOf((String) msg.obj), msg.getData());
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void init(Bundle params) throws RemoteException {
        final Message msg = handler.obtainMessage(TYPE_INIT);
        // If params is null, no data is attached, and getData() then hands the Logger a new empty
        // Bundle.
        msg.setData(params);
        handler.sendMessage(msg);
    }

    @Override
    public void logEvent(String logLevel, Bundle params) throws RemoteException {
        final Message msg = handler.obtainMessage(TYPE_EVENT, logLevel);
        msg.setData(params);
        handler.sendMessage(msg);
    }

}
