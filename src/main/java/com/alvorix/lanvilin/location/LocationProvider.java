/*
 * Defines the common lifecycle for location sources and a factory that picks a concrete source by
 * provider type. Callers create a provider through createLocationProvider, start it with
 * initLocationProvider, may retune it with updateLocationProvider and stop it with
 * shutdownLocationProvider. Each of these public steps checks the running flag and hands the
 * source-specific work to the underscore-prefixed abstract methods. Subclasses push fixes and
 * status through the protected update methods, which post messages to the caller's Handler and
 * feed the wait-for-fix check.
 */
package com.alvorix.lanvilin.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.util.Log;

import com.lanvilin.domain.repository.SelrivelDevicesRepository;
import com.lanvilin.domain.repository.connect.AsbReceiverConnector;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.location.provider_check.CheckWaitForFix;
import com.alvorix.lanvilin.utils.EnumUtils;
import com.alvorix.lanvilin.utils.GlobalTimers;

public abstract class LocationProvider {
    private static final String LOGTAG = LocationProvider.class.getSimpleName();

    /**
     * Receives every location, quality and status message. It is null before the first init and
     * after shutdown, and the update methods check for that, so callbacks from a stopped source
     * are dropped.
     */
    private Handler callbackHandler;
	private boolean running;
	private long minTime;
	private float minDistance;
    protected LocationProviderStatusCheckManager providerStatusCheckManager;
    /**
     * Each posted location is also handed to this check, so the status manager can tell whether a
     * fix has arrived.
     */
    protected CheckWaitForFix checkWaitForFix = new CheckWaitForFix();

	public LocationProvider(LocationProviderStatusCheckManager providerStatusCheckManager) {
	    this.providerStatusCheckManager = providerStatusCheckManager;
        // Publishes the subclass's provider type to the status manager at construction, so the
        // manager knows the type before the provider is started.
        providerStatusCheckManager.setProviderType(getProviderType());

        running = false;
    }

