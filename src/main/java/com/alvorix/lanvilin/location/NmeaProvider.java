package com.alvorix.lanvilin.location;

/**
 * Not all providers can provide NMEA string
 */

public interface NmeaProvider {
    /**
     * LocationService reaches these only through a cast when its provider is an
     * NmeaLocationProvider.
     */
    void registerNmeaListener(NmeaListener listener);

    void unregisterNmeaListener(NmeaListener listener);
}
