package com.lanvilin.gps_guidance.presenter;

import com.lanvilin.gps_guidance.view.SelectPreviousTrackView;

/**
 * Presenter contract for the track picker: load on view creation, then select or delete by
 * position.
 */
public interface SelectTrackPresenter extends MVPPresenter<SelectPreviousTrackView> {

    void onViewCreated();

    void onTrackClick(int position);

    void deleteTrack(int position);

}
