/*
 * Loads field entities through the database helper, groups them with FieldsSort into a linked map
 * of group name to fields, and sends that map to the attached view with the sort type and
 * direction. The flat list and the selection flags on its entities are kept in fields, and the
 * grouped view data in sortedFields. When exclusion ids are passed in selectedFields, those fields
 * are left out of the shown groups. onAttachView must run before loading or sorting, because it
 * creates fieldsSort. Deletions run on the database scheduler, offer deletion changes to
 * DocumentSync, and then reload the list.
 */
package com.lanvilin.task_manager.fields.fields_list.presenter

import android.content.Context
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.dialogs.bottom_sheet.SortItems
import com.lanvilin.task_manager.fields.fields_list.FieldsSort
import com.lanvilin.task_manager.fields.fields_list.view.FieldsListView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.DBHelper.DB_SCHEDULER
import com.alvorix.lanvilin.db.helper.DBHelper.FIELD_DB_HELPER
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.exception.DocumentProccessException

/**
 * selectedFields holds ids to hide; null means every loaded field is shown and the ids stored by
 * setSelectedFields are applied after each load.
 */
class FieldsListPresenterImpl(
    val context: Context,
    val selectedFields: LongArray?
) : BasePresenter<FieldsListView>(),
    FieldsListPresenter {
    /**
     * Stays null until the first load succeeds, so the selection methods and deleteFields do
     * nothing before then.
     */
    private var fields: List<FieldEntity>? = null
    private lateinit var fieldsSort: FieldsSort
    /**
     * Only applied after loads where no exclusion ids were given.
     */
    private var selectedItems: List<Int>? = null

    /**
     * Group order follows insertion into the LinkedHashMap. search never replaces this map.
     */
    private var sortedFields = linkedMapOf<String, MutableList<FieldEntity>>()

    override fun onAttachView(view: FieldsListView) {
        super.onAttachView(view)
        // Accessing the lateinit before attach throws UninitializedPropertyAccessException, so
        // loading or sorting must wait until this has run.
        fieldsSort = FieldsSort(context)
    }

    override fun loadFields() {
        disposables.add(
            getLoadSingle()
                .subscribe({
                    sortedFields.clear()
                    fields = it.toMutableList()
                    sortedFields = fieldsSort.sortInGroup(fields)

                    if (selectedFields == null) {
                        mvpView?.updateFields(
                            sortedFields,
                            fieldsSort.sortType,
                            fieldsSort.sortDirection
                        )
                        // checkField toggles, so each stored id flips once per load, and the view
                        // and header are refreshed for every id.
                        selectedItems?.forEach { checkField(it) }
                    } else {
                        // With exclusion ids, the stored selection is not applied.
                        removeFieldFromRes()
                    }
                    // The count covers every loaded field, including any hidden by exclusion ids.
                    fields?.let { mvpView?.onFieldsCountUpdate(it.size) }

                }, {
                    // Errors are only logged, so the view keeps its previous list.
                    CrashlyticsUtils.logThrowable(it)
                })
        )
    }

    /**
     * Uses the distance-aware query when a last known location exists and the filtered query
     * otherwise. The !! throws if the helper returns null.
     */
    private fun getLoadSingle(): Single<List<FieldEntity>> {
        LocationService.getLastKnownLocation()?.let {
            return DBHelper.FIELD_DB_HELPER.getFieldsWithDistanceSingle(context, it)!!
        }
        return DBHelper.FIELD_DB_HELPER.getFilteredFieldListSingle(context)!!
    }

    // Shows only the fields whose ids are not in selectedFields
    private fun removeFieldFromRes() {
        val newFieldList = mutableListOf<FieldEntity>()
        selectedFields?.let { ids ->
            fields?.forEach { field ->
                if (!ids.contains(field.foId.toLong())) {
                    newFieldList.add(field)
                }
            }
        }
        sortedFields = fieldsSort.sortInGroup(newFieldList)
        mvpView?.updateFields(sortedFields, fieldsSort.sortType, fieldsSort.sortDirection)
    }

    override fun updateList() {
        mvpView?.updateFields(sortedFields, fieldsSort.sortType, fieldsSort.sortDirection)
    }

    override fun search(text: String) {
        val filterFields = linkedMapOf<String, MutableList<FieldEntity>>()
        sortedFields.forEach { group ->
            val filteredGroup = group.value.filter {
                // Matching ignores case, so "nor" matches "North plot". Empty groups are dropped
                // so the view gets no empty groups.
                it.name.contains(text, true)
            }.toMutableList()
            if (!filteredGroup.isNullOrEmpty()) {
                filterFields[group.key] = filteredGroup
            }
        }
        // Only the view gets the filtered map, and sortedFields stays complete, so updateList
        // brings back the unfiltered groups.
        mvpView?.updateFields(filterFields, fieldsSort.sortType, fieldsSort.sortDirection)
    }

    /**
     * Sets the flag without refreshing the view or header. Ids not found in fields are ignored.
     */
    override fun checkField(fieldId: Int, isChecked: Boolean) {
        fields?.let { fields ->
            fields.firstOrNull { fieldEntity -> fieldEntity.foId == fieldId }
                ?.apply { isSelected = isChecked }
        }
    }

    override fun checkField(fieldId: Int) {
        fields?.let { fields ->
            fields.firstOrNull { fieldEntity -> fieldEntity.foId == fieldId }
                ?.apply { isSelected = !isSelected }
        }

        // Sends the full sortedFields, so any search filter on screen is replaced by the
        // unfiltered groups.
        mvpView?.updateFields(sortedFields, fieldsSort.sortType, fieldsSort.sortDirection)
        showSelectedTotalArea()
    }

    private fun showSelectedTotalArea() {
        val res = context.resources
        val selectedFields = fields?.filter { it.isSelected }
        // With nothing selected, the header shows only the fields title.
        if (selectedFields?.size == 0) {
            mvpView?.updateActivityHeader(translate(res.getString(R.string.fields)))
            return
        }

        var totalArea = 0.0
        selectedFields?.forEach { fieldEntity ->
            totalArea += fieldEntity.area
        }
        // For example, two selected fields with areas 1.5 and 2.0 give totalArea 3.5, shown as
        // "title:2 (area title:converted 3.5)" in the user's unit system.
        mvpView?.updateActivityHeader(
            "%s:%s (%s:%s)".format(
                translate(res.getString(R.string.fields)),
                selectedFields?.size.toString(),
                translate(res.getString(R.string.area)),
                MetricConverter.getArea(context).toUserSystemStr(totalArea)
            )
        )
    }

    /**
     * Returns null before the first load, and otherwise a list that may be empty.
     */
    override fun getSelectedFields(): List<FieldEntity>? = fields?.filter { it.isSelected }

    override fun setSelectedFields(selectedItem: List<Int>?) {
        selectedItems = selectedItem
    }

    override fun updateSortDirection() {
        fieldsSort.updateSortDirection()
        // Re-sorts the loaded fields so the new order is applied and checks are kept.
        resortLoadedFields()
    }

    override fun setSortType(sortItem: SortItems) {
        fieldsSort.setSortType(sortItem)
        resortLoadedFields()
    }

    /**
     * Reloads when nothing is loaded yet, and that reload sorts with the new settings. Otherwise
     * it regroups in memory, which also drops any search filter on screen.
     */
    private fun resortLoadedFields() {
        if (fields == null) {
            loadFields()
            return
        }
        if (selectedFields == null) {
            sortedFields = fieldsSort.sortInGroup(fields)
            updateList()
        } else {
            removeFieldFromRes()
        }
        showSelectedTotalArea()
    }

    override fun deleteFields() {
        // On failure, fields deleted before the error stay deleted, the error is logged and no
        // reload happens.
        disposables.add(Completable.fromAction { delete() }
            .subscribeOn(DB_SCHEDULER)
            .observeOn(mainThread())
            .subscribe({
                loadFields()
            }, {
                CrashlyticsUtils.logThrowable(it)
            })
        )
    }

    override fun deleteFieldById(foId: Int) {
        disposables.add(Completable.fromAction {
            // first throws NoSuchElementException when fields has no field with this id, which
            // fails the completable before the database call. When fields is null, only the
            // database row is removed and no sync change is offered.
            val field = fields?.first { field -> field.foId == foId }
            FIELD_DB_HELPER.deleteField(context.contentResolver, foId)
            field?.let {
                DocumentSync.offer(DocumentChange.deletion(field))
            }
        }.subscribeOn(FieldDBHelper.DB_SCHEDULER)
            .observeOn(mainThread())
            .subscribe({
                loadFields()
            }, {
                CrashlyticsUtils.logThrowable(it)
            })
        )

    }

    @Throws(DocumentProccessException::class)
    private fun delete() {
        // Each selected field is deleted by entity, and then its deletion is offered to
        // DocumentSync.
        fields?.forEach {
            if (it.isSelected) {
                FIELD_DB_HELPER.deleteField(context.contentResolver, it)
                DocumentSync.offer(DocumentChange.deletion(it))
            }
        }
    }
}
