/*
 * Declares a device that can be connected, disconnected and observed for its connection state.
 */
package mobi.lanvilin.device;

import io.reactivex.Observable;

import mobi.lanvilin.device.connection.ConnectionState;

public interface Device {
    void connect();
    void disconnect();
    Observable<ConnectionState> getState();
}
