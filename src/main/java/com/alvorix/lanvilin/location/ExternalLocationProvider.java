/*
 * Reads location and NMEA data from an external Bluetooth GPS receiver. Three status checks are
 * chained: Bluetooth on, then device connection once that check is READY, then waiting for a fix
 * once the connection check is READY. When the connection check reports IN_PROGRESS, connect()
 * builds the device from settings and connects. The DeviceCallback methods then start reading,
 * report status and start NMEA forwarding, while onLocationChanged caches and publishes each fix.
 */
package com.alvorix.lanvilin.location;

import android.location.Location;
import android.preference.PreferenceManager;

import androidx.annotation.StringRes;

import net.sf.lorvorio.nmea.sentence.Sentence;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.device.AbstractDevice;
import com.alvorix.lanvilin.device.NmeaGpsDevice;
import com.alvorix.lanvilin.device.NovatelSmartAg;
import com.alvorix.lanvilin.device.connection.BtSerialConnection;
import com.alvorix.lanvilin.device.connection.DeviceException;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.provider_check.CheckBtOn;
import com.alvorix.lanvilin.location.provider_check.CheckDeviceConnection;
import com.alvorix.lanvilin.status_check.StatusCode;

import io.reactivex.disposables.Disposable;

class ExternalLocationProvider extends NmeaLocationProvider implements AbstractDevice.DeviceCallback, NmeaGpsDevice.GpsStatusListener, NmeaListener {
	private static final String LOGTAG = ExternalLocationProvider.class.getSimpleName();

	/**
	 * Last fix received from the device; null until the first one arrives.
	 */
	private Location lastLocation;

	// Connected external GPS device
	private AbstractDevice externalGps = null;
	/**
	 * Registered with the status check manager; its status events drive connect(), and it is told
	 * the outcome of each connection attempt.
	 */
	private CheckDeviceConnection checkDeviceConnection = new CheckDeviceConnection();
	private Disposable checkDeviceConnectionDisposable;

	public ExternalLocationProvider(LocationProviderStatusCheckManager statusCheckManager) {
		super(statusCheckManager);
		statusCheckManager.addStatusCheck(new CheckBtOn());
		statusCheckManager.addStatusCheck(checkDeviceConnection, statusCheckManager.getStatusChangedEventObserver().of(CheckBtOn.class).statusIs(StatusCode.READY));
		// locProvider watches for fix only when previous check (checkDeviceConnection) finished
		statusCheckManager.addStatusCheck(checkWaitForFix, statusCheckManager.getStatusChangedEventObserver().of(CheckDeviceConnection.class).statusIs(StatusCode.READY));
	}

	/**
	 * Does nothing while externalGps is set; onError and _shutdownLocationProvider clear it, so a
	 * later attempt creates a new device.
	 */
	private void connect() {
		if (externalGps != null)
			return; // already connected

		externalGps = getGpsDevice(this, this);
		externalGps.connect();
	}

	@Override
	protected boolean _initLocationProvider() {
		// Each IN_PROGRESS event from the connection check triggers a connect attempt. The
		// Disposable is kept so shutdown can end the subscription, and true is returned because
		// connecting happens later.
		checkDeviceConnectionDisposable = checkDeviceConnection.observeStatusChangedEvents()
			.filter(statusChangedEvent -> statusChangedEvent.statusCode == StatusCode.IN_PROGRESS)
			.subscribe(statusChangedEvent -> connect());

		return true;
	}

	@Override
	protected void _shutdownLocationProvider() {
		if (checkDeviceConnectionDisposable != null) {
			checkDeviceConnectionDisposable.dispose();
			checkDeviceConnectionDisposable = null;
		}

		checkDeviceConnection.stopCheck();

		// The check is stopped before disconnecting; onDisconnected still reports status only if
		// isRunning() holds at that point.
		if (externalGps != null) {
			externalGps.disconnect();
			externalGps = null;
		}
	}

	@Override
	protected void _updateLocationProvider() {
		if (externalGps == null)
			return;

		// Reading is restarted so that new getMinDistance() and getMinTime() values take effect.
		// It is skipped when no device exists yet, because onConnected applies the current values.
		externalGps.stopRead();
		externalGps.startRead(getMinDistance(), getMinTime());
	}

	@Override
	public Location getLastKnownLocation() {
		return lastLocation;
	}

	@Override
	public ProviderType getProviderType() {
		return ProviderType.EXTERNAL_BT;
	}

