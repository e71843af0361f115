/*
 * Binder callback stub that turns remote connection-state callbacks into emissions on an RxJava
 * ObservableEmitter. Each callback is packed into a Message and posted to one Handler. Emissions
 * therefore reach the emitter in order on that handler's looper instead of on binder threads.
 */
package mobi.lanvilin.device.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import io.reactivex.ObservableEmitter;

import mobi.lanvilin.device.connection.ConnectionState;
import mobi.lanvilin.device.service.IConnectionStateObserver;
import mobi.lanvilin.device.service.ThrowableParcelable;

public class ConnectionStateObserverTransport extends IConnectionStateObserver.Stub {

    /**
     * Message codes that _handleMessage switches on.
     */
    private static final int TYPE_NEXT = 1;
    private static final int TYPE_ERROR = 2;
    private static final int TYPE_COMPLETE = 3;

    private final ObservableEmitter<ConnectionState> emitter;
    private final Handler callbackHandler;

    ConnectionStateObserverTransport(ObservableEmitter<ConnectionState> emitter) {
        this.emitter = emitter;
        // The Handler takes the constructing thread's looper, so this constructor must run on a
        // thread that has one.
        callbackHandler = new Handler(this::_handleMessage);
    }

    /**
     * Lets the caller choose which looper's thread delivers emissions.
     */
    ConnectionStateObserverTransport(ObservableEmitter<ConnectionState> emitter, Looper looper) {
        this.emitter = emitter;
        callbackHandler = new Handler(looper, this::_handleMessage);
    }

    // all callback methods should run on same thread
    // use single callbackHandler
    private boolean _handleMessage(Message msg) {
        switch (msg.what) {
            case TYPE_NEXT:
                emitter.onNext((ConnectionState) msg.obj);
                return true;

            case TYPE_ERROR:
                // An error is dropped once the subscriber has disposed.
                if (!emitter.isDisposed()) {
                    emitter.onError((Throwable) msg.obj);
                }
                return true;

            case TYPE_COMPLETE:
                emitter.onComplete();
                return true;
        }
        // Unknown codes return false, so the Handler falls back to its default message handling.
        return false;
    }

    @Override
    public void onNext(ConnectionState event) {
        Message message = Message.obtain();
        message.what = TYPE_NEXT;
        message.obj = event;
        callbackHandler.sendMessage(message);
    }

    @Override
    public void onError(ThrowableParcelable error) {
        Message message = Message.obtain();
        message.what = TYPE_ERROR;
        message.obj = error.throwable;
        callbackHandler.sendMessage(message);
    }

    @Override
    public void onComplete() {
        callbackHandler.sendEmptyMessage(TYPE_COMPLETE);
    }
}
