/*
 * Base for device links. It keeps the current ConnectionState in a BehaviorSubject that starts as
 * DISCONNECTED with no error, so each new subscriber immediately receives the latest state.
 * Subclasses implement connect, disconnect and the streams, and report changes through setState
 * and onError.
 */
package mobi.lanvilin.device.connection;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mobi.lanvilin.device.exception.DeviceException;
import mobi.lanvilin.device.logger.Logger;
import mobi.lanvilin.device.logger.SourceLogger;

public abstract class AbstractConnection {

    private BehaviorSubject<ConnectionState> stateSubject = BehaviorSubject.createDefault(new ConnectionState(ConnectionState.State.DISCONNECTED, null));
    protected SourceLogger logger;

    public AbstractConnection(Logger logger) {
        this.logger = new SourceLogger("connection", logger);
    }

    protected ConnectionState getStateValue() {
        return stateSubject.getValue();
    }

    public Observable<ConnectionState> getState() {
        return stateSubject;
    }

    protected void setState(ConnectionState.State newState) {
        logger.i(String.format("Moving device state from %s to %s", getStateValue().getState(), newState));

        // The previous error is carried into the new state, except when moving to CONNECTING,
        // which clears it. For example, an error raised while CONNECTED stays through
        // DISCONNECTING and DISCONNECTED until the next connect attempt.
        stateSubject.onNext(new ConnectionState(newState,
                newState == ConnectionState.State.CONNECTING ? null : getStateValue().getError()));
    }

    protected void onError(DeviceException error) {
        logger.e(error.getMessage(), error);

        // An error keeps the current state and only attaches the exception; a failure during
        // CONNECTING leaves the state at CONNECTING with the error set.
        stateSubject.onNext(new ConnectionState(getStateValue().getState(), error));
    }

    public abstract void connect();

    public abstract void disconnect();

    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;

}
