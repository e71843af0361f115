/*
 * Contract for a GPS device that also supplies NMEA sentences: it registers location listeners
 * with a minimum distance and delay, and accepts correction bytes in a selectable format.
 */
package mobi.lanvilin.device.nmea;

import mobi.lanvilin.device.Device;
import mobi.lanvilin.device.correction.CorrectionDataFormat;

public interface NmeaGpsDevice extends Device, NmeaProvider {
    void requestLocationUpdates(GpsStatusListener listener, float minDistance, long minDelayMS);
    void removeLocationUpdates(GpsStatusListener listener);
    void acceptCorrectionData(byte[] dataBytes);
    void setCorrectionDataFormat(CorrectionDataFormat format);
}
