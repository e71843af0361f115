package com.alvorix.lanvilin.maps.model;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.alvorix.lanvilin.maps.Utils;
import com.vividsolutions.jts.geom.Envelope;

import java.util.List;

/**
 * Wrapper class around Polygon.
 */
public class PolygonOverlay implements MapOverlay {

	/**
	 * Fallback corner for the bounds when there are no usable points.
	 */
	private static final LatLng EMPTY_POINT = new LatLng(0.0, 0.0);
	private Polygon polygon;
	private PolygonOptions polygonOptions;
	private LatLngBounds bounds;
	private Envelope envelope;
	private boolean visible;

	/**
	 * Creates wrapper for not added polygon
	 *
	 * @param polygonOptions PolygonOptions constructed polygon options
	 */
	public PolygonOverlay(PolygonOptions polygonOptions) {
		this.polygonOptions = polygonOptions;
		visible = polygonOptions.isVisible();
		// Bounds come from the options' points. After this, only setPoints recomputes them.
		buildBounds(polygonOptions.getPoints());
	}

	@Override
	public void add(GoogleMap googleMap) {
		// Add works only once until remove clears the polygon.
		if (null != polygon) {
			throw new IllegalStateException("Overlay already added");
		}
		// The options take the current visibility, which setVisible changes only on the polygon
		// while it is on the map.
		polygon = googleMap.addPolygon(polygonOptions.visible(visible));
	}

	/**
	 * Setups wrapper for added polygon
	 *
	 * @param polygon added polygon
	 */
	public void setPolygon(Polygon polygon) {
		// Visibility and bounds still reflect the constructor's options, not this polygon.
		this.polygon = polygon;
	}

	/**
	 * Removes polygon.
	 */
	@Override
	public void remove() {
		// Throws IllegalStateException if the overlay is not on the map.
		checkOverlayAdded();
		polygon.remove();
		polygon = null;
	}

	/**
	 * Modifies visibility of polygon.
	 *
	 * @param visible visibility
	 * @see Polygon#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean visible) {
		if (this.visible == visible) {
			return;
		}
		this.visible = visible;
		if (polygon != null) {
			polygon.setVisible(visible);
		} else {
			// Overlay not yet added to map.
			polygonOptions.visible(visible);
		}
	}

	/**
	 * Gets visibility of polygon.
	 *
	 * @return visibility
	 * @see Polygon#isVisible()
	 */
	@Override
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Return polygon bound.
	 *
	 * @return LatLngBounds
	 */
	@Override
	public LatLngBounds getBounds() {
		return bounds;
	}

	/**
	 * Return polygon envelope.
	 *
	 * @return Envelope
	 */
	public Envelope getEnvelope() {
		return envelope;
	}

	/**
	 * Gets points of polygon.
	 *
	 * @return List of points
	 */
	public List<LatLng> getPoints() {
		// The point and hole accessors work only after add or setPolygon. Before that they throw
		// IllegalStateException.
		checkOverlayAdded();
		return polygon.getPoints();
	}

	/**
	 * Sets points of polygon.
	 *
	 * @param points points
	 */
	public void setPoints(List<LatLng> points) {
		checkOverlayAdded();
		polygon.setPoints(points);
		// The bounds and envelope follow the new points. Holes never change them.
		buildBounds(points);
	}

	/**
	 * Sets holes of polygon.
	 *
	 * @param holes holes
	 */
	public void setHoles(List<? extends List<LatLng>> holes) {
		checkOverlayAdded();
		polygon.setHoles(holes);
	}

	/**
	 * Gets holes of polygon.
	 *
	 * @return List of holes
	 */
	public List<List<LatLng>> getHoles() {
		checkOverlayAdded();
		return polygon.getHoles();
	}

	private void buildBounds(List<LatLng> points) {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng point : points) {
			builder.include(point);
		}
		// LatLngBounds.Builder.build throws IllegalStateException when no point was included.
		// Either failure falls back to an empty bounds at (0,0).
		try {
			bounds = builder.build();
		} catch (IllegalStateException exception) {
			bounds = new LatLngBounds(EMPTY_POINT, EMPTY_POINT);
		} catch (IllegalArgumentException exception) {
			bounds = new LatLngBounds(EMPTY_POINT, EMPTY_POINT);
		}
		// The envelope is always rebuilt together with the bounds.
		envelope = Utils.boundsToEnvelope(bounds);
	}

	private void checkOverlayAdded() {
		if (null == polygon) {
			throw new IllegalStateException("Overlay not added");
		}
	}

	@Override
	public void onCameraIdle(){

	}
}
