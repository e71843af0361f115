/*
 * Adds NMEA sentence listening to a location provider, tied to its lifecycle. Listeners register
 * with an internal helper, whose callbacks call the subclass's start and stop hooks and ask
 * isRunningForNmea whether the provider is up. initLocationProvider starts NMEA only after a
 * successful base init, and shutdownLocationProvider stops it before the base shutdown.
 */
package com.alvorix.lanvilin.location;

import android.os.Handler;

public abstract class NmeaLocationProvider extends LocationProvider implements NmeaProvider {
    private static final String LOGTAG = "NmeaLocationProvider";

    /**
     * Each provider has its own helper, separate from the static one in LocationService.
     */
    protected final NmeaProviderHelper nmeaProviderHelper = new NmeaProviderHelper(
            LOGTAG,
            new NmeaProviderHelper.NmeaProviderHelperCallbacks() {
                @Override
                public void startNmeaListener() {
                    NmeaLocationProvider.this.startNmeaListener();
                }

                @Override
                public void stopNmeaListener() {
                    NmeaLocationProvider.this.stopNmeaListener();
                }

                @Override
                public boolean isProviderRunning() {
                    return isRunningForNmea();
                }
            }
    );

    NmeaLocationProvider(LocationProviderStatusCheckManager locationProviderStatusCheckManager) {
        super(locationProviderStatusCheckManager);
    }


    @Override
    public void registerNmeaListener(NmeaListener listener) {
        nmeaProviderHelper.registerNmeaListener(listener);
    }

    @Override
    public void unregisterNmeaListener(NmeaListener listener) {
        nmeaProviderHelper.unregisterNmeaListener(listener);
    }

    protected abstract void startNmeaListener();

    protected abstract void stopNmeaListener();

    @Override
    public boolean initLocationProvider(Handler handler, long timeInterval, float distanceInterval) {
        boolean result = super.initLocationProvider(handler, timeInterval, distanceInterval);
        // NMEA listening starts only when the base init succeeded; the result is returned
        // unchanged.
        if (result) {
            nmeaProviderHelper.startNmeaListener();
        }
        return result;
    }

    @Override
    public void shutdownLocationProvider() {
        // NMEA is stopped before the base shutdown, the reverse of the init order.
        nmeaProviderHelper.stopNmeaListener();
        super.shutdownLocationProvider();
    }

    /**
     * Subclasses may override this to report NMEA readiness differently; by default it follows
     * isRunning.
     */
    protected boolean isRunningForNmea() {
        return isRunning();
    }
}
