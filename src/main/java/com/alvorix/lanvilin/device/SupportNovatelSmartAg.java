package com.alvorix.lanvilin.device;

import com.alvorix.lanvilin.BuildConfig;
import com.alvorix.lanvilin.device.connection.BtSerialConnection;

/**
 * Base of NovatelSmartAg: an NMEA GPS device over a Bluetooth serial connection. In a debug build
 * (debug true) the receiver is also asked for its version and for the full NMEA log set.
 */
public class SupportNovatelSmartAg extends NmeaGpsDevice<BtSerialConnection> {

    protected boolean debug = BuildConfig.DEBUG;

    public SupportNovatelSmartAg(BtSerialConnection connection, DeviceCallback deviceCallback, String loggerName,
                                 GpsStatusListener gpsStatusListener) {
        super(connection, deviceCallback, loggerName, gpsStatusListener);
    }
}
