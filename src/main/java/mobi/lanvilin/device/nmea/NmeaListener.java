/*
 * Callback that receives each parsed NMEA sentence a provider forwards.
 */
package mobi.lanvilin.device.nmea;

import net.sf.lorvorio.nmea.sentence.Sentence;

public interface NmeaListener {
    void onNmeaReceived(Sentence sentence);
}
