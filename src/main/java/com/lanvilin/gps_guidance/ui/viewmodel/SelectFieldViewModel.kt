/*
 * Loads fields from the database, with their distance when a last known location exists, and hands
 * them to the SearchableEntitiesViewModel base through getEntitiesListSingle and searchFilter.
 * Both a finished load and a search result pass through postBundle, which groups and orders them
 * with the FieldsSort set up in init. It posts the groups, sort type and direction together as one
 * FieldsBundle. A sort change or a deletion starts a fresh database load rather than re-sorting
 * the list already held.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanvilin.task_manager.dialogs.bottom_sheet.SortItems
import com.lanvilin.task_manager.fields.fields_list.FieldsSort
import com.lanvilin.task_manager.fields.fields_list.view.adapter.FieldsBundle
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import mobi.lanvilin.sync.document.DocumentChange

/**
 * Fields for the field picker of the guidance screen, grouped and sorted as the field list sorts
 * them, with text search over the loaded list.
 */
class SelectFieldViewModel(application: Application) : SearchableEntitiesViewModel<FieldEntity>(application) {

    private val _fieldsBundleLiveData = MutableLiveData<FieldsBundle>()
    val fieldsBundleLiveData: LiveData<FieldsBundle> = _fieldsBundleLiveData

    init {
        // fieldsSort must be set before the first load, because postBundle returns without posting
        // anything while it is null.
        fieldsSort = FieldsSort(application)
        loadFields()
    }

    fun loadFields() = load()

    /**
     * With a last known location the fields carry their distance from it.
     */
    override fun getEntitiesListSingle(): Single<List<FieldEntity>> {
        val context = getApplication<Application>()
        // With no last known location the list comes from the filtered query instead, so the
        // fields carry no distance.
        return LocationService.getLastKnownLocation()
            ?.let { DBHelper.FIELD_DB_HELPER.getFieldsWithDistanceSingle(context, it) }
            ?: DBHelper.FIELD_DB_HELPER.getFilteredFieldListSingle(context)
    }

    /**
     * A field with a null name never matches.
     */
    override fun searchFilter(searchText: String): (FieldEntity) -> Boolean = {
        it.name?.lowercase()?.contains(searchText) == true
    }

    override fun onLoadSuccess(entities: List<FieldEntity>) {
        super.onLoadSuccess(entities)
        // The full loaded list is grouped and posted, so the picker shows every field until a
        // search result replaces it.
        postBundle(entities)
    }

    override fun setSearchResult(list: List<FieldEntity>) {
        // Search results are grouped in the same way as the full list, using the current sort.
        postBundle(list)
    }

    override fun setSortType(sortItems: SortItems) {
        super.setSortType(sortItems)
        // The new sort takes effect through a fresh load, whose success posts the regrouped
        // bundle.
        loadFields()
    }

    override fun updateSortDirection() {
        super.updateSortDirection()
        loadFields()
    }

    /**
     * Deletes the field with this id, offers the deletion for sync and reloads the list.
     */
    fun deleteField(context: Context, fieldId: Int) {
        // The entity is taken from the loaded list. An id that is not in that list is still
        // deleted from the database, but no deletion is offered for sync.
        val field = entitiesDb?.firstOrNull { it.foId == fieldId }
        disposables.add(Completable.fromAction {
            DBHelper.FIELD_DB_HELPER.deleteField(context.contentResolver, fieldId)
            field?.let { DocumentSync.offer(DocumentChange.deletion(it)) }
        }.subscribeOn(FieldDBHelper.DB_SCHEDULER)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loadFields() }, CrashlyticsUtils::logThrowable))
    }

    private fun postBundle(fields: List<FieldEntity>) {
        val sort = fieldsSort ?: return
        // The cast needs sortInGroup to return a LinkedHashMap and throws ClassCastException
        // otherwise. Its insertion order is the order in which the groups are shown.
        @Suppress("UNCHECKED_CAST")
        val groups = sort.sortInGroup(fields) as LinkedHashMap<String, MutableList<FieldEntity>>
        _fieldsBundleLiveData.postValue(FieldsBundle(groups, sort.sortType, sort.sortDirection, false))
    }
}
