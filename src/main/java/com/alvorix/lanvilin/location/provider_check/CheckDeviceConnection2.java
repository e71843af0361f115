/*
 * Follows ConnectionState updates for one named device and turns them into this check's status.
 * When the check is idle, an error-free CONNECTING update starts it. While it runs, CONNECTED
 * gives READY and a DISCONNECTED or TIMEOUT update carrying an error gives ERROR, both stopping
 * the base-class timeout. Once that timeout has fired, every later update is ignored.
 */
package com.alvorix.lanvilin.location.provider_check;

import android.content.Context;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.status_check.StatusCode;
import com.alvorix.lanvilin.status_check.StatusDescription;

import mobi.lanvilin.device.connection.ConnectionState;

public class CheckDeviceConnection2 extends BaseCheckDeviceConnection {

    private final String deviceName;

    public CheckDeviceConnection2(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    protected String getProgressMessage(Context context) {
        return context.getString(R.string.gps_status_check_device_connection_2_progress, deviceName);
    }

    public void onConnectionStateChanged(ConnectionState connectionState) {
        // Once the timeout flag is set, updates are dropped before either branch runs, whether or
        // not the check is running.
        if (isTimeoutFired.get()) {
            return;
        }
        if (isRunning()) {
            // DISCONNECTED or TIMEOUT without an error falls through to no branch and changes
            // nothing.
            if ((connectionState.getState() == ConnectionState.State.DISCONNECTED || connectionState.getState() == ConnectionState.State.TIMEOUT)
                    && connectionState.hasError()) {
                stopTimeout();
                updateAndNotify(StatusCode.ERROR, new StatusDescription() {
                    @Override
                    public String getDescription(Context context) {
                        // The text is chosen in order. An error without a message gives the
                        // generic error text; otherwise TIMEOUT gives the timeout text; otherwise
                        // the error's message is inserted. For example, TIMEOUT with a message
                        // gives the timeout text, and DISCONNECTED with the message "refused"
                        // gives the error_message string formatted with "refused".
                        return connectionState.getError() != null && connectionState.getError().getMessage() == null
                                ? context.getString(R.string.gps_status_check_device_connection_2_error)
                                : connectionState.getState() == ConnectionState.State.TIMEOUT
                                        ? context.getString(R.string.gps_status_check_device_connection_2_timeout)
                                        : context.getString(R.string.gps_status_check_device_connection_2_error_message, connectionState.getError().getMessage());
                    }
                });
            } else if (connectionState.getState() == ConnectionState.State.CONNECTED) {
                stopTimeout();
                updateAndNotify(StatusCode.READY, new StatusDescription() {
                    @Override
                    public String getDescription(Context context) {
                        return context.getString(R.string.gps_status_check_device_connection_2_ready, deviceName);
                    }
                });
            }
            // all other states are ignored
        } else {
            // if check is not running now, start check on CONNECTING state
            // if any other state occurred, leave
            if (!connectionState.hasError()
                    && (connectionState.getState() == ConnectionState.State.CONNECTING)) {
                startCheck();
            }
        }
    }

}
