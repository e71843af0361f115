/*
 * Keeps only Bluetooth devices whose major class is uncategorized or miscellaneous, dropping
 * phones, computers, audio and other classified devices.
 */
package com.lanvilin.gps_guidance.ui.dialog.bt_filter;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

/**
 * Accepts uncategorized and miscellaneous devices.
 */
public class BtDeviceClassFilter implements BtDeviceFilter {

    @Override
    public boolean accept(BluetoothDevice device) {
        int majorClass = device.getBluetoothClass().getMajorDeviceClass();
        return majorClass == BluetoothClass.Device.Major.UNCATEGORIZED ||
                majorClass == BluetoothClass.Device.Major.MISC;
    }
}
