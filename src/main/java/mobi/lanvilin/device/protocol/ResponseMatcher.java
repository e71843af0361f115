/*
 * Decides whether a received message answers a given sent command.
 */
package mobi.lanvilin.device.protocol;

public interface ResponseMatcher<T1, T2> {

    boolean matches(T1 send, T2 recive);

}
