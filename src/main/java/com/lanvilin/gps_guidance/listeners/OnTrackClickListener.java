/*
 * Callback receiving the list position of a clicked track.
 */
package com.lanvilin.gps_guidance.listeners;

public interface OnTrackClickListener {

    void onTrackClick(int selectedPosition);

}