    /**
     * Stores the handler and thresholds even when already running, then starts the source only if
     * it is stopped. The return value is the running flag, so it is true both after a fresh start
     * and when the start was skipped because the provider was already running. If
     * _initLocationProvider throws, the exception is logged and running stays false.
     */
    public boolean initLocationProvider(Handler callbackHandler, long newMinTime, float newMinDistance) {
        try {
            this.callbackHandler = callbackHandler;
            minTime = newMinTime;
            minDistance = newMinDistance;

            if (!running) {
                Log.d(LOGTAG, String.format("Init %s location provider min time : %d ms.  min dist : %f m.", this.getProviderName(), minTime, minDistance));
                running = _initLocationProvider();
            }
            else {
                Log.e(LOGTAG, "Location provider is already running");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Failed to init location provider", e);
        }

        return running;
    }

    public void shutdownLocationProvider() {
        Log.d(LOGTAG, String.format("Shutdown %s location provider", this.getProviderName()));

        try {
            if(running) {
                // Cleared first, so the provider reports itself stopped even if the subclass
                // shutdown throws.
                running = false;

                _shutdownLocationProvider();

                // Drops messages still queued for the caller and detaches the handler. With it
                // null, any later updateLocation or updateProviderStatus call from the subclass
                // does nothing.
                this.callbackHandler.removeCallbacksAndMessages(null);
                this.callbackHandler = null;
            }
            else {
                Log.d(LOGTAG, "Location provider is already shut down");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Failed to shutdown location provider", e);
        }
    }

    /**
     * New thresholds are applied only while running. When stopped, the values are discarded, and
     * the next initLocationProvider call supplies its own.
     */
    public void updateLocationProvider(long newMinTime, float newMinDistance) {
        if(running) {
            minTime = newMinTime;
            minDistance = newMinDistance;

            _updateLocationProvider();
        }
    }

    protected void updateLocation(Location location) {
        if(callbackHandler != null) {
            GlobalTimers.NAV_DELAY.logStart();
            // Message what 0 carries the Location as obj.
            callbackHandler.sendMessage(callbackHandler.obtainMessage(0, location));
            checkWaitForFix.onLocationChanged(location);
        }
    }

    /**
     * Like the single-argument form, but also posts a what 3 message whose obj is the quality
     * boxed as an Integer. It is sent after the location message, so a handler reading its queue
     * in order sees the location first.
     */
    protected void updateLocation(Location location, int quality) {
        if(callbackHandler != null) {
            GlobalTimers.NAV_DELAY.logStart();

            callbackHandler.sendMessage(callbackHandler.obtainMessage(0, location));
            callbackHandler.sendMessage(callbackHandler.obtainMessage(3, Integer.valueOf(quality)));
            checkWaitForFix.onLocationChanged(location, quality);
        }
    }

    protected void updateProviderStatus(int status, int accuracy) {
        if(callbackHandler != null) {
            // What 2 packs status into arg1 and accuracy into arg2.
            callbackHandler.sendMessage(callbackHandler.obtainMessage(2, status, accuracy));
        }
    }

    public String getProviderName() {
		return getProviderType().name();
	}

	public boolean isRunning() {
		return running;
	}

    public long getMinTime() {
        return minTime;
    }

    public float getMinDistance() {
        return minDistance;
    }

	/**
	 * A null type falls back to an internal provider built on the application instance rather than
	 * appContext. ASB and STEER_READY share one implementation, and AUTOSTEER yields null, so
	 * callers must handle a missing provider. INTERNAL and any unlisted value, such as MOCK, fall
	 * to the default internal provider.
	 */
	public static LocationProvider createLocationProvider(Context appContext, ProviderType providerType, LocationProviderStatusCheckManager providerStatusCheckManager, SelrivelDevicesRepository selrivelDevicesRepository, AsbReceiverConnector asbReceiverConnector) {
        if (providerType == null) {
            return new InternalLocationProvider(lanviLinApplication.getInstance(), providerStatusCheckManager);
        }

        switch (providerType) {
            case EXTERNAL_BT:
            	return new ExternalLocationProvider(providerStatusCheckManager);
            case EXTERNAL_SOCKET:
            	return new ExternalWifiLocationProvider(providerStatusCheckManager, selrivelDevicesRepository, asbReceiverConnector);
            case ASB:
            case STEER_READY:
                return new ASBWifiLocationProvider(providerStatusCheckManager, selrivelDevicesRepository, asbReceiverConnector);
            case ASB_L2:
                return new ASBL2WifiLocationProvider(providerStatusCheckManager, selrivelDevicesRepository, asbReceiverConnector);
            case MOVING_ROVER:
                return new DualKitWifiLocationProvider(providerStatusCheckManager, selrivelDevicesRepository, asbReceiverConnector);
            case DEMO:
                return new DemoLocationProvider(providerStatusCheckManager);
            case DEMO_GPX:
                return new DemoGpxLocationProvider(appContext, providerStatusCheckManager);
            case DEMO_SENSOR:
                return new DemoSensorLocationProvider(appContext, providerStatusCheckManager);
            case AUTOSTEER:
                return null;
            case INTERNAL:
            default:
            	return new InternalLocationProvider(appContext, providerStatusCheckManager);
        }
    }

    /**
     * Returns true when the source started; the result becomes the running flag.
     */
    protected abstract boolean _initLocationProvider();
    protected abstract void _shutdownLocationProvider();
    protected abstract void _updateLocationProvider();


    abstract public ProviderType getProviderType();

    abstract public Location getLastKnownLocation();

    public enum ProviderType {INTERNAL, EXTERNAL_BT, EXTERNAL_SOCKET, @Deprecated AUTOSTEER, DEMO, DEMO_GPX, DEMO_SENSOR, ASB, ASB_L2, MOVING_ROVER, MOCK, STEER_READY;

        public boolean isDemo() {
            // True for DEMO, DEMO_GPX and DEMO_SENSOR by name prefix, so any constant added with a
            // name starting with DEMO also counts as a demo type.
            return name().startsWith("DEMO");
        }

        public static ProviderType safeValueOf(String name) {
            return EnumUtils.safeValueOf(ProviderType.class, name);
        }
    }
}
