/*
 * Builds LatLngSequence instances for JTS geometry factories, turning each JTS Coordinate into a
 * LatLng with y as latitude and x as longitude. A null array or null sequence yields an empty
 * sequence.
 */
package com.lanvilin.passbuilder.coordinate_sequence;

import com.lanvilin.passbuilder.util.SpatialUtils;
import com.google.android.gms.maps.model.LatLng;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.CoordinateSequenceFactory;

import java.util.ArrayList;
import java.util.Arrays;

public class LatLngSequenceFactory implements CoordinateSequenceFactory {

	@Override
	public CoordinateSequence create(Coordinate[] coordinates) {
		LatLngSequence latLngSequence = new LatLngSequence();
		if (coordinates != null) {
			for (Coordinate coordinate : coordinates) {
				latLngSequence.add( SpatialUtils.toLatLng(coordinate) );
			}
		}
		return latLngSequence;
	}

	@Override
	public CoordinateSequence create(CoordinateSequence coordSeq) {
		if (coordSeq instanceof LatLngSequence) {
			// Copies the entries into a new ArrayList so the result does not share its list with
			// the source.
			return new LatLngSequence( new ArrayList<LatLng>( (LatLngSequence) coordSeq ) );
		} else {
			LatLngSequence latLngSequence = new LatLngSequence();
			if (coordSeq != null) {
				for (int i = 0; i < coordSeq.size(); i++) {
					latLngSequence.add( SpatialUtils.toLatLng( coordSeq.getCoordinate(i) ) );
				}
			}
			return latLngSequence;
		}
	}

	@Override
	public CoordinateSequence create(int size, int dimension) {
		// The array starts full of nulls and dimension is unused; setOrdinate later fills entries
		// and treats a null entry as zeros.
		LatLng[] latLngArray = new LatLng[size];
		return new LatLngSequence( new ArrayList<LatLng>( Arrays.asList(latLngArray) ) );
	}

}
