/*
 * Adapts an RxJava SingleObserver of String onto a remote ISingleStringObserver, forwarding the
 * single result or the error, with the error wrapped in ThrowableParcelable. A RemoteException is
 * printed and swallowed, and the Disposable is ignored.
 */
package mobi.lanvilin.device.service;

import android.os.RemoteException;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class SingleStringObserverTransport implements SingleObserver<String> {

    private final ISingleStringObserver observer;

    public SingleStringObserverTransport(ISingleStringObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(String value) {
        try {
            this.observer.onSuccess(value);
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
}
