/*
 * Mutable holder for one ruler measurement's settings: the measurement type, ruler and gps flags,
 * a geometry id and the list of positions. Flags start false, the id at 0, and positions stay null
 * until set.
 */
package com.alvorix.lanvilin.maps;

import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.enums.EMapMeasurement;

import java.util.ArrayList;

public class RulerHelper {

	private EMapMeasurement type;
	private boolean ruler, gps;
	private int geometryId;
	private ArrayList<LatLng> positions;

	public RulerHelper(EMapMeasurement type) {
		this.type = type;
	}

	public int getGeometryId() {
		return geometryId;
	}

	public void setGeometryId(int geometryId) {
		this.geometryId = geometryId;
	}

	public boolean isGps() {
		return gps;
	}

	public void setGps(boolean gps) {
		this.gps = gps;
	}

	public boolean isRuler() {
		return ruler;
	}

	public void setRuler(boolean ruler) {
		this.ruler = ruler;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller alter this holder's positions.
	 */
	public ArrayList<LatLng> getPositions() {
		return positions;
	}

	public void setPositions(ArrayList<LatLng> positions) {
		this.positions = positions;
	}

	public EMapMeasurement getM() {
		return type;
	}

	public void setM(EMapMeasurement type) {
		this.type = type;
	}
}
