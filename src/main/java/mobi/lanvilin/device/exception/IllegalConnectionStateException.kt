/*
 * Signals an illegal connection state as a GENERAL device error.
 */
package mobi.lanvilin.device.exception

class IllegalConnectionStateException : DeviceException(DeviceException.DeviceError.GENERAL)
