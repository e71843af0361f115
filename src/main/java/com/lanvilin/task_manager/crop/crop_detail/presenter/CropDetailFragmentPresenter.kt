/*
 * Loads, creates, updates and deletes one crop through the database helpers, running work off the
 * main thread and delivering results to CropDetailView on the main thread. cropEntity holds the
 * crop loaded by fetchCrop and is the object that later saves, updates and deletes act on, so
 * fetchCrop should complete first. A foId of -1 marks a crop not yet in the database: saving it
 * checks the name for duplicates and inserts it, otherwise the crop is updated. Each write also
 * offers a DocumentChange to DocumentSync and logs the event, and successful writes close the
 * view. Every subscription goes into disposables.
 */
package com.lanvilin.task_manager.crop.crop_detail.presenter

import android.content.Context
import android.graphics.Color
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.crop.crop_detail.view.CropDetailView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.broadcastreceiver.HandbookEntitiesUpdateBroadcast
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.objects.response.CropEntity
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import mobi.lanvilin.sync.document.DocumentChange

class CropDetailFragmentPresenter(val context: Context) : BasePresenter<CropDetailView>(), CropDetailMvpPresenter {

    /**
     * Replaced by the fetchCrop result, or by a blank CropEntity if loading fails.
     */
    private var cropEntity: CropEntity = CropEntity()
    var documentChange: DocumentChange? = null

    override fun fetchCrop(cropId: Int, cropName: String, cropColor: Int) {
        disposables.add(subscribeToGetCropById(cropId, cropName, cropColor))
    }

    override fun saveCrop(name: String, color: Int) {
        // Names rejected by checkSymbol stop here with an error and no database access.
        if(lanviLinHelper.checkSymbol(name)) {
            mvpView?.showCropNameSymbolException()
            return
        }

        // The name lookup runs on DB_SCHEDULER and its result is handled on the main thread.
        disposables.add(
            Single.fromCallable { CropDBHelper.getCropIDByName(context.contentResolver, name) }
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // For a new crop, a lookup result that is null or any value other than -1 is
                    // treated as an existing name: a result of 5 shows the duplicate error, while
                    // -1 goes on to insert. Crops already in the database skip the name check and
                    // are updated.
                    when {
                        (cropEntity.foId == -1 && (it == null || it != -1)) -> {
                            mvpView?.showCropNameDuplicateException()
                        }
                        cropEntity.foId == -1 -> {
                            // A TRANSPARENT color keeps the color the entity already has.
                            if (color != Color.TRANSPARENT) cropEntity.color = color
                            cropEntity.name = name
                            disposables.add(subscribeToSaveCrop())
                        }
                        else -> disposables.add(subscribeToUpdateCrop(name, color))
                    }

                }, { CrashlyticsUtils.logThrowable(it) })
        )
    }

    override fun deleteCrop() {
        disposables.add(subscribeToDeleteCrop())
    }

    /**
     * Methods to interact with db
     * */
    private fun subscribeToGetCropById(cropId: Int, cropName: String, cropColor: Int): Disposable {
        // Loads by foId and merges in any saved name and color before storing the result in
        // cropEntity.
        return CropDBHelper.getCropByFoIdSingle(context.contentResolver, cropId)
            .map { updateCropEntity(it, cropName, cropColor) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                this.cropEntity = it
                mvpView?.updateCrop(cropEntity)
            }, {
                // Resetting prevents later writes from acting on a previously loaded crop.
                this.cropEntity = CropEntity()
                CrashlyticsUtils.logThrowable(it)
            })
    }

    // A crop that is not in the db yet is replaced by a fresh entity with the default color
    private fun updateCropEntity(cropEntity: CropEntity, cropName: String, cropColor: Int) =
        (if(cropEntity.foId == -1) instantiateCropEntity() else cropEntity).apply {
            // An empty name or a TRANSPARENT color leaves the loaded value, so fetchCrop(7) with
            // defaults shows the stored crop unchanged.
            if(cropName.isNotEmpty()) this.name = cropName
            if(cropColor != Color.TRANSPARENT) this.color = cropColor
        }

    private fun subscribeToSaveCrop(): Disposable {
        return CropDBHelper
            .saveCropSingle(context.contentResolver, cropEntity)
            .doOnSubscribe {
                // The creation change is offered on subscription, before the insert returns the
                // new foId.
                val change = DocumentChange.creation(cropEntity)
                DocumentSync.offer(change)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The insert result becomes foId, and sendUpdateList reads it, so the broadcast
                // only happens for a positive id.
                cropEntity.foId = it
                AppboyHelper.logEntityChange(context, "Crops", "New")

                if (it > 0) sendUpdateList()
                mvpView?.close()
            }, { CrashlyticsUtils.logThrowable(it) })
    }

    private fun subscribeToUpdateCrop(name: String, color: Int): Disposable {
        // The modification starts from the entity before the new name and color are applied and
        // ends with the updated entity after the database update succeeds.
        val change = DocumentChange.startModification(cropEntity)
        cropEntity.apply {
            this.name = name
            if (color != Color.TRANSPARENT) this.color = color
        }

        return CropDBHelper
            .updateCropByFoIdSingle(context.contentResolver, cropEntity)
            .doOnSubscribe { cropEntity.status = 2 }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( {
                // The list broadcast only happens when the update result is positive, but the
                // change is offered and the view closed either way.
                if (it > 0) sendUpdateList()
                val updateChange = change.endModification(cropEntity)
                DocumentSync.offer(updateChange)
                AppboyHelper.logEntityChange(context, "Crops", "Update")
                mvpView?.close()
            }, { CrashlyticsUtils.logThrowable(it) })
    }

    private fun subscribeToDeleteCrop(): Disposable {
        // Deletion goes through an update on the CROPS table by foId.
        return lanviLinDBHelper.updateForDeleteSingle(context.contentResolver, TABLES.CROPS.uri, cropEntity.foId.toLong())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Unlike creation, the deletion change is offered only after the database call
                // succeeds.
                val change = DocumentChange.deletion(cropEntity)
                DocumentSync.offer(change)
                AppboyHelper.logEntityChange(context, "Crops", "Delete")
                mvpView?.close()
            }, {
                CrashlyticsUtils.logThrowable(it)
                LOG.d(lanviLinHelper.LOGTAG, it.toString())
                it.printStackTrace()
            })
    }

    private fun sendUpdateList() {
        // Sends the current foId, so it must already be set by load or insert.
        HandbookEntitiesUpdateBroadcast.sendUpdateHandbookList(context, 2, cropEntity.foId)
    }

    private fun instantiateCropEntity() =
        CropEntity().apply {
            // New crops get the default color from resources, resolved with the context theme.
            this.color = context.resources.getColor(R.color.crop_default_color, context.theme)
        }
}
