/*
 * Unchecked exception that wraps another throwable as its cause.
 */
package mobi.lanvilin.billingsdk;

public class SdkRuntimeException extends RuntimeException {

    public SdkRuntimeException(Throwable throwable) {
        super(throwable);
    }

}