	/*
	 * DeviceCallback implementation
	*/

	@Override
	public void onConnected(AbstractDevice device) {
		// Reading starts with the current limits; the NMEA listener is started last, after the
		// device is connected and externalGps is set.
		device.startRead(getMinDistance(), getMinTime());
		updateProviderStatus(12, R.string.lp_device_connected);
		checkDeviceConnection.onConnected(device);
		nmeaProviderHelper.startNmeaListener();
	}

	@Override
	public void onError(AbstractDevice device, DeviceException.DeviceError error) {
		@StringRes
		int deviceErrorMsg = 0;
		switch (error) {
			case BT_IS_OFF:
				deviceErrorMsg = R.string.lp_device_bt_is_off;
				break;
			case NOT_FOUND:
				deviceErrorMsg = R.string.lp_device_not_found;
				break;
			case BAD_CONFIGURATION:
				deviceErrorMsg = R.string.lp_device_bad_configuration;
				break;
			default:
				break;
		}
		updateProviderStatus(14, deviceErrorMsg);
		checkDeviceConnection.onError(device, error);
		// Clearing the device lets the next IN_PROGRESS event retry with a fresh instance.
		externalGps = null;
	}

    /*
     * Utility Methods
    */

	// External device: BT device instance
	private static AbstractDevice<BtSerialConnection> getGpsDevice(AbstractDevice.DeviceCallback deviceCallback, final NmeaGpsDevice.GpsStatusListener gpsStatusListener) {
		lanviLinApplication application = lanviLinApplication.getInstance();
		BtSerialConnection deviceConnection = new BtSerialConnection(lanviLinSettings.getGpsBtAddress(), LOGTAG);
		final AbstractDevice<BtSerialConnection> dev;
		// The implementation setting picks the device class. NovatelSmartAg also takes a channel
		// parsed from preferences (default 0) and an optional steadyline mode.
		if ("NovatelSmartAg".equals(lanviLinSettings.getGpsDeviceImplementation())) {
			String novatelChannelPref = PreferenceManager.getDefaultSharedPreferences(application).getString(lanviLinSettings.PREF_NOVATEL_CHANNEL, "0");
			final int channel = Integer.parseInt(novatelChannelPref);
			NovatelSmartAg nag = new NovatelSmartAg(deviceConnection, deviceCallback, LOGTAG, gpsStatusListener, channel);
			// Set dynamic mode
			NovatelSmartAg.DynamicsMode mode = lanviLinSettings.getSteadylineMode(null);
			if (mode != null) {
				nag.setSteadylineMode(mode);
				try {
					// An unparsable transition time is ignored, which leaves the mode set but the
					// transition time unset.
					int transitionTime = Integer.parseInt(lanviLinSettings.getPref(lanviLinSettings.PREF_NOVATEL_STEADYLINE_TRANSITION_TIME, "0"));
					nag.setSteadylineTransitionTime(transitionTime);
				} catch (NumberFormatException ignored) {
				}
			}
			dev = nag;
		} else {
			dev = new NmeaGpsDevice<>(deviceConnection, deviceCallback, LOGTAG, gpsStatusListener);
		}
		return dev;
	}

	@Override
	public void onDisconnected(AbstractDevice device) {
		// Disconnects are reported only while the provider is running.
		if (isRunning()) {
			updateProviderStatus(13, R.string.lp_device_disconnected);
			checkDeviceConnection.onDisconnected(device);
		}
	}

	@Override
	public void onLocationChanged(final Location loc, final int fix) {
		// The fix is relabelled with this provider's name before it is cached and published.
		loc.setProvider(getProviderName());
		lastLocation = loc;
		updateLocation(loc);
	}

	@Override
	protected void startNmeaListener() {
		externalGps.registerNmeaListener(this);
	}

	@Override
	protected void stopNmeaListener() {
		externalGps.unregisterNmeaListener(this);
	}

	@Override
	public void onNmeaReceived(Sentence sentence, String formattedVal) {
		nmeaProviderHelper.onNmeaReceived(sentence, formattedVal);
	}

	@Override
	public void onDataReceived(String str, String formattedVal) {
		nmeaProviderHelper.onDataReceived(str, formattedVal);
	}

	@Override
	protected boolean isRunningForNmea() {
		// Both startNmeaListener and stopNmeaListener dereference externalGps, so this also
		// requires a device instance besides isRunning().
		return isRunning() && externalGps != null;
	}
}
