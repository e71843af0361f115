/*
 * Presents the saved patterns for one field by merging route rows from the route database helper
 * with tram lines from use cases into a single SavedRoute list, favorites first, and passing it to
 * the view. The view first sets selectedRouteId or selectedTramLineId, and delete, favorite
 * toggle, rename and name lookup then act on that selection, taking the tram line path unless its
 * id is -1. Route edits write to the database on DBHelper.DB_SCHEDULER and then offer a
 * DocumentChange to DocumentSync, while tram line edits run through use cases in presenterScope.
 * Most edits end by calling loadPatterns to rebuild the list.
 */
package com.alvorix.lanvilin.fragments.pattern.presenter

import android.content.Context
import com.lanvilin.gps_guidance.domain.usecase.tramline.DeleteTramLineUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.FieldTramLine
import com.lanvilin.gps_guidance.domain.usecase.tramline.LoadTramLinesForFieldUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.LoadTramLinesUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.SaveTramLineUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.UpdateTramLineFavoriteUseCase
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.entities.RouteDBHelper
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.fragments.pattern.RecentPatternView
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import com.alvorix.lanvilin.objects.response.CommonEntity
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.document.SyncDocument
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Implementation of RecentPatternPresenter.
 */
class RecentPatternPresenterImpl(
    private val context: Context,
    private val fieldId: Int,
    private val settings: SavedRouteSettings
) : BasePresenter<RecentPatternView>(), RecentPatternPresenter, KoinComponent {

    /**
     * Stays null while the field is loading, and is never loaded when fieldId is -1.
     */
    private var field: FieldEntity? = null
    /**
     * -1 means no route is selected.
     */
    private var selectedRouteId: Int = -1
    /**
     * -1 sends delete, favorite toggle and rename to the route path instead of the tram line path.
     */
    private var selectedTramLineId: Int = -1
    /**
     * Buffer of filter results, cleared and refilled on each filterPatternListByName call.
     */
    private var filteredRoutes =  mutableListOf<SavedRoute>()
    /**
     * Last merged list from loadPatterns, favorites first; deleteRoute and updateView change it in
     * place.
     */
    private var routes = mutableListOf<SavedRoute>()
    private val loadTramLineUseCase: LoadTramLinesUseCase by inject()
    private val saveTramLineUseCase: SaveTramLineUseCase by inject()
    private val loadTramLinesForFieldUseCase: LoadTramLinesForFieldUseCase by inject()
    private val updateTramLineFavoriteUseCase: UpdateTramLineFavoriteUseCase by inject()
    private val deleteTramLineUseCase: DeleteTramLineUseCase by inject()

    /**
     * Set by updateView when the list is shown before the field exists, and cleared once
     * loadPatterns re-renders with the loaded field; atomic because it is set on the main thread
     * and read on the database scheduler.
     */
    private val isWaitingForFieldInstance: AtomicBoolean = AtomicBoolean(false)

    /**
     * A fieldId of -1 passes through unchanged and skips the field lookup; otherwise the field is
     * loaded and its foId drives both queries, so fieldId 5 with foId 12 queries routes and tram
     * lines for 12. Both sources are then zipped into one list.
     */
    override fun loadPatterns() {
        disposables.add(
            Single.just(fieldId)
                .flatMapMaybe { id ->
                    when (id) {
                        -1 -> Maybe.just(id)
                        else -> Maybe.fromCallable { DBHelper.FIELD_DB_HELPER.getEntity(context.contentResolver, fieldId) }
                            .doOnSuccess {
                                // Assigned before the zip callback runs, so
                                // SavedRoute.fromRouteEntity and fromTramline receive the loaded
                                // field.
                                field = it
                                if (isWaitingForFieldInstance.get()) {
                                    // An earlier render had no field, so the current list is
                                    // redrawn once on the main thread now that it exists.
                                    AndroidSchedulers.mainThread().scheduleDirect { updateView(routes) }
                                    isWaitingForFieldInstance.set(false)
                                }
                            }
                            .map { it.foId }
                    }
                }
                .flatMapSingle { id ->
                    return@flatMapSingle Single.zip(
                        DBHelper.ROUTE_DB_HELPER.loadRecentRoutesSingle(
                            context.contentResolver,
                            id,
                            when (settings.sortDirection) {
                                // The query takes a boolean, where true means oldest first.
                                SavedRouteSettings.SortDirection.DATE_ASCENDING -> true
                                SavedRouteSettings.SortDirection.DATE_DESCENDING -> false
                            },
                            settings.sortMethod),
                        Single.fromCallable {
                            // runBlocking calls the suspend use case from the Rx callable on the
                            // database scheduler thread; a failed or null result becomes an empty
                            // list, so the zip still emits.
                            runBlocking {
                                // With no field (-1) no tram lines are loaded.
                                if (id != - 1) loadTramLineUseCase(id.toLong()).getOrNull() ?: emptyList() else emptyList()
                            }
                        }
                    ) { routes: MutableList<RouteEntity>, tramLines: List<FieldTramLine> ->
                        mutableListOf<SavedRoute>().apply {
                            // Routes come before tram lines here, and both keep this order within
                            // their favorite group after the later sort.
                            addAll(routes.map { SavedRoute.fromRouteEntity(it, field) })
                            addAll(tramLines.map { SavedRoute.fromTramline(it, field) })
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .subscribe({ routes ->
                    this.routes = routes.sortedBy { !it.isFavorite }.toMutableList()
                    // sortedBy is stable and false sorts before true, so favorites lead and the
                    // database date order holds within each group.
                    updateView(this.routes)
                }, {
                    // On error only a log is written and the view keeps its previous list.
                    CrashlyticsUtils.logThrowable(it)
                })
        )
    }

    /**
     * Reads the database on the caller's thread.
     */
    override fun getRouteById(routeId: Int): RouteEntity {
        return DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver, routeId)
    }

    override fun setSelectedRouteId(routeId: Int) {
        selectedRouteId = routeId
    }

    override fun setSelectedTramLineId(tramLineId: Int) {
        selectedTramLineId = tramLineId
    }

    /**
     * A selected tram line takes priority over a selected route.
     */
    override fun deleteSavedRouteItem() {
        when (selectedTramLineId) {
            -1 -> deleteRoute(selectedRouteId)
            else -> deleteTramLine(selectedTramLineId)
        }

    }

    private fun deleteTramLine(tramLineId: Int) {
        // Deletes, then rebuilds the whole list instead of editing routes locally.
        presenterScope.launch {
            deleteTramLineUseCase(tramLineId)
            loadPatterns()
        }
    }

    /**
     * Server deletion is queued first, while the route row still exists to be read; the local row
     * is then deleted and the entry removed from routes without a reload.
     */
    private fun deleteRoute(routeId: Int) {
        val helper = DBHelper.ROUTE_DB_HELPER
        // Reads the route for selectedRouteId synchronously on the calling thread.
        deleteRouteFromServer(helper)
        presenterScope.launch {
            // Also deletes a tram line entry that shares this routeId, if one is listed.
            routes.find {
                it.isTramLine && it.routeId == routeId
            }?.let {
                // A null tramlineId is passed as -1.
                deleteTramLineUseCase(it.tramlineId ?: -1)
            }
        }
        disposables.add(
            Completable.fromAction {
                helper.delete(context.contentResolver, routeId)
            }
            .subscribeOn(DBHelper.DB_SCHEDULER)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Removes the first entry with this routeId, then a tram line entry with the same
                // routeId if one is still listed.
                routes.find {
                    it.routeId == routeId
                }?.let {
                    routes.remove(it)
                }
                routes.find {
                    it.isTramLine && it.routeId == routeId
                }?.let {
                    routes.remove(it)
                }
                updateView(routes)
            }, {
                CrashlyticsUtils.logThrowable(it)
            })
        )
    }

    /**
     * Routes with a blank or null uri queue nothing; otherwise each route map document is offered
     * for deletion before the route document.
     */
    private fun deleteRouteFromServer(db: RouteDBHelper) {
        val routeEntity = db.getEntity(context.contentResolver, selectedRouteId)
        if (!routeEntity.uri.isNullOrBlank()) {
            val routesMapList =
                DBHelper.ROUTE_MAP_DB_HELPER.getRouteMapListGeoJson(context.contentResolver, selectedRouteId)
            routesMapList?.forEach { routeMap ->
                val mapChange = DocumentChange.deletion(routeMap as SyncDocument)
                DocumentSync.offer(mapChange)
            }
            val routeChange = DocumentChange.deletion(routeEntity as SyncDocument)
            DocumentSync.offer(routeChange)
        }
    }

    override fun changeViewMode() {
        // LIST becomes TABLE and any other mode becomes LIST; the current list is redrawn without
        // a reload.
        when (settings.viewMode) {
            SavedRouteSettings.ViewMode.LIST -> settings.viewMode = SavedRouteSettings.ViewMode.TABLE
            else -> settings.viewMode = SavedRouteSettings.ViewMode.LIST
        }
        updateView(routes)
    }

    override fun changeSortMethod() {
        // Sorting happens in the database query, so the direction is flipped and the list is
        // reloaded.
        when (settings.sortDirection) {
            SavedRouteSettings.SortDirection.DATE_ASCENDING ->
                settings.sortDirection = SavedRouteSettings.SortDirection.DATE_DESCENDING
            else -> settings.sortDirection = SavedRouteSettings.SortDirection.DATE_ASCENDING
        }
        loadPatterns()
    }

    override fun getSelectedRouteName(): String {
        // Looks up a tram line by selectedTramLineId first, then a route by selectedRouteId.
        val item = routes.filter { it.isTramLine }.firstOrNull {it.tramlineId == selectedTramLineId }
            ?: routes.find { it.routeId == selectedRouteId } ?: return "Unknown name"
        val name = item.name
        return when {
            // An empty or null name falls back to the pattern's display name resource.
            !name.isNullOrEmpty() -> name
            else -> context.getString(PatternDisplayValues.getDisplayValues(item.pattern).nameResId)
        }
    }

    /**
     * Does nothing while no view is attached; routes may be modified in place by removeAll.
     */
    private fun updateView(routes: MutableList<SavedRoute>, isTrackListFiltered: Boolean = false) {
        mvpView?.also { view ->
            if (field == null) {
                isWaitingForFieldInstance.set(true)
            }
            // Multi headland routes are hidden when no field is selected.
            if (fieldId == -1) {
                routes.removeAll { it.pattern == NavPattern.MULTI_HEADLAND }
            }
            view.setRouteList(routes, field, settings.viewMode, settings.sortDirection, isTrackListFiltered)
        }
    }

    override fun toggleFavorite() {
        when (selectedTramLineId) {
            -1 -> toggleFavoriteRoute(selectedRouteId)
            else -> toggleFavoriteTramLine(selectedTramLineId)
        }
    }

    private fun toggleFavoriteRoute(routeId: Int) {
        // The favorite flag is flipped on the freshly read entity before the modification is
        // started.
        val item = routes.find { it.routeId == routeId } ?: return
        val routeEntity = DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver, item.routeId)
        routeEntity.setFavorite(if (!routeEntity.isFavorite) 1 else 0)
        val modificationToken = DocumentChange.startModification(routeEntity as SyncDocument)
        disposables.add(
            Completable.fromAction {
                DBHelper.ROUTE_DB_HELPER.update(context.contentResolver, routeEntity)
            }
                    .subscribeOn(DBHelper.DB_SCHEDULER)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // After the update, a new RouteEntity holding only the uri, favorite,
                        // coverage width and perimeter area is passed to endModification to build
                        // the change sent to DocumentSync.
                        val model = RouteEntity()
                        model.setUri(routeEntity.uri)
                        model.setFavorite(routeEntity.favorite)
                        model.setCoverageWidth(routeEntity.coverageWidth)
                        model.setPerimeterArea(routeEntity.perimeterArea)
                        val modification = modificationToken.endModification(model as SyncDocument)
                        DocumentSync.offer(modification)
                        loadPatterns()
                    }, {
                        CrashlyticsUtils.logThrowable(it)
                    })
        )
    }

    private fun toggleFavoriteTramLine(tramLineId: Int) {
        // Negative ids are ignored.
        if(tramLineId > -1){
            presenterScope.launch {
                // The lookup runs inside the coroutine against the current list and quits if the
                // tram line is gone.
                val item = routes.find {it.isTramLine && it.tramlineId == tramLineId } ?: return@launch
                // Passes the item's routeId with the inverse of its current favorite flag.
                updateTramLineFavoriteUseCase(Pair(item.routeId, !item.isFavorite))
                // The reload is dispatched on the main thread.
                withContext(Dispatchers.Main) {
                    loadPatterns()
                }
            }
        }
    }

    override fun editRouteName(newName: String) {
        // Uses the same tram-line-first lookup as getSelectedRouteName, and isTramLine then picks
        // the update path.
        val item = routes.filter { it.isTramLine }.firstOrNull {it.tramlineId == selectedTramLineId }
            ?: routes.find { it.routeId == selectedRouteId } ?: return
        if(item.isTramLine){
            updateTramLineName(newName, item)
        }else{
            updateRouteName(newName, item)
        }

    }

    private fun updateTramLineName(newName: String, item: SavedRoute) {
        // Reloads the tram lines for fieldId on IO, finds the one matching item.tramlineId and
        // stops if none matches.
        presenterScope.launch(Dispatchers.IO) {
            val tramLine = loadTramLinesForFieldUseCase(fieldId).getOrNull()
                ?.firstOrNull { it.tramLine?.id == item.tramlineId }
                ?.tramLine ?: return@launch

            // Saves a copy with the new name and reloads only when the save returns a result.
            val savedTramLine = saveTramLineUseCase(tramLine.copy(name = newName)).getOrNull()
            if(savedTramLine != null){
                withContext(Dispatchers.Main){
                    loadPatterns()
                }
            }
        }
    }

    private fun updateRouteName(newName: String, item: SavedRoute) {
        val routeEntity = DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver, item.routeId)
        // The modification is started before the name changes.
        val modificationToken = DocumentChange.startModification(routeEntity as SyncDocument)
        routeEntity.setName(newName)
        disposables.add(
            Completable.fromAction {
                DBHelper.ROUTE_DB_HELPER.update(context.contentResolver, routeEntity)
            }
            .subscribeOn(DBHelper.DB_SCHEDULER)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The name is set again on the main thread before endModification builds the
                // change for DocumentSync.
                routeEntity.setName(newName)
                val modification = modificationToken.endModification(routeEntity as SyncDocument)
                DocumentSync.offer(modification)
                loadPatterns()
            }, {
                CrashlyticsUtils.logThrowable(it)
            })
        )
    }

    /**
     * Case-insensitive substring match on the trimmed query, against the name or, when that is
     * empty, the pattern's display name; for example "North " matches "north strip", and an empty
     * query matches every entry.
     */
    override fun filterPatternListByName(text: String) {
        filteredRoutes.clear()
        routes.forEach { savedRoute ->
            val name = savedRoute.name
            val searchName: String = (when {
                !name.isNullOrEmpty() -> name
                else -> context.getString(PatternDisplayValues.getDisplayValues(savedRoute.pattern).nameResId)
            }).lowercase()
            if (searchName.contains(text.trim().lowercase())) {
                filteredRoutes.add(savedRoute);
            }
        }
        // true marks the list as filtered for the view.
        updateView(filteredRoutes, true)
    }

    override fun resetFilter() {
        // Shows the full list again and leaves filteredRoutes as it is.
        updateView(routes)
    }
}
