package mobi.lanvilin.device.protocol.efr;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.sentence.EFRSentence;

import io.reactivex.Observable;

import mobi.lanvilin.device.protocol.InputStreamNmeaProtocolIn;

/**
 * Passes on only EFR sentences from the shared NMEA stream; other sentence types are dropped.
 */
public class EfrProtocolIn extends InputStreamNmeaProtocolIn<EFRSentence> {

    public EfrProtocolIn(SentenceReader sentenceReader) {
        super(sentenceReader);
    }

    @Override
    public Observable<EFRSentence> receive() {
        return getSentences().ofType(EFRSentence.class);
    }
}
