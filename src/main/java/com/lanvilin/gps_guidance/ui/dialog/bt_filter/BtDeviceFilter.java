package com.lanvilin.gps_guidance.ui.dialog.bt_filter;

import android.bluetooth.BluetoothDevice;

/**
 * Interface for filter bluetooth devices by any parameter.
 */
public interface BtDeviceFilter {

    /**
     * Returns true when the device should be kept.
     */
    boolean accept(BluetoothDevice device);
}
