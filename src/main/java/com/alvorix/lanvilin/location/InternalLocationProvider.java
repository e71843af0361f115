/*
 * Supplies fixes from the phone's own location services, using the GPS provider and, until a GPS
 * fix arrives, the network provider. The constructor chains the wait-for-fix check behind a GPS-on
 * check, makes an early GPS request and may send aiding commands. _initLocationProvider registers
 * both listeners with the configured limits. Every fix passes through onLocationChanged, which
 * labels it internal or mock, assigns a fix quality, and caches and publishes it. NMEA messages
 * from LocationManager are validated, parsed and passed to the shared NMEA helper.
 */
package com.alvorix.lanvilin.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import net.sf.lorvorio.nmea.util.GpsFixQuality;
import net.sf.lorvorio.nmea.parser.SentenceFactory;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceValidator;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.helper.NetworkHelper;
import com.alvorix.lanvilin.location.provider_check.CheckGpsOn;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.status_check.StatusCode;

public class InternalLocationProvider extends NmeaLocationProvider implements LocationListener, OnNmeaMessageListener {

    private static final String LOGTAG = InternalLocationProvider.class.getSimpleName();
    /**
     * Most recent fix from either listener; getLastKnownLocation prefers it over the system's
     * cached fixes.
     */
    private Location lastKnownLocation;
    private final Context context;
    protected LocationManager locManager;

