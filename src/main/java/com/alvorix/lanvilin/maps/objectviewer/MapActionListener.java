package com.alvorix.lanvilin.maps.objectviewer;

/**
 * This interface provide functionality to perform some actions after geometry of Track on Map is loaded
 *
 */

public interface MapActionListener {

	/**
	 * false means the track had no geometry and a download was started.
	 */
	public void onTrackGeometryLoad(boolean successLoad);

}
