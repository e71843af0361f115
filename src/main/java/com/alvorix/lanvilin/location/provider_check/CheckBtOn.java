/*
 * Reports READY while the default Bluetooth adapter is in the on state and ERROR otherwise, and
 * the ERROR carries an action that asks the adapter to enable itself. Between startCheck and
 * stopCheck, a receiver for adapter state changes re-runs the same evaluation. startCheck also
 * evaluates immediately, so a status exists before any broadcast arrives.
 */
package com.alvorix.lanvilin.location.provider_check;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.status_check.ActionStatusDescription;
import com.alvorix.lanvilin.status_check.StatusCheck;
import com.alvorix.lanvilin.status_check.StatusCode;
import com.alvorix.lanvilin.status_check.StatusDescription;

public class CheckBtOn extends StatusCheck {

    /**
     * Null on devices without Bluetooth; check() then reports ERROR, and the action does nothing.
     */
    private BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

    private final BroadcastReceiver btReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every state-change broadcast re-evaluates. Intermediate states such as turning on
            // give ERROR, because only STATE_ON counts as ready.
            check();
        }
    };

    public CheckBtOn() {
    }

    @Override
    public void startCheck() {
        lanviLinApplication.getInstance().registerReceiver(
                btReceiver,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        check();
    }

    @Override
    public void stopCheck() {
        super.stopCheck();
        // stopCheck must only follow startCheck, since unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        lanviLinApplication.getInstance().unregisterReceiver(btReceiver);
    }

    private void check() {
        if (btAdapter != null && btAdapter.getState() == BluetoothAdapter.STATE_ON) {
            updateAndNotify(StatusCode.READY, new StatusDescription() {
                @Override
                public String getDescription(Context context) {
                    return LocalizationUtilKt.translate(context.getString(R.string.gps_status_check_bt_on_ready));
                }
            });
        } else {
            updateAndNotify(StatusCode.ERROR, new ActionStatusDescription() {
                @Override
                public String getDescription(Context context) {
                    return LocalizationUtilKt.translate(context.getString(R.string.gps_status_check_bt_on_error));
                }

                @Override
                public String getActionDescription(Context context) {
                    return LocalizationUtilKt.translate(context.getString(R.string.gps_source_bt_device_enable_bt));
                }

                @Override
                public void performAction(Context context) {
                    // Looks the adapter up again when the action runs, and skips the enable call
                    // when it is null.
                    BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (btAdapter != null) {
                        btAdapter.enable();
                    }
                }
            });
        }
    }
}
