/*
 * Declares an empty interface with no constants or methods.
 */
package mobi.lanvilin.device.steer.talratec;

public interface Const {
}
