/*
 * Lists the map base layers, each with an ID equal to its position, and toEnum maps any invalid ID
 * back to NORMAL.
 */
package com.lanvilin.gps_guidance.enums;

import com.alvorix.lanvilin.enums.EnumInterface;

public enum GPSEMapSubstrates implements EnumInterface {
	NORMAL, HYBRID, SATELLITE;

	private int id = this.ordinal();
	

	public static GPSEMapSubstrates toEnum(int x) {
		try {
			return values()[x];
		} catch (Exception e) {
			return NORMAL;
		}
	}
	@Override
	public int getID() {
		return id;
	}
}
