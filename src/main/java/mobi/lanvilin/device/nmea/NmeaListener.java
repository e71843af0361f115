package mobi.lanvilin.device.nmea;

import com.selrivel.nmea_parser.nmea.sentence.Sentence;

/**
 * Receives each sentence a provider's reader parses.
 */
public interface NmeaListener {
    void onNmeaReceived(Sentence sentence);
}
