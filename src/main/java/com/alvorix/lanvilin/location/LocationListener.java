/*
 * Adds a satellite-status callback to the platform location listener.
 */
package com.alvorix.lanvilin.location;

public interface LocationListener extends android.location.LocationListener {
    void onSatelliteStatusChanged(SatelliteStatus satelliteStatus);
}
