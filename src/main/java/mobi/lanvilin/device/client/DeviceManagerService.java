/*
 * Requests a device for a model description and interface, emitting the wrapped remote device once
 * the service answers.
 */
package mobi.lanvilin.device.client;

import io.reactivex.Single;

import mobi.lanvilin.device.logger.Logger;
import mobi.lanvilin.device.model.DeviceDescription;
import mobi.lanvilin.device.model.DeviceInterface;

public interface DeviceManagerService {
    Single<RemoteDevice> getDevice(DeviceDescription deviceDescription, DeviceInterface deviceInterface, Logger logger);
}
