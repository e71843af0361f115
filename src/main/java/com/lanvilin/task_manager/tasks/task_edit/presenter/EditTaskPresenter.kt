/*
 * Declares what the task edit view can ask of its presenter: loading the task and its field
 * layers, materials, vehicles, workers and photos, and adding fields, tracks, materials, vehicles,
 * workers, photos, GeoJSON files and progress. It also covers updating the name, description,
 * status, date and operation, and saving, exporting or deleting the task and its fields, layers
 * and tracks. Calls such as addGeoJsonFile and savePhoto take an Activity or an Intent result.
 */
package com.lanvilin.task_manager.tasks.task_edit.presenter

import android.app.Activity
import android.content.Intent
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.entity.layer.TaskFieldLayerEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.tasks.task_edit.view.EditTaskView
import com.alvorix.lanvilin.enums.TaskStatus
import java.util.Calendar

interface EditTaskPresenter : MVPPresenter<EditTaskView> {
    fun loadTask()
    fun loadTaskFieldLayer(taskId: Int)
    /**
     * Callers may omit fieldId, which then defaults to -1.
     */
    fun loadTaskMaterials(fieldId: Long = -1)
    fun loadTaskVehicles()
    fun getTaskVehicleForEdit(vehicleType: VehicleType)
    fun saveOperation(operationName: String)
    fun addVehicle(vehicleType: VehicleType)
    fun loadTaskWorkers()
    fun loadPhotos(taskUri: String)
    fun addGeoJsonFile(activity: Activity, data: Intent?)
    fun addWorker()
    fun checkFieldToAddPrescriptionMap()
    fun onFieldSelect(fieldId: Int)
    fun onFieldAddClick()
    /**
     * fieldId may be left out, and it then defaults to null.
     */
    fun addTrack(fieldId: Int? = null)
    fun checkFieldToAddTrack()
    fun updateTaskName(taskName: String)
    fun updateTaskDescription(taskDescription: String)
    fun updateTaskStatus(taskStatus: TaskStatus)
    fun updateTaskDate(calendar: Calendar)
    fun updateTaskOperation(taskOperationId: Long)
    fun saveTaskBeforeAction(): Boolean
    fun savePhoto(activity: Activity)
    fun saveTask()
    fun exportTask(format: String)
    fun addMaterial()
    fun reloadMachinery(machineryList: IntArray)
    fun addProgress()
    fun deleteTask()
    fun showSelectionFieldMapLayer(fieldId: Int)
    fun deleteTaskFieldLayer(taskFieldLayerEntity: TaskFieldLayerEntity)
    /**
     * The layer entity is nullable, so a null can be passed for the field.
     */
    fun updateFieldMapLayers(fieldMapLayerEntity: FieldMapLayerEntity?, fieldId: Int)
    fun deleteFieldMapLayer(fieldMapLayerEntity: FieldMapLayerEntity)
    fun updateFields(fieldIds: LongArray)
    fun setDeleteFieldId(fieldId: Int)
    fun deleteField()
    fun deleteTrack(activity: Activity, trackId: Int)
    fun renameTrack(activity: Activity, trackId: Int, trackName: String)
}
