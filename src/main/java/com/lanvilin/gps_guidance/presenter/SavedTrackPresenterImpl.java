/*
 * Presents the saved tracks of one field and task. Tracks are loaded through DBHelper and kept in
 * trackEntities, then pushed to the attached view with the view mode, sort method and field
 * entity. The view selects a track with setSelectedTrackId, and deleting, renaming and favoriting
 * all act on that id. Each of these writes to the database, reports U-turn parameter changes to
 * DataHub and reloads the list. Renaming and favoriting start a DocumentChange before editing and
 * finish it once the entity is read back, offering the result to DocumentSync. Name filtering
 * works only on the in-memory list.
 */
package com.lanvilin.gps_guidance.presenter;

import android.content.ContentResolver;
import android.util.Log;

import com.lanvilin.gps_guidance.data_mediators.DataHub;
import com.lanvilin.gps_guidance.data_mediators.TrackParametersDataReceiver;
import com.lanvilin.gps_guidance.data_mediators.TrackParametersEventType;
import com.lanvilin.gps_guidance.data_mediators.TrackUTurnParametersEvent;
import com.lanvilin.gps_guidance.ui.track.settings.SavedTrackSettings;
import com.lanvilin.gps_guidance.view.SavedTrackView;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.entity.track.TrackUTurnParameters;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class SavedTrackPresenterImpl extends BasePresenter<SavedTrackView> implements SavedTrackPresenter {

    /**
     * Replaced as a whole by each getTracks result. Name lookup, favoriting, renaming and
     * filtering all search this list, and favoriting and renaming change its entities in place.
     */
    private List<TrackEntity> trackEntities = new ArrayList<>();
    /**
     * One list instance is reused: each filter call clears it and refills it, and the same
     * instance is handed to the view.
     */
    private final List<TrackEntity> filteredTrackEntities = new ArrayList<>();

    private final ContentResolver contentResolver;
    /**
     * Stays -1 until setSelectedTrackId is called. Lookups compare it with getFoId of each loaded
     * track.
     */
    private int selectedTrackId = -1;
    private final SavedTrackSettings savedTrackSettings;
    private final long fieldId;
    private final long taskId;
    private final TrackParametersDataReceiver trackParametersDataReceiver = DataHub.INSTANCE;

    /**
     * Holds the change started by the latest rename or favorite that found the track.
     * endModification uses whatever is stored here when its read-back completes.
     */
    private DocumentChange documentChange;
    /**
     * Stays null until the fetch in getFieldById succeeds; updateView passes whatever is stored.
     */
    private FieldEntity field;

    public SavedTrackPresenterImpl(long fieldId, long taskId, ContentResolver contentResolver, SavedTrackSettings savedTrackSettings) {
        this.contentResolver = contentResolver;
        this.fieldId = fieldId;
        this.taskId = taskId;
        this.savedTrackSettings = savedTrackSettings;
        getFieldById();
    }

    private void getFieldById() {
        // No scheduler is given, so the callable runs during subscribe on the constructor's
        // thread. If the query succeeds, field is set before the constructor returns.
        getDisposables().add(Single.fromCallable(() -> DBHelper.FIELD_DB_HELPER.getEntity(contentResolver, fieldId))
                .doOnSuccess(field -> this.field = field)
                .subscribe());
    }

    @Override
    public void onViewCreated() {
        // First load of the list; nothing is shown until it completes.
        getTracks();
    }

    private void getTracks() {
        getDisposables().add(Single.fromCallable(
                () -> {
                    // The flag passed to getTrackWithOperation is true for DATE_ASCENDING, and
                    // false for DATE_DESCENDING or any other method.
                    boolean trackSortByDescending = false;
                    switch (savedTrackSettings.getSortMethod()) {
                        case DATE_ASCENDING:
                            trackSortByDescending = true;
                            break;
                        case DATE_DESCENDING:
                            trackSortByDescending = false;
                            break;
                    }
                    return DBHelper.TRACK_DB_HELPER
                            .getTrackWithOperation(contentResolver, taskId, fieldId, trackSortByDescending);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(trackEntities -> {
                    // updateView shows the full list with the filtered flag false, so an active
                    // name filter is not reapplied after a reload.
                    this.trackEntities = trackEntities;
                    updateView();
                }, (e) -> Log.e(getClass().getSimpleName(), "getTracks: " + e.getMessage(), e)));
    }

    @Override
    public void setSelectedTrackId(int id) {
        selectedTrackId = id;
    }

    @Override
    public void deleteTrack() {
        // The id is taken when deleteTrack is called, so a new selection made before the queued
        // deletions run on DB_SCHEDULER does not change which track is deleted.
        int trackId = selectedTrackId;
        // Segments and the track row are deleted in two separate Completables on DB_SCHEDULER.
        // Each one reloads the list when it completes, so a successful delete triggers two
        // getTracks calls.
        getDisposables().add(Completable
                .fromAction(() -> DBHelper.TRACK_SEGMENT_DB_HELPER.deleteTrackSegmentsByTrackId(contentResolver, trackId))
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::getTracks, CrashlyticsUtils::logThrowable));

        // The DELETE event carries trackId, with zeros and an empty string in the other parameter
        // fields. It is sent right away on the calling thread, without waiting for either
        // deletion.
        trackParametersDataReceiver.receiveTrackUTurnParametersEvent(new TrackUTurnParametersEvent(
                TrackParametersEventType.DELETE,
                new TrackUTurnParameters(
                        trackId,
                        0, 0, 0.0, 0.0, 0.0, 0, "", 0, 0
                )
        ));

        getDisposables().add(Completable
                .fromAction(() -> DBHelper.TRACK_DB_HELPER.delete(contentResolver, trackId))
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::getTracks, CrashlyticsUtils::logThrowable));
    }

    @Override
    public void changeViewMode() {
        // Toggles between the two modes: LIST becomes TABLE, and any other mode becomes LIST.
        if (savedTrackSettings.getViewMode() == SavedTrackSettings.ViewMode.LIST) {
            savedTrackSettings.setViewMode(SavedTrackSettings.ViewMode.TABLE);
        } else {
            savedTrackSettings.setViewMode(SavedTrackSettings.ViewMode.LIST);
        }
        // Redraws from the in-memory list; no query is made.
        updateView();
    }

    @Override
    public String getSelectedTrackName() {
        // Returns the first track whose FoId matches. It returns "Unknown name" when nothing
        // matches, for example before the first load or while the id is still -1.
        for (TrackEntity trackEntity : trackEntities) {
            if (trackEntity.getFoId() == selectedTrackId) {
                return trackEntity.getName();
            }
        }
        return "Unknown name";
    }

    @Override
    public void changeSortMethod() {
        // Any method other than DATE_ASCENDING becomes DATE_ASCENDING. The list is then
        // re-queried, because the order comes from the database query.
        if (savedTrackSettings.getSortMethod() == SavedTrackSettings.SortMethod.DATE_ASCENDING) {
            savedTrackSettings.setSortMethod(SavedTrackSettings.SortMethod.DATE_DESCENDING);
        } else {
            savedTrackSettings.setSortMethod(SavedTrackSettings.SortMethod.DATE_ASCENDING);
        }
        getTracks();
    }

    private void updateView() {
        // The last argument false marks the list as unfiltered; filterTrackListByName passes true.
        getMvpView().setTracks(
                trackEntities,
                savedTrackSettings.getViewMode(),
                savedTrackSettings.getSortMethod(),
                field,
                false);
    }

    @Override
    public void markAsFavorite() {
        try {
            TrackEntity trackEntity = null;
            // The loop does not stop at the first match. Every track with the selected id has its
            // flag flipped, and documentChange and trackEntity end up pointing at the last one.
            for (TrackEntity entity : trackEntities) {
                if (entity.getFoId() == selectedTrackId) {
                    // startModification is called before setFavoriteBool, so it sees the value
                    // from before the toggle.
                    documentChange = DocumentChange.startModification(entity);
                    entity.setFavoriteBool(!entity.getFavoriteBool());
                    trackEntity = entity;
                }
            }
            if (trackEntity != null) {
                // The update runs synchronously on the calling thread, not on a scheduler.
                DBHelper.TRACK_DB_HELPER.update(contentResolver, trackEntity);
                // A U-turn UPDATE event is sent only when the track has U-turn parameters.
                if (trackEntity.getTrackUTurnParameters() != null) {
                    trackParametersDataReceiver.receiveTrackUTurnParametersEvent(new TrackUTurnParametersEvent(
                            TrackParametersEventType.UPDATE,
                            trackEntity.getTrackUTurnParameters()
                    ));
                }
                // The stored entity is read back and handed to endModification on the main thread.
                // That callback offers the change and reloads.
                getDisposables().add(DBHelper.TRACK_DB_HELPER
                        .getEntitySingle(contentResolver, trackEntity.getFoId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::endModification, CrashlyticsUtils::logThrowable));
            }
        } catch (Exception e) {
            // Any exception from the loop, the update or the event is logged and swallowed, and no
            // reload happens.
            CrashlyticsUtils.logThrowable(e);
        }
    }

    private void endModification(TrackEntity trackEntity) {
        if (documentChange != null) {
            try {
                // If endModification or offer throws DocumentProccessException, the exception is
                // logged and the reload is skipped.
                DocumentSync.INSTANCE.offer(documentChange.endModification(trackEntity));
                getTracks();
            } catch (DocumentProccessException e) {
                CrashlyticsUtils.logThrowable(e);
            }
        }
    }

    @Override
    public void editTrackName(String newName) {
        try {
            TrackEntity trackEntity = null;
            for (TrackEntity entity : trackEntities) {
                // As in markAsFavorite, every matching track is renamed, and the last match
                // becomes the one that is saved and tracked.
                if (entity.getFoId() == selectedTrackId) {
                    documentChange = DocumentChange.startModification(entity);
                    // The name is stored exactly as given, with no trimming or empty check.
                    entity.setName(newName);
                    trackEntity = entity;
                }
            }
            if (trackEntity != null) {
                DBHelper.TRACK_DB_HELPER.update(contentResolver, trackEntity);
                if (trackEntity.getTrackUTurnParameters() != null) {
                    trackParametersDataReceiver.receiveTrackUTurnParametersEvent(new TrackUTurnParametersEvent(
                            TrackParametersEventType.UPDATE,
                            trackEntity.getTrackUTurnParameters()
                    ));
                }
                // Unlike markAsFavorite, the read-back is subscribed on DB_SCHEDULER.
                getDisposables().add(DBHelper.TRACK_DB_HELPER
                        .getEntitySingle(contentResolver, trackEntity.getFoId())
                        .subscribeOn(DBHelper.DB_SCHEDULER)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::endModification, CrashlyticsUtils::logThrowable));
            }
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
        }

    }

    @Override
    public void filterTrackListByName(String filterText) {
        // Rebuilt from trackEntities on every call, so filters never stack.
        filteredTrackEntities.clear();
        for (TrackEntity trackEntity : trackEntities) {
            // Case-insensitive substring match against the trimmed filter text, and tracks with a
            // null name are skipped. For example, " North " matches "north field 2", and an empty
            // or blank filter matches every named track.
            if (trackEntity.getName() != null && trackEntity
                    .getName()
                    .toLowerCase()
                    .contains(
                            filterText.trim()
                                    .toLowerCase()
                    )
            ) {
                filteredTrackEntities.add(trackEntity);
            }
        }
        // The true flag tells the view it is showing a filtered list.
        getMvpView().setTracks(
                filteredTrackEntities,
                savedTrackSettings.getViewMode(),
                savedTrackSettings.getSortMethod(),
                field,
                true);
    }

    @Override
    public void resetFilter() {
        // Shows the full trackEntities again; filteredTrackEntities is left as it was.
        updateView();
    }
}
