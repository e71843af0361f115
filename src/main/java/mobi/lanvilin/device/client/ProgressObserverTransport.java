/*
 * Forwards progress callbacks from a remote IProgressObserver to an RxJava ObservableEmitter, so a
 * service-side operation appears locally as an Observable<Progress>. The emitter is called
 * directly on the binder thread.
 */
package mobi.lanvilin.device.client;

import android.os.RemoteException;

import io.reactivex.ObservableEmitter;

import mobi.lanvilin.device.model.Progress;
import mobi.lanvilin.device.service.IProgressObserver;
import mobi.lanvilin.device.service.ThrowableParcelable;

public class ProgressObserverTransport extends IProgressObserver.Stub {

    private final ObservableEmitter<Progress> emitter;

    public ProgressObserverTransport(ObservableEmitter<Progress> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onNext(Progress progress) throws RemoteException {
        emitter.onNext(progress);
    }

    @Override
    public void onError(ThrowableParcelable error) throws RemoteException {
        // Stops an error that arrives after the subscriber disposed from reaching onError, where
        // RxJava would pass it to its global error handler.
        if (!emitter.isDisposed()) {
            emitter.onError(error.throwable);
        }
    }

    @Override
    public void onComplete() throws RemoteException {
        emitter.onComplete();
    }
}