    /**
     * A separate listener for network updates lets it be removed on its own once GPS fixes arrive;
     * its fixes go through the same onLocationChanged.
     */
    private final LocationListener networkLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location loc) {
            InternalLocationProvider.this.onLocationChanged(loc);
        }

        @Override
        public void onProviderDisabled(final String provider) {
            updateProviderStatus(11, R.string.lp_gps_turned_off);
        }

        @Override
        public void onProviderEnabled(final String provider) {
            updateProviderStatus(10, R.string.lp_gps_turned_on);
        }
    };

    /**
     * Registered in the constructor and unregistered at shutdown; its callback does nothing.
     */
    private GnssStatus.Callback gnssStatusCallback = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
        }
    };

    public InternalLocationProvider(Context ctx, LocationProviderStatusCheckManager statusCheckManager) {
        super(statusCheckManager);
        this.context = ctx;
        locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        statusCheckManager.addStatusCheck(new CheckGpsOn());
        statusCheckManager.addStatusCheck(checkWaitForFix, statusCheckManager.getStatusChangedEventObserver().of(CheckGpsOn.class).statusIs(StatusCode.READY));

        // Without fine location permission, nothing is registered here and no aiding commands are
        // sent.
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locManager.registerGnssStatusCallback(gnssStatusCallback, new Handler(Looper.getMainLooper()));
            // Requests GPS updates every 5000 ms with no minimum distance before the provider is
            // initialized; a later _initLocationProvider call replaces this request with the
            // configured limits because it uses the same listener.
            locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000L, 0.0F, this);

            Location packedKnownLocation = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            long fourHours = 4 * 60 * 60 * 1000;
            // Aiding commands are sent only when a network connection exists and the cached GPS
            // fix is missing or older than four hours (4 * 60 * 60 * 1000 = 14,400,000 ms).
            if ((packedKnownLocation == null || System.currentTimeMillis() - packedKnownLocation.getTime() > fourHours) && NetworkHelper.isNetworkConnected(ctx)) {
                // load predictions from server
                // a data connection is required for loading new data
                Bundle bundle = null;
                locManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "delete_aiding_data", bundle);
                locManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_xtra_injection", bundle);
                locManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_time_injection", bundle);
            }
        }
    }

    public boolean hasGpsProvider() {
        return locManager.getProvider(LocationManager.GPS_PROVIDER) != null;
    }

    public boolean hasNetworkProvider() {
        return locManager.getProvider(LocationManager.NETWORK_PROVIDER) != null;
    }

    @Override
    public ProviderType getProviderType() {
        return ProviderType.INTERNAL;
    }

    @Override
    protected boolean _initLocationProvider() {
        boolean initialized = false;
        // Returns true if at least one provider was registered; without permission, or with
        // neither provider present, it returns false.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (hasGpsProvider()) {
                locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, getMinTime(), getMinDistance(), this);
                updateSatelliteList();
                initialized = true;
            }
            if (hasNetworkProvider()) {
                locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, getMinTime(), getMinDistance(), networkLocationListener);
                initialized = true;
            }
        }

        return initialized;
    }

    @Override
    protected void _shutdownLocationProvider() {
        locManager.unregisterGnssStatusCallback(gnssStatusCallback);
        locManager.removeUpdates((LocationListener) this);
        locManager.removeUpdates(networkLocationListener);
    }

    @Override
    protected void _updateLocationProvider() {
        // Running init again applies new limits, because requesting updates again with the same
        // listener replaces its earlier request.
        _initLocationProvider();
    }

    @Nullable
    @Override
    public Location getLastKnownLocation() {
        // The order is this provider's cached fix, then the system GPS fix, then the network fix.
        // If a GPS provider exists, its result is returned even when null, so the network fix is
        // consulted only when there is no GPS provider.
        if (lastKnownLocation != null)
            return lastKnownLocation;

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (hasGpsProvider())
                return locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (hasNetworkProvider())
                return locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        return null;
    }

    @Override
    public void onLocationChanged(final Location loc) {
        // The original name is read before setProvider overwrites it, because it decides the fix
        // quality below.
        String sourceProvider = loc.getProvider();
        loc.setProvider((isMockLocation(loc) ? ProviderType.MOCK : ProviderType.INTERNAL).name());

        // Store GPS fix quality derived from the source and accuracy
        if (LocationManager.NETWORK_PROVIDER.equalsIgnoreCase(sourceProvider)) {
            Utils.fixQualityToLoc(loc, GpsFixQuality.INVALID);
        } else {
            // The first non-network fix removes the network listener, so from then on only GPS
            // fixes arrive until _initLocationProvider registers it again.
            locManager.removeUpdates(networkLocationListener);
            GpsFixQuality fixQuality;
            // For example, accuracy 30 gives GPS quality, while 80 or no accuracy at all gives
            // INVALID; network fixes are always INVALID.
            if (loc.hasAccuracy() && loc.getAccuracy() <= 50f) {
                fixQuality = GpsFixQuality.GPS;
            } else {
                fixQuality = GpsFixQuality.INVALID;
            }
            Utils.fixQualityToLoc(loc, fixQuality);
        }

        lastKnownLocation = loc;
        updateLocation(loc);
    }

    @Override
    public void onProviderDisabled(final String provider) {
        updateProviderStatus(11, R.string.lp_gps_turned_off);

    }

    @Override
    public void onProviderEnabled(final String provider) {
        updateProviderStatus(10, R.string.lp_gps_turned_on);

    }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
        // Passes the provider's raw status as the code, with message id 0.
        updateProviderStatus(status, 0);
    }

    @SuppressWarnings("deprecation")
    public static boolean isMockLocation(final Location location) {
        Bundle extras = location.getExtras();
        // A location counts as mock if its provider is named Mock, its extras hold Mock = 1, or
        // the platform flags it as coming from a mock provider.
        return "Mock".equalsIgnoreCase(location.getProvider())
                || (extras != null && extras.getInt("Mock", 0) == 1)
                || location.isFromMockProvider();
    }

    @Override
    protected void startNmeaListener() {
        // Without fine location permission the listener is not added, so no NMEA messages arrive.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            locManager.addNmeaListener(this);
    }

    @Override
    protected void stopNmeaListener() {
        locManager.removeNmeaListener(this);
    }

    @Override
    public void onNmeaMessage(String nmea, long timestamp) {
        try {
            // Invalid sentences are skipped, and parse errors are swallowed so a bad message never
            // throws out of the callback. The formatted value is passed as an empty string.
            if (SentenceValidator.isValid(nmea)) {
                Sentence sentence = SentenceFactory.getInstance().createParser(nmea.trim());
                nmeaProviderHelper.onNmeaReceived(sentence, "");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Empty by default; _initLocationProvider calls it after GPS updates are requested.
     */
    protected void updateSatelliteList() {
        // Subclasses may refresh satellite information here
    }
}
