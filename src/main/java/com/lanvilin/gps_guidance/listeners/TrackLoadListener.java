package com.lanvilin.gps_guidance.listeners;

/**
 * Callback reporting progress while a track loads, then its completion.
 */
public abstract interface TrackLoadListener {

	public void onLoadTrackChange(int progress);

	public void onLoadTrackFinish();
}
