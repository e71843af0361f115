/*
 * Adapts a remote ICompletableObserver to RxJava's CompletableObserver, so a Completable can
 * report completion or failure across the binder. A RemoteException from the remote side is
 * printed and dropped, not rethrown.
 */
package mobi.lanvilin.device.service;

import android.os.RemoteException;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public class CompletableObserverTransport implements CompletableObserver {

    private final ICompletableObserver observer;

    public CompletableObserverTransport(ICompletableObserver observer) {
        this.observer = observer;
    }

    /**
     * The Disposable is discarded, so the remote side cannot cancel through this adapter.
     */
    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onComplete() {
        try {
            observer.onComplete();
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
}
