/*
 * Turns the shared NMEA sentence stream into a typed stream of one sentence kind. It keeps
 * sentences whose id string equals id.name() and wraps each in a Timed stamped with
 * SystemClock.elapsedRealtime() in milliseconds. That clock counts from boot and is not affected
 * by wall-clock changes.
 */
package mobi.lanvilin.device.io.nmea;

import android.os.SystemClock;

import io.reactivex.Observable;
import io.reactivex.schedulers.Timed;

import java.util.concurrent.TimeUnit;

import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;

public class SentenceObservableFactory {

    public static <T extends Sentence> Observable<Timed<T>> createSentenceObservable(
            NmeaStreamReader reader, SentenceId id) {
        return reader.getSentences()
                .filter(sentence -> id.name().equals(sentence.getSentenceId()))
                .map(sentence -> new Timed<>((T) sentence, SystemClock.elapsedRealtime(), TimeUnit.MILLISECONDS));
    }
}
