/*
 * Lets NmeaListener callbacks subscribe to and unsubscribe from a source of NMEA sentences.
 */
package mobi.lanvilin.device.nmea;

public interface NmeaProvider {
    void registerNmeaListener(NmeaListener listener);
    void unregisterNmeaListener(NmeaListener listener);
}
