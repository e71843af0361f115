/*
 * Builds a Device from a description and an interface. The interface first creates the connection,
 * and then the description's implementing class is instantiated around that connection.
 */
package mobi.lanvilin.device.service;

import android.content.Context;

import mobi.lanvilin.device.Device;
import mobi.lanvilin.device.connection.AbstractConnection;
import mobi.lanvilin.device.logger.Logger;
import mobi.lanvilin.device.model.DeviceDescription;
import mobi.lanvilin.device.model.DeviceInterface;
import mobi.lanvilin.device.nmea.NovatelSmartAg;

public class DeviceFactory {

    public static Device createDevice(Context context, DeviceDescription description, DeviceInterface deviceInterface, Logger logger) throws Exception {
        AbstractConnection connection = deviceInterface.createConnection(context, logger);
        Device device;
        // NovatelSmartAg is built directly because its constructor takes a fourth argument, passed
        // here as 0.
        if (description.getImplementingClass() == NovatelSmartAg.class) {
            device = new NovatelSmartAg(context, connection, logger, 0);
        } else {
            // Any other class needs a public (Context, AbstractConnection, Logger) constructor; a
            // missing or failing one propagates to the caller.
            device = (Device) description.getImplementingClass()
                    .getConstructor(Context.class, AbstractConnection.class, Logger.class)
                    .newInstance(context, connection, logger);
        }
        return device;
    }
}
