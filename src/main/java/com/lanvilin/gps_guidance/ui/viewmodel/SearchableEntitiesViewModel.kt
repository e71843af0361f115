/*
 * Loads a list of entities through a subclass-supplied Single and keeps the full result in
 * entitiesDb. It exposes the loading status, the visible list and the search text as read-only
 * LiveData. As a SearchView listener, each text change filters the cached list with the subclass
 * predicate, and collapsing the menu item restores the full list. Searching does nothing until a
 * load has succeeded, so load must run first. Sort state is created lazily on the first sort call.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanvilin.task_manager.dialogs.bottom_sheet.SortItems
import com.lanvilin.task_manager.fields.fields_list.FieldsSort
import io.reactivex.Single

/**
 *
 * Basic functionality for loading data list, entities sort and text search
 */
abstract class SearchableEntitiesViewModel<T>(application: Application) : BaseAndroidViewModel(application), SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {

    // abstract

    /**
     *  returns Single with entities list
     */
    protected abstract fun getEntitiesListSingle(): Single<List<T>>

    /**
     * returns predicate for search filtering
     */
    protected abstract fun searchFilter(searchText: String): (T) -> Boolean



    /**
     * Holds one of the LoadingStatus codes.
     */
    protected val loadingStatus: MutableLiveData<Int> = MutableLiveData()
    protected val entitiesList: MutableLiveData<List<T>> = MutableLiveData()
    protected val searchText: MutableLiveData<String> = MutableLiveData()

    /**
     * Full unfiltered result of the last successful load; while it is null, search is a no-op.
     */
    protected var entitiesDb: List<T>? = null

    //field sort
    protected var fieldsSort: FieldsSort? = null

    /**
     * Only the status changes to ERROR; entitiesList keeps whatever it showed before.
     */
    private fun onLoadError(t: Throwable) {
        loadingStatus.postValue(LoadingStatus.ERROR)
    }

    /**
     * Uses postValue, so this can run on whatever thread the Single emits on; an empty list gives
     * LOADED_EMPTY (1), any other list LOADED_NOT_EMPTY (2).
     */
    protected open fun onLoadSuccess(entities: List<T>) {
        entitiesList.postValue(entities)
        loadingStatus.postValue(when (entities.isEmpty()) {
            true -> LoadingStatus.LOADED_EMPTY
            false -> LoadingStatus.LOADED_NOT_EMPTY
        })
        entitiesDb = entities
    }

    /**
     * LOADING is set with value rather than postValue, so this must be called on the main thread;
     * the subscription is added to disposables.
     */
    protected fun load() {
        loadingStatus.value = LoadingStatus.LOADING
        disposables.add(
                getEntitiesListSingle()
                        .subscribe(
                                { onLoadSuccess(it) },
                                { onLoadError(it) }))
    }

    /**
     * Hook that receives each filtered list before it is posted; it does nothing by default.
     */
    open fun setSearchResult(list: List<T>) {}

    /**
     * The predicate receives lowercased text, so typing "Plow" filters with "plow"; searchText is
     * set at once while the list is posted.
     */
    open fun search(text: String) {
        entitiesDb?.let { entitiesDb ->
            searchText.value = text
            entitiesDb
                    .filter(searchFilter(text.lowercase()))
                    .let {
                        setSearchResult(it)
                        entitiesList.postValue(it)

                    }
        }
    }

    fun clearSearch() {
        searchText.value = ""
        // Shows an empty list if nothing has loaded yet.
        entitiesList.value = entitiesDb ?: emptyList()
    }

    object LoadingStatus {
        const val LOADING = 0
        const val LOADED_EMPTY = 1
        const val LOADED_NOT_EMPTY = 2
        const val ERROR = 3
    }



    /**
     * Read-only views of the mutable fields for observers.
     */
    val intLoadingStatus: LiveData<Int> = loadingStatus
    val intEntitiesList: LiveData<List<T>> = entitiesList
    val intSearchText: LiveData<String> = searchText


    // SearchView.OnQueryTextListener + MenuItem.OnActionExpandListener
    override fun onQueryTextChange(newText: String?): Boolean {
        // Null text is ignored; returning true marks the change as handled.
        newText?.let { search(it) }
        return true
    }

    /**
     * Submitting adds nothing, because filtering already happens on every change.
     */
    override fun onQueryTextSubmit(query: String?): Boolean = true

    override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
        clearSearch()
        return true
    }

    override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean = true

    //field sort
    open fun setSortType(sortItems: SortItems) {
        // FieldsSort is built from the application on first use and reused afterwards.
        if (fieldsSort == null) { fieldsSort = FieldsSort(getApplication()) }
        fieldsSort?.setSortType(sortItems)
    }

    open fun updateSortDirection() {
        if (fieldsSort == null) { fieldsSort = FieldsSort(getApplication()) }
        fieldsSort?.updateSortDirection()
    }
}
