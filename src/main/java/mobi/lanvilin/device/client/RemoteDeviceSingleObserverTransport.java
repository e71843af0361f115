/*
 * Completes an RxJava Single<RemoteDevice> from a remote callback. On the binder thread, the
 * received IRemoteDevice is wrapped through DeviceManager.wrapRemoteDevice, and the result or
 * error is posted to a Handler. That Handler then emits on its looper's thread. The two message
 * codes pick the success or the error path.
 */
package mobi.lanvilin.device.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import io.reactivex.SingleEmitter;

import mobi.lanvilin.device.service.IRemoteDevice;
import mobi.lanvilin.device.service.IRemoteDeviceSingleObserver;
import mobi.lanvilin.device.service.ThrowableParcelable;

public class RemoteDeviceSingleObserverTransport extends IRemoteDeviceSingleObserver.Stub {

    private final static int TYPE_SUCCESS = 1;
    private final static int TYPE_ERROR = 2;

    private final DeviceManager deviceManager;
    private final SingleEmitter<RemoteDevice> emitter;
    private final Handler callbackHandler;

    RemoteDeviceSingleObserverTransport(DeviceManager deviceManager, SingleEmitter<RemoteDevice> emitter) {
        this.deviceManager = deviceManager;
        this.emitter = emitter;
        // Without an explicit looper, the Handler uses the constructing thread's Looper, so that
        // thread must have one.
        this.callbackHandler = new Handler(this::_handleMessage);
    }

    RemoteDeviceSingleObserverTransport(DeviceManager deviceManager, SingleEmitter<RemoteDevice> emitter, Looper looper) {
        this.deviceManager = deviceManager;
        this.emitter = emitter;
        this.callbackHandler = new Handler(looper, this::_handleMessage);
    }

    private boolean _handleMessage(Message message) {
        switch (message.what) {
            case TYPE_SUCCESS:
                // Only the error path checks for disposal. An error on a disposed Single would go
                // to RxJava's global error handler, while a success on a disposed Single is
                // dropped.
                emitter.onSuccess((RemoteDevice) message.obj);
                return true;
            case TYPE_ERROR:
                if (!emitter.isDisposed()) {
                    emitter.onError((Throwable) message.obj);
                }
                return true;
        }

        return false;
    }

    @Override
    public void onSuccess(IRemoteDevice device) throws RemoteException {
        Message message = Message.obtain();
        message.what = TYPE_SUCCESS;
        // Wrapping happens on the binder thread before posting, so only the wrapped RemoteDevice
        // reaches the handler thread.
        message.obj = deviceManager.wrapRemoteDevice(device);

        callbackHandler.sendMessage(message);
    }

    @Override
    public void onError(ThrowableParcelable error) throws RemoteException {
        Message message = Message.obtain();
        message.what = TYPE_ERROR;
        // Only the Throwable carried inside the parcelable is forwarded.
        message.obj = error.throwable;

        callbackHandler.sendMessage(message);
    }
}
