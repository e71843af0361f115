/*
 * Kinds of supported device; SMART_ANTENNA is the only value.
 */
package mobi.lanvilin.device.model;

public enum DeviceType {

    SMART_ANTENNA,
}
