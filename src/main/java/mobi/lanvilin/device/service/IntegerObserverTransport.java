/*
 * Adapts an RxJava Observer of Integer onto a remote IIntegerObserver, forwarding each event
 * across the binder. Errors are wrapped in ThrowableParcelable so that they can be parceled, and a
 * RemoteException from any forward is printed and swallowed so it does not reach the emitting
 * stream. The Disposable is ignored, so the remote side cannot cancel the subscription.
 */
package mobi.lanvilin.device.service;

import android.os.RemoteException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class IntegerObserverTransport implements Observer<Integer> {

    private final IIntegerObserver observer;

    public IntegerObserverTransport(IIntegerObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Integer value) {
        try {
            this.observer.onNext(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            this.observer.onError(new ThrowableParcelable(e));
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        try {
            this.observer.onComplete();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
