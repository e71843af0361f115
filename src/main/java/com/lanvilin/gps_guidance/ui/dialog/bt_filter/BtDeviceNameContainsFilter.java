/*
 * Matches devices by a case-insensitive substring of their name. For example, the filter text
 * "GPS" accepts a device named "MyGps 10", while a device with a null or empty name is rejected.
 */
package com.lanvilin.gps_guidance.ui.dialog.bt_filter;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

/**
 * Accepts devices whose name contains the given text, ignoring case.
 */
public class BtDeviceNameContainsFilter implements BtDeviceFilter {

    private String nameContains;

    public BtDeviceNameContainsFilter(String nameContains) {
        this.nameContains = nameContains.toLowerCase();
    }

    @Override
    public boolean accept(BluetoothDevice device) {
        String deviceName = device.getName();
        return !TextUtils.isEmpty(deviceName) && deviceName.toLowerCase().contains(nameContains);
    }
}
