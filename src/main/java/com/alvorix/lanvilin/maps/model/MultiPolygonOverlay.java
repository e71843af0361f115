/*
 * Draws a JTS multipolygon as one map polygon per part, using a single shared options object as a
 * template. add loads each part's exterior and interior rings into the options and adds the part
 * to the map, and remove takes the parts off again so add can run once more. Visibility is held in
 * a field, which is pushed to the polygons while they are on the map and otherwise applied to the
 * options at the next add.
 */
package com.alvorix.lanvilin.maps.model;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.vividsolutions.jts.geom.MultiPolygon;

import java.util.ArrayList;

public class MultiPolygonOverlay implements MapOverlay {

	private PolygonOptions polygonOptions;
	private MultiPolygon multiPolygon;
	private ArrayList<Polygon> polygons;
	private boolean visible;

	public MultiPolygonOverlay(PolygonOptions polygonOptions, MultiPolygon multiPolygon) {
		this.polygonOptions = polygonOptions;
		this.multiPolygon = multiPolygon;
		visible = polygonOptions.isVisible();
	}

	@Override
	public void add(GoogleMap googleMap) {
		if (null != polygons) {
			throw new IllegalStateException("Overlay already added");
		}
		// With no geometry, polygons stays null, so the overlay counts as not added and remove
		// does nothing.
		if (null == multiPolygon){
			return;
		}
		int numPolygons = multiPolygon.getNumGeometries();
		polygons = new ArrayList<Polygon>(numPolygons);
		// The options take the current visibility, which setVisible changes only on the polygons
		// while they are on the map.
		polygonOptions.visible(visible);
		for (int i = 0; i < numPolygons; ++i) {
			// The same options object is reused for every part, so the previous part's points and
			// holes are cleared before this part's rings are loaded.
			polygonOptions.getPoints().clear();
			polygonOptions.getHoles().clear();
			com.vividsolutions.jts.geom.Polygon geometry =
				(com.vividsolutions.jts.geom.Polygon) multiPolygon.getGeometryN(i);
			// Rings must carry LatLngSequence coordinates, or this cast throws ClassCastException.
			LatLngSequence shell = (LatLngSequence) geometry.getExteriorRing().getCoordinateSequence();
			polygonOptions.addAll(shell);
			int numHoles = geometry.getNumInteriorRing();
			for (int j = 0; j < numHoles; ++j) {
				LatLngSequence hole = (LatLngSequence) geometry.getInteriorRingN(j).getCoordinateSequence();
				polygonOptions.addHole(hole);
			}
			// Parts whose shell has no points are skipped rather than added.
			if (!polygonOptions.getPoints().isEmpty()) {
				polygons.add(googleMap.addPolygon(polygonOptions));
			}
		}
	}

	public MultiPolygon getGeometry() {
		return multiPolygon;
	}

	@Override
	public void remove() {
		// checkOverlayAdded returns true when nothing is on the map, so this loop runs only while
		// polygons exist.
		if (!checkOverlayAdded()) {
			for (Polygon polygon : polygons) {
				polygon.remove();
			}
		}
		polygons = null;
	}

	@Override
	public void setVisible(boolean visible) {
		if (this.visible == visible) {
			return;
		}
		this.visible = visible;
		if (null != polygons) {
			for (Polygon polygon: polygons) {
				polygon.setVisible(visible);
			}
		} else {
			polygonOptions.visible(visible);
		}
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public LatLngBounds getBounds() {
		return Utils.envelopeToBounds(multiPolygon);
	}

	private boolean checkOverlayAdded() {
		return (null == polygons);
	}

	public MultiPolygon getMultiPolygon() {
		return multiPolygon;
	}

	@Override
	public void onCameraIdle(){

	}
}
