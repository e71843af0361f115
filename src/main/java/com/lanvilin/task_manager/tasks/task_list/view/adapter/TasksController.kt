/*
 * Builds the Epoxy rows for a grouped task list. The data is a map of group names to tasks, plus
 * the sort type ordinal, the sort direction ordinal and the check mode. For each map entry, in
 * insertion order, it adds a sort header followed by one row per task. context,
 * emptyTasksListModel and letsStartModel are lateinit and must be set before the first build. Row
 * taps, checks and deletes go to the optional listeners. fieldId switches the rows to
 * field-specific progress text, and blinkingItems marks rows by task uri. An empty map yields a
 * single placeholder row instead.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter

import android.content.Context
import android.text.Html

import com.airbnb.epoxy.Typed4EpoxyController
import com.lanvilin.task_manager.core.SelectListener
import com.lanvilin.task_manager.dialogs.bottom_sheet.SortItems
import com.lanvilin.task_manager.tasks.task_list.view.adapter.models.EmptyTasksListModel_
import com.lanvilin.task_manager.tasks.task_list.view.adapter.models.LetsStartModel_
import com.lanvilin.task_manager.tasks.task_list.view.adapter.models.TaskModel_
import com.lanvilin.task_manager.utils.sort_list.SortDirection
import com.lanvilin.task_manager.utils.sort_list.SortModel_
import com.lanvilin.task_manager.utils.sort_list.SortOrientationClickListener
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity
import com.alvorix.lanvilin.db.helper.DBHelper

class TasksController :
    Typed4EpoxyController<LinkedHashMap<String, MutableList<TaskEntity>>, Int, Int, Boolean>() {

    lateinit var context: Context

    var selectListener: SelectListener? = null
    var taskDeleteClickListener: TaskDeleteClickListener? = null
    var sortOrientationClickListener: SortOrientationClickListener? = null

    lateinit var emptyTasksListModel: EmptyTasksListModel_
    lateinit var letsStartModel: LetsStartModel_
    /**
     * -1 means no field is selected; any other value is a field id that is passed to every header
     * and row and looked up for the empty-list message.
     */
    var fieldId: Int = -1
    /**
     * Task uris whose rows should blink on the next build.
     */
    var blinkingItems: List<String> = emptyList()

    override fun buildModels(
        data: LinkedHashMap<String, MutableList<TaskEntity>>,
        sortType: Int,
        sortDirection: Int,
        isCheckMode: Boolean
    ) {
        // One area converter per build, used to format each task's actual value in the user's unit
        // system.
        val converter = MetricConverter.getArea(context)
        data.entries.forEachIndexed { i, v ->
            SortModel_()
                .id(v.key)
                .sortHeaderName(v.key)
                .sortTypeName(getSortTypeName(sortType))
                .fieldId(fieldId)
                .fromAtoZ(sortDirection == SortDirection.ASCENDING.ordinal)
                .apply {
                    // Only the first header gets a sort click handler, so with three groups only
                    // the top header responds to taps.
                    if (i == 0) onSortClick {
                        sortOrientationClickListener?.onSortChange()
                    }
                }
                .addTo(this)

            v.value.forEachIndexed { j, item ->
                TaskModel_()
                    .apply {
                        // Rows are keyed by foId and headers by group name, which is how Epoxy
                        // matches rows across rebuilds.
                        id(item.foId)
                        isCheckMode(isCheckMode)
                        taskName(item.getDisplayTaskName(context))
                        actualProgress(item.getActualProgress(context))
                        plannedProgress(item.getPlannedProgress(context))
                        fieldCount(item.fieldCount)
                        actualProgressStr(converter.toUserSystemStr(item.actual))
                        // With no field selected the row shows the task's fields info; otherwise
                        // the task's field card HTML is reduced to plain text.
                        taskProgress(
                            if (fieldId == -1) item.loadFieldsInfo(context)
                            else Html.fromHtml(
                                item.getTaskFieldCard(context, item.foId, fieldId, item.uri)
                            ).toString()
                        )
                        taskOperationImageRes(item.icon)
                        taskOperationColor(item.getColor(context))
                        // True only for the final row of the final group; e.g. with groups of
                        // sizes 2 and 3, only i = 1, j = 2 qualifies.
                        isLast(j == v.value.size - 1 && data.size - 1 == i)

                        // A tap and a check both send foId to the select listener, while delete
                        // sends taskId to the delete listener.
                        onTaskRowClick { _ -> selectListener?.onSelect(item.foId) }
                        onTaskRowCheck { _, _ -> selectListener?.onSelect((item.foId)) }
                        onDeleteClicked { taskDeleteClickListener?.onTaskDeleteClicked(item.taskId) }

                        needToBlink(blinkingItems.contains(item.uri))
                        isSelected(item.isSelect)
                    }
                    .addTo(this)
            }
        }

        if (data.isEmpty()) {
            if (this.fieldId == -1) {
                letsStartModel
                    .letsStartHeader(context.getString(R.string.lets_start_add_task))
                    .letsStartBody(context.getString(R.string.just_tap))
                    .letsStartImageRes(R.drawable.ic_lets_start_tasks)
                    .addTo(this)
            } else {
                // If the lookup returns null or the entity has no name, the create-new-field
                // string is used as the name.
                val fieldName: String = DBHelper.FIELD_DB_HELPER
                    .getEntity(context.contentResolver, fieldId.toLong())?.name
                    ?: context.getString(R.string.create_new_field)
                val text = context.getString(R.string.empty_tasks_list_msg) + " " + fieldName
                emptyTasksListModel.emptyListMessage(text).addTo(this)
            }
        }
    }

    /**
     * Maps a SortItems ordinal to its label; any unknown value gets the date-created label.
     */
    private fun getSortTypeName(sortType: Int) = when (sortType) {
        SortItems.DATE_CREATE.ordinal -> context.getString(R.string.date_create)
        SortItems.NAME.ordinal -> context.getString(R.string.common_name)
        SortItems.TYPE.ordinal -> context.getString(R.string.common_type)
        else -> context.getString(R.string.date_create)
    }
}
