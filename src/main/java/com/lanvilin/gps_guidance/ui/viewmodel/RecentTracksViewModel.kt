/*
 * Backs a recent-tracks list: it reads pages of tracks from the database, adds each track's task
 * and field on the database read scheduler, and publishes the result through LiveData. Data flows
 * from loadTracks to createRecentTracks and loadTrackExtra, then to onDbTracksChanged. That last
 * step merges the page into the shared list and starts geometry, preview-image and section-matrix
 * loading. Binding to TrackRecorderService lets it watch save jobs and reload when one finishes.
 * Delete, rename and recover also end in a reload. Paging and geometry updates change the list
 * held in recentTracks in place, and a pair of counters tracks how many rows are left to load.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lanvilin.domain.usecase.track.DeleteUTurnParametersByTrackIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.LoadSectionMatrixFilesUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.RecoverTrackUseCase
import com.lanvilin.gps_guidance.recorder.TrackRecorderService
import com.lanvilin.gps_guidance.recorder.saver.SaveTrackJob
import com.lanvilin.gps_guidance.recorder.saver.SaveTrackManagerClient
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.attachment.AttachmentDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity
import com.alvorix.lanvilin.db.entity.tasks.operation.ProgressDBHelper
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper
import com.alvorix.lanvilin.db.helper.entities.sync.images.ImageURLLoader
import com.alvorix.lanvilin.synchronize.SyncTracks
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.LinkedList

import kotlinx.coroutines.launch

import mobi.lanvilin.sync.document.DocumentChange

import org.koin.android.ext.android.inject

class RecentTracksViewModel constructor(application: Application) : BaseAndroidViewModel(application), ServiceConnection {

    /**
     * loadTrackExtra only ever assigns SHOW_TASK or SHOW_ERROR; nothing here sets SHOW_PROGRESS.
     */
    object TrackStatus {
        const val SHOW_PROGRESS = 0
        const val SHOW_TASK = 1
        const val SHOW_ERROR = 2
    }

    /**
     * Joins a track with the task and field looked up by its ids; field and task stay null when
     * the lookups find nothing.
     */
    data class RecentTrack(
        val track: TrackEntity,
        val trackStatus: Int = TrackStatus.SHOW_TASK,
        val field: FieldEntity? = null,
        val task: TaskEntity? = null
    )

    /**
     * Page sizes: 2 rows when collapsed, 10 once the list has been expanded or paged.
     */
    private val defaultTrackLimit = 2L
    private val expandedTrackLimit = 10L
    private var wasExpanded: Boolean = false

    /**
     * The temp-track dialog check runs only for a loaded batch of at most 10 rows.
     */
    private val maxRowCountForTempTrackShow = 11

    private val recentTracks = MutableLiveData<MutableList<RecentTrack>>()
    private val showTempTrackDialog = MutableLiveData<Boolean>()
    private val recentTracksSize = MutableLiveData<Int>()
    private val savingTrackStatus = MutableLiveData<Int>()
    private val savingTrackError = MutableLiveData<String>()

    private var saveTrackManager: SaveTrackManagerClient? = null
    private var saveTrackManagerDisposable: Disposable? = null
    private var loadTrackDisposable: Disposable? = null

    /**
     * recentTrackCount holds the total from the count query, and recentTrackLoadCount holds the
     * rows appended so far; their difference becomes recentTracksSize.
     */
    private var recentTrackCount = 0
    private var recentTrackLoadCount = 0
    private val loadSectionMatrixFilesUseCase: LoadSectionMatrixFilesUseCase by application.inject()
    private val deleteUTurnParametersByTrackIdUseCase: DeleteUTurnParametersByTrackIdUseCase by application.inject()
    private val recoverTrackUseCase: RecoverTrackUseCase by application.inject()

    var selectedRecentTrack: RecentTrack? = null
    private var boundingSuccessful: Boolean = false
    private var resaveIsRunning = false

    init {
        val application = getApplication<Application>()
        val intent = Intent(application, TrackRecorderService::class.java)
        // Passes the view model itself as the connection; BIND_AUTO_CREATE starts the service if
        // needed. The result is stored so that onCleared unbinds only a binding that succeeded.
        boundingSuccessful = application.bindService(intent, this, Context.BIND_AUTO_CREATE)
    }

    @SuppressLint("CheckResult")
    private fun loadTracks(limit: Long, pageLastTime: Long = 0) {
        // A pageLastTime of 0 means the first page: the counter resets and the current list is
        // emptied in place, so onDbTracksChanged later takes its replace branch rather than
        // appending.
        if (pageLastTime == 0L) {
            recentTrackCount = 0
            this.recentTracks.value?.clear()
        }
        // Cancels whichever stage of the previous load was stored last, either the query or the
        // extra-data lookup, so a stale page is not merged.
        loadTrackDisposable?.dispose()
        // The count query runs only when no total is known, for example on a first page or after
        // clearLoadCounter.
        if (recentTrackCount == 0) {
            disposables.add(
                DBHelper.TRACK_DB_HELPER.getRecentTracksCountSingle(
                    getApplication<Application>().contentResolver,
                    pageLastTime
                ).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        Log.d("loadTrackCount", it.toString())
                        recentTrackCount = it
                    }, {
                        CrashlyticsUtils.logThrowable(it)
                    })
            )
        }
        disposables.add(
            DBHelper.TRACK_DB_HELPER.getRecentTracksSingle(
                getApplication<Application>().contentResolver,
                limit,
                pageLastTime
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    this::createRecentTracks,
                    { throwable: Throwable -> CrashlyticsUtils.logThrowable(throwable) }
                ).apply { loadTrackDisposable = this }
        )
    }

    @SuppressLint("CheckResult")
    private fun createRecentTracks(recentTracks: List<TrackEntity>) {
        // Task and field lookups are synchronous database reads, so they run on the read scheduler
        // and only the finished list comes back to the main thread.
        disposables.add(
            Single.fromCallable { loadTrackExtra(recentTracks) }
                .subscribeOn(DBHelper.DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { recentTrackList -> onDbTracksChanged(recentTrackList) },
                    { throwable -> CrashlyticsUtils.logThrowable(throwable) }).apply { loadTrackDisposable = this }
        )
    }

    private fun loadTrackExtra(recentTracks: List<TrackEntity>): List<RecentTrack> {
        val tracks = LinkedList<RecentTrack>()
        val contentResolver = getApplication<Application>().contentResolver

        // Sorting by foId descending puts the largest id first; onDbTracksChanged checks that
        // first row for the temp-track dialog.
        recentTracks.sortedByDescending { it.foId }.forEach {
            val task = TaskDBHelper.getTaskEntitiesById(contentResolver, it.taskId.toInt())
            val field = DBHelper.FIELD_DB_HELPER.getEntity(contentResolver, it.fieldId)
            // status 102 marks a track that was not finished
            val trackStatus = if (it.status == 102) {
                TrackStatus.SHOW_ERROR
            } else {
                TrackStatus.SHOW_TASK
            }
            tracks.add(RecentTrack(it, trackStatus, field, task))
        }
        return tracks
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        Log.d("INDEF_LOAD_TRACK", "onServiceConnected = start")
        // If the binder carries no save manager, nothing is subscribed and the saving status is
        // never posted.
        val saveTrackManager = (service as TrackRecorderService.TrackRecorderServiceBinder).saveTrackManager ?: return
        this.saveTrackManager = saveTrackManager
        // saveTrackJobs emits streams of jobs; flatMap merges them so every status update from
        // every job arrives here.
        saveTrackManagerDisposable = saveTrackManager.saveTrackJobs.flatMap {
            Log.d("INDEF_LOAD_TRACK", "Flat map")
            it
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ saveTrackJob: SaveTrackJob ->
                savingTrackStatus.postValue(saveTrackJob.status)

                Log.d("INDEF_LOAD_TRACK", "Done = " + saveTrackJob.status)
                // status 1: the save job is done
                if (saveTrackJob.status == 1) {
                    loadTracks()
                }
            }, { throwable ->
                Log.d("INDEF_LOAD_TRACK", "Crash = ${throwable.message}")
                CrashlyticsUtils.logThrowable(throwable)
            })
    }

    /**
     * Drops the manager and its subscription, then posts null so observers stop showing a saving
     * state.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        saveTrackManager = null
        saveTrackManagerDisposable?.dispose()
        savingTrackStatus.postValue(null)
    }

    override fun onCleared() {
        super.onCleared()
        savingTrackStatus.postValue(null)
        saveTrackManagerDisposable?.dispose()
        if (boundingSuccessful) {
            getApplication<Application>().unbindService(this)
        }
    }

    /**
     * Paging example: with a total of 25, the first page of 10 takes the replace branch and sets
     * loadCount to 10. A next page of 10 appends, sets loadCount to 20 and posts 25 − 20 = 5
     * remaining. The first page posts no remaining size.
     */
    private fun onDbTracksChanged(tracks: List<RecentTrack>) {
        val currentTracks = recentTracks.value
        Log.d("saveFinalTrack", "{${currentTracks?.size}}")
        // Appending changes the existing list instance, then posts it again so observers are
        // notified.
        currentTracks?.takeIf { it.isNotEmpty() }?.apply {
            addAll(tracks)
            recentTrackLoadCount += tracks.size
            recentTracksSize.postValue(recentTrackCount - recentTrackLoadCount)
            this@RecentTracksViewModel.recentTracks.postValue(this)
        } ?: run {
            recentTrackLoadCount = tracks.size
            recentTracks.postValue(tracks.toMutableList())
        }

        // Posts true only when the first row of this batch has status 102; an empty batch posts
        // nothing.
        if (tracks.isNotEmpty() && tracks.size < maxRowCountForTempTrackShow) {
            showTempTrackDialog.postValue(tracks[0].track.status == 102)
        }

        // Both checks receive only the batch just loaded, not the whole list.
        checkForGeometryLoad(tracks)
        checkForSectionMatrixLoad(tracks)
    }

    private fun checkForSectionMatrixLoad(tracks: List<RecentTrack>) {
        viewModelScope.launch {
            loadSectionMatrixFilesUseCase.invoke(tracks.map { it.track.foId })
        }
    }

    @SuppressLint("CheckResult")
    private fun checkForGeometryLoad(tracks: List<RecentTrack>) {
        val recentToLoadGeometry = mutableListOf<RecentTrack>()
        tracks.forEach { recentTrack ->
            if (recentTrack.track.hasGeometry == 0 || recentTrack.track.trackPreviewImage == null) {
                recentToLoadGeometry.add(recentTrack)
            }
            val previewImage = recentTrack.track.trackPreviewImage
            if (previewImage != null && previewImage.icon == null) {
                ImageURLLoader(getApplication(), recentTrack.track.uri).apply {
                    disposables.add(loadURL(previewImage.uri)
                        .subscribeOn(Schedulers.single())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            AttachmentDBHelper.updateAttachmentURL(
                                getApplication<Application>().contentResolver,
                                it.first,
                                it.second
                            )
                        }, { CrashlyticsUtils.logThrowable(it) }))
                }
            }
        }
        if (recentToLoadGeometry.isNotEmpty()) {
            loadGeometry(recentToLoadGeometry)
        }
    }

    @SuppressLint("CheckResult")
    private fun loadGeometry(tracks: MutableList<RecentTrack>) {
        disposables.add(
            Observable.just(tracks)
                .flatMapIterable { list -> list }
                .flatMap {
                    getLoadGeometrySingle(it.track).toObservable()
                        .doOnError { throwable -> CrashlyticsUtils.logThrowable(throwable) }
                        .onErrorResumeNext(Observable.empty<TrackEntity>())
                }
                .subscribe(
                    { updateGeometryPreview(it) },
                    { CrashlyticsUtils.logThrowable(it) }
                )
        )
    }

    /**
     * Copies the synced track and buffer into the matching row. It then sets the same list again,
     * on the main thread, so observers redraw; rows not found are left unchanged.
     */
    private fun updateGeometryPreview(trackToUpdate: TrackEntity?) {
        if (trackToUpdate == null) return
        recentTracks.value?.apply {
            if (this.isNotEmpty()) {
                firstOrNull { it.track.foId == trackToUpdate.foId }?.apply {
                    track.track = trackToUpdate.track
                    track.buffer = trackToUpdate.buffer
                }
                recentTracks.value = this
            }
        } ?: return
    }

    private fun loadMissingGeometry(tracks: List<RecentTrack>) {
        recentTracks.value?.let { trackList ->
            for (recentTrack in tracks) {
                val trackId = recentTrack.track.foId

                val recent = DBHelper.TRACK_DB_HELPER.getRecentTrackGeometry(
                    getApplication<Application>().contentResolver,
                    trackId
                )

                trackList.firstOrNull { it.track.foId == trackId }?.apply {
                    track.track = recent.track
                }
            }
        }
    }

    private fun getLoadGeometrySingle(track: TrackEntity): Single<TrackEntity> {
        // The !! turns a null sync result into an error that loadGeometry logs and skips;
        // Schedulers.single() runs these syncs one at a time.
        return Single.fromCallable { SyncTracks.syncTrackGeometryToDevice(getApplication(), track)!! }
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Works on a copy of the list: a known foId replaces its row in place, and an unknown one is
     * put at the top.
     */
    @MainThread
    private fun onTrackStatusChanged(track: RecentTrack) {
        val trackList = recentTracks.value?.toMutableList() ?: mutableListOf()
        val index = trackList.indexOfFirst { it.track.foId == track.track.foId }
        if (index != -1) {
            trackList[index] = track
        } else {
            LOG.d("onTrackStatusChanged", track.track.name)
            trackList.add(0, track)
        }

        recentTracks.value = trackList
    }

    /**
     * Only the first expansion triggers a load; clearExpand re-arms it.
     */
    fun onTrackListExpanded() {
        if (!wasExpanded) {
            wasExpanded = true
            loadTracks(expandedTrackLimit)
        }
    }

    fun clearExpand() {
        wasExpanded = false
    }

    /**
     * Uses the last row's end time in milliseconds as the cursor for the next page. An empty list
     * reloads from the start, and a null list does nothing.
     */
    fun onLoadNextPage() {
        recentTracks.value?.apply {
            wasExpanded = true
            if (size != 0) {
                loadTracks(expandedTrackLimit, this.last().track.endTime.time)
            } else {
                loadTracks(expandedTrackLimit)
            }
        }
    }

    /**
     * Picks the page size from wasExpanded: 10 after expansion or paging, otherwise 2.
     */
    fun loadTracks() {
        loadTracks(if (wasExpanded) expandedTrackLimit else defaultTrackLimit)
    }

    @Suppress("UNCHECKED_CAST")
    fun getRecentTracks(): LiveData<MutableList<RecentTrack>> = recentTracks

    fun getRecentSize(): LiveData<Int> {
        return recentTracksSize
    }

    fun getShowTempTrackDialog(): LiveData<Boolean> {
        return showTempTrackDialog
    }

    fun getSavingTrackStatus(): LiveData<Int> {
        return savingTrackStatus
    }

    fun getSavingTrackError(): LiveData<String> {
        return savingTrackError
    }

    /**
     * Always reloads with the expanded page size, whatever wasExpanded holds.
     */
    fun reloadTracks() {
        clearLastSelectedTrack()
        recentTracks.value?.clear()
        loadTracks(expandedTrackLimit)
    }

    /**
     * Runs the database steps on the calling thread in order; the U-turn cleanup alone is launched
     * in viewModelScope. Any exception is logged and skips the steps after it, including the
     * reload.
     */
    fun deleteTrack(cr: ContentResolver, recentTrack: RecentTrack) {
        try {
            val track = recentTrack.track
            if (track.uri.isNullOrEmpty()) {
                // Fills a missing uri from the sync tables, so the deletion check below can still
                // send a change.
                track.uri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.TRACKS, track.foId)
            }
            lanviLinDBHelper.updateForDelete(cr, track.tableEntity.uri, track.foId.toLong())

            savingTrackStatus.postValue(null)
            DBHelper.TRACK_SEGMENT_DB_HELPER.deleteTrackSegmentsByTrackId(cr, track.foId.toLong())

            deleteTrackUTurnParams(track.foId)

            // A deletion is synced only for tracks that don't have status 102 and have a uri.
            if (track.status != 102 && !track.uri.isNullOrEmpty()) {
                DocumentSync.offer(DocumentChange.deletion(track))
            }
            val progressDBHelper = ProgressDBHelper("Area", cr)
            val task = recentTrack.task
            task?.apply {
                // Passing the negative track area takes the track's area out of both the task's
                // progress and the task-field progress.
                progressDBHelper.saveTaskProgress(this, -track.area, this.plan)
                progressDBHelper.saveTaskFieldProgress(track.taskId.toInt(), track.fieldId.toInt(), -track.area)
            }

            reloadTracks()
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
        }
    }

    private fun deleteTrackUTurnParams(trackId: Int) {
        viewModelScope.launch {
            deleteUTurnParametersByTrackIdUseCase.invoke(trackId)
        }
    }

    fun clearLoadCounter() {
        recentTrackCount = 0
        recentTrackLoadCount = 0
    }

    fun clearLastSelectedTrack() {
        selectedRecentTrack = null
    }

    @SuppressLint("CheckResult")
    fun renameTrack(trackId: Int, trackName: String) {
        selectedRecentTrack?.apply {
            if (track.foId == trackId) {
                track.name = trackName
            }
        }

        disposables.add(
            DBHelper.TRACK_DB_HELPER.updateTrackNameSingle(
                getApplication<Application>().contentResolver,
                trackId,
                trackName
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loadTracks()
                }, { throwable -> CrashlyticsUtils.logThrowable(throwable) })
        )
    }

    fun recoverTrack(trackId: Int) {
        // The flag blocks overlapping recoveries; it is reset on both success and failure.
        if (resaveIsRunning) {
            return
        }
        resaveIsRunning = true
        viewModelScope.launch {
            val result = recoverTrackUseCase.invoke(trackId)
            if (result.isSuccess) {
                resaveIsRunning = false
                // Posts an empty list first, then reloads with the current page size.
                recentTracks.postValue(ArrayList())
                Log.e("saveFinalTrack", "SAVED")
                loadTracks()
            }
            result.exceptionOrNull()?.let { exception ->
                resaveIsRunning = false
                Log.e("saveFinalTrack", exception.toString())
                savingTrackError.postValue(exception.toString())
                CrashlyticsUtils.logThrowable(exception)
            }
        }
    }

    fun clearSavingMessage() {
        // Replaces the last error message with an empty string.
        savingTrackError.postValue("")
    }
}
