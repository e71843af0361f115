/*
 * Backs a saved-route list screen by merging stored route entities with tram lines, attaching
 * field details to each, ordering them into groups and publishing the result through LiveData.
 * View mode, sort direction and sort method live in SavedRouteSettings; setters write the setting,
 * publish it, and reload when the change affects ordering. Favorite toggles and deletions act on
 * the selected route or tram line, then clear the newly-added IDs and reload. The last loaded list
 * is cached in savedRoutes so that text filtering can be reapplied without querying the database
 * again.
 */
package com.lanvilin.task_manager.routes.route_list

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.domain.usecase.tramline.DeleteTramLineUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.LoadTramLinesUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.UpdateTramLineFavoriteUseCase
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mobi.lanvilin.sync.document.DocumentChange

class RouteListViewModel(
    application: Application,
    private val settings: SavedRouteSettings,
    private val loadTramLineUseCase: LoadTramLinesUseCase,
    private val deleteTramLineUseCase: DeleteTramLineUseCase,
    private val updateTramLineFavoriteUseCase: UpdateTramLineFavoriteUseCase,
) : ViewModel() {
    /**
     * True from the first filter() call until resetFilter(), even if the filter text is empty.
     */
    val isFilterActive: Boolean
        get() = filter != null

    private val context = application.applicationContext
    /**
     * Holds every Rx subscription started here so that onCleared can drop them; coroutine work
     * runs in viewModelScope instead.
     */
    private val disposables = CompositeDisposable()

    /**
     * Seeded from the stored setting and republished whenever changeViewMode rewrites it.
     */
    private val _viewModeLiveData = MutableLiveData(settings.viewMode)
    val viewModeLiveData: LiveData<SavedRouteSettings.ViewMode> = _viewModeLiveData

    private val _sortDirectionLiveData = MutableLiveData(settings.sortDirection)
    val sortDirectionLiveData: LiveData<SavedRouteSettings.SortDirection> = _sortDirectionLiveData

    private val _sortMethodLiveData = MutableLiveData(settings.sortMethod)
    val sortMethodLiveData: LiveData<SavedRouteSettings.SortMethod> = _sortMethodLiveData

    private val _savedRoutesLiveData = MutableLiveData<List<SavedRoute>>(emptyList())
    val savedRoutesLiveData: LiveData<List<SavedRoute>> = _savedRoutesLiveData

    /**
     * Routes whose routeId is in this list are shown first, ahead of favorites; each mutation or
     * settings change clears it.
     */
    private val _newlyAddedRouteIds = MutableLiveData<List<Int>>(emptyList())
    val newlyAddedRouteIds: LiveData<List<Int>> = _newlyAddedRouteIds

    fun postNewlyAddedRouteIds(routeIds: List<Int>) {
        // postValue lets this be called from any thread; the new value is applied later on the
        // main thread.
        _newlyAddedRouteIds.postValue(routeIds)
    }

    /**
     * -1 means nothing is selected; toggleFavorite treats a tram line ID above -1 as taking
     * priority over the route ID.
     */
    var selectedRouteId = -1
    var selectedTramlineId = -1
    var selectedRouteName = ""
    /**
     * Null means no filter; otherwise this text is reapplied after every reload.
     */
    private var filter: String? = null
    /**
     * Full grouped and sorted result of the last load, before filtering; filter, resetFilter and
     * the tram line lookup read from it.
     */
    private val savedRoutes = arrayListOf<SavedRoute>()

    /**
     * Queries routes with the sort direction mapped to a boolean (ascending becomes true) and with
     * the sort method, loads all tram lines in parallel, and zips the two lists once both are
     * ready.
     */
    fun loadRecentPatterns() {
        disposables.add(
            DBHelper.ROUTE_DB_HELPER.loadRecentRoutesSingle(
                context.contentResolver,
                null,
                when (settings.sortDirection) {
                    SavedRouteSettings.SortDirection.DATE_ASCENDING -> true
                    SavedRouteSettings.SortDirection.DATE_DESCENDING -> false
                },
                settings.sortMethod
            )
                .zipWith(
                    Single.fromCallable {
                        // runBlocking turns the suspend use case into a plain callable and blocks
                        // a database-scheduler thread until it returns; a failed Result becomes an
                        // empty list in the map below.
                        runBlocking { loadTramLineUseCase.invoke(null) }
                    }
                        .subscribeOn(DBHelper.DB_SCHEDULER)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.getOrNull() ?: emptyList() },
                     { savedRoutes, savedTramLines ->
                        val result = mutableListOf<SavedRoute>()
                        // Route entities go first, followed by tram lines, each in the order they
                        // were loaded.
                        savedRoutes.forEach {
                            result.add(SavedRoute.fromRouteEntity(it))
                        }
                        savedTramLines.forEach {
                            result.add(SavedRoute.fromTramline(it))
                        }
                        result.toList()
                    })
                // Both lists arrive on the main thread, so the per-route field lookups below are
                // moved back onto the database thread.
                .observeOn(DBHelper.DB_SCHEDULER)
                .flatMapObservable { Observable.fromIterable(it) }
                .flatMapSingle { savedRoute ->
                    if (savedRoute.fieldId != -1) {
                        // One database lookup per route that has a field; routes with fieldId -1
                        // pass through unchanged.
                        Single.fromCallable {
                            val entity = DBHelper.FIELD_DB_HELPER.getEntity(
                                context.contentResolver,
                                savedRoute.fieldId.toLong()
                            )
                            // Fields in any other status are treated as missing
                            if (entity == null || (entity.status != 0 && entity.status != 2)) FieldEntity() else entity
                        }
                            .map { field ->
                                savedRoute.copy(
                                    fieldName = field.name,
                                    fieldPolygon = field.geometry,
                                    fieldId = field.foId
                                )
                            }
                    } else {
                        Single.just(savedRoute)
                    }
                }
                .toList()
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ routes ->
                    val recentlyUsedRoutes = routes.filter { (newlyAddedRouteIds.value ?: emptyList()).contains(it.routeId) }.let {
                        sortRoutes(it)
                    }
                    val favoriteRoutes = routes
                        .filter { it.isFavorite && !(newlyAddedRouteIds.value ?: emptyList()).contains(it.routeId) }.let {
                            sortRoutes(it)
                        }
                    val allRoutes = routes
                        .filter { !it.isFavorite && !(newlyAddedRouteIds.value ?: emptyList()).contains(it.routeId) }.let {
                            sortRoutes(it)
                        }
                    // The order of this concatenation is the order shown on screen.
                    val filtered = (recentlyUsedRoutes + favoriteRoutes + allRoutes).toMutableList()
                    // Multi-headland patterns without a field are not listed
                    filtered.removeAll(
                        routes
                            .filter { it.fieldId == -1 && it.pattern == NavPattern.MULTI_HEADLAND }
                            .toSet()
                    )
                    // The cache is refreshed before filtering so that filter() works on the new
                    // list.
                    savedRoutes.clear()
                    savedRoutes.addAll(filtered)
                    // With a filter active, filter() publishes the narrowed list; without one, the
                    // full grouped list is published.
                    filter?.let {
                        filter(it)
                    } ?: _savedRoutesLiveData.setValue(filtered)

                }) {
                    // Failures are only logged, and the previously published list stays in place.
                    CrashlyticsUtils.logThrowable(it)
                })
    }

    /**
     * Only flips between LIST and TABLE; no reload is needed because ordering is unaffected.
     */
    fun changeViewMode() {
        resetNewlyAddedRouteIds()
        if (settings.viewMode == SavedRouteSettings.ViewMode.LIST) {
            settings.viewMode =  SavedRouteSettings.ViewMode.TABLE
        } else {
            settings.viewMode = SavedRouteSettings.ViewMode.LIST
        }
        _viewModeLiveData.value = settings.viewMode
    }

    /**
     * Reloads because the database query itself takes the direction.
     */
    fun changeSortDirection() {
        resetNewlyAddedRouteIds()
        if (settings.sortDirection == SavedRouteSettings.SortDirection.DATE_ASCENDING) {
            settings.sortDirection = SavedRouteSettings.SortDirection.DATE_DESCENDING
        } else {
            settings.sortDirection = SavedRouteSettings.SortDirection.DATE_ASCENDING
        }
        _sortDirectionLiveData.value = settings.sortDirection
        loadRecentPatterns()
    }

    fun changeSortMethod(newMethod: SavedRouteSettings.SortMethod) {
        resetNewlyAddedRouteIds()
        settings.sortMethod = newMethod
        _sortMethodLiveData.value = settings.sortMethod
        loadRecentPatterns()
    }

    /**
     * Callers set selectedTramlineId or selectedRouteId before calling this.
     */
    fun toggleFavorite() {
        if (selectedTramlineId > -1) {
            toggleFavoriteTramLine(selectedTramlineId)
        } else {
            toggleFavoriteRoute(selectedRouteId)
        }
    }

    private fun toggleFavoriteTramLine(tramLineId: Int) {
        if (tramLineId > -1) {
            viewModelScope.launch {
                // Looks the tram line up in the cached list; the update is sent with the entry's
                // routeId and the negated favorite flag. If no entry matches, nothing happens.
                val tramLine = savedRoutes.firstOrNull { it.isTramLine && it.tramlineId == tramLineId }
                tramLine?.let { sr ->
                    updateTramLineFavoriteUseCase.invoke(sr.routeId to !sr.isFavorite)
                    resetNewlyAddedRouteIds()
                    loadRecentPatterns()
                }
            }
        }
    }

    /**
     * The entity is read on the calling thread, and only the update itself runs on the database
     * scheduler.
     */
    private fun toggleFavoriteRoute(routeId: Int) {
        if (routeId > -1) {
            val entity = DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver, routeId.toLong())
            entity?.let {
                // The modification is started before the flag changes, so the recorded change
                // spans the flip and is offered for sync only after the local update succeeds.
                val change = DocumentChange.startModification(it)
                // A value of 1 becomes 0, and any other value becomes 1.
                it.favorite = if (it.favorite == 1) 0 else 1
                disposables.add(
                    Completable.fromAction {
                        DBHelper.ROUTE_DB_HELPER.update(context.contentResolver, it)
                    }
                        .subscribeOn(DBHelper.DB_SCHEDULER)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            DocumentSync.offer(change.endModification(it))
                            resetNewlyAddedRouteIds()
                            loadRecentPatterns()
                        }, { CrashlyticsUtils.logThrowable(it) })
                )
            }
        }
    }

    fun deleteTramline() {
        // The ID is captured before launching, so changing the selection afterwards does not
        // affect this deletion.
        val tramlineId = selectedTramlineId
        if (tramlineId > -1) {
            viewModelScope.launch {
                deleteTramLineUseCase.invoke(tramlineId)
                resetNewlyAddedRouteIds()
                loadRecentPatterns()
            }
        }
    }

    fun deleteRoute(){
        val routeId = selectedRouteId
        if (routeId > -1) {
            // Sync deletions are queued synchronously, before the local row is deleted on the
            // database scheduler.
            deleteRouteFromServer(routeId)
            disposables.add(
                Completable.fromCallable {
                    DBHelper.ROUTE_DB_HELPER.delete(context.contentResolver, routeId)
                }
                    .subscribeOn(DBHelper.DB_SCHEDULER)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        resetNewlyAddedRouteIds()
                        loadRecentPatterns()
                    }, { CrashlyticsUtils.logThrowable(it) })
            )
        }
    }

    /**
     * Runs only for entities that have a uri; route map deletions are offered before the route's
     * own deletion, and then a sync run is started.
     */
    private fun deleteRouteFromServer(routesId: Int) {
        val entity = DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver, routesId.toLong())
        if (entity != null && entity.uri != null) {
            val routeMapList = DBHelper.ROUTE_MAP_DB_HELPER.getRouteMapListGeoJson(context.contentResolver, selectedRouteId)
            routeMapList?.forEach { routeMap ->
                val routeMapChange = DocumentChange.deletion(routeMap)
                DocumentSync.offer(routeMapChange)
            }

            val change = DocumentChange.deletion(entity)
            DocumentSync.offer(change)
            DocumentSync.runSync(context)
        }
    }

    /**
     * DATE returns the input unchanged, keeping the order from the query, which already applied
     * the direction. FIELD and NAME reuse the direction setting as an ascending or descending flag
     * by swapping the comparator arguments.
     */
    private fun sortRoutes(routes: List<SavedRoute>): List<SavedRoute> {
        return when(settings.sortMethod) {
            SavedRouteSettings.SortMethod.DATE -> {
                routes
            }
            SavedRouteSettings.SortMethod.FIELD -> {
                when(settings.sortDirection) {
                    SavedRouteSettings.SortDirection.DATE_ASCENDING -> {
                        routes.sortedWith { p, n -> compareRoutes(p, n) }
                    }
                    SavedRouteSettings.SortDirection.DATE_DESCENDING -> {
                        routes.sortedWith { p, n -> compareRoutes(n, p) }
                    }
                }
            }
            SavedRouteSettings.SortMethod.NAME -> {
                when(settings.sortDirection) {
                    SavedRouteSettings.SortDirection.DATE_ASCENDING -> {
                        routes.sortedWith { p, n -> compareValues(getDisplayRouteName(p), getDisplayRouteName(n)) }
                    }
                    SavedRouteSettings.SortDirection.DATE_DESCENDING -> {
                        routes.sortedWith { p, n -> compareValues(getDisplayRouteName(n), getDisplayRouteName(p)) }
                    }
                }
            }
        }
    }

    /**
     * Routes with a negative field ID sort after those that have a field. For example, with
     * p.fieldId of -1 and n.fieldId of 5 this returns 1, so in descending order fieldless routes
     * come first. Ties are broken by comparing field names case-sensitively, and then display
     * names.
     */
    private fun compareRoutes(p: SavedRoute?, n: SavedRoute?): Int {
        val pFoId = p?.fieldId ?: -1
        val nFoId = n?.fieldId ?: -1

        if (pFoId < 0 && nFoId < 0) {
            return getDisplayRouteName(p).compareTo(getDisplayRouteName(n))
        }

        if (pFoId < 0) return 1
        if (nFoId < 0) return -1

        val pFoName = p?.fieldName ?: ""
        val nFoName = n?.fieldName ?: ""

        val fieldComp = pFoName.compareTo(nFoName)
        return if (fieldComp == 0) {
            getDisplayRouteName(p).compareTo(getDisplayRouteName(n))
        } else {
            fieldComp
        }
    }

    /**
     * Uses the route's own name when it is non-empty, otherwise the localized default name for its
     * pattern; a null route yields an empty string.
     */
    fun getDisplayRouteName(route: SavedRoute?): String {
        return route?.let {
            if (!it.name.isNullOrEmpty()) it.name else context.getString(PatternDisplayValues.getDisplayValues(it.pattern).nameResId)
        } ?: ""
    }

    /**
     * Case-insensitive substring match on the display name over the cached list; empty text
     * matches every route.
     */
    fun filter(text: String) {
        filter = text
        _savedRoutesLiveData.value = savedRoutes.filter {
            val name = getDisplayRouteName(it)
            name.contains(text, true)
        }
    }
    /**
     * Publishes a copy of the full cached list.
     */
    fun resetFilter() {
        filter = null
        _savedRoutesLiveData.value = savedRoutes.toList()
    }

    private fun resetNewlyAddedRouteIds() {
        postNewlyAddedRouteIds(emptyList())
    }

    /**
     * Drops pending Rx subscriptions so their callbacks no longer touch this ViewModel;
     * viewModelScope cancels its own coroutines separately.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
