/*
 * Filter that lets every Bluetooth device through, for lists that need no narrowing.
 */
package com.lanvilin.gps_guidance.ui.dialog.bt_filter;

import android.bluetooth.BluetoothDevice;

/**
 * Accepts all devices.
 */
public class BtDeviceAllFilter implements BtDeviceFilter {

    @Override
    public boolean accept(BluetoothDevice device) {
        return true;
    }

}
