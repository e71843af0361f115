/*
 * Drives one worker's detail screen: it loads a worker by id, keeps an editable copy in memory,
 * and writes it back as an insert, an update or a delete, each also offered to DocumentSync.
 * Avatar photos are document attachments linked by the worker's uri, and every photo action first
 * removes all existing attachments and only then runs its follow-up. Each Rx subscription is added
 * to the inherited disposables, and view callbacks go through the nullable mvpView after switching
 * to the main thread. A foId of -1 marks a worker or attachment without a database row.
 */
package com.lanvilin.task_manager.workers.worker_detail.presenter

import android.content.Context
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.workers.worker_detail.view.WorkerDetailView
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.db.entity.attachment.AttachmentDBHelper
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper
import com.alvorix.lanvilin.db.helper.entities.sync.images.ImageURLLoader
import com.alvorix.lanvilin.fragments.attache.SaveFileHelper
import com.alvorix.lanvilin.objects.response.WorkerEntity
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.io.File

import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.document.SyncDocument

/**
 * The context gives the content resolver used by every database call and the resources for the
 * avatar palette.
 */
class WorkerDetailFragmentPresenter(val context: Context) :
        BasePresenter<WorkerDetailView>(), WorkerDetailMvpPresenter {

    /**
     * Starts as a blank WorkerEntity and is replaced by the fetched one; its foId picks insert or
     * update, and its uri keys the photo attachments.
     */
    private lateinit var workerEntity: WorkerEntity
    /**
     * Set when a worker is fetched or when a new one is created, and closed by endModification in
     * the update path, so an update needs one of those to have run first.
     */
    private lateinit var documentChange: DocumentChange

    init {
        workerEntity = WorkerEntity()
    }

    override fun fetchInitialData(workerId: Int) {
        disposables.add(subscribeToFetchWorker(workerId))
    }

    /**
     * Becomes true once a fetch or an insert has replaced the -1 foId with a real id.
     */
    override fun isWorkerSaved() = -1 != workerEntity.foId

    override fun updateWorkerName(name: String) {
        workerEntity.name = name
    }

    /**
     * Changes only the in-memory copy; nothing is persisted until saveWorker.
     */
    override fun updateWorkerData(name: String, position: String, additionalInfo: String) {
        with(workerEntity) {
            this.name = name
            this.post = position
            this.description = additionalInfo
        }
    }

    /**
     * The elvis to Unit keeps the return type Unit when no view is attached.
     */
    override fun onUnsavedWorkerPhotoFabClick() = mvpView?.showEnterWorkerNameMessage() ?: Unit

    /**
     * After all old attachments are removed, the view is only told the avatar is gone.
     */
    override fun onDeletePhoto() = deletePreviousPhotosAndTakeAction(::notifyViewAboutAvatarDeletedInner)

    override fun saveWorkerPhoto(activity: FragmentActivity) =
            deletePreviousPhotosAndTakeAction { saveWorkerPhotoInner(activity) }

    override fun saveWorkerImageFromGallery(context: Context, uri: Uri) =
            deletePreviousPhotosAndTakeAction { saveWorkerImageFromGalleryInner(context, uri) }

    override fun getWorkerUri() = workerEntity.uri

    /**
     * Example: a new worker named "A" with a null avatar colour passes validation, gets a palette
     * colour, and, since foId is -1, is inserted.
     */
    override fun saveWorker(isKeepScreen: Boolean) {
        if (!isValidWorkerEntity()) return
        if (workerEntity.avatarColor.isNullOrBlank()) randomiseAvatarColor()
        if (-1 == workerEntity.foId) disposables.add(subscribeToSaveWorker(isKeepScreen))
        else disposables.add(subscribeToUpdateWorker())
    }

    override fun deleteWorker() {
        disposables.add(subscribeToDeleteWorker())
    }

    /**
     * Queries the worker's attachments and keeps only the last one in the list; an empty list
     * yields a fresh DocumentAttachmentEntity instead.
     */
    private fun loadWorkerPhoto(workerUri: String) {
        val worker = getWorkerAttachmentsObservable(workerUri)
                .map { documentAttachmentEntities -> if (documentAttachmentEntities.isNotEmpty()) documentAttachmentEntities.last() else DocumentAttachmentEntity() }
                .observeOn(AndroidSchedulers.mainThread())
        disposables.add(worker
                .subscribe({ documentAttachmentEntity ->
                    if (-1 == documentAttachmentEntity.foId) return@subscribe
                    // Without a stored url the url is resolved and saved first; otherwise the
                    // stored url is shown directly.
                    if (documentAttachmentEntity.url.isNullOrEmpty()) getImageUrl(documentAttachmentEntity)
                    else mvpView?.updateWorkerPhotoByUrl(documentAttachmentEntity.url)
                }) { throwable ->
                    CrashlyticsUtils.logThrowable(throwable)
                })
    }

    /**
     * The action runs only after every deletion completes; if any step fails, the action is
     * skipped and the error is logged.
     */
    private fun deletePreviousPhotosAndTakeAction(action: () -> Unit) {
        disposables.add(getDeletePhotosSingle(workerEntity.uri)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ action.invoke() }) { throwable ->
                    CrashlyticsUtils.logThrowable(throwable)
                })
    }

    private fun notifyViewAboutAvatarDeletedInner() = mvpView?.onAvatarDeleted() ?: Unit

    /**
     * Reloading right after creating the file shows whichever attachment is last for this worker's
     * uri.
     */
    private fun saveWorkerPhotoInner(activity: FragmentActivity) {
        SaveFileHelper.createFile(activity, false)
        loadWorkerPhoto(workerEntity.uri)
    }

    private fun saveWorkerImageFromGalleryInner(context: Context, uri: Uri) {
        SaveFileHelper.addImageFromGallery(context, uri)
        loadWorkerPhoto(workerEntity.uri)
    }

    /**
     * Reads the attachment list once, then for each attachment deletes its row, marks it with foId
     * -1, offers a sync deletion and removes its file, completing with no items.
     */
    private fun getDeletePhotosSingle(workerUri: String) =
            getWorkerAttachmentsObservable(workerUri)
                    .take(1)
                    .flatMap { Observable.fromIterable(it) }
                    .map {
                        // This map runs on DB_SCHEDULER, where the query was subscribed, before
                        // observeOn moves the file work to the io scheduler.
                        AttachmentDBHelper.ATTACHMENT_DB_HELPER.delete(context.contentResolver, it.foId)
                        it.foId = -1
                        it
                    }
                    .observeOn(Schedulers.io())
                    .map { entity ->
                        val attachmentURL = ExternalDataManager.ATTACHMENTS_FOLDER_PATH + entity.name
                        // Attachments with an empty uri are only removed locally and never offered
                        // to sync.
                        if ("" != entity.uri) DocumentSync.offer(DocumentChange.deletion(entity as SyncDocument))
                        val attachmentFile = File(attachmentURL)
                        // The boolean result is ignored, so a file that is already missing does
                        // not fail the chain.
                        attachmentFile.delete()
                        AppboyHelper.logEntityChange(context, "Attachment", "Delete")
                        entity
                    }
                    .ignoreElements()

    private fun getWorkerAttachmentsObservable(workerUri: String) = Observable
            .fromCallable {
                // fromCallable defers the query until subscription, so each subscriber reads the
                // current rows.
                AttachmentDBHelper.ATTACHMENT_DB_HELPER.getEntityList(context.contentResolver, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.FK_URI, workerUri)
            }
            .subscribeOn(DBHelper.DB_SCHEDULER)

    private fun randomiseAvatarColor() {
        // Drops the first character of each palette entry, so an entry like "#12AB34" is stored as
        // "12AB34".
        val colors = context.resources.getStringArray(R.array.tm_palette).map { it.substring(1) }
        // Math.random is in [0, 1), so the index lands in 0 until size; with 5 colours, 0.93 gives
        // 4.65, which truncates to index 4.
        workerEntity.avatarColor = colors[(Math.random() * colors.size).toInt()]
    }

    /**
     * Zips the attachment with the loader result, stores the pair's second value as the url,
     * writes the row back and shows the url; any error falls back to showing the photo by
     * attachment name.
     */
    private fun getImageUrl(documentAttachmentEntity: DocumentAttachmentEntity) {
        val imageURLLoader = ImageURLLoader(context, workerEntity.uri)
        disposables.add(Observable.just(documentAttachmentEntity)
                .flatMap { entity ->
                    Observable.zip(
                            Observable.just(entity),
                            imageURLLoader.loadURL(entity.uri),
                            BiFunction<DocumentAttachmentEntity, Pair<String, String>, DocumentAttachmentEntity> { attachment, url ->
                                attachment.url = url.second
                                attachment
                            })
                }
                .map {
                    AttachmentDBHelper.ATTACHMENT_DB_HELPER.update(context.contentResolver, it)
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .subscribe({ attachmentEntity ->
                    mvpView?.updateWorkerPhotoByUrl(attachmentEntity.url)
                }) { mvpView?.updateWorkerPhotoByName(documentAttachmentEntity.name) })
    }

    /**
     * A null or blank name shows a warning and stops the save before any colour or database work.
     */
    private fun isValidWorkerEntity(): Boolean {
        if (workerEntity.name.isNullOrBlank()) {
            mvpView?.showWorkerNameEmptyWarning()
            return false
        } else return true
    }

    private fun subscribeToFetchWorker(workerId: Int) =
            WorkerDBHelper.getWorkerByFoIdSingle(context.contentResolver, workerId)
                    .map { checkWorkerEntity(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ workerEntity ->
                        this.workerEntity = workerEntity
                        // The modification starts from the entity as loaded, before the view can
                        // apply edits through the update methods.
                        this.documentChange = DocumentChange.startModification(workerEntity as SyncDocument)
                        loadWorkerPhoto(workerEntity.uri)
                        // The photo load runs asynchronously, so the text fields may reach the
                        // view before the photo does.
                        mvpView?.updateWorker(workerEntity.foId, workerEntity.name, workerEntity.post, workerEntity.description)
                    }) { throwable ->
                        CrashlyticsUtils.logThrowable(throwable)
                    }

    /**
     * Turns nulls into empty strings, so the view gets non-null text and a blank colour is
     * randomised on the next save.
     */
    private fun checkWorkerEntity(worker: WorkerEntity): WorkerEntity {
        worker.post = worker.post ?: ""
        worker.description = worker.description ?: ""
        worker.avatarColor = worker.avatarColor ?: ""
        return worker
    }

    /**
     * Zipping with Single.just only carries the isKeepScreen flag through to the success callback.
     */
    private fun subscribeToSaveWorker(isKeepScreen: Boolean): Disposable =
            Single.zip(
                    WorkerDBHelper.saveWorkerSingle(context.contentResolver, workerEntity),
                    Single.just(isKeepScreen),
                    BiFunction<Int, Boolean, Pair<Int, Boolean>> { foId, isKeepScreenBool ->
                        Pair(foId, isKeepScreenBool)
                    }
            )
                    .doOnSubscribe {
                        // doOnSubscribe offers the creation as soon as the save is subscribed,
                        // before the insert result is known.
                        val creation = DocumentChange.creation(workerEntity as SyncDocument)
                        DocumentSync.offer(creation)
                        // A later save on the kept screen runs as an update and closes this.
                        documentChange = DocumentChange.startModification(workerEntity as SyncDocument)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ intAndBoolPair ->
                        workerEntity.foId = intAndBoolPair.first
                        AppboyHelper.logEntityChange(context, "Worker", "New")
                        mvpView?.onWorkerAdded()
                        // When the screen is kept, the entity is normalised and shown again;
                        // otherwise the screen closes.
                        if (intAndBoolPair.second) {
                            workerEntity = checkWorkerEntity(workerEntity)
                            mvpView?.updateWorker(workerEntity.foId, workerEntity.name, workerEntity.post, workerEntity.description)
                        } else {
                            mvpView?.close()
                        }
                    }) { throwable ->
                        CrashlyticsUtils.logThrowable(throwable)
                    }

    /**
     * The end of the modification is offered when the update is subscribed, before the database
     * write finishes.
     */
    private fun subscribeToUpdateWorker() = WorkerDBHelper.updateWorkerSingle(context.contentResolver, workerEntity)
            .doOnSubscribe { DocumentSync.offer(documentChange.endModification(workerEntity as SyncDocument)) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                AppboyHelper.logEntityChange(context, "Worker", "Update")
                mvpView?.onWorkerUpdated()
                mvpView?.close()
            }) { throwable ->
                CrashlyticsUtils.logThrowable(throwable)
            }

    /**
     * The !! throws if tableEntity is null before anything is subscribed; unlike create and
     * update, the sync deletion is offered only after the database call succeeds.
     */
    private fun subscribeToDeleteWorker() = lanviLinDBHelper.updateForDeleteSingle(context.contentResolver, workerEntity.tableEntity!!.uri, workerEntity.foId.toLong())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                DocumentSync.offer(DocumentChange.deletion(workerEntity as SyncDocument))
                AppboyHelper.logEntityChange(context, "Worker", "Delete")
                mvpView?.onWorkerDeleted()
                mvpView?.close()
            }) { throwable ->
                CrashlyticsUtils.logThrowable(throwable)
            }
}
