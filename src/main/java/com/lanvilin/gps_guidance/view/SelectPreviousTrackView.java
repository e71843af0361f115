/*
 * Contract for a view that lists stored tracks, reports when none exist, and passes on the chosen
 * track id.
 */
package com.lanvilin.gps_guidance.view;

import com.alvorix.lanvilin.db.entity.TrackEntity;

import java.util.List;

public interface SelectPreviousTrackView extends MVPView{

    void setTracks(List<TrackEntity> tracks);
    void showTracksNotFound();
    void sendSelectedTrackId(long selectedTrackId);
}
