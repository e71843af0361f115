/*
 * Edits one task, new or stored, and keeps an in-memory copy of its fields, tracks, materials,
 * machinery, workers, photos and field map layers in step with the database and the view.
 * Attaching a view starts a chain of loads: tracks, then materials, then vehicles, then workers,
 * and then photos and track geometry. Each step starts the next only when it succeeds. The task is
 * held by a TaskInsertUpdateHelper, which every edit writes into and which saveTask or
 * saveTaskBeforeAction stores. Database reads run on the DB schedulers, results come back on the
 * main thread, and every subscription is added to disposables.
 */
package com.lanvilin.task_manager.tasks.task_edit.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.entity.layer.TaskFieldLayerEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.gps_guidance.data.mapper.toTaskFieldLayersDB
import com.lanvilin.gps_guidance.domain.usecase.GetFieldLayerDataByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.LoadTaskFieldLayerEntityByTaskIdUseCase
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.tasks.task_edit.view.EditTaskView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.attachment.AttachmentDBHelper
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper.TaskInsertUpdateHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskFieldsDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryDBHelper
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryEntity
import com.alvorix.lanvilin.db.entity.tasks.operation.ProgressDBHelper
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskMaterialsDBHelper
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.TrackDBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper
import com.alvorix.lanvilin.db.helper.entities.sync.images.ImageURLLoader
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.TaskStatus
import com.alvorix.lanvilin.fragments.attache.SaveFileHelper
import com.alvorix.lanvilin.report.ReportAsync
import com.alvorix.lanvilin.synchronize.SyncTracks
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import kotlinx.coroutines.launch
import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.exception.DocumentProccessException

/**
 * A taskId of -1 means a task not yet stored. In that case taskOperationTypeInt picks the
 * operation type and fieldsIds are the fields added up front. Once a save succeeds, taskId is
 * replaced with the stored id, which is why it is a var.
 */
