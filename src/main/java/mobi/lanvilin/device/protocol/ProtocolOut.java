/*
 * Sends one outgoing message and reports failure as ProtocolException.
 */
package mobi.lanvilin.device.protocol;

import mobi.lanvilin.device.exception.ProtocolException;

public interface ProtocolOut<T> {

    void send(T command) throws ProtocolException;

}
