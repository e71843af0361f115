/*
 * Pairs an outgoing and an incoming protocol to send a command and stream back the responses that
 * a matcher ties to it. Each shorter send overload fills in the default matcher or read timeout
 * and ends in the four-argument form. Nothing is sent until the returned Observable is subscribed,
 * which happens on an io scheduler.
 */
package mobi.lanvilin.device.protocol;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ProtocolProcessor<T1, T2> {


    /**
     * In milliseconds: 5 * 1000 is five seconds.
     */
    public static final int DEFAULT_READ_TIMEOUT = 5 * 1000;

    protected ProtocolOut<T1> protocolOut;

    protected ProtocolIn<T2> protocolIn;

    protected ResponseMatcher<T1, T2> defaultMatcher;

    private long readTimeout;

    public ProtocolProcessor(ProtocolOut<T1> out, ProtocolIn<T2> in, ResponseMatcher<T1, T2> matcher){
        this(out, in, matcher, DEFAULT_READ_TIMEOUT);
    }

    public ProtocolProcessor(ProtocolOut<T1> protocolOut, ProtocolIn<T2> protocolIn, ResponseMatcher<T1, T2> defaultMatcher, int readTimeout) {
        this.protocolOut = protocolOut;
        this.protocolIn = protocolIn;
        this.defaultMatcher = defaultMatcher;
        this.readTimeout = readTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }

    public Observable<T2> send(T1 command){
        return this.send(command, this.defaultMatcher);
    }

    public Observable<T2> send(T1 command, long timeout){
        return this.send(command, this.defaultMatcher, timeout);
    }

    public Observable<T2> send(T1 command, ResponseMatcher<T1, T2> matcher){
        return this.send(command, matcher, readTimeout);
    }

    /**
     * The command is written first, and receive is subscribed only after that write completes, so
     * a send failure ends the stream with an error and no reading. timeout fails with
     * TimeoutException if the first match, or any gap between matches, exceeds readTimeout.
     * Otherwise the stream ends only when receive ends, so callers take what they need and
     * dispose.
     */
    public Observable<T2> send(final T1 command, ResponseMatcher<T1, T2> matcher, long readTimeout){
        Observable<T2> write = Observable.create(emitter -> {
            protocolOut.send(command);
            if (!emitter.isDisposed())
                emitter.onComplete();
        });
        Observable<T2> read = protocolIn.receive()
                .filter(response -> matcher.matches(command, response))
                .timeout(readTimeout, TimeUnit.MILLISECONDS);
        return Observable.concat(write, read)
                .subscribeOn(Schedulers.io());
    }

}
