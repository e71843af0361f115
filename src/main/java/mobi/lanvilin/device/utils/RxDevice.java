/*
 * Helpers that turn a device's stream of connection states into reactive checks. whenState emits
 * the device each time its state changes into a given value, and inStateOrError checks the current
 * state once and either yields the device or fails.
 */
package mobi.lanvilin.device.utils;

import io.reactivex.Observable;
import io.reactivex.Single;

import mobi.lanvilin.device.Device;
import mobi.lanvilin.device.connection.ConnectionState;
import mobi.lanvilin.device.exception.IllegalConnectionStateException;

public class RxDevice {

    @SuppressWarnings("WeakerAccess")
    public static <T extends Device> Observable<T> whenState(Single<T> deviceSingle, ConnectionState.State state) {
        // distinctUntilChanged means repeated reports of the same state emit once, so a device is
        // emitted on each entry into the state, not on every report; each match subscribes to
        // deviceSingle again to produce the device.
        return deviceSingle
                .flatMapObservable(Device::getState)
                .map(ConnectionState::getState)
                .distinctUntilChanged()
                .filter(updatedState -> updatedState == state)
                .flatMapSingle(deviceSinglePush -> deviceSingle);
    }

    @SuppressWarnings("WeakerAccess")
    public static <T extends Device> Single<T> inStateOrError(T device, ConnectionState.State state) {
        if (device == null) return Single.error(new IllegalStateException("Device in null"));
        // Only the first state the stream delivers is checked; if the stream completes without
        // one, singleOrError fails with NoSuchElementException.
        return device.getState()
                .take(1)
                .map(connectionState -> {
                    if (connectionState.getState() != state)
                        throw new IllegalConnectionStateException();
                    return device;
                })
                .singleOrError();
    }
}
