/*
 * Declares what a saved-track screen's presenter offers: loading, selecting, deleting, renaming,
 * favoriting and filtering tracks by name, and switching view mode and sort order.
 */
package com.lanvilin.gps_guidance.presenter;

import com.lanvilin.gps_guidance.view.SavedTrackView;

public interface SavedTrackPresenter extends MVPPresenter<SavedTrackView> {
    void onViewCreated();

    void setSelectedTrackId(int id);

    void deleteTrack();

    void changeViewMode();

    String getSelectedTrackName();

    void changeSortMethod();

    void markAsFavorite();

    void editTrackName(String name);

    void filterTrackListByName(String filterText);

    void resetFilter();
}
