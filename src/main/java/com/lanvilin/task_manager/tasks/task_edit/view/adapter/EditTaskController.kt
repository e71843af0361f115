/*
 * Builds the Epoxy model list for the task editing screen from a task and its fields, plus the
 * tracks, materials, machinery, workers, photos and prescription-map layers that callers assign to
 * the public properties. buildModels lays the sections out in a fixed order: header, fields
 * carousel, map layers, tracks with an optional loader, materials, machinery, workers, attachments
 * and notes. Each section helper appends models with addTo(this), so these helpers must run inside
 * a build pass. Row clicks are forwarded to the optional listener properties, and a null listener
 * turns a click into a no-op.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter

import android.content.Context
import com.airbnb.epoxy.Typed2EpoxyController
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.helpers.ShortTextHelper
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.FieldCaruselModel_
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.FieldItemModel_
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.GroupNameModel_
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.PhotosCarouselModelGroup
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.TaskAdditionalInfoModel_
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.TaskFieldMapLayerModel_
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.TaskHeaderModel_
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.TaskMaterialModel_
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.TaskTrackModel_
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.TaskVehicleModel_
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.WorkerModel_
import com.lanvilin.task_manager.tasks.task_edit.widget.OnFieldActionClick
import com.lanvilin.task_manager.tasks.task_edit.widget.OnTaskChange
import com.lanvilin.task_manager.tasks.task_edit.widget.OnTaskParameterClick
import com.lanvilin.task_manager.tasks.task_edit.widget.SelectTaskOperationCallback
import com.lanvilin.task_manager.utils.loader.PaginationLoaderModel_
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryEntity
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity
import com.alvorix.lanvilin.lanviLinHelper
import java.util.Calendar

/**
 * The two typed inputs arrive through setData and feed buildModels. The list properties below are
 * only read during a build, so assigning one of them does not redraw the screen until another
 * build is requested.
 */
class EditTaskController : Typed2EpoxyController<TaskEntity?, List<FieldEntity>>() {
    private val shortTextHelper = ShortTextHelper()

    /**
     * Must be set before the first build: the Tracks header reads its string from it even when the
     * task is null.
     */
    lateinit var context: Context
    /**
     * These models are supplied from outside and reused on every build rather than created each
     * time. The header and notes models are needed only when the task is non-null.
     */
    lateinit var taskHeaderModel: TaskHeaderModel_
    lateinit var taskAdditionalInfoModel: TaskAdditionalInfoModel_
    /**
     * Needed only when startLoadTrack is true.
     */
    lateinit var paginationLoaderModel: PaginationLoaderModel_

    /**
     * Forwarded to getTaskTrackInfo for every track row.
     */
    var isByField = false
    /**
     * When true, the loader row goes directly under the Tracks header, before any track rows.
     */
    var startLoadTrack = false
    /**
     * Passed into every track's preview URL.
     */
    var trackPreviewLocalTime = ""

    var onTaskChange: OnTaskChange? = null
    var onTaskParameterClick: OnTaskParameterClick? = null
    var selectTaskOperationCallback: SelectTaskOperationCallback? = null
    var onFieldActionClick: OnFieldActionClick? = null

    /**
     * A null list hides its section, header included. For materials, machinery and workers an
     * empty list also hides the section. An empty photo list still adds the Attachments header and
     * an empty carousel group.
     */
    var tracks: List<TrackEntity>? = null
    var materials: List<TaskMaterialsEntity>? = null
    var vehicles: List<TaskMachineryEntity>? = null
    var workers: List<TaskWorkersEntity>? = null
    var photos: List<DocumentAttachmentEntity>? = null
    var fieldMapLayerInfo: List<FieldMapLayerEntity>? = null

