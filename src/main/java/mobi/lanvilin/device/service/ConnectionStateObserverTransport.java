/*
 * Forwards each event of an RxJava connection-state stream to a remote IConnectionStateObserver,
 * one binder call per event. Errors are wrapped in ThrowableParcelable, and a failed remote call
 * is printed and swallowed, so no exception reaches the upstream stream.
 */
package mobi.lanvilin.device.service;

import android.os.RemoteException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import mobi.lanvilin.device.connection.ConnectionState;

public class ConnectionStateObserverTransport implements Observer<ConnectionState> {

    private final IConnectionStateObserver observer;

    public ConnectionStateObserverTransport(IConnectionStateObserver observer) {
        this.observer = observer;
    }

    /**
     * The Disposable is discarded, so the remote side cannot cancel the subscription through this
     * adapter.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ConnectionState state) {
        try {
            observer.onNext(state);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            observer.onError(new ThrowableParcelable(e));
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        try {
            observer.onComplete();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
