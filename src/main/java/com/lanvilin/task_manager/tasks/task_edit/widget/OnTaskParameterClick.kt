/*
 * Callback for taps on a task's parameters: materials, tracks (open, rename, delete), attachments,
 * vehicles, workers, fields, field map layer menus and the date. Each method passes the ids or
 * entity the receiver needs.
 */
package com.lanvilin.task_manager.tasks.task_edit.widget

import android.view.View
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity

interface OnTaskParameterClick {
    fun onMaterialClick(taskMaterial: TaskMaterialsEntity)
    fun onTrackDeleteClick(trackId: Int)
    fun onTrackRenameClick(trackId: Int, trackName: String)
    fun onTrackClick(trackId: Int, fieldId: Long)
    fun onAttachmentClick(photoId: Int, fileName: String, isGeoJson: Boolean)
    fun onVehicleClick(vehicleId: Int, vehicleType: VehicleType)
    fun onWorkerClick(workerId: Int)
    fun onFieldClick(fieldId: Int)
    /**
     * The anchor view lets the receiver place a popup menu next to the tapped layer.
     */
    fun onFieldMapLayerMenuClick(anchor: View, fieldMapLayer: FieldMapLayerEntity)
    fun onDateClick()
}
