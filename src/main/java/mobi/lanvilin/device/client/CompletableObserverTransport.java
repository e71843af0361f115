/*
 * Binder callback stub that passes a remote completable's outcome to an RxJava CompletableEmitter,
 * unwrapping the parcelled throwable on error.
 */
package mobi.lanvilin.device.client;

import android.os.RemoteException;

import io.reactivex.CompletableEmitter;

import mobi.lanvilin.device.service.ICompletableObserver;
import mobi.lanvilin.device.service.ThrowableParcelable;

public class CompletableObserverTransport extends ICompletableObserver.Stub {

    private final CompletableEmitter emitter;

    public CompletableObserverTransport(CompletableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onComplete() throws RemoteException {
        emitter.onComplete();
    }

    @Override
    public void onError(ThrowableParcelable error) throws RemoteException {
        // An error that arrives after the subscriber has disposed is dropped.
        if (!emitter.isDisposed()) {
            emitter.onError(error.throwable);
        }
    }
}
