/*
 * Simulates GPS fixes by replaying longitude,latitude pairs from the demo_track.lnglat asset and
 * interpolating between them at a constant 10 km/h. Starting the provider opens the asset and
 * posts a runnable on its own handler thread. Each run takes the next fix from getNext, publishes
 * it and reposts itself after getMinTime() ms. The loop stops and quits the thread when getNext
 * returns null or the provider stops running. Subclasses override getNext and getMinTime to feed
 * other sources through the same loop.
 */
package com.alvorix.lanvilin.location;

import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;

import net.sf.lorvorio.nmea.util.GpsFixQuality;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.maps.LatLngInterpolator;
import com.alvorix.lanvilin.maps.Utils;

import java.io.IOException;
import java.util.Locale;
import java.util.Scanner;

public class BaseDemoLocationProvider extends LocationProvider {

	public static final double DISTANCE_TO_IMPLEMENT = 0;
    public static final double IMPLEMENT_OFFSET = 0;
    public static final double TRACK_WIDTH = 24;

	private Scanner scanner;
	private Location lastLocation;
	private LatLngInterpolator.LinearFixed interpolator = new LatLngInterpolator.LinearFixed();
	private LatLng lngLatBuffer[] = new LatLng[2];
	/**
	 * Position along the current segment, from 0 to just past 1. A value of 0 or above 1 makes
	 * getNext load the next segment.
	 */
	private float currentFraction = 0;
	private float currentStep = 0;

    // Speed in Meter/Seconds
	private static final float SPEED = 10f * 1000 / 3600;

	public BaseDemoLocationProvider(LocationProviderStatusCheckManager locationProviderStatusCheckManager) {
		super(locationProviderStatusCheckManager);
		locationProviderStatusCheckManager.addStatusCheck(checkWaitForFix);
	}

	@Override
	protected boolean _initLocationProvider() {
		if (startScanner()) {
			final HandlerThread handlerThread = new HandlerThread("DemoLocationProvider");
			handlerThread.start();
			final Handler handler = new Handler(handlerThread.getLooper());
			handler.post(new Runnable() {

				@Override
				public void run() {
					Location location = getNext();
					if (location != null && BaseDemoLocationProvider.this.isRunning()) {
						lastLocation = location;
						updateLocation(location);
						handler.postDelayed(this, getMinTime());
					} else {
						handlerThread.quit();
					}
				}
			});
			return true; // success
		}
		return false;
	}

	@Override
	protected void _shutdownLocationProvider() {
		stopScanner();
	}

	@Override
	public Location getLastKnownLocation() {
		return lastLocation;
	}

	@Override
	public ProviderType getProviderType() {
		return ProviderType.DEMO;
	}

	protected Location getNext() {
		// The segment's end becomes the new start, and points are read until one lies farther away
		// than a step, so short hops are skipped. For example, with getMinTime() at 1000 ms a step
		// is about 2.78 m, and a 27.8 m segment gives currentStep 0.1, which is ten fixes per
		// segment.
		if (currentFraction == 0 || currentFraction > 1) {
			lngLatBuffer[0] = lngLatBuffer[1];
			if (lngLatBuffer[0] == null)
				lngLatBuffer[0] = readLatlng();
			if (lngLatBuffer[0] == null)
				return null;

			float dist;
			do {
				lngLatBuffer[1] = readLatlng();
				if (lngLatBuffer[1] == null)
					return null;
				dist = Utils.distanceBetween(lngLatBuffer[0], lngLatBuffer[1]);
			} while (dist <= getStepDistance());
			currentFraction = 0;
			currentStep = 1.0f / (dist / getStepDistance());
		}
		LatLng latlng = interpolator.evaluate(currentFraction, lngLatBuffer[0], lngLatBuffer[1]);
		currentFraction += currentStep;

		Location l = new Location(getProviderName());
		l.setLatitude(latlng.latitude);
		l.setLongitude(latlng.longitude);
		l.setTime(System.currentTimeMillis());
		l.setSpeed(SPEED);
		Utils.fixQualityToLoc(l, GpsFixQuality.SIMULATED);
		return l;
	}

	@Override
	protected void _updateLocationProvider() {
	}

	private LatLng readLatlng() {
		if (scanner == null)
			return null;
		try {
			// Tokens come as longitude then latitude, split on commas and read with Locale.US so
			// that '.' is the decimal mark. LatLng takes latitude first.
			if (scanner.hasNextDouble()) {
				double lonDouble = scanner.nextDouble();
				if (scanner.hasNextDouble())
					return new LatLng(scanner.nextDouble(), lonDouble);
			}
			// At the end of the data, or at a longitude with no latitude after it, the asset is
			// reopened and reading starts over, so the track loops.
			if (restartScanner())
				return readLatlng();
		} catch (IllegalStateException e) {
		} catch (NullPointerException e) {
		}
		return null;
	}

	private boolean startScanner() {
		try {
			scanner = new Scanner(lanviLinApplication.getInstance().getResources().getAssets().open("demo_track.lnglat")).useDelimiter(",")
					.useLocale(Locale.US);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private void stopScanner() {
		if (scanner != null) {
			scanner.close();
			scanner = null;
		}
	}

	private boolean restartScanner() {
		stopScanner();
		return startScanner();
	}

	private float getStepDistance() {
		// Distance covered in one interval at SPEED; for example, 500 ms gives about 1.39 m.
		return getMinTime() / 1000f * SPEED;
	}
}
