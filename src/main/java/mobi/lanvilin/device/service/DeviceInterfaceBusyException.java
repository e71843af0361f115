/*
 * Signals that the interface already holds a device of another implementing class.
 */
package mobi.lanvilin.device.service;

public class DeviceInterfaceBusyException extends Exception {
}
