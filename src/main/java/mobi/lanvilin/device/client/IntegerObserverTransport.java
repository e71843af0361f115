/*
 * Forwards IIntegerObserver binder callbacks to an RxJava ObservableEmitter. Values, completion
 * and the Throwable carried inside a ThrowableParcelable each go to the same subscriber.
 */
package mobi.lanvilin.device.client;

import android.os.RemoteException;

import io.reactivex.ObservableEmitter;

import mobi.lanvilin.device.service.IIntegerObserver;
import mobi.lanvilin.device.service.ThrowableParcelable;

public class IntegerObserverTransport extends IIntegerObserver.Stub {

    private final ObservableEmitter<Integer> emitter;

    public IntegerObserverTransport(ObservableEmitter<Integer> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onNext(int value) throws RemoteException {
        emitter.onNext(value);
    }

    @Override
    public void onError(ThrowableParcelable throwableParcelable) throws RemoteException {
        // An error on a disposed emitter would go to RxJava's global handler as undeliverable, so
        // it is dropped here; a disposed emitter already ignores onNext and onComplete.
        if (!emitter.isDisposed()) {
            emitter.onError(throwableParcelable.throwable);
        }
    }

    @Override
    public void onComplete() throws RemoteException {
        emitter.onComplete();
    }
}
