/*
 * A source of incoming messages, exposed as an RxJava Observable.
 */
package mobi.lanvilin.device.protocol;

import io.reactivex.Observable;

public interface ProtocolIn<T> {


    Observable<T> receive();

}
