/*
 * Turns a blocking InputStream into a shared Observable of text lines, read through
 * LineInputStream on the io scheduler.
 */
package mobi.lanvilin.device.io;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamObservableFactory {

    public static Observable<String> createInputStreamLineObservable(InputStream inputStream) {
        return Observable.<String>create(emitter -> {
            LineInputStream lineInputStream = new LineInputStream(inputStream);
            try {
                while(!emitter.isDisposed()) {
                    String line = lineInputStream.readLine();
                    // Disposal is checked again after the blocking read, so a line that arrives
                    // after unsubscribe is dropped instead of emitted.
                    if(emitter.isDisposed()) break;
                    // End of stream reached
                    if(line == null) {
                        emitter.onComplete();
                        break;
                    }
                    emitter.onNext(line);
                }
            } catch(IOException e) {
                // Errors after disposal are dropped because no subscriber remains to receive them.
                if(!emitter.isDisposed()) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
        .share();
    }
}
