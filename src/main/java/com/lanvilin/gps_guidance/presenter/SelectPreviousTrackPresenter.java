/*
 * Shows the stored tracks for one field and task and lets the user pick or delete one by list
 * position. When the view is created, the tracks are loaded on an IO thread and handed to the view
 * on the main thread, or a not-found state is shown if there are none. A click returns the chosen
 * track's id to the view. A delete removes the entity on the database scheduler and then reloads,
 * so the view is refreshed from the database. Positions index the last loaded list, so clicks and
 * deletes need a finished load first.
 */
package com.lanvilin.gps_guidance.presenter;

import android.content.ContentResolver;
import android.util.Log;

import com.lanvilin.gps_guidance.view.SelectPreviousTrackView;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SelectPreviousTrackPresenter extends BasePresenter<SelectPreviousTrackView> implements SelectTrackPresenter {

    private ContentResolver contentResolver;
    private long fieldId = -1;
    private long taskId = -1;
    /**
     * Replaced whole on every successful load; null until the first load completes.
     */
    private List<TrackEntity> trackEntities;

    public SelectPreviousTrackPresenter(long fieldId, long taskId, ContentResolver contentResolver) {
        this.contentResolver = contentResolver;

        this.fieldId = fieldId;
        this.taskId = taskId;
    }

    @Override
    public void onViewCreated() {
        getTracks();
    }

    @Override
    public void onTrackClick(int position) {
        // An out-of-range position, or a click before any load, makes this throw.
        getMvpView().sendSelectedTrackId(trackEntities.get(position).getFoId());
    }

    @Override
    public void deleteTrack(int position) {
        // The entity is looked up when the action runs on the DB scheduler, not when deleteTrack
        // is called; on success the list is reloaded, and on failure the error is only logged.
        getDisposables().add(Completable.fromAction(() -> DBHelper.TRACK_DB_HELPER.delete(contentResolver, trackEntities.get(position)))
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::getTracks, CrashlyticsUtils::logThrowable));
    }

    private void getTracks() {
        getDisposables().add(Single.fromCallable(() -> DBHelper.TRACK_DB_HELPER.getTrackWithOperation(contentResolver, taskId, fieldId, false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(trackEntities -> {
                    this.trackEntities = trackEntities;
                    // An empty result shows the not-found state instead of an empty list.
                    if (this.trackEntities.size() > 0) {
                        // Each load replaces the view's list, so a deleted track disappears after
                        // its reload.
                        getMvpView().setTracks(this.trackEntities);
                    } else {
                        getMvpView().showTracksNotFound();
                    }
                }, throwable -> Log.e(getClass().getSimpleName(),"getTracks: " + throwable.getMessage(),throwable )));

    }
}
