/*
 * Signals that a device could not be created for a getDevice request.
 */
package mobi.lanvilin.device.service;

public class DeviceInstantiationException extends Exception {
}