    override fun buildModels(data: TaskEntity?, taskFieldList: List<FieldEntity>) {
        // Starts at the current time and is replaced by the task start date when a task exists.
        // addFields turns it into the date used in every field preview URL.
        val taskDate = Calendar.getInstance()
        data?.let { task ->
            taskHeaderModel
                .taskId(task.foId)
                .taskOperationTypeId(task.taskOperationEntityType)
                .taskName(task.getDisplayTaskName(context))
                .taskDate(task.taskStartDateStr)
                .taskStatusId(task.getTaskStatus().ordinal)
                .onTaskChange(onTaskChange)
                .selectTaskOperationCallback(selectTaskOperationCallback)
                .onDateClick { onTaskParameterClick?.onDateClick() }
                .addTo(this)
            taskDate.time = task.taskStartDate
        }

        // The Fields header and carousel appear only when at least one field is given.
        if (taskFieldList.isNotEmpty()) {
            GroupNameModel_()
                .id("Fields")
                .showBottomSplit(false)
                .groupName(context.getString(R.string.fields))
                .addTo(this)
            addFields(taskDate, taskFieldList)
        }

        // The Prescription Map header depends only on fieldMapLayerInfo being non-empty, not on
        // how many layers survive the filter below.
        fieldMapLayerInfo?.let {
            if (it.isNotEmpty()) {
                GroupNameModel_()
                    .id("Prescription Map")
                    .showBottomSplit(false)
                    .groupName(context.getString(R.string.common_prescription_map))
                    .addTo(this)

                // Show only the layers of the selected field, or all layers when none is selected
                val selectedFieldId =
                    taskFieldList.firstOrNull { fieldItem -> fieldItem.isSelected }?.foId
                (selectedFieldId?.let {
                    // If the selected field has no layers, the filter yields an empty list, so the
                    // header is shown with no layer rows.
                    fieldMapLayerInfo?.filter { item ->
                        item.fieldId == it
                    }
                } ?: fieldMapLayerInfo)?.let { mapLayers ->
                    addFieldMapLayers(mapLayers)
                }
            }
        }

        // Added on every build, even when tracks is null or empty.
        GroupNameModel_()
            .id("Tracks")
            .showTopSplit(false)
            .groupName(context.getString(R.string.tracks))
            .addTo(this)

        // The loader is added after the header and before any track rows.
        if (startLoadTrack) {
            showTracksLoadProgress()
        }

        tracks?.let { addTracks(it) }
        materials?.let { addMaterials(it) }
        vehicles?.let { addVehicles(it) }
        workers?.let { addWorkers(it) }
        photos?.let {
            GroupNameModel_().id("Photos")
                .showTopSplit(true)
                .groupName(context.getString(R.string.attachment))
                .addTo(this)
            add(PhotosCarouselModelGroup(it, onTaskParameterClick))
        }

        // Notes come last and only when there is a task.
        data?.let { task ->
            GroupNameModel_()
                .id("Info")
                .groupName(context.getString(R.string.notes))
                .addTo(this)

            taskAdditionalInfoModel
                .taskInfo(task.taskDescription)
                .onTaskChange(onTaskChange)
                .addTo(this)
        }
    }

    private fun addFields(c: Calendar, taskFieldList: List<FieldEntity>) {
        val dateFormat = lanviLinHelper.UTC_DATE_FORMAT
        // A single date string is computed once and shared by the previews of all fields.
        val date = lanviLinHelper.getLongDateFormat().format(c.time)

        // One carousel with the fixed id 1 holds one item per field. Items are keyed by the field
        // uri, so Epoxy can match them across builds.
        FieldCaruselModel_()
            .id(1)
            .hasFixedSize(true)
            .paddingDp(10)
            .models(taskFieldList
                .map { entity ->
                    FieldItemModel_()
                        .id(entity.uri)
                        .fieldId(entity.foId)
                        .fieldName(entity.name)
                        .fieldProgress(entity.taskFieldProgressValue)
                        .fieldArea(entity.area)
                        .fieldPolygon(entity.geometry)
                        .isSelected(entity.isSelected)
                        .color(entity.cropColor)
                        .fieldPreviewUrl(entity.getWmsUrl(context, date))
                        .isDeleted(entity.status == 1)
                        .onFieldClick {
                            // The listener receives the field's foId, not its uri.
                            onTaskParameterClick?.onFieldClick(entity.foId)
                        }
                        .onFieldActionClick(onFieldActionClick)
                }
            )
            .addTo(this)
    }

    private fun showTracksLoadProgress() {
        paginationLoaderModel.addTo(this)
    }

    private fun addTracks(tracks: List<TrackEntity>) {
        // An empty list adds nothing here; the Tracks header was already added by buildModels.
        if (tracks.isEmpty()) {
            return
        }
        tracks.forEachIndexed { i: Int, entity: TrackEntity ->
            val name = entity.name
            // A track whose name is null gets no row at all. showSplit still uses the track's
            // index in the full list.
            name?.let {
                // The id joins the foId text and the uri, so foId 12 with uri "a7" gives "12a7".
                // The title appends the track area, converted by MetricConverter to the user's
                // unit system.
                TaskTrackModel_()
                    .id(entity.foId.toString() + entity.uri)
                    .trackName(name + " - " + MetricConverter.getArea(context)
                        .toUserSystemStr(entity.area))
                    .trackInfo(entity.getTaskTrackInfo(isByField, context))
                    .trackPreviewURL(entity.getWmsURL(context, trackPreviewLocalTime))
                    .showSplit(tracks.size - 1 != i)
                    .skipMemoryCache(entity.isNewTrack)
                    .onRenameClicked { onTaskParameterClick?.onTrackRenameClick(entity.foId, entity.name) }
                    .onDeleteClicked { onTaskParameterClick?.onTrackDeleteClick(entity.foId) }
                    .trackLine(entity.track)
                    .onTrackClick {
                        // Both the track's foId and its fieldId go to the listener.
                        onTaskParameterClick?.onTrackClick(entity.foId, entity.fieldId)
                    }
                    .addTo(this)
            }
        }
    }

