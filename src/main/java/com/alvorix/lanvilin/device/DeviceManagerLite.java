/*
 * Holds a lazily created, process-wide autosteer device and its logger, building the connection
 * type chosen in settings on the first request. getAutosteerDevice creates the device once under a
 * lock. destroyAutosteerDevice releases the logger and clears both fields, so the next request
 * builds a fresh device. setAutosteerDeviceLoggerEnabled toggles the shared logger.
 */
package com.alvorix.lanvilin.device;

import android.content.Context;

import com.alvorix.lanvilin.lanviLinSettings;

import mobi.lanvilin.device.autosteer.AutosteerDevice;
import mobi.lanvilin.device.connection.AbstractConnection;
import mobi.lanvilin.device.connection.EthernetConnection;
import mobi.lanvilin.device.connection.WifiApConnection;

public class DeviceManagerLite {

    private static volatile AutosteerDevice autosteerDevice;
    private static DeviceLogger autosteerDeviceLogger;

    private static final Object lock = new Object();

    /**
     * Double-checked locking: the volatile field is read once without the lock, then read again
     * inside it, so two racing callers cannot both build a device.
     */
    public static AutosteerDevice getAutosteerDevice(Context context) {
        AutosteerDevice localInstance = autosteerDevice;
        if (localInstance == null) {
            synchronized (lock) {
                localInstance = autosteerDevice;
                if (localInstance == null) {
                    AbstractConnection connection;
                    String remoteHost;
                    // Stays empty for ETHERNET, since only the Wi-Fi cases read an SSID from
                    // settings.
                    String autosteerSsid = "";
                    autosteerDeviceLogger = DeviceLogger.getInstance("Autosteer");
                    // Connection method switch
                    switch (lanviLinSettings.getAutosteerDeviceConnectionType()) {
                        case WI_FI:
                        case WI_FI_ROUTER:
                            autosteerSsid = lanviLinSettings.getAutosteerSsid();
                            remoteHost = lanviLinSettings.getAutosteerHost();
                            // WI_FI and WI_FI_ROUTER are handled the same way. The SSID is passed
                            // wrapped in double quotes, and the application context is used so the
                            // device does not hold the caller's context.
                            connection = new WifiApConnection(context.getApplicationContext(), "\"" + autosteerSsid + "\"", autosteerDeviceLogger);
                            break;
                        case ETHERNET:
                            remoteHost = lanviLinSettings.getAutosteerHost();
                            connection = new EthernetConnection(context.getApplicationContext(), autosteerDeviceLogger);
                            break;
                        default:
                            throw new RuntimeException("Unknown AutosteerDeviceConnectionType");
                    }
                    // Device initialization
                    localInstance = new AutosteerDevice(context.getApplicationContext(), connection, autosteerDeviceLogger, remoteHost, autosteerSsid);
                    autosteerDevice = localInstance;
                }
            }
        }
        return localInstance;
    }

    public static void destroyAutosteerDevice() {
        setAutosteerDeviceLoggerEnabled(false);
        autosteerDevice = null;
        autosteerDeviceLogger = null;
    }

    public static void setAutosteerDeviceLoggerEnabled(boolean enabled) {
        if (autosteerDeviceLogger != null) {
            // Has no effect before any device has been created, or after destroyAutosteerDevice
            // has cleared the logger.
            if (enabled) autosteerDeviceLogger.init();
            else autosteerDeviceLogger.release();
        }
    }
}
