/*
 * Turns a SentenceReader into two shared streams: raw data strings from its data listener, and
 * parsed sentences from its sentence listener. Each stream registers its listener on an io
 * scheduler when first subscribed, and removes it once the last subscriber disposes. A sentence
 * passes only if the owned SentenceFactory has a creator for its id; it is then turned back into
 * text and rebuilt by that creator. Registering creators through getSentenceFactory therefore
 * decides which sentences appear. Subclasses supply receive.
 */
package mobi.lanvilin.device.protocol;

import net.sf.lorvorio.nmea.event.SentenceEvent;
import net.sf.lorvorio.nmea.event.SentenceListener;
import net.sf.lorvorio.nmea.io.SentenceReader;
import net.sf.lorvorio.nmea.sentence.Sentence;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public abstract class InputStreamNmeaProtocolIn<T> implements ProtocolIn<T> {

    private final SentenceFactory sentenceFactory = new SentenceFactory();
    private final Observable<String> dataObservable;
    private final Observable<Sentence> sentences;

    public InputStreamNmeaProtocolIn(SentenceReader reader) {

        dataObservable = Observable.<String>create(emitter -> {
            reader.setDataListener(data -> {
                // Null data is dropped, because RxJava does not accept null items.
                if (data != null) {
                    emitter.onNext(data);
                }
            });

            emitter.setCancellable(() -> {
                reader.setDataListener(null);
            });
        })
                .subscribeOn(Schedulers.io())
                .share();


        Observable<String> sentenceStrings = Observable.<Sentence>create(e -> {
            SentenceListener listener = new SentenceListener() {
                @Override
                public void readingStarted() {

                }

                @Override
                public void readingStopped() {

                }

                @Override
                public void readingPaused() {

                }

                @Override
                public void sentenceRead(SentenceEvent event) {
                    e.onNext(event.getSentence());
                }
            };

            reader.addSentenceListener(listener);

            e.setCancellable(() -> {
                reader.removeSentenceListener(listener);
            });
        })
                .subscribeOn(Schedulers.io())
                .filter(sentence -> sentenceFactory.hasParser(sentence.getSentenceId()))
                .map(Object::toString);

        // share lets all subscribers reuse a single listener registration rather than each adding
        // its own.
        sentences = sentenceStrings.map(sentenceFactory::createParser)
                .share();

    }

    public Observable<Sentence> getSentences() {
        return sentences;
    }

    public Observable<String> getData() {
        return dataObservable;
    }

    public SentenceFactory getSentenceFactory(){
        return sentenceFactory;
    }

}