class EditTaskPresenterImpl ( var taskId: Int,
                                  private val context: Context,
                                  private val taskOperationTypeInt: Int = -1,
                                  private val fieldsIds: LongArray? = null,
                                  private val loadTaskFieldLayerEntityByTaskIdUseCase: LoadTaskFieldLayerEntityByTaskIdUseCase,
                                  internal val loadFieldMapLayerDataByIdUseCase: GetFieldLayerDataByIdUseCase,
                                  )
    : BasePresenter<EditTaskView>(), EditTaskPresenter {

    /**
     * Built only in loadTask, so loadTask (run from onAttachView) must come before any other
     * method that touches the task. updateFields may rebuild it.
     */
    private lateinit var taskHelper: TaskInsertUpdateHelper

    /**
     * Last track list read for the task. addTrack takes the last track id from it, and
     * onFieldSelect filters it by field.
     */
    private var trackEntities: List<TrackEntity>? = null

    /**
     * Null until the first materials load. updateFields uses its size to set the materials count
     * on newly added fields.
     */
    private var materials: MutableList<TaskMaterialsEntity>? = null

    /**
     * Null until loadTaskVehicles succeeds. A null list makes getTaskVehicleForEdit open the
     * picker with no vehicles selected.
     */
    private var vehicles: MutableList<TaskMachineryEntity>? = null

    /**
     * Assigned only when loadPhotos finds at least one attachment. getImageUrl runs only after
     * that assignment, so it never reads the field uninitialised.
     */
    private lateinit var attachments: MutableList<DocumentAttachmentEntity>

    /**
     * Holds the task's field map layers with at most one entry per field id after
     * updateFieldMapLayers. Every change is copied into taskHelper through
     * setTaskFieldLayersToDbHelper.
     */
    private var fieldMapLayers: List<TaskFieldLayerEntity>? = null

    /**
     * Set by setDeleteFieldId. The value -1 means no field is chosen, and deleteField then does
     * nothing.
     */
    private var fieldForDelId: Int = -1

    companion object {
        val LOGTAG: String = javaClass.simpleName
    }

    override fun onAttachView(view: EditTaskView) {
        super.onAttachView(view)
        loadTask()
    }

    override fun loadTask() {
        // Stored task: it is reread from the database and then runs the full load chain. New task:
        // it gets a fresh helper for the operation type and the preselected fields, and no tracks
        // are loaded because it has no id yet.
        if (taskId != -1) {
            taskHelper = TaskInsertUpdateHelper(context, taskId.toLong())
            mvpView?.setTask(taskHelper.task, taskHelper.fields)
            loadTaskTracks()
        }
        else {
            taskHelper = TaskInsertUpdateHelper(context, EntityTypesDBHelper.getEntityTypeById(context.contentResolver,
                    taskOperationTypeInt))
            fieldsIds?.forEach {
                taskHelper.addField(it)
            }
            mvpView?.setTask(taskHelper.task, taskHelper.fields)
        }
    }

    /**
     * With onlyTrackUpdate false this is the head of the load chain. With true it refreshes only
     * the track list, which lets loadGeometry and renameTrack reload tracks without starting the
     * chain again.
     */
    private fun loadTaskTracks(onlyTrackUpdate: Boolean = false) {
        if (taskId == -1) {
            return
        }
        disposables.add(Observable.fromCallable { TrackDBHelper.TRACK_DB_HELPER.getTrackByTaskId(context.contentResolver, taskId) }
                .subscribeOn(DBHelper.DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                            trackEntities = it
                            mvpView?.setTaskTracks(it)
                            if (!onlyTrackUpdate) {
                                // The call passes no fieldId, so the default from the overridden
                                // interface declaration applies, because an override cannot
                                // declare its own defaults.
                                loadTaskMaterials()
                            }
                },{
                })
        )
    }

    override fun loadTaskMaterials(fieldId: Long) {
        val contentResolver = context.contentResolver
        // Reads the task's materials and all MATERIAL entity types in parallel and pairs them, so
        // each material can then be matched to its type.
        disposables.add(Single.zip(
                TaskMaterialsDBHelper.getTaskMaterialsListByFieldObservable(contentResolver, taskId, taskHelper.task.uri, fieldId),
                EntityTypesDBHelper.getEntityTypesByGroupSingle(context.contentResolver, "MATERIAL"),
                BiFunction<List<TaskMaterialsEntity>, List<EntityType>, TaskMaterialsQueryResult> { taskMaterialsEntitys, types ->
                    TaskMaterialsQueryResult(taskMaterialsEntitys, types)
                }
        )
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    result.taskMaterials.forEach {
                        // Links each material to the type whose entityTypeOldName equals its
                        // materialType. A material with no matching type is given null.
                        it.setMaterialParams(it.materialType.let { materialType ->
                            result.materialTypes.firstOrNull { type -> type.entityTypeOldName == materialType }
                        })
                    }
                    materials = result.taskMaterials.toMutableList()
                    mvpView?.setTaskMaterials(result.taskMaterials)
                    // Goes on to the next step of the load chain only after the materials are
                    // shown.
                    loadTaskVehicles()
                })
        )
    }

    override fun loadTaskVehicles() {
        disposables.add(TaskMachineryDBHelper.getTaskMachineryByTaskIdObservable(context.contentResolver, taskId)
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    vehicles = it
                    mvpView?.setTaskVehicles(it)
                    loadTaskWorkers()
                }, {
                    CrashlyticsUtils.logThrowable(it)
                })
        )
    }

    /**
     * Preselects only vehicles of the requested type by their vehicle ids. For example, if the
     * task has a tractor with id 4 and a sprayer with id 9 and TRACTOR is requested, the picker
     * opens with [4].
     */
    override fun getTaskVehicleForEdit(vehicleType: VehicleType) {
        if (vehicles != null) {
            mvpView?.openVehicleActivity(taskHelper.operationType.entityTypeName,
                    vehicles!!.filter {
                       it.vehicleType ==  vehicleType.name
                    }.map { it.vehicleId }.toMutableList(), vehicleType)
        } else {
            mvpView?.openVehicleActivity(taskHelper.operationType.entityTypeName, mutableListOf(), vehicleType)
        }
    }

    /**
     * Turns the picked ids into machinery entities off the main thread, then merges them into the
     * current list.
     */
    override fun reloadMachinery(machineryList: IntArray) {
        disposables.add(Observable.fromCallable { updateVehicles(machineryList) }
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // New vehicles replace the existing ones of the same vehicle type
                    val vehicleList = if (it.isNotEmpty()) {
                        // The new entities replace every current vehicle that shares the type of
                        // the first new entity. For example, current [tractor 4, sprayer 9] plus
                        // new [tractor 7] gives [sprayer 9, tractor 7]. An empty pick gives an
                        // empty list, which removes all vehicles.
                        this.vehicles?.filter { vehicle ->
                            vehicle.vehicleType != it.firstOrNull()?.vehicleType
                        }.orEmpty() + it
                    } else listOf<TaskMachineryEntity>()
                    // Empties the old list object before the new one takes its place, so any other
                    // holder of that same list sees it empty.
                    vehicles?.clear()
                    vehicles = vehicleList.toMutableList()
                    mvpView?.setTaskVehicles(vehicleList)
                })
    }

    /**
     * Ids with no vehicle in the database are skipped, so the result can be shorter than the
     * input. Each entity is linked to this task by uri and id and has no category (-1).
     */
    private fun updateVehicles(vehicleList: IntArray): List<TaskMachineryEntity> {
        val result: MutableList<TaskMachineryEntity> = ArrayList()
        vehicleList.forEach {id ->
            VehicleDBHelper.getRbVehicleByFoId(context.contentResolver, id)?.also { rbVehicle ->
                result.add(TaskMachineryEntity().also {
                    it.vehicleId = rbVehicle.foId
                    it.vehicleUri = rbVehicle.uri
                    it.taskUri = taskHelper.task.uri
                    it.taskId = taskId
                    it.coverageWidth = rbVehicle.coverageWidth
                    it.categoryId = -1
                    it.vehicleName = rbVehicle.name
                    it.vehicleType = rbVehicle.vehicleType
                })
            }
        }
        return result
    }

    /**
     * Last step of the chain. Showing the workers starts two loads: photos, and geometry for
     * tracks that have none on the device.
     */
    override fun loadTaskWorkers() {
        disposables.add(TaskWorkersDBHelper.getTaskWorkersByTaskIdObservable(context.contentResolver, taskId)
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    mvpView?.setTaskWorkers(it)
                    loadPhotos(taskHelper.task.uri)
                    loadGeometry()
                },{

                })
        )
    }

    override fun loadPhotos(taskUri: String) {
        // A new task has a blank uri, so there are no attachments to look up.
        if (taskUri.isBlank()) {
            return
        }
        disposables.add(Observable.fromCallable { DBHelper.ATTACHMENT_DB_HELPER.getEntityList(context.contentResolver,
                lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.FK_URI, taskUri) }
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it.isNotEmpty() }
                .subscribe({
                    // An empty result is filtered out above. In that case the view is not updated
                    // and attachments keeps its earlier value.
                    attachments = it.toMutableList()
                    // Images without a loaded URL yet
                    val filteredItems = attachments.filter { item ->
                        item.attachmentType.equals("Image",true) &&
                        item.url.isNullOrEmpty()
                    }
                    mvpView?.setTaskPhotos(attachments)
                    // Only images that have no URL yet are sent to the loader. The list is shown
                    // first and shown again once the URLs are filled in.
                    if (filteredItems.isNotEmpty())
                        getImageUrl(filteredItems)
                })
        )
    }

    /**
     * Requests a URL for each image uri. Every reply is a pair of attachment uri and URL, which is
     * written back to the matching attachment and to the database.
     */
    private fun getImageUrl(filteredItems: List<DocumentAttachmentEntity>) {
        val uri = taskHelper.task.uri
        val loader = ImageURLLoader(context, uri)
        var count = 0
        val list = filteredItems.map { item ->
            item.uri
        }
        disposables.add(Observable.just(list)
                .flatMapIterable { t -> t }
                .flatMap { loader.loadURL(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pair ->
                    LOG.d("ImageURLLoader", pair.second)
                    // Matches by uri among images only. A reply with no matching attachment does
                    // not raise the count.
                    val task = attachments.firstOrNull { task -> task.attachmentType.equals("Image", true) && task.uri == pair.first }
                    task?.let {
                        it.url = pair.second
                        AttachmentDBHelper.ATTACHMENT_DB_HELPER.update(context.contentResolver, it )
                        count++
                    }
                    // The view is refreshed once, when the last expected reply is matched. For
                    // example, with 3 images it refreshes after the third pair. If fewer pairs
                    // match, the view keeps the list shown earlier.
                    if (count == filteredItems.size) {
                        mvpView?.setTaskPhotos(attachments)
                    }
                }, {
                    LOG.e("ImageURLLoader", it.localizedMessage)
                })
        )
    }

    /**
     * A date change reruns the whole load chain, not just the track list.
     */
    override fun updateTaskDate(calendar: Calendar) {
        taskHelper.setTaskStartDate(calendar.time)
        mvpView?.setTask(taskHelper.task, taskHelper.fields)
        loadTaskTracks()
    }

    override fun updateTaskStatus(taskStatus: TaskStatus) {
        taskHelper.setTaskStatus(taskStatus.ordinal)
    }

    override fun updateTaskName(taskName: String) {
        taskHelper.setTaskName(taskName)
    }

    override fun updateTaskDescription(taskDescription: String) {
        taskHelper.setTaskDescription(taskDescription)
        mvpView?.updateTask(taskHelper.task)
    }

    override fun updateTaskOperation(taskOperationId: Long) {
        taskHelper.setOperation(taskOperationId)
    }

    /**
     * Creates an operation named after the task only when none is set. An operation that already
     * exists is kept as it is.
     */
    override fun saveOperation(operationName: String) {
        if (taskHelper.operation == null) {
            taskHelper.saveTaskOperation(operationName)
        }
    }

    /**
     * The field layers are converted with the main organization's id before saving. If none are
     * loaded, an empty list is saved.
     */
    override fun saveTask() {
        val mainOrganization = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val fieldMapLayerList = fieldMapLayers?.map {
            it.toTaskFieldLayersDB(mainOrganization.foId)
        }?.toMutableList()
        // A name made only of spaces counts as empty, and the task is then not saved. The trimmed
        // name also names a new operation when the task has none.
        if (taskHelper.task.taskName.trim().isNotEmpty()) {
            if (taskHelper.operation == null) {
                taskHelper.saveTaskOperation(taskHelper.task.taskName.trim())
            }
            if (
                taskHelper.setTaskMachineryEntityList(vehicles)
                        .setTaskFieldLayers(fieldMapLayerList ?: mutableListOf())
                        .saveTask()
            ) {
                // The view is told only about success. When the helper's save returns false,
                // nothing is reported from here.
                mvpView?.onSaveSucsess()
            }
        } else {
            mvpView?.onSaveError(context.getString(R.string.task_name_err).translate())
        }
    }

    override fun setDeleteFieldId(fieldId: Int) {
        this.fieldForDelId = fieldId
    }

    /**
     * Rules out two cases before deleting: no field chosen, and a task with only one field, which
     * must always keep at least one.
     */
    override fun deleteField() {
        if (fieldForDelId == -1) {
            return
        }
        if (taskHelper.fields.size == 1) {
            mvpView?.onSaveError(context.getString(R.string.one_task_field_msg_err))
            return
        }
        val field = taskHelper.fields.firstOrNull { field -> field.foId == fieldForDelId }
        // The database decides whether the field can go and answers with a string id. Anything
        // other than common_ok is shown as an error, and the field stays in the helper.
        disposables.add(TaskFieldsDBHelper.TASK_FIELD_DB_HELPER.tryToDeleteTaskFieldsObservable(context.contentResolver, taskId, field)
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ( { messageId ->
                    if (messageId == null || messageId != R.string.common_ok) {
                        mvpView?.onSaveError(context.getString(messageId!!).translate())
                        return@subscribe
                    }
                    // After a removal, the task and fields are shown again and the full load chain
                    // reruns.
                    taskHelper.removeField(fieldForDelId.toLong())
                    mvpView?.setTask(taskHelper.task, taskHelper.fields)
                    loadTaskTracks()
                }, {
                    mvpView?.onSaveError(it.localizedMessage)
                })
        )
        // The field's map layers are dropped from memory right away, without waiting for the
        // database result above.
        fieldMapLayers?.firstOrNull {
            it.fieldId == fieldForDelId
        }?.let { deleteTaskFieldLayer(it) }
    }

    /**
     * The task is saved first so that it has an id. The field picker receives the ids already on
     * the task.
     */
    override fun onFieldAddClick() {
        if (saveTaskBeforeAction()) {
            mvpView?.addFieldForEdit(taskHelper.fields.map { it.foId.toLong() }.toTypedArray())
        }
    }

    override fun updateFields(fieldIds: LongArray) {
        // A helper still holding an unsaved task (foId -1) while taskId is known is rebuilt from
        // the database. This way the fields are saved against the stored task.
        if (taskHelper.task.foId == -1 && taskId != -1) {
            taskHelper = TaskInsertUpdateHelper(context, taskId.toLong())
        }
        // Fields that addField rejects come back as null and get no materials count.
        for (fieldId in fieldIds) {
            val field = taskHelper.addField(fieldId)
            if (materials != null && field != null) {
                field.setTaskMaterialsCount(materials!!.size)
            }
        }
        // A failed field save is logged, and the view is left unchanged.
        try {
            taskHelper.saveFields()
            mvpView?.setTask(taskHelper.task, taskHelper.fields)
            loadTaskTracks()
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
            e.printStackTrace()
        }
    }

    /**
     * Saves the task first. The track tutorial flag is turned off once the user reaches this
     * point.
     */
    override fun checkFieldToAddTrack() {
        if (saveTaskBeforeAction()) {
            if (lanviLinSettings.getPref("TRACK_LEARN_SHOW", true)) {
                lanviLinSettings.setPref("TRACK_LEARN_SHOW", false)
            }
            // With more than one field the user picks one. With a single field the track goes to
            // that field, and with none it starts with no field.
            if (taskHelper.fields.size > 1) {
                mvpView?.showTrackFieldDialog(taskHelper.fields.map { it.foId.toLong() }.toTypedArray())
            } else {
                if (taskHelper.fields.isEmpty()) {
                    addTrack()
                } else {
                    addTrack(taskHelper.fields.first().foId)
                }
            }
        }
    }

    /**
     * Unlike adding a track, this does not save the task first. With no fields, no dialog is
     * shown.
     */
    override fun checkFieldToAddPrescriptionMap() {
        if(taskHelper.fields.size > 1) {
            mvpView?.showFieldMapLayerFieldDialog(taskHelper.fields.map { it.foId.toLong() }.toTypedArray())
        } else {
            // Looks up the layer already set for the single field, if any, so the dialog can
            // preselect it. The value is null when the field has no layer.
            val fieldMapLayerId = taskHelper.fields.firstOrNull()?.let { field ->
                fieldMapLayers?.firstOrNull { fieldMapLayer->
                    fieldMapLayer.fieldId == field.foId
                }?.fieldMapLayerId
            }

            taskHelper.fields.firstOrNull()?.let {
                mvpView?.showSelectionFieldMapLayerDialog(it.foId, fieldMapLayerId)
            }
        }

    }

    override fun showSelectionFieldMapLayer(fieldId: Int) {
        val fieldMapLayerId = fieldMapLayers?.firstOrNull { fieldMapLayer->
            fieldMapLayer.fieldId == fieldId
        }?.fieldMapLayerId
        mvpView?.showSelectionFieldMapLayerDialog(fieldId, fieldMapLayerId)
    }

    /**
     * Copies vehicles, field layers and the operation into the helper and saves. On success taskId
     * takes the stored id, so a new task stops being -1. A false result stops the action that
     * called this.
     */
    override fun saveTaskBeforeAction(): Boolean {
        taskHelper.setTaskMachineryEntityList(vehicles)
        setTaskFieldLayersToDbHelper(fieldMapLayers)
        saveOperation(taskHelper.task.taskName.trim())
        if (taskHelper.saveTask()) {
            taskId = taskHelper.task.foId
            mvpView?.updateTask(taskHelper.task)
        } else {
            return false
        }
        return true
    }

    /**
     * Needs a worker record for the current user on this task. Without one, an error is shown and
     * no work or track is started.
     */
    override fun addTrack(fieldId: Int?) {
        val contentResolver = context.contentResolver
        val myself = TaskWorkersDBHelper.getMyself(contentResolver, taskHelper.task.foId)
        if (myself == null) {
            mvpView?.onSaveError(context.getString(R.string.myself_err_message))
            return
        }
        TaskWorkersDBHelper.startWork(context, myself, taskHelper.task)
        // The last track's id (or -1 when there are none) is passed with the field so the track
        // screen knows which track came before.
        val lastId = if (trackEntities != null && trackEntities!!.isNotEmpty())
            trackEntities!!.last().foId
        else
            -1
        mvpView?.startTrack(fieldId,lastId)
    }

    override fun addMaterial() {
        if (saveTaskBeforeAction()) {
            mvpView?.addMaterial(taskHelper.operationType.entityTypeName)
        }
    }

    override fun addVehicle(vehicleType: VehicleType) {
        if (saveTaskBeforeAction()) {
            getTaskVehicleForEdit(vehicleType)
        }
    }

    override fun addWorker() {
        // Read before saving, because a successful save replaces a -1 taskId. The value therefore
        // tells whether the task was new when the action began.
        val start = taskId == -1
        if (saveTaskBeforeAction()) {
            mvpView?.addWorker(start)
        }
    }

    /**
     * Selection is exclusive and toggles. Tapping field 5 clears every other field and flips field
     * 5. If it becomes selected, only tracks and materials of field 5 are shown. Tapping it again
     * clears the filter, and -1 asks for all materials.
     */
    override fun onFieldSelect(fieldId: Int) {
        taskHelper.fields.forEach {
            if (it.foId != fieldId)  {
                it.isSelected = false
            }
        }
        taskHelper.fields.firstOrNull { field -> field.foId == fieldId} ?. let {
            it.isSelected = !it.isSelected
            var filteredTrack = if (it.isSelected) {
                trackEntities?.filter {
                    it.fieldId.toInt() == fieldId
                }
            } else {
                trackEntities
            }
            loadTaskMaterialsFiltered(if (it.isSelected) fieldId.toLong() else -1, filteredTrack, it.isSelected)
        }
    }

    /**
     * Same query as loadTaskMaterials, but the result goes to setFilterByField and starts no
     * further loads.
     */
    fun loadTaskMaterialsFiltered(fieldId: Long, taskTracks: List<TrackEntity>?, isByField: Boolean) {
        val contentResolver = context.contentResolver
        disposables.add(Single.zip(
            TaskMaterialsDBHelper.getTaskMaterialsListByFieldObservable(contentResolver, taskId, taskHelper.task.uri, fieldId),
            EntityTypesDBHelper.getEntityTypesByGroupSingle(context.contentResolver, "MATERIAL"),
            BiFunction<List<TaskMaterialsEntity>, List<EntityType>, TaskMaterialsQueryResult> { taskMaterialsEntitys, types ->
                TaskMaterialsQueryResult(taskMaterialsEntitys, types)
            }
        )
            .subscribeOn(DBHelper.DB_SCHEDULER)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                result.taskMaterials.forEach {
                    it.setMaterialParams(it.materialType.let { materialType ->
                        result.materialTypes.firstOrNull { type -> type.entityTypeOldName == materialType }
                    })
                }
                materials = result.taskMaterials.toMutableList()
                mvpView?.setFilterByField(taskHelper.task,taskHelper.fields,taskTracks, materials, isByField)
            })
        )
    }

    override fun addProgress() {
        if (saveTaskBeforeAction()) {
            // The field id passed on is the one last given to setDeleteFieldId, or -1.
            mvpView?.showEditProgress(TaskWorkersDBHelper.getMyself(context.contentResolver, taskId), fieldForDelId)
        }
    }

    // Loads the geometry of tracks that have none on the device yet
    private fun syncTrackGeometry() {
        trackEntities?.forEach {
            if (it.track == null) {
                SyncTracks.syncTrackGeometryToDevice(context, it)
            }
        }
    }

    /**
     * Runs the geometry sync on the computation scheduler. Afterwards it reloads only the track
     * list, so the load chain does not start over and loop.
     */
    private fun loadGeometry() {
        disposables.add(Completable.fromAction { syncTrackGeometry() }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loadTaskTracks(true)
                }, {
                })
        )
    }

    /**
     * Only DocumentProccessException is caught here. The view is told to finish only when the
     * deletion succeeds.
     */
    override fun deleteTask() {
        try {
            TaskDBHelper.deleteTask(context, taskHelper.task)
            AppboyHelper.logEntityChange(context, "Task", "Delete")
            mvpView?.deleteFinish()
        } catch (e: DocumentProccessException) {
            CrashlyticsUtils.logThrowable(e)
            LOG.d(LOGTAG, e.toString())
            e.printStackTrace()
        }
    }

    override fun exportTask(format: String) {
        val reportName = "WORK_REPORT"
        // The report is identified by the task uri, which is passed in the position of the task
        // name.
        val taskName = taskHelper.task.uri
        val task = ReportAsync.ReportEntityType.TASK
        ReportAsync(context, taskName, reportName, format, task).execute()
    }

    /**
     * Attachments are reread after each file action so the photo list shows the new file.
     */
    override fun savePhoto(activity: Activity) {
        SaveFileHelper.createFile(activity, false)
        loadPhotos((taskHelper.task.uri))
    }

    fun addImageFromGallery(activity: Activity, uri: Uri?) {
        SaveFileHelper.addImageFromGallery(activity, uri)
        loadPhotos((taskHelper.task.uri))
    }

    override fun addGeoJsonFile(activity: Activity, data: Intent?) {
        SaveFileHelper.addGeoJsonFile(activity, data)
        loadPhotos((taskHelper.task.uri))
    }

    /**
     * The update runs on the scheduler that updateTrackNameSingle sets, if any. Only the track
     * list is reloaded afterwards.
     */
    override fun renameTrack(activity: Activity, trackId: Int, trackName: String) {
        val disposable = DBHelper.TRACK_DB_HELPER.updateTrackNameSingle(activity.contentResolver, trackId, trackName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    loadTaskTracks(true)
                }, {
                    CrashlyticsUtils.logThrowable(it)
                })
        disposables.add(disposable)
    }

    /**
     * Runs on the calling thread. The track is marked for deletion, and its area is subtracted
     * from the task and field progress by saving a negative area.
     */
    override fun deleteTrack(activity: Activity, trackId: Int) {
        var track = DBHelper.TRACK_DB_HELPER.getEntity(activity.contentResolver, trackId.toLong())
        lanviLinDBHelper.updateForDelete(activity.contentResolver, track.tableEntity.uri, track.foId.toLong())
        val progressHelper = ProgressDBHelper("Area", context.contentResolver)
        progressHelper.saveTaskProgress(taskHelper.task, -track.area, taskHelper.fieldArea)
        progressHelper.saveTaskFieldProgress(track.taskId.toInt(), track.fieldId.toInt(), -track.area)
        // A deletion is sent to sync only for a track that has a uri and whose status is not 102.
        // Its uri is first reread from the tracks table by id.
        if (! track.uri.isNullOrEmpty() && track.status != 102) {
            track.uri = SynchronizeDBHelper.getUriEntityByFoId(activity.contentResolver, TABLES.TRACKS, trackId)
            DocumentSync.offer(DocumentChange.deletion(track))
        }
        // Reloads the whole task, so tracks and progress are shown again from the database.
        loadTask()
    }

    /**
     * Runs in the presenter's coroutine scope. On success it stores the layers and sends them to
     * the controller, and on failure the current layers are left as they are.
     */
    override fun loadTaskFieldLayer(taskId: Int) {
        if(taskId != -1) {
            presenterScope.launch {
                loadTaskFieldLayerEntityByTaskIdUseCase.invoke(taskId)
                    .onSuccess {
                        fieldMapLayers = it
                        getFieldMapLayersAndSetToController(it)
                    }
            }
        }
    }

    /**
     * Removes every layer of the given field. For example, from fields {5: [a], 7: [b]} removing a
     * layer of field 5 leaves [b]. It stays null if no layers were loaded.
     */
    override fun deleteTaskFieldLayer(taskFieldLayerEntity: TaskFieldLayerEntity) {
        fieldMapLayers = fieldMapLayers?.groupBy { it.fieldId }
            ?.toMutableMap()?.apply {
                remove(taskFieldLayerEntity.fieldId)
            }?.values?.flatten()
        setTaskFieldLayersToDbHelper(fieldMapLayers)
    }

    override fun deleteFieldMapLayer(fieldMapLayerEntity: FieldMapLayerEntity) {
        // Removes the map layer from every field that uses it, matched by map layer id, and then
        // refreshes the controller.
        fieldMapLayers = fieldMapLayers?.filter { it.fieldMapLayerId != fieldMapLayerEntity.id }
        fieldMapLayers?.let {
            getFieldMapLayersAndSetToController(it)
        }
        setTaskFieldLayersToDbHelper(fieldMapLayers)
    }

    /**
     * Keeps at most one layer per field. For example, with {5: [a], 7: [b]} and a new entity for
     * field 7, the result is {5: [a], 7: [new]}. A null entity removes the layers of fieldId. When
     * no layers were loaded yet, it starts from an empty map.
     */
    override fun updateFieldMapLayers(fieldMapLayerEntity: FieldMapLayerEntity?, fieldId: Int) {
        fieldMapLayers = (fieldMapLayers?.groupBy { it.fieldId }
            ?.toMutableMap() ?: mutableMapOf()).apply {
                if (fieldMapLayerEntity != null) {
                    if (get(fieldId) != null) {
                        replace(fieldMapLayerEntity.fieldId, listOf(fieldMapLayerEntity.toNewTaskFieldMapLayer(taskId)))
                    } else {
                        put(fieldMapLayerEntity.fieldId, listOf(fieldMapLayerEntity.toNewTaskFieldMapLayer(taskId)))
                    }
                } else {
                    remove(fieldId)
                }
            }.values.flatten()
        fieldMapLayers?.let {
            getFieldMapLayersAndSetToController(it)
        }
        setTaskFieldLayersToDbHelper(fieldMapLayers)
    }

    /**
     * Converts the layers with the main organization's id. A null list is passed to the helper as
     * null.
     */
    private fun setTaskFieldLayersToDbHelper(taskFieldLayers: List<TaskFieldLayerEntity>?) {
        val mainOrganization = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val fieldMapLayerList = taskFieldLayers?.map {
            it.toTaskFieldLayersDB(mainOrganization.foId)
        }?.toMutableList()
        taskHelper.setTaskFieldLayers(fieldMapLayerList)
    }

    /**
     * Calls, in a new coroutine, the same-named overload that takes a view supplier.
     */
    private fun getFieldMapLayersAndSetToController(taskFieldLayers: List<TaskFieldLayerEntity>) {
        presenterScope.launch {
            // The view is read when the layers have loaded, not now.
            getFieldMapLayersAndSetToController(taskFieldLayers) { mvpView }
        }
    }
}
