/*
 * Callback receiving the list position of a selected track.
 */
package com.lanvilin.gps_guidance.listeners;

public interface OnTrackSelectedListener {

    void onTrackSelected(int selectedPosition);

}
