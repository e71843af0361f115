/*
 * Static helpers that read the device's last known position and look up an address for it through
 * Geocoder. getAddressMyLocation builds on getMyLocationLatLng and returns null whenever there is
 * no position, no network, no match or a lookup error.
 */
package com.alvorix.lanvilin.maps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.helper.NetworkHelper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

@Deprecated
public class MapHelper {


	/**
	 * This method return location of device
	 * 
	 * @param context
	 * @return {@link LatLng} coordinates or null, if couldn't find location of
	 *         device
	 */
	@Deprecated
	public static LatLng getMyLocationLatLng(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// With enabledOnly true this returns null when no provider is enabled, so the network
		// provider name is used as a fallback.
		String bestProvider = locationManager.getBestProvider(new Criteria(), true);
		if (bestProvider == null) {
			bestProvider = LocationManager.NETWORK_PROVIDER;
		}

		Location myLocation = null;
		// Without fine location permission no lookup is made and the method returns null.
		if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
			PackageManager.PERMISSION_GRANTED) {
			// Returns only a cached fix, which may be old or null; no new fix is requested.
			myLocation = locationManager.getLastKnownLocation(bestProvider);

		}
		LatLng myLatLng = null;
		if (myLocation != null) {
			myLatLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
		}
		return myLatLng;
	}

	/**
	 * This method return {@link android.location.Address} of the device location
	 * 
	 * @param context
	 * @return {@link android.location.Address} address, if couldn't find
	 *         Location then null
	 */
	@Deprecated
	public static Address getAddressMyLocation(Context context) {
		// Log tag taken from the caller's context class name.
		String TAG = context.getClass().getSimpleName();
		Address currentAddress = null;
		Geocoder geoCoder = new Geocoder(context, Locale.getDefault());
		LatLng myLatLng = null;
		List<Address> addresses = null;
		myLatLng = MapHelper.getMyLocationLatLng(context);
		if (myLatLng != null) {
			try {
				// Offline, the lookup is skipped and null is returned.
				if (NetworkHelper.isNetworkConnected(context)) {
					// Asks for at most one result; the first one, if any, is returned.
					addresses = geoCoder.getFromLocation(myLatLng.latitude, myLatLng.longitude, 1);
				} else {
					addresses = null;
				}
			} catch (IOException e) {
				LOG.e(TAG, "IO Exception in getFromLocation()", e);
				return null;
			} catch (IllegalArgumentException e) {
				LOG.e(TAG, "IllegalArgumentException", e);
				return null;
			}
			if (addresses != null && addresses.size() > 0) {
				currentAddress = addresses.get(0);
			}
		}
		return currentAddress;
	}

}
