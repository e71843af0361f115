/*
 * Turns a FieldsBundle into the Epoxy models for the fields list. An empty map produces only an
 * empty-state prompt. Otherwise each group adds a sort header followed by its field rows, and a
 * free-space model closes the list. Row, delete and sort clicks go out through the nullable
 * listener properties, and unset listeners simply drop the event. Titles, units and preview URLs
 * all read context, so it must be assigned before setData triggers the first build.
 */
package com.lanvilin.task_manager.fields.fields_list.view.adapter

import android.content.Context

import com.airbnb.epoxy.AutoModel
import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.gps_guidance.presenter.adapters.track.FieldListAdapter
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.core.SelectListener
import com.lanvilin.task_manager.dialogs.bottom_sheet.SortItems
import com.lanvilin.task_manager.fields.fields_list.view.adapter.model.FieldRowModel_
import com.lanvilin.task_manager.fields.fields_list.view.adapter.model.FreeSpaceModel_
import com.lanvilin.task_manager.tasks.task_list.view.adapter.models.LetsStartModel_
import com.lanvilin.task_manager.utils.sort_list.SortDirection
import com.lanvilin.task_manager.utils.sort_list.SortModel_
import com.lanvilin.task_manager.utils.sort_list.SortOrientationClickListener
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.FieldEntity

import java.util.Calendar

class FieldsController : TypedEpoxyController<FieldsBundle>() {
    var selectListener: SelectListener? = null
    /**
     * When set, this takes row clicks and selectListener is not called.
     */
    var fieldClickListener: FieldListAdapter.FieldClickListener? = null
    var sortOrientationClickListener: SortOrientationClickListener? = null
    var fieldsDeleteClickListener: FieldsDeleteClickListener? = null
    /**
     * context must be set before the first build or access throws; freeSpaceModel is an AutoModel
     * (reset before each build) and is read only when the map is non-empty.
     */
    lateinit var context: Context
    @AutoModel
    lateinit var freeSpaceModel: FreeSpaceModel_
    /**
     * Read once when the controller is created; every preview URL requests January 1 of this year.
     */
    private val year = Calendar.getInstance().get(Calendar.YEAR).toString()

    override fun buildModels(bundle: FieldsBundle) {
        if (bundle.map.isEmpty()) {
            addEmptyStateModel()
        } else {
            // The index is passed on so that only the first header gets a sort click handler.
            for ((index, entry) in bundle.map.entries.withIndex()) {
                addSortModel(index, bundle.sortType, bundle.sortDirection, entry)
                addItemsModel(entry, bundle.sortType, bundle.showCheckBox)
            }

            // Added only after non-empty content; the empty state has no trailing space.
            freeSpaceModel.addTo(this)
        }
    }

    /**
     * Each row shows "<area> - <description>", with the area converted by MetricConverter into the
     * user's unit system.
     */
    private fun addItemsModel(group: Map.Entry<String, List<FieldEntity>>, sortType: Int, showCheckBox: Boolean) {
        // Skip fields with a repeated foId within the group
        val fieldsSet = HashSet<Int>()
        // HashSet.add returns false for a foId it has already seen, so only the first occurrence
        // is kept; for example, foIds [3, 5, 3] give rows 3 and 5. The set is new on each call, so
        // duplicates are removed within one group only. foId is also the row's model id.
        group.value.filterTo(ArrayList()) {
            fieldsSet.add(it.foId)
        }.forEach { field ->
            FieldRowModel_()
                    .id(field.foId)
                    .fieldName(field.name)
                    .fieldPreviewUrl(field.getWmsUrl(context, "01.01.$year"))
                    .fieldGeometryValid(field.geometryValidationStatus != FieldEntity.GeometryValidationStatus.INVALID)
                    .fieldInfo("${MetricConverter.getArea(context).toUserSystemStr(field.area)} - ${getFieldDescriptionText(sortType, field.cropName, field.distance)}")
                    .selectedItem(field.isSelected)
                    .fieldPolygon(field.geometry)
                    .showCheckBox(showCheckBox)
                    .cropColor(field.cropColor)
                    .onRowClicked {
                        // A set fieldClickListener wins. The run branch fires only when it is
                        // null, so a row click never reaches both listeners.
                        fieldClickListener?.let {
                            fieldClickListener?.onFieldClick(field)
                        } ?: run {
                            selectListener?.onSelect(field.foId)
                        }
                    }.onDeleteClicked {
                        // Only the foId is reported; the listener must look up or delete the field
                        // itself.
                        fieldsDeleteClickListener?.onFieldsDeleteClick(field.foId)
                    }.addTo(this)
        }
    }

    /**
     * The group key serves as both the model id and the visible header title.
     */
    private fun addSortModel(index: Int, sortType: Int, sortDirection: Int, group: Map.Entry<String, List<FieldEntity>>) {
        SortModel_()
                .id(group.key)
                .sortHeaderName(group.key)
                .sortTypeName(getSortTypeName(sortType))
                .fromAtoZ(sortDirection == SortDirection.ASCENDING.ordinal)
                .apply {
                    // Later headers get no click handler, so only the topmost one toggles the sort
                    // direction.
                    if (index == 0) {
                        onSortClick { _ ->
                            sortOrientationClickListener?.onSortChange()
                        }
                    }
                }
                .addTo(this)
    }

    private fun addEmptyStateModel() {
        // A constant id keeps the empty-state model stable across rebuilds.
        LetsStartModel_()
                .id(EMPTY_STATE_MODEL_ID)
                .letsStartHeader(context.getString(R.string.lets_start_add_field).translate())
                .letsStartBody(context.getString(R.string.just_tap).translate())
                .letsStartImageRes(R.drawable.ic_field_empty)
                .addTo(this)
    }

    /**
     * With the distance sort, the distance is shown in the user's length unit. Any other sort
     * shows the crop name, or a translated no-data text when cropName is null.
     */
    private fun getFieldDescriptionText(sortType: Int, cropName: String?, distance: Double): String {
        val lengthMeasure = MetricConverter.getLength(context)
        return if (sortType == SortItems.DISTANCE_TO.ordinal) {
            "${lengthMeasure.toUserSystemShort(distance)} ${lengthMeasure.unit}"
        } else {
            cropName ?: context.getString(R.string.culture_no_data).translate()
        }
    }

    /**
     * Any ordinal outside the five listed falls back to the name title, the same as NAME.
     */
    private fun getSortTypeName(sortType: Int): String {
        return when (sortType) {
            SortItems.NAME.ordinal -> context.getString(R.string.common_name).translate()
            SortItems.DISTANCE_TO.ordinal -> context.getString(R.string.distance_to).translate()
            SortItems.SIZE.ordinal -> context.getString(R.string.size).translate()
            SortItems.CROP.ordinal -> context.getString(R.string.crop).translate()
            SortItems.GROUP.ordinal -> context.getString(R.string.group).translate()
            else -> context.getString(R.string.common_name).translate()
        }
    }

    companion object {
        private const val EMPTY_STATE_MODEL_ID = "FieldsController.EMPTY_STATE_MODEL_ID"
    }
}
