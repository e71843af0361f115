/*
 * Splits one InputStream into two streams: valid NMEA lines parsed into Sentence objects, and
 * lines that are not sentences passed through unchanged as raw data. Both come from the same
 * shared line observable, so the stream is read by one loop however many subscribers there are. A
 * line for which isSentence is true but isValid is false passes neither filter.
 */
package mobi.lanvilin.device.io.nmea;

import net.sf.lorvorio.nmea.parser.SentenceFactory;
import net.sf.lorvorio.nmea.parser.SentenceParser;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.SentenceValidator;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.io.InputStream;

import mobi.lanvilin.device.io.InputStreamObservableFactory;

public class NmeaStreamReader {

    private Observable<Sentence> sentenceObservable;
    private Observable<String> dataObservable;

    public NmeaStreamReader(InputStream inputStream) {
        // Nothing is read until one of the two outputs is subscribed, because the line observable
        // is lazy and shared.
        Observable<String> lineObservable = InputStreamObservableFactory.createInputStreamLineObservable(inputStream);
        sentenceObservable = lineObservable.compose(new SentenceTransformer());
        dataObservable = lineObservable.compose(new DataTransformer());
    }

    public Observable<Sentence> getSentences() { return sentenceObservable; }

    public Observable<String> getData() { return dataObservable; }

    /**
     * Keeps only lines that pass validation and parses each one: IDs with a registered parser get
     * a typed sentence from the factory, all others a generic SentenceParser.
     */
    public static class SentenceTransformer implements ObservableTransformer<String, Sentence> {

        private SentenceFactory factory;

        public SentenceTransformer() {
            this.factory = SentenceFactory.getInstance();
        }

        @Override
        public Observable<Sentence> apply(Observable<String> upstream) {
            return upstream
                    .filter(line -> SentenceValidator.isValid(line))
                    .map(line -> {
                        if(factory.hasParser(SentenceId.parseStr(line))) {
                            return factory.createParser(line);
                        } else {
                            return new SentenceParser(line);
                        }
                    })
                    .share();
        }
    }

    /**
     * Passes through only the lines not recognised as sentences, so non-NMEA output mixed into the
     * stream can still be consumed.
     */
    public static class DataTransformer implements ObservableTransformer<String, String> {

        @Override
        public Observable<String> apply(Observable<String> upstream) {
            return upstream
                    .filter(line -> !SentenceValidator.isSentence(line))
                    .share();
        }
    }
}
