/*
 * Loads a material's measure units, its entity type and the material itself for a detail screen,
 * keeps the user's edits in memory, and writes them back with a matching document change offered
 * to DocumentSync. fetchInitialData must run before updateMaterial, because units is lateinit and
 * is read there. For an already saved material, updateMaterial must run before saveMaterial,
 * because the update path closes the modification snapshot it opens. After a successful write, the
 * material type decides which analytics event is logged and the view is closed. Every subscription
 * is added to disposables.
 */
package com.lanvilin.task_manager.materials.material_detail.presenter

import android.content.Context
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.materials.material_detail.view.MaterialDetailView
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.MaterialsDBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper
import com.alvorix.lanvilin.objects.response.CommonMaterialEntity
import com.alvorix.lanvilin.objects.response.MeasureUnit
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import mobi.lanvilin.sync.document.DocumentChange

class MaterialDetailFragmentPresenter(val context: Context) : BasePresenter<MaterialDetailView>(), MaterialDetailMvpPresenter {

    /**
     * Set from the first result of fetchInitialData; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var units: List<MeasureUnit>
    private var commonMaterialEntity: CommonMaterialEntity = CommonMaterialEntity()
    /**
     * A foId of -1 on this default means the type has not been loaded, which logAction checks
     * before falling back to a lookup.
     */
    private var materialType: EntityType = EntityType()
    /**
     * Either opened by updateMaterial for a saved material or replaced by a creation change on
     * insert, then offered to DocumentSync on save.
     */
    private lateinit var documentChange: DocumentChange

    override fun fetchInitialData(materialTypeId: Int, materialId: Int) {
        // results arrive in order: units, material type, material
        val subscription = Single.concat(
                MeasureUnitDBHelper.getTaskMeasureUnitsSingle(context.contentResolver),
                EntityTypesDBHelper.getEntityTypeByIdSingle(context.contentResolver, materialTypeId),
                MaterialsDBHelper.getMaterialByIdSingle(context.contentResolver, materialId)
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // One callback receives all three emissions, and the runtime type
                            // picks the branch. The list's element type is erased, so it is
                            // matched as List<*> and filtered.
                            when (it) {
                                is List<*> -> {
                                    units = it.filterIsInstance<MeasureUnit>()
                                    mvpView?.updateUnits(units)
                                }
                                is EntityType -> materialType = it
                                is CommonMaterialEntity -> {
                                    commonMaterialEntity = it
                                    mvpView?.updateMaterial(
                                            commonMaterialEntity.name,
                                            commonMaterialEntity.desc,
                                            commonMaterialEntity.unitFoId)
                                    // An empty type is filled with the loaded type's old name.
                                    // This relies on concat order, so materialType is already set
                                    // when the material arrives.
                                    if (commonMaterialEntity.type.isNullOrEmpty() && -1 != materialType.foId) {
                                        commonMaterialEntity.type = materialType.entityTypeOldName
                                    }
                                }
                            }
                        },
                        { CrashlyticsUtils.logThrowable(it) })
        disposables.add(subscription)
    }

    override fun updateMaterial(materialName: String, materialAdditionalInfo: String, unitId: Int) {
        // A foId of -1 marks an unsaved material. For a saved one, the modification snapshot is
        // taken before the fields change, on the first call only.
        if (-1 != commonMaterialEntity.foId && !::documentChange.isInitialized) {
            //ignore when it was created
            documentChange = DocumentChange.startModification(commonMaterialEntity)
        }
        commonMaterialEntity.name = materialName
        commonMaterialEntity.desc = materialAdditionalInfo
        // An unknown unitId leaves unitFoId and unitUri unchanged.
        units.find { it.foId == unitId }?.let {
            commonMaterialEntity.unitFoId = it.foId
            commonMaterialEntity.unitUri = it.uri
        }
    }

    override fun saveMaterial() {
        // A blank name shows a warning and returns with no write and no sync.
        if (commonMaterialEntity.name.isNullOrBlank()) {
            mvpView?.showEmptyNameWarning()
            return
        }
        disposables.add(
                if (-1 == commonMaterialEntity.foId) subscribeToSaveMaterial() else subscribeToUpdateMaterial()
        )
    }

    private fun subscribeToSaveMaterial(): Disposable {
        return MaterialsDBHelper.saveMaterialsEntitySingle(context.contentResolver, commonMaterialEntity)
                .doOnSubscribe {
                    // This runs at subscription, before the insert result arrives, so the creation
                    // change is offered even if the insert later fails.
                    documentChange = DocumentChange.creation(commonMaterialEntity)
                    DocumentSync.offer(documentChange)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Storing the returned id means a later saveMaterial call takes the update
                    // path.
                    commonMaterialEntity.foId = it
                    logAction(true)
                    mvpView?.close()
                }, {
                    LOG.e("PropertyValuesDBHelper.savePropertyValue", it.toString())
                })
    }

    private fun subscribeToUpdateMaterial(): Disposable {
        return MaterialsDBHelper.updateMaterialsSingle(context.contentResolver, commonMaterialEntity)
                .doOnSubscribe {
                    // Closes the snapshot taken in updateMaterial against the entity, which now
                    // holds the edits.
                    documentChange.endModification(commonMaterialEntity)
                    DocumentSync.offer(documentChange)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    logAction(false)
                    mvpView?.close()
                }, {
                    LOG.e("PropertyValuesDBHelper.savePropertyValue", it.toString())
                })
    }

    private fun logAction(isCreation: Boolean) {
        // If the type was never loaded (foId -1), it is looked up by the material's type name. A
        // type named "Product" logs a Product event, and any other type logs a Materials event.
        val subscription = Single.just(materialType)
                .flatMap {
                    if (-1 == it.foId) {
                        fetchMaterialType()
                    } else {
                        Single.just(it)
                    }
                }
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ type ->
                    if (type.entityTypeName == "Product") {
                        AppboyHelper.logEntityChange(context, "Product", if (isCreation) "New" else "Update")
                    } else {
                        AppboyHelper.logEntityChange(context, "Materials", if (isCreation) "New" else "Update")
                    }
                }, {
                    LOG.e("MaterialDetailFragmentPresenter.logAction", it.toString())
                })
        disposables.add(subscription)
    }

    private fun fetchMaterialType(): Single<EntityType> {
        // first throws NoSuchElementException when no type in the group matches
        // commonMaterialEntity.type. The Single then errors, the error callback in logAction logs
        // it, and no analytics event is sent.
        return EntityTypesDBHelper.getEntityTypesByGroupSingle(context.contentResolver, "MATERIAL")
                .map { it.first { it.entityTypeOldName == commonMaterialEntity.type } }
    }

    override fun deleteMaterial() {
        // Marks the row for deletion through its table uri and foId, then offers a deletion
        // change. The analytics event is always "Materials", whatever the type.
        lanviLinDBHelper.updateForDelete(context.contentResolver, commonMaterialEntity.tableEntity.uri, commonMaterialEntity.foId.toLong())
        val change = DocumentChange.deletion(commonMaterialEntity)
        DocumentSync.offer(change)
        AppboyHelper.logEntityChange(context, "Materials", "Delete")
        mvpView?.close()
    }

}
