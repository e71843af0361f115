/*
 * Runs queued recorded tracks through a single saving loop and publishes its progress as RxJava
 * streams. addRecordedTrack queues a TrackSaver and starts the loop if none runs; the loop takes
 * savers one by one, announces each job stream on saveTrackJobs and appends finished results to
 * savedTracks. Recover calls load temporary tracks on the IO scheduler, and their disposable
 * counts as work for isSaving and for ending the loop. savingStatus lets awaitSaving wait for
 * idleness.
 */
package com.lanvilin.gps_guidance.recorder.saver;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SaveTrackManager implements SaveTrackManagerClient {
    private static final String LOGTAG = SaveTrackManager.class.getSimpleName();

    @NonNull
    private final Context context;

    /**
     * Latest list loaded by recoverTracks; starts empty and is replaced, not merged, on each load.
     */
    @NonNull
    private final BehaviorSubject<List<TrackEntity>> pendingTracks = BehaviorSubject.createDefault(
            Collections.emptyList());

    /**
     * Holds the job stream of the track being saved; as a BehaviorSubject it hands a late client
     * the current one.
     */
    @NonNull
    private final BehaviorSubject<Observable<SaveTrackJob>> saveTrackJobs = BehaviorSubject.create();

    /**
     * Growing list of finished results; each FINISHED job emits a new copied list, so earlier
     * emitted lists are not changed.
     */
    @NonNull
    private final BehaviorSubject<List<SaveTrackResult>> savedTracks = BehaviorSubject.createDefault(
            Collections.emptyList());

    @NonNull
    private final List<TrackSaver> recordedTracks = new ArrayList<>();

    /**
     * Not replayed, so awaitSaving only sees status changes sent after it subscribes.
     */
    @NonNull
    private final PublishSubject<Boolean> savingStatus = PublishSubject.create();

    @Nullable
    private Disposable savingDisposable;

    @Nullable
    private Disposable loadRecoverTrackDisposable;

    @Nullable
    private RestoreTrackSaveListener restoreTrackSaveListener;

    public SaveTrackManager(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Observable<List<TrackEntity>> getPendingTracks() {
        return pendingTracks.hide();
    }

    @NonNull
    @Override
    public Observable<Observable<SaveTrackJob>> getSaveTrackJobs() {
        return saveTrackJobs.hide();
    }

    @NonNull
    @Override
    public Observable<List<SaveTrackResult>> getSavedTracks() {
        return savedTracks.hide();
    }

    /**
     * Queues the saver before starting the loop so its first pass can take it, then reports the
     * new status.
     */
    public void addRecordedTrack(@NonNull TrackSaver trackSaver, @NonNull String fieldUri, @NonNull String boundaryUri) {
        recordedTracks.add(trackSaver);
        startSaving(fieldUri, boundaryUri);
        updateSavingStatus();
    }

    /**
     * The callable runs only on subscription, so the database read happens on the IO scheduler set
     * in the private overload.
     */
    public void recoverTracks() {
        recoverTracks(Single.fromCallable(() ->
                DBHelper.TRACK_DB_HELPER.getTempTracks(context.getContentResolver())));
    }

    /**
     * Storing the disposable makes isSaving and shouldStopSaving count the load as running; the
     * listener, if set, gets the restored foId on the main thread.
     */
    public void recoverLastTrack(@NonNull String fieldUri) {
        loadRecoverTrackDisposable = Single
                .fromCallable(() -> DBHelper.TRACK_DB_HELPER
                        .recoverLastTempTrack(context, fieldUri))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(trackEntity -> {
                    if (restoreTrackSaveListener != null) {
                        restoreTrackSaveListener.onRestoredTrackSaved(trackEntity.getFoId());
                    }
                }, CrashlyticsUtils::logThrowable);
    }

    public void recoverTrackById(@NonNull String fieldUri, int foId) {
        loadRecoverTrackDisposable = Single
                .fromCallable(() -> DBHelper.TRACK_DB_HELPER
                        .recoverTempTrack(context, fieldUri, foId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(trackEntity -> {
                    if (restoreTrackSaveListener != null) {
                        restoreTrackSaveListener.onRestoredTrackSaved(trackEntity.getFoId());
                    }
                }, CrashlyticsUtils::logThrowable);
    }

    /**
     * Cancels any earlier load first, so a slower old result cannot replace the newer list in
     * pendingTracks.
     */
    private void recoverTracks(@NonNull Single<List<TrackEntity>> sourceObservable) {
        if (loadRecoverTrackDisposable != null) {
            loadRecoverTrackDisposable.dispose();
        }

        loadRecoverTrackDisposable = sourceObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        pendingTracks::onNext,
                        e -> CrashlyticsUtils.logError(LOGTAG, "Error loading tracks to recover", e)
                );
        // Sent while the load is still pending; nothing sends a status when the load ends.
        updateSavingStatus();
    }

    private void startSaving(@NonNull String fieldUri, @NonNull String boundaryUri) {
        Log.i("SAVE_TRACK", fieldUri);

        // Only one loop runs at a time; a later call returns here and relies on the running loop's
        // repeat to reach new savers.
        if (savingDisposable != null && !savingDisposable.isDisposed()) {
            return;
        }

        Log.i("SAVE_TRACK", fieldUri + " 1");

        lanviLinSettings.setPref("TRACK_LEARN_SHOW", false);

        Log.d("GM_SAVE_MATRIX", boundaryUri);

        // Each pass takes one saver, or completes empty when the queue is empty, and repeatUntil
        // resubscribes until shouldStopSaving holds; errors resubscribe the same way. For example,
        // with savers A and B queued the first pass saves A, B remains so it repeats, saves B, and
        // then, with no recover load running, stops.
        savingDisposable = Maybe
                .defer(this::getRecordedTrackSaver)
                .flatMapObservable(saver -> saveTrack(saver, fieldUri, boundaryUri))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(saveJob -> {
                    // Only FINISHED jobs carry a saveTrackResult; STARTED jobs pass through
                    // unchanged.
                    if (saveJob.status == SaveTrackJob.FINISHED) {
                        final List<SaveTrackResult> currentSavedTracks =
                                new ArrayList<>(savedTracks.getValue());
                        currentSavedTracks.add(saveJob.saveTrackResult);
                        savedTracks.onNext(currentSavedTracks);
                    }
                })
                .repeatUntil(this::shouldStopSaving)
                .retryUntil(this::shouldStopSaving)
                .ignoreElements()
                // Runs once the subscription counts as disposed, so the status it sends is "not saving".
                .doFinally(this::updateSavingStatus)
                .subscribe(() -> { }, e -> {
                    // Reached only when an error arrives and shouldStopSaving already holds, since
                    // retryUntil resubscribes otherwise.
                    CrashlyticsUtils.logError(LOGTAG, "Error running saving loop", e);
                });
    }

    /**
     * True only when nothing is queued and no recover load is running.
     */
    private boolean shouldStopSaving() {
        return recordedTracks.isEmpty()
                && (loadRecoverTrackDisposable == null || loadRecoverTrackDisposable.isDisposed());
    }

    /**
     * Disposing the loop triggers its doFinally status update; queued savers stay in
     * recordedTracks for the next loop.
     */
    public void stopSaving() {
        if (savingDisposable != null) {
            savingDisposable.dispose();
            savingDisposable = null;
        }

        if (loadRecoverTrackDisposable != null) {
            loadRecoverTrackDisposable.dispose();
            loadRecoverTrackDisposable = null;
        }
    }

    public boolean isSaving() {
        return (savingDisposable != null && !savingDisposable.isDisposed())
                || (loadRecoverTrackDisposable != null && !loadRecoverTrackDisposable.isDisposed());
    }

    @NonNull
    public Completable awaitSaving() {
        // Waits for the next false on savingStatus; if work ends without such an event, for
        // instance a recover load finishing on its own, the Completable stays pending until a
        // later update sends false.
        if (isSaving()) {
            return savingStatus
                    .filter(isSaving -> !isSaving)
                    .take(1)
                    .ignoreElements();
        } else {
            return Completable.complete();
        }
    }

    /**
     * Emits the first queued saver and removes it from the queue on success; an empty queue gives
     * an empty Maybe, which ends that pass without saving.
     */
    private Maybe<TrackSaver> getRecordedTrackSaver() {
        return Observable.fromIterable(Collections.unmodifiableList(recordedTracks))
                .firstElement()
                .doOnSuccess(recordedTracks::remove);
    }

    private Observable<SaveTrackJob> saveTrack(@NonNull TrackSaver trackSaver, @NonNull String fieldUri,
                                               @NonNull String boundaryUri) {
        Log.i("SAVE_TRACK", fieldUri);

        // Emits a STARTED job, then the FINISHED job from saveFinalTrack; replay(1).autoConnect()
        // runs the save once, started by the first subscriber, and replays the latest job to later
        // ones.
        final Observable<SaveTrackJob> saveJobs = Observable
                .concat(
                        Observable.just(new SaveTrackJob(trackSaver.getTrack())),
                        trackSaver.saveFinalTrack(fieldUri, boundaryUri).map(SaveTrackJob::new).toObservable()
                )
                .replay(1)
                .autoConnect();

        saveTrackJobs.onNext(saveJobs);

        return saveJobs;
    }

    private void updateSavingStatus() {
        Log.d("loadTracks___s", String.valueOf(this.isSaving()));
        savingStatus.onNext(isSaving());
    }

    public void setRestoreTrackSaveListener(@Nullable RestoreTrackSaveListener restoreTrackSaveListener) {
        this.restoreTrackSaveListener = restoreTrackSaveListener;
    }
}
