/*
 * Feeds a stream of strings from a remote IStringObserver into an RxJava ObservableEmitter on the
 * binder thread, so a service-side stream can be used as an Observable<String>.
 */
package mobi.lanvilin.device.client;

import android.os.RemoteException;

import io.reactivex.ObservableEmitter;

import mobi.lanvilin.device.service.IStringObserver;
import mobi.lanvilin.device.service.ThrowableParcelable;

public class StringObserverTransport extends IStringObserver.Stub {

    private final ObservableEmitter<String> emitter;

    public StringObserverTransport(ObservableEmitter<String> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onNext(String value) throws RemoteException {
        emitter.onNext(value);
    }

    @Override
    public void onError(ThrowableParcelable error) throws RemoteException {
        // Errors after disposal are dropped here rather than passed to RxJava's global handler;
        // onNext and onComplete reach the emitter without this check.
        if (!emitter.isDisposed()) {
            emitter.onError(error.throwable);
        }
    }

    @Override
    public void onComplete() throws RemoteException {
        emitter.onComplete();
    }
}
