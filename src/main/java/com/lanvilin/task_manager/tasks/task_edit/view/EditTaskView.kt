/*
 * The contract through which the task-editing presenter pushes task data into the screen: the task
 * and its fields, tracks, workers, materials, photos, vehicles and field map layers. It also asks
 * the screen to open follow-up dialogs or screens and reports the results of saving and deleting.
 */
package com.lanvilin.task_manager.tasks.task_edit.view

import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.gps_guidance.view.MVPView
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryEntity
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity

interface EditTaskView : MVPView {
    fun setTask(taskEntity: TaskEntity, taskFieldsList: List<FieldEntity>)
    fun updateTask(task: TaskEntity)
    fun setTaskTracks(taskTracks: List<TrackEntity>)
    fun setTaskWorkers(taskWorkers: List<TaskWorkersEntity>)
    fun setTaskMaterials(taskMaterials: List<TaskMaterialsEntity>)
    fun setTaskPhotos(taskPhotos: List<DocumentAttachmentEntity>)
    fun setTaskVehicles(taskVehicles: List<TaskMachineryEntity>)
    /**
     * getFieldMapLayersAndSetToController calls this once, after every layer load has finished,
     * with only the layers that loaded, kept in the task's layer order.
     */
    fun setFieldMapLayers(fieldMapLayers: List<FieldMapLayerEntity>)
    /**
     * When no track is given, trackId defaults to -1.
     */
    fun startTrack(fieldId: Int?, trackId: Int = -1)

    fun addMaterial(operationTypeName: String)

    fun deleteFinish()
    fun onSaveSucsess()
    fun onSaveError(errorMessage: String)
    /**
     * Tracks and materials may be null here, while the task and its field list are always
     * supplied.
     */
    fun setFilterByField(
        taskEntity: TaskEntity, taskFieldsList: List<FieldEntity>, taskTracks: List<TrackEntity>?,
        taskMaterials: List<TaskMaterialsEntity>?, isByField: Boolean
    )


    fun addFieldForEdit(fieldIds: Array<Long>)
    fun showFieldMapLayerFieldDialog(fieldIds: Array<Long>)
    fun showTrackFieldDialog(fieldIds: Array<Long>)
    fun showSelectionFieldMapLayerDialog(fieldId: Int, selectedLayerId: Int?)
    fun addWorker(isNew: Boolean)
    fun showEditProgress(
        workersEntity: TaskWorkersEntity?,
        selectedField: Int
    )

    fun openVehicleActivity(
        entityTypeName: String,
        vehicleIds: MutableList<Int>,
        vehicleType: VehicleType
    )

}
