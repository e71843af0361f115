/*
 * Base class for device connections that tracks connection state in a BehaviorSubject, starting as
 * DISCONNECTED with no error. Subclasses implement connect, disconnect and stream access, and
 * report progress through setState and onError. Subscribers to getState receive the latest state
 * immediately.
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

public abstract class AbsConnection {

    private BehaviorSubject<ConnectionState> stateSubject =
            BehaviorSubject.createDefault(new ConnectionState(ConnectionState.State.DISCONNECTED, null));

    protected SourceLogger logger;

    public AbsConnection(Logger logger) {
        this.logger = new SourceLogger("connection", logger);
    }

    /**
     * Carries the previous error forward except on CONNECTING, which clears it. Example:
     * DISCONNECTED with error e, then setState(CONNECTED), gives CONNECTED with e; a later
     * setState(CONNECTING) gives CONNECTING with null.
     */
    protected void setState(ConnectionState.State state) {
        logger.i(String.format("Moving device state from %s to %s", getStateValue().getState(), state));
        stateSubject.onNext(new ConnectionState(state,
                state == ConnectionState.State.CONNECTING ? null : getStateValue().getError()));
    }

    protected ConnectionState getStateValue() {
        return stateSubject.getValue();
    }

    public Observable<ConnectionState> getState() {
        return stateSubject;
    }

    /**
     * Keeps the current state and attaches the error, so an error alone never changes the state.
     */
    protected void onError(DeviceException e) {
        logger.e(e.getMessage(), e);
        stateSubject.onNext(new ConnectionState(getStateValue().getState(), e));
    }

    public abstract void connect();

    public abstract void disconnect();

    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;
}
