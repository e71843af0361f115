/*
 * JTS PrecisionModel that can also round a Google Maps LatLng, by applying the inherited double
 * rounding to latitude and longitude separately.
 */
package com.alvorix.lanvilin.spatial;

import com.google.android.gms.maps.model.LatLng;
import com.vividsolutions.jts.geom.PrecisionModel;

public class LatLngPrecisionModel extends PrecisionModel {
	public LatLngPrecisionModel() {
	}

	public LatLngPrecisionModel(Type modelType) {
		super(modelType);
	}

	public LatLngPrecisionModel(double scale) {
		super(scale);
	}

	public LatLngPrecisionModel(PrecisionModel pm) {
		super(pm);
	}

	/**
	 * Builds and returns a new LatLng rather than changing the one passed in.
	 */
	public LatLng makePrecise(LatLng latLng) {
		return new LatLng(makePrecise(latLng.latitude), makePrecise(latLng.longitude));
	}
}
