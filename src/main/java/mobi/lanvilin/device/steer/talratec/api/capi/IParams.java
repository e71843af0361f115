/*
 * Gives enums an integer code alongside their constant name.
 */
package mobi.lanvilin.device.steer.talratec.api.capi;

public interface IParams {

    int getValue();
    String name();
}
