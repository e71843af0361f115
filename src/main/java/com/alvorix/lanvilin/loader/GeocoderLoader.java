/*
 * Reverse-geocodes one latitude and longitude to at most one address on a background thread, and
 * wraps either the address list or the exception in an AsyncTaskResult. A list from a successful
 * lookup is kept, so a restarted loader delivers it again instead of querying a second time.
 */
package com.alvorix.lanvilin.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.alvorix.lanvilin.utils.AsyncTaskResult;

import java.util.List;

public class GeocoderLoader extends AsyncTaskLoader<AsyncTaskResult<List<Address>>> {

	private List<Address> result;
	private double latitude;
	private double longitude;

	public GeocoderLoader(Context context, double latitude, double longitude) {
		super(context);
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	protected void onStartLoading() {
		if (result != null) {
			deliverResult(new AsyncTaskResult<>(result));
		} else {
			forceLoad();
		}
	}

	@Override
	public AsyncTaskResult<List<Address>> loadInBackground() {
		try {
			// Cleared first, so a lookup that throws leaves no earlier list behind for
			// onStartLoading to deliver.
			result = null;
			Geocoder geoCoder = new Geocoder(getContext());
			result = geoCoder.getFromLocation(latitude, longitude, 1);
			return new AsyncTaskResult<>(result);

		} catch (Exception ex) {
			return new AsyncTaskResult<>(ex);
		}
	}
}
