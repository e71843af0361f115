package com.alvorix.lanvilin.maps.model.utils;

/**
 * Has a single abstract method, so it can be given as a lambda.
 */
public interface GeometryEditClickListener {

	/**
	 * This method notifies the geometry edit tool that field geometry need to enter edit state
	 */
	void onGeometryEdit();

}
