/*
 * View contract that receives the saved tracks to show, together with the display mode, sort
 * order, current field and whether the device is a tablet.
 */
package com.lanvilin.gps_guidance.view;

import com.lanvilin.gps_guidance.ui.track.settings.SavedTrackSettings;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.TrackEntity;

import java.util.List;

public interface SavedTrackView extends MVPView {

    void setTracks(List<TrackEntity> trackList, SavedTrackSettings.ViewMode viewMode,
            SavedTrackSettings.SortMethod sortMethod, FieldEntity currentField, boolean isTablet);
}
