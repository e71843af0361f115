package com.lanvilin.gps_guidance.presenter;

import com.lanvilin.gps_guidance.view.MVPView;

/**
 * Presenter side of a view pair: the view arrives through onAttachView and leaves through
 * onDetachView.
 */
public interface MVPPresenter<View extends MVPView> {
    /**
     * View attach callback
     *
     * @param mvpView attached view
     */
    void onAttachView(View mvpView);

    /**
     * View detach callback
     */
    void onDetachView();
}
