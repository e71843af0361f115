/*
 * Turns raw NMEA sentences from the platform location manager into Location updates and satellite
 * lists. onNmeaReceived writes selected sentences into a pipe whose read end feeds a
 * SentenceReader. A position listener builds a pending Location, and the next satellite-info event
 * adds accuracy and satellites to it, publishes it and clears it. The pipe, reader and listeners
 * are rebuilt on each successful init and closed in shutdown. The last published location is
 * static and shared by all instances.
 */
package com.alvorix.lanvilin.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alvorix.lanvilin.maps.Utils;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.Writer;
import java.util.Arrays;
import java.util.List;

import net.sf.lorvorio.nmea.io.SentenceReader;
import net.sf.lorvorio.nmea.util.Position;
import net.sf.lorvorio.nmea.util.SatelliteInfo;
import com.selrivel.nmea_parser.provider.PositionProvider;
import net.sf.lorvorio.provider.SatelliteInfoProvider;
import com.selrivel.nmea_parser.provider.event.PositionEvent;
import com.selrivel.nmea_parser.provider.listener.ProviderListener;
import net.sf.lorvorio.provider.event.SatelliteInfoEvent;

@Deprecated
public class InternalNmeaLocationProvider extends  InternalLocationProvider implements GpsStatus.NmeaListener {

    /**
     * The event speed is divided by this before being stored, and Android keeps Location speed in
     * metres per second; 36 divided by it gives 10.
     */
    private static final float MPS_TO_KMPH_COEF = 3.6f;
    private final Context context;

    public InternalNmeaLocationProvider(Context context, LocationProviderStatus providerStatus) {
        super(context, providerStatus);
        this.context = context;
    }

    /**
     * Static, so it outlives re-init and shutdown and is returned by getLastKnownLocation of any
     * instance.
     */
    private static Location lastLocation;
    /**
     * Pending fix set by the position listener and completed, then cleared, by the satellite
     * listener; null while no fix is waiting.
     */
    private Location currentLocation;

    private PipedInputStream nmeaInStream;
    private Writer nmeaOutStream;
    private SentenceReader nmeaReader;

    @Override
    protected boolean _initLocationProvider() {
        if (super._initLocationProvider()) {
            // The previous reader and pipe are stopped and closed first, so a repeated init does
            // not leave an old reader on a stale stream.
            if (nmeaReader != null) {
                nmeaReader.stop();
            }
            try {
                if (nmeaInStream != null) nmeaInStream.close();
                if (nmeaOutStream != null) nmeaOutStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            nmeaInStream = new PipedInputStream();
            try {
                nmeaOutStream = new OutputStreamWriter(new PipedOutputStream(nmeaInStream));
            } catch (IOException e) {
                e.printStackTrace();
            }
            nmeaReader = new SentenceReader(nmeaInStream);

            PositionProvider provider = new PositionProvider(nmeaReader);
            SatelliteInfoProvider satelliteInfoProvider = new SatelliteInfoProvider(nmeaReader);

            // Each position event replaces the pending fix, so if two arrive before a satellite
            // event, only the later one can be published.
            provider.addListener(new ProviderListener<PositionEvent>() {
                @Override
                public void providerUpdate(PositionEvent event) {
                    Position pos = event.getPosition();
                    currentLocation = new Location(getProviderName());
                    // Epoch milliseconds of the event date plus the time's millisecond value.
                    currentLocation.setTime(event.getDate().toDate().getTime() + event.getTime().getMilliseconds());
                    currentLocation.setAltitude(pos.getAltitude());
                    currentLocation.setLatitude(pos.getLatitude());
                    currentLocation.setLongitude(pos.getLongitude());
                    currentLocation.setSpeed(event.getSpeed().floatValue() / MPS_TO_KMPH_COEF);
                    currentLocation.setBearing(event.getCourse().floatValue());

                    Utils.fixQualityToLoc(currentLocation, event.getFixQuality());

                }
            });

            satelliteInfoProvider.addListener(new ProviderListener<SatelliteInfoEvent>() {
                @Override
                public void providerUpdate(SatelliteInfoEvent event) {
                    // Only a satellite event with a pending fix is used, and that fix is cleared
                    // at the end, so one position event is paired with one satellite event.
                    if (currentLocation != null && !currentLocation.hasAccuracy()) {
                        currentLocation.setAccuracy((float) event.getPositionPrecision());

                        // Ids in this list mark satellites in the fix: its size becomes the
                        // used-in-fix count and membership sets each satellite's flag.
                        List list = Arrays.asList(event.getSatelliteIds());
                        //Satellite data
                        SatelliteStatus satelliteStatus = new SatelliteStatus(list.size());
                        for (SatelliteInfo info : event.getSatelliteInfo()) {
                            // A satellite id that is not a decimal integer makes parseInt throw
                            // NumberFormatException, which ends this update.
                            satelliteStatus.add(new GpsSatellite(Integer.parseInt(info.getId()), (float) info.getNoise(), list.contains(info.getId())));
                        }
                        InternalNmeaLocationProvider.this.satelliteList = satelliteStatus;
                        updateSatelliteStatus();

                        // && binds tighter than ||, so the first fix is always published; later
                        // ones need both a time gap and a distance above the thresholds, which are
                        // 0 here, so a fix 1 s later but 0 m away is not published.
                        if (lastLocation == null
                                || (currentLocation.getTime() - lastLocation.getTime() > getMinTime())
                                && currentLocation.distanceTo(lastLocation) > getMinDistance()) {
                            updateLocation(currentLocation);
                            lastLocation = currentLocation;
                        }
                        // Cleared whether or not it was published, so the next satellite event
                        // waits for a new position event.
                        currentLocation = null;
                    }
                }
            });

            try {
                nmeaInStream.skip(nmeaInStream.available());
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Without fine location permission no NMEA listener is added and the reader is not
            // started, yet true is still returned.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locManager.addNmeaListener((GpsStatus.NmeaListener) this);
                nmeaReader.start();
            }

            return true;
        }
        return false;
    }

    @Override
    protected void _shutdownLocationProvider() {
        try {
            // If any stop or close throws, the remaining steps are skipped, but the base shutdown
            // still runs.
            locManager.removeNmeaListener((GpsStatus.NmeaListener) this);
            nmeaReader.stop();
            nmeaInStream.close();
            nmeaOutStream.close();
            // With the writer cleared, onNmeaReceived drops later sentences instead of writing to
            // a closed pipe.
            nmeaInStream = null;
            nmeaOutStream = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        super._shutdownLocationProvider();
    }

    @Override
    protected void updateSatelliteList() {
        //Do nothing. Satellite list is updated when NMEA sentences are received, in the SatelliteInfoProvider listener.
    }

    /**
     * Zero thresholds here and in getMinTime mean the publish check only needs a strictly later
     * time and a nonzero distance.
     */
    @Override
    public float getMinDistance() {
        return 0;
    }

    @Override
    public long getMinTime() {
        return 0;
    }

    @Override
    public Location getLastKnownLocation() {
        return lastLocation;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        //Do nothing. Status handled in the SatelliteInfoProvider listener.
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Do nothing. Handled in event listeners.
    }

    @Override
    public void onNmeaReceived(long timestamp, String nmea) {
        try {
            if (nmeaOutStream != null) {
                if (nmea.contains("GPRMC")
                        || nmea.contains("GPGGA")
                        || nmea.contains("GPGLL")
                        || nmea.contains("GPGSA")
                        || nmea.contains("GPGSV")) {
                    nmeaOutStream.write(nmea);
                    nmeaOutStream.flush();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
