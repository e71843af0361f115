/*
 * Reads NMEA sentences through the inherited stream and passes on only EFR sentences, dropping
 * every other type, for the EFR processor to consume.
 */
package mobi.lanvilin.device.protocol.efr;

import net.sf.lorvorio.nmea.io.SentenceReader;
import net.sf.lorvorio.nmea.sentence.EFRSentence;

import io.reactivex.Observable;

import mobi.lanvilin.device.protocol.InputStreamNmeaProtocolIn;

public class EfrProtocolIn extends InputStreamNmeaProtocolIn<EFRSentence> {

    public EfrProtocolIn(SentenceReader sentenceReader) {
        super(sentenceReader);
    }

    @Override
    public Observable<EFRSentence> receive() {
        return getSentences().ofType(EFRSentence.class);
    }
}
