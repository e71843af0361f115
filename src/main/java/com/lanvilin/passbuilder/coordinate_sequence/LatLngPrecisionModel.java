/*
 * Extends the JTS precision model so a whole LatLng can be rounded: latitude and longitude each go
 * through the inherited double makePrecise, and a new LatLng is built from them.
 */
package com.lanvilin.passbuilder.coordinate_sequence;

import com.google.android.gms.maps.model.LatLng;
import com.vividsolutions.jts.geom.PrecisionModel;

public class LatLngPrecisionModel extends PrecisionModel {

	public LatLngPrecisionModel() {
		super();
	}

	public LatLngPrecisionModel(Type type) {
		super(type);
	}

	public LatLngPrecisionModel(double scale) {
		super(scale);
	}

	public LatLngPrecisionModel(PrecisionModel pm) {
		super(pm);
	}
	
	public LatLng makePrecise(LatLng latLgn) {
		return new LatLng( makePrecise(latLgn.latitude), makePrecise(latLgn.longitude) ); 
	}

}
