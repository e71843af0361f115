/*
 * Callback receiving the track entity the user clicked.
 */
package com.lanvilin.gps_guidance.listeners;

import com.alvorix.lanvilin.db.entity.TrackEntity;

public abstract interface TaskTrackClickListener {

	public void onTrackClick(TrackEntity entity);

}
