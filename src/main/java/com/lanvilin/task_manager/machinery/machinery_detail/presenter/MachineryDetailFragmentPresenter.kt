/*
 * Backs a machinery detail screen by loading one vehicle, or building defaults, into a working
 * copy, validating edits and saving or deleting it. fetchInitialData fills machineryData and
 * pushes it to the view, and updateMachineryData copies form values into it, so it must run before
 * saveMachinery for edits to be stored. Saving resolves the category, stores a Gl vehicle entity
 * and then an Rb vehicle entity linked to it. Each created or modified record is also offered to
 * DocumentSync as a DocumentChange. Every subscription goes into disposables, and the view is
 * notified on the main thread.
 */
package com.lanvilin.task_manager.machinery.machinery_detail.presenter

import android.content.Context
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.machinery.machinery_detail.view.MachineryDetailView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView
import com.alvorix.lanvilin.db.entity.vehicle.GlVehicleEntity
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity
import com.alvorix.lanvilin.db.helper.entities.HandbookCategoryDBHelper
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper
import com.alvorix.lanvilin.enums.CategoryTypeHelper.CategoryTypeEnum
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import java.text.DecimalFormat
import mobi.lanvilin.sync.document.DocumentChange

class MachineryDetailFragmentPresenter(val context: Context) :
    BasePresenter<MachineryDetailView>(),
    MachineryDetailMvpPresenter {

    companion object {
        const val TAG = "MachineryDetailFragmentPresenter"
    }

    private val decimalFormat = DecimalFormat("##.##")
    /**
     * Working copy of the vehicle. It is replaced wholesale by a fetch or by makeNewMachinery, and
     * edited in place by updateMachineryData.
     */
    private var machineryData = VehicleDataForView(null)
    /**
     * Stays null until a fetch runs. If it is still null when saving, instantiateRbVehicleEntity
     * creates it, and its foId decides between insert and update.
     */
    var rbVehicleEntity: RbVehicleEntity? = null

    /**
     * Methods implementing [MachineryDetailMvpPresenter] interface.
     */

    override fun fetchInitialData(machineryId: Int, machineryType: CategoryTypeEnum) {
        // An id of -1 means new machinery, so nothing is read from the database and defaults are
        // used instead.
        if (machineryId != -1) {
            disposables.add(subscribeToFetchMachinery(machineryId))
        } else {
            makeNewMachinery(machineryType)
        }
    }

    override fun updateMachineryData(
        machineryType: CategoryTypeEnum,
        name: String,
        width: Double,
        additionalInfo: String,
        distanceToImplement: Double,
        implementOffset: Double,
        implementHeight: Double
    ) {
        // vehicleYear and minTurnRadius are not parameters, so they keep their loaded or default
        // values.
        machineryData.categoryType = machineryType
        machineryData.name = name
        machineryData.coverageWidth = width
        machineryData.distanceToImplement = distanceToImplement
        machineryData.implementOffset = implementOffset
        machineryData.implementHeight = implementHeight
        machineryData.description = additionalInfo
    }

    override fun saveMachinery(context: Context) {
        // An invalid form shows its warnings and stops before any database work starts.
        if (!isValidMachineryData()) return
        disposables.add(subscribeToSaveMachinery(context))
    }

    override fun deleteMachinery() {
        disposables.add(subscribeToDeleteMachinery())
    }

    /**
     * Methods getting data from local database into [machineryData].
     */

    private fun subscribeToFetchMachinery(machineryId: Int): Disposable {
        // The Rb lookup runs inside the success callback, on the main thread. On failure the error
        // is only logged and the view is never filled.
        return VehicleDBHelper.getVehicleDataByRbVehicleFoIdSingle(context.contentResolver, machineryId.toLong())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {  vehicleData ->
                    this.machineryData = vehicleData
                    // A glVehicleId of -1 gets a fresh RbVehicleEntity, so the later save inserts
                    // rather than updates.
                    rbVehicleEntity = if (vehicleData.glVehicleId == -1) RbVehicleEntity()
                                      else VehicleDBHelper.getRbVehicleByGlVehicleFoId(
                                          context.contentResolver,
                                          vehicleData.glVehicleId)
                    updateMachineryOnView()
                },
                {
                    CrashlyticsUtils.logThrowable(it)
                })
    }

    /**
     * Methods saving data from [machineryData] to local database.
     */

    private fun subscribeToSaveMachinery(context: Context): Disposable {
        // The Gl vehicle must be saved first because its foId and uri are written into the Rb
        // entity. ignoreElement drops the saved Rb entity, so the view only learns that the save
        // succeeded.
        return getVehicleCategorySingle()

            .map { category -> instantiateGlVehicleEntity(category) }
            .flatMap { vehicleEntityDocumentPair -> saveGlVehicleEntitySingle(vehicleEntityDocumentPair) }

            .map { savedEntity -> instantiateRbVehicleEntity(context, savedEntity) }
            .flatMap { rbVehicleEntityDocumentPair -> saveRbVehicleEntitySingle(rbVehicleEntityDocumentPair) }

            .ignoreElement()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    mvpView?.onMachinerySaved()
                    mvpView?.close()
                },
                {
                    CrashlyticsUtils.logThrowable(it)
                })
    }

    /**
     * Pairs the current category type with all stored categories of that type. categoryType is
     * read when the method is called.
     */
    private fun getVehicleCategorySingle() = Single.zip(
        Single.just(machineryData.categoryType),
        HandbookCategoryDBHelper.getHandbookCategoriesByTypeSingle(context.contentResolver, machineryData.categoryType),
        { type, categories -> instantiateCategory(type, categories) })

    private fun instantiateCategory(type: CategoryTypeEnum,
                                    categories: Array<HandbookCategoryEntity>): HandbookCategoryEntity {
        var category: HandbookCategoryEntity
        // With no stored category, one is built from the enum name and ordinal. Its creation is
        // offered to sync before the save, and foId is then set to the value the save returns.
        // Otherwise the first match is used.
        if (categories.isEmpty()) {
            category = HandbookCategoryEntity()
            category.name = type.name
            category.code = type.name
            category.categoryTypeInt = type.ordinal

            val documentChange = DocumentChange.creation(category)
            DocumentSync.offer(documentChange)

            category.foId = HandbookCategoryDBHelper.saveHandbookCategory(context.contentResolver, category)
        } else {
            category = categories[0]
        }
        return category
    }

    private fun instantiateGlVehicleEntity(vehicleCategory: HandbookCategoryEntity)
        : Pair<GlVehicleEntity, DocumentChange?> {
        var vehicleEntity: GlVehicleEntity
        var documentChange: DocumentChange? = null

        // -1 means the vehicle was never stored, so there is no change and the save step inserts.
        // Otherwise the stored entity is loaded and snapshotted before its fields are overwritten.
        if (machineryData.glVehicleId == -1) {
            vehicleEntity = GlVehicleEntity()
        } else {
            vehicleEntity = VehicleDBHelper.getGlVehicleByGlVehicleFoId(context.contentResolver,
                machineryData.glVehicleId)
            documentChange = DocumentChange.startModification(vehicleEntity)
        }

        vehicleEntity.name = machineryData.name
        // categoryFoId receives the enum ordinal, while the stored category is referenced through
        // its uri.
        vehicleEntity.categoryFoId = machineryData.categoryType.ordinal
        vehicleEntity.setCategoryUri(vehicleCategory.uri)

        if (documentChange != null) {
            val newDocumentChange = documentChange.endModification(vehicleEntity)
            DocumentSync.offer(newDocumentChange)
        }

        // Downstream only the nullness of the change is used, to pick insert or update. The
        // finished change has already been offered.
        return Pair(vehicleEntity, documentChange)
    }

    private fun saveGlVehicleEntitySingle(vehicleEntityDocumentPair: Pair<GlVehicleEntity, DocumentChange?>)
        : Single<GlVehicleEntity> {
        return if (vehicleEntityDocumentPair.second == null) {
            insertGlVehicleSingle(vehicleEntityDocumentPair.first)
        } else {
            updateGlVehicleSingle(vehicleEntityDocumentPair.first, vehicleEntityDocumentPair.second!!)
        }
    }

    private fun insertGlVehicleSingle(vehicleEntity: GlVehicleEntity)
        : Single<GlVehicleEntity> {
        // The creation change is offered when the first source emits, before the combiner writes
        // the new row id into foId.
        return Single.zip(
            Single.just(vehicleEntity)
                .doOnSuccess { entity ->
                    val documentChange = DocumentChange.creation(entity)
                    DocumentSync.offer(documentChange)
                },
            VehicleDBHelper.saveGlVehicleSingle(context.contentResolver, vehicleEntity),
            BiFunction { entity, vehicleId ->
                entity.foId = vehicleId
                entity
            })
    }

    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    private fun updateGlVehicleSingle(vehicleEntity: GlVehicleEntity, documentChange: DocumentChange)
        : Single<GlVehicleEntity> {
        // The update result is discarded, and the same entity instance passes through.
        return Single.zip(
            Single.just(vehicleEntity),
            VehicleDBHelper.updateGlVehicleSingle(context.contentResolver, vehicleEntity),
            BiFunction { entity, _ -> entity })
    }

    private fun instantiateRbVehicleEntity(context: Context, glVehicleEntity: GlVehicleEntity)
        : Pair<RbVehicleEntity?, DocumentChange?> {
        // This case is reached when saving new machinery, since no fetch ran.
        if (rbVehicleEntity == null) {
            rbVehicleEntity = RbVehicleEntity()
        }

        // An foId of -1 marks an Rb entity that was never stored, giving a null change and an
        // insert later. Otherwise a modification snapshot is taken before editing.
        val documentChange = if (rbVehicleEntity?.foId == -1) null else DocumentChange.startModification(rbVehicleEntity)
        with(rbVehicleEntity) {
            // rbVehicleEntity was made non-null above. On the insert path, glVehicleEntity.foId
            // was just assigned by insertGlVehicleSingle.
            this!!.setGlVehicleFoId(glVehicleEntity.foId)
            this.setGlVehicleUri(glVehicleEntity.uri)
            // vehicleYear and minTurnRadius come from the loaded data or the defaults, never from
            // the form.
            this.description = machineryData.description
            this.vehicleYear = machineryData.vehicleYear
            this.coverageWidth = machineryData.coverageWidth
            this.distanceToImplement = machineryData.distanceToImplement
            this.implementOffset = machineryData.implementOffset
            this.implementHeight = machineryData.implementHeight
            this.minTurnRadius = machineryData.minTurnRadius
        }

        if (documentChange != null) {
            val newDocumentChange = documentChange.endModification(rbVehicleEntity)
            DocumentSync.offer(newDocumentChange)
        }

        return Pair(rbVehicleEntity, documentChange)
    }

    private fun saveRbVehicleEntitySingle(rbVehicleEntityDocumentPair: Pair<RbVehicleEntity?, DocumentChange?>)
        : Single<RbVehicleEntity> {
        // A null change means the entity is new, mirroring saveGlVehicleEntitySingle.
        return if (rbVehicleEntityDocumentPair.second == null) {
            insertRbVehicleSingle(rbVehicleEntityDocumentPair.first!!)
        } else {
            updateRbVehicleSingle(rbVehicleEntityDocumentPair.first!!, rbVehicleEntityDocumentPair.second!!)
        }
    }

    /**
     * Same as the Gl insert, and it also logs a "New" analytics event once the row id is known.
     */
    private fun insertRbVehicleSingle(rbVehicleEntity: RbVehicleEntity): Single<RbVehicleEntity> {
        return Single.zip(
            Single.just(rbVehicleEntity)
                .doOnSuccess { entity ->
                    val documentChange = DocumentChange.creation(entity)
                    DocumentSync.offer(documentChange)
                },
            VehicleDBHelper.saveRbVehicleSingle(context.contentResolver, rbVehicleEntity),
            BiFunction { entity, vehicleId ->
                AppboyHelper.logEntityChange(context, "Vehicles", "New")
                entity.foId = vehicleId
                entity
            })
    }


    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    private fun updateRbVehicleSingle(rbVehicleEntity: RbVehicleEntity, documentChange: DocumentChange)
        : Single<RbVehicleEntity> {
        // Logs an "Update" analytics event after the database update emits.
        return Single.zip(
            Single.just(rbVehicleEntity),
            VehicleDBHelper.updateRbVehicleSingle(context.contentResolver, rbVehicleEntity),
            BiFunction { entity, _ ->
                AppboyHelper.logEntityChange(context, "Vehicles", "Update")
                entity
            })
    }

    private fun subscribeToDeleteMachinery(): Disposable {
        // Deletes by the Rb vehicle id from the loaded data. On success it logs analytics,
        // notifies the view and closes it.
        val foId = machineryData.rbVehicleId
        return VehicleDBHelper.deleteVehicleCompletable(context, foId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    AppboyHelper.logEntityChange(context, "Vehicles", "Delete")
                    mvpView?.onMachineryDeleted()
                    mvpView?.close()
                },
                {
                    CrashlyticsUtils.logThrowable(it)
                    LOG.d(TAG, it.toString())
                })
    }

    /**
     * Initialize default [VehicleDataForView].
     */
    private fun makeNewMachinery(machineryType: CategoryTypeEnum) {
        machineryData = VehicleDataForView(null)
        machineryData.coverageWidth = context.resources.getString(R.string.def_track_width).toDouble()
        machineryData.implementOffset = "0.0".toDouble()
        machineryData.distanceToImplement = "0.0".toDouble()
        machineryData.implementHeight = "0.0".toDouble()
        machineryData.minTurnRadius = "0.0".toDouble()
        machineryData.categoryType = machineryType

        updateMachineryOnView()
    }

    /**
     * Earlier warnings are cleared first, and only the first failing check is reported. Example:
     * the name "Plough" with width 0.0 shows only the width warning. Negative widths pass.
     */
    private fun isValidMachineryData(): Boolean {
        mvpView?.hideErrors()
        if (machineryData.name.isNullOrBlank()) {
            mvpView?.showMachineryNameEmptyWarning()
            return false
        }
        if (machineryData.coverageWidth.isNaN() || machineryData.coverageWidth == 0.0) {
            mvpView?.showMachineryWidthEmptyWarning()
            return false
        }

        return true
    }

    /**
     * Also sends minTurnRadius, which the view can show but updateMachineryData cannot change.
     */
    private fun updateMachineryOnView() {
        mvpView?.updateMachinery(
            machineryData.categoryType,
            machineryData.name,
            machineryData.coverageWidth,
            machineryData.description,
            machineryData.distanceToImplement,
            machineryData.implementOffset,
            machineryData.implementHeight,
            machineryData.minTurnRadius)
    }

}
