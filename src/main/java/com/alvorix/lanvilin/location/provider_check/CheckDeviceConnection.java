/*
 * Tracks a device connection through device callbacks. A connect reports READY, and NOT_FOUND and
 * CONNECTION_LOST errors quietly restart the check after a one-second delay. Any other error
 * reports ERROR with an action that starts the check again. restartDisposable holds the single
 * pending restart timer; connecting, stopping and scheduling a new restart all dispose it first,
 * so at most one restart is pending. Callbacks that arrive while the check is not running change
 * nothing.
 */
package com.alvorix.lanvilin.location.provider_check;

import android.content.Context;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.device.AbstractDevice;
import com.alvorix.lanvilin.device.connection.DeviceException;
import com.alvorix.lanvilin.status_check.ActionStatusDescription;
import com.alvorix.lanvilin.status_check.StatusCode;
import com.alvorix.lanvilin.status_check.StatusDescription;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CheckDeviceConnection extends BaseCheckDeviceConnection implements AbstractDevice.DeviceCallback {

    private static final int RESTART_DELAY_SECONDS = 1;

    /**
     * Null whenever no delayed restart is pending.
     */
    private Disposable restartDisposable;

    @Override
    public void stopCheck() {
        // Cancelling before the base stop keeps a timer that fires later from starting the check
        // again after the caller stopped it.
        cancelRestartCheck();
        super.stopCheck();
    }

    @Override
    protected String getProgressMessage(Context context) {
        return LocalizationUtilKt.translate(context.getString(R.string.gps_status_check_connection_progress_short));
    }

    @Override
    public void onConnected(AbstractDevice device) {
        // Cancelled even when not running, so a restart scheduled by an earlier error cannot
        // override a connection that already succeeded.
        cancelRestartCheck();
        if (isRunning()) {
            updateAndNotify(StatusCode.READY, new StatusDescription() {
                @Override
                public String getDescription(Context context) {
                    return LocalizationUtilKt.translate(context.getString(R.string.gps_status_check_connection_ready));
                }
            });
        }
    }

    @Override
    public void onError(AbstractDevice device, DeviceException.DeviceError error) {
        if (isRunning()) {
            switch (error) {
                // just restart check here, without notifying about error
                case NOT_FOUND:
                // NOT_FOUND falls through to this case, so both errors schedule the same delayed
                // restart.
                case CONNECTION_LOST:
                    restartCheckWithDelay();
                    break;
                default:
                    updateAndNotify(StatusCode.ERROR, new DeviceStatusDescription(error));
                    break;
            }
        }
    }

    @Override
    public void onDisconnected(AbstractDevice device) { }

    private void restartCheckWithDelay() {
        cancelRestartCheck();
        // Completable.timer waits on RxJava's computation scheduler by default, and observeOn
        // moves the restart to the main thread. The restart is a full stop then start; stopCheck
        // clears restartDisposable before startCheck runs. Errors go to
        // CrashlyticsUtils.logThrowable.
        restartDisposable = Completable.timer(RESTART_DELAY_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    stopCheck();
                    startCheck();
                }, CrashlyticsUtils::logThrowable);
    }

    private void cancelRestartCheck() {
        if (restartDisposable != null) {
            restartDisposable.dispose();
            restartDisposable = null;
        }
    }

    public class DeviceStatusDescription extends DeviceConnectionErrorStatusDescription {
        private final DeviceException.DeviceError deviceError;

        public DeviceStatusDescription(DeviceException.DeviceError deviceError) {
            this.deviceError = deviceError;
        }

        @Override
        public String getDescription(Context context) {
            // Appends the error enum constant's name in parentheses after the translated message.
            return LocalizationUtilKt.translate(context.getString(R.string.gps_status_check_connection_error_connecting))
                    + " (" + deviceError.name() + ")";
        }

        public DeviceException.DeviceError getDeviceError() {
            return deviceError;
        }
    }

    private abstract class DeviceConnectionErrorStatusDescription extends ActionStatusDescription {
        @Override
        public String getActionDescription(Context context) {
            return LocalizationUtilKt.translate(context.getString(R.string.gps_status_check_connection_resolve));
        }

        @Override
        public void performAction(Context context) {
            // The resolve action starts the check again directly.
            startCheck();
        }
    }
}
