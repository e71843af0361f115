/*
 * Bridges a remote single-string callback onto an RxJava SingleEmitter, calling it directly on the
 * binder thread. Only onError checks for disposal, so an error that arrives after the subscriber
 * has gone is dropped instead of reaching RxJava's global error handler.
 */
package mobi.lanvilin.device.client;

import android.os.RemoteException;

import io.reactivex.SingleEmitter;

import mobi.lanvilin.device.service.ISingleStringObserver;
import mobi.lanvilin.device.service.ThrowableParcelable;

public class SingleStringObserverTransport extends ISingleStringObserver.Stub {

    private final SingleEmitter<String> emitter;

    public SingleStringObserverTransport(SingleEmitter<String> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String value) throws RemoteException {
        emitter.onSuccess(value);
    }

    @Override
    public void onError(ThrowableParcelable error) throws RemoteException {
        if (!emitter.isDisposed()) {
            emitter.onError(error.throwable);
        }
    }
}