    private fun addMaterials(materials: List<TaskMaterialsEntity>) {
        if (materials.isNotEmpty()) {
            GroupNameModel_()
                .id("Materials")
                .groupName(context.getString(R.string.materials))
                .addTo(this)
            // Rows are keyed by list position, so an id follows a slot in the list, not a
            // particular material. Only the last row has showSplit false.
            materials.forEachIndexed { i: Int, entity: TaskMaterialsEntity ->
                TaskMaterialModel_()
                    .id(i)
                    .materialName(entity.materialName)
                    .materialInfo(getTaskMaterialInfo(entity))
                    .entityTypeColor(entity.materialParams.entityTypeColor)
                    .materialResId(entity.materialParams.icon)
                    .showSplit(materials.size - 1 != i)
                    .onMaterialClick {
                        // The whole material entity is passed to the listener.
                        onTaskParameterClick?.onMaterialClick(entity)
                    }
                    .addTo(this)
            }
        }
    }

    private fun addVehicles(vehicles: List<TaskMachineryEntity>) {
        if (vehicles.isEmpty()) {
            return
        }
        // Holds the entries already shown; each new entry is checked against it by vehicleId.
        val uniques = ArrayList<TaskMachineryEntity>()
        GroupNameModel_()
            .id("Vehicles")
            .groupName(context.getString(R.string.common_machinery))
            .addTo(this)
        // Sorting by categoryId groups the machinery by category. Because sortedBy is stable, when
        // vehicleIds repeat, the copy that comes first after sorting is the one shown.
        vehicles.sortedBy { it.categoryId }.forEachIndexed { i, entity ->
            // Each vehicle is shown only once
            if (uniques.none { unique ->
                    unique.vehicleId == entity.vehicleId
                }) {
                uniques += entity
                // Any vehicleType string other than "VEHICLE" or "COMBINE" maps to TRAILER.
                val vehicleType = entity.vehicleType.let { type ->
                    when (type) {
                        "VEHICLE" -> VehicleType.VEHICLE
                        "COMBINE" -> VehicleType.COMBINE
                        else -> VehicleType.TRAILER
                    }
                }
                // The split is hidden once uniques reaches the number of distinct vehicleIds,
                // which is the last vehicle shown. For ids [5, 5, 7] the distinct count is 2:
                // vehicle 5 (uniques size 1) gets a split and vehicle 7 (size 2) does not.
                TaskVehicleModel_()
                    .id(entity.vehicleId)
                    .vehicleName(entity.vehicleName)
                    .vehicleResId(
                        when (vehicleType) {
                            VehicleType.VEHICLE -> R.drawable.ic_tractor_new
                            VehicleType.COMBINE -> R.drawable.ic_vehicle_setup_combine
                            VehicleType.TRAILER -> R.drawable.ic_machinery
                        }
                    )
                    .coverageWidth(entity.getCoverageWidthStr(context))
                    .onVehicleClick {
                        // The listener gets the resolved VehicleType along with the vehicleId.
                        onTaskParameterClick?.onVehicleClick(entity.vehicleId, vehicleType)
                    }
                    .showSplit(uniques.size != vehicles.distinctBy { it.vehicleId }.size)
                    .addTo(this)
            }
        }
    }

    private fun addFieldMapLayers(fieldMapLayerInfo: List<FieldMapLayerEntity>) {
        // No header is added here; buildModels adds it. Each row is keyed by the layer's id.
        fieldMapLayerInfo.forEach { entity ->
            TaskFieldMapLayerModel_()
                .id(entity.id)
                .item(entity)
                .menuClick { view ->
                    onTaskParameterClick?.onFieldMapLayerMenuClick(view!!, entity)
                }
                .addTo(this)
        }
    }

    private fun addWorkers(workersList: List<TaskWorkersEntity>) {
        if (workersList.isNotEmpty()) {
            GroupNameModel_()
                .id("Workers")
                .groupName(context.getString(R.string.workers))
                .addTo(this)
            // Workers that share a uri are reduced to the first one. showSplit counts the reduced
            // list, so the last visible row has no split.
            val workers = workersList.distinctBy { it.uri }
            workers.forEachIndexed { i: Int, entity: TaskWorkersEntity ->
                WorkerModel_()
                    .id(entity.uri)
                    .workerName(entity.workerName)
                    .workerShortName(shortTextHelper.getShortText(entity.workerName))
                    .showSplit(workers.size - 1 != i)
                    .addTo(this)
            }
        }
    }

    /**
     * Produces a total followed by a rate per area unit. For example, the result is "120 kg (2.5
     * kg/ha)" when floatFormat prints 120 and 2.5, translate() returns kg and the area unit is ha.
     */
    private fun getTaskMaterialInfo(material: TaskMaterialsEntity): String {
        val consumptionTotal = String.format(
            "%s %s",
            lanviLinHelper.floatFormat.format(material.taskOperationParameterValueActual),
            material.umName.translate()
        )
        // The rate reuses the same unit name and divides it by the area unit from MetricConverter.
        val consumptionRate = String.format(
            "(%s %s/%s)",
            lanviLinHelper.floatFormat.format(material.taskMvActualRate),
            material.umName.translate(),
            MetricConverter.getArea(context).unit
        )
        return "$consumptionTotal $consumptionRate"
    }
}
