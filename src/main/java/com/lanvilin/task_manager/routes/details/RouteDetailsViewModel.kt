/*
 * Loads one route and the fields near it, exposes them as LiveData for a details screen, and
 * writes edits or new imported routes back through DBHelper with sync changes. findRoute must be
 * called first: it fills _routeLiveData, which the map projections derive from, and then starts
 * the selected-field load and the nearby-field search. The field selection and the nearby-field
 * list each carry a flag that locks the field choice for curve and headland patterns.
 * unionGeometryViewport recomputes one bounding box whenever any geometry source changes.
 * updateRoute and saveNewRoute return cold Rx sources that the caller subscribes to and disposes.
 */
package com.lanvilin.task_manager.routes.details

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.viewmodel.BaseAndroidViewModel
import com.lanvilin.task_manager.routes.model.AttachedField
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.algorithm.ConvexHull
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import mobi.lanvilin.sync.document.DocumentChange

class RouteDetailsViewModel(
    application: Application,
    private val routeId: Int
) : BaseAndroidViewModel(application) {

    companion object {
        /**
         * Each field's distance is compared against this value. A field at exactly this distance
         * or beyond it is dropped.
         */
        private const val MATCHED_FIELD_DISTANCE_THRESHOLD_M = 500
    }

    /**
     * Application context, used for string lookups and the content resolver, so the model keeps no
     * reference to an Activity.
     */
    val context: Context = application.applicationContext

    /**
     * This is the detach choice: its id of -1 is the same fieldId a route with no field keeps.
     */
    private val noField = AttachedField(-1, context.getString(R.string.no_field), -1.0, null)

    private val _routeLiveData = MutableLiveData<RouteEntity>()
    /**
     * A null or blank stored name falls back to the localized name of the route's pattern. A null
     * entity gives an empty string.
     */
    val routeName: LiveData<String> = _routeLiveData.map { entity ->
        entity?.let {
            if (it.name.isNullOrBlank()) {
                context.getString(PatternDisplayValues.getDisplayValues(entity.pattern).nameResId)
            } else {
                entity.name
            }
        } ?: ""
    }
    /**
     * Either point may be null independently, for example a route that has point A but no point B.
     */
    val pairOfPoints: LiveData<Pair<LatLng?, LatLng?>> = _routeLiveData.map {
        RouteEntity.getLatLngFromPoint(it?.pointA) to RouteEntity.getLatLngFromPoint(it?.pointB)
    }
    /**
     * A route without a perimeter yields an empty list rather than null.
     */
    val routePerimeter: LiveData<List<Coordinate>> = _routeLiveData.map { it?.perimeter?.coordinates?.toList() ?: emptyList() }
    val routeLine = _routeLiveData.map { it?.route }

    /**
     * The list is paired with the lock flag computed from the route pattern in findMatchedFields.
     */
    private val _fieldsMatchingRoute = MutableLiveData<Pair<List<AttachedField>, Boolean>>()
    val fieldsMatchingRoute: LiveData<Pair<List<AttachedField>, Boolean>> = _fieldsMatchingRoute

    /**
     * The Boolean is true when the field may not be changed. It is set from the route pattern in
     * loadField and is always false after setSelectedField.
     */
    private val _selectedFieldLiveData = MutableLiveData<Pair<AttachedField, Boolean>>()
    val selectedFieldLiveData: LiveData<Pair<AttachedField, Boolean>> = _selectedFieldLiveData

    /**
     * Each source recomputes from the current values of all four sources, so the order in which
     * they arrive does not matter. Sources are only observed while unionGeometryViewport has an
     * active observer.
     */
    private val unionGeometryMediator = MediatorLiveData<LatLngBounds?>().apply {
        addSource(pairOfPoints) {
            value = unitGeomPoints()
        }

        addSource(routePerimeter) {
            value = unitGeomPoints()
        }

        addSource(routeLine) {
            value = unitGeomPoints()
        }

        addSource(_fieldsMatchingRoute) {
            value = unitGeomPoints()
        }
    }

    val unionGeometryViewport: LiveData<LatLngBounds?> = unionGeometryMediator

    /**
     * The position indexes the list in fieldsMatchingRoute, including its trailing noField entry.
     * If no list has been posted yet, noField is selected.
     */
    fun setSelectedField(position: Int) {
        val field = getFieldByPosition(position)
        _selectedFieldLiveData.postValue((field ?: noField) to false)
    }

    // Bounds enclosing the A/B points, the route, its perimeter and all matched fields
    private fun unitGeomPoints(): LatLngBounds? {
        val coordinates = mutableListOf<Coordinate>()
        pairOfPoints.value?.let { pair ->
            pair.first?.let { coordinates.add(Utils.toCoordinate(it)) }
            pair.second?.let { coordinates.add(Utils.toCoordinate(it)) }
        }
        routePerimeter.value?.let { coordinates.addAll(it) }
        routeLine.value?.let { coordinates.addAll(it.coordinates) }
        _fieldsMatchingRoute.value?.let { (fields, _) ->
            fields.forEach { it.geometry?.let { geom -> coordinates.addAll(geom.coordinates) } }
        }

        // With no geometry at all, null is emitted instead of a degenerate box.
        return if (coordinates.isEmpty()) {
            null
        } else {
            val hull = ConvexHull(coordinates.toTypedArray(), GeometryFactory())
            // The envelope of the hull is the same axis-aligned box as that of all collected
            // points. A single point gives a zero-size box.
            val bounds = hull.convexHull.envelopeInternal
            // The minimum corner becomes the southwest argument of LatLngBounds and the maximum
            // corner the northeast one.
            val start = Utils.toLatLng(Coordinate(bounds.minX, bounds.minY))
            val end = Utils.toLatLng(Coordinate(bounds.maxX, bounds.maxY))
            LatLngBounds(start, end)
        }
    }

    fun findRoute() {
        disposables.add(
            Single.fromCallable { DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver, routeId.toLong()) as RouteEntity }
                .subscribeOn(DBHelper.DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ entity ->
                    _routeLiveData.value = entity
                    // These four patterns lock the field choice; any other pattern, such as
                    // AB_STRAIGHT, leaves it changeable.
                    val needAttachedFields = entity.pattern == NavPattern.AB_CURVE
                            || entity.pattern == NavPattern.HEADLAND_CURVE
                            || entity.pattern == NavPattern.HEADLAND_STRAIGHT
                            || entity.pattern == NavPattern.MULTI_HEADLAND
                    // _routeLiveData is assigned before these calls because findMatchedFields
                    // reads the pattern from it when its result arrives.
                    loadField(entity.fieldId, needAttachedFields)
                    loadMatchedFields(entity)
                }, { CrashlyticsUtils.logThrowable(it) })
        )
    }

    /**
     * If the lookup yields null, the non-null cast throws, the error is only logged and the
     * selection stays unset.
     */
    private fun loadField(fieldId: Long, isFieldChangeNotAvailable: Boolean) {
        disposables.add(
            Single.fromCallable { DBHelper.FIELD_DB_HELPER.getEntity(context.contentResolver, fieldId) as FieldEntity }
                .subscribeOn(DBHelper.DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    _selectedFieldLiveData.value = AttachedField.fromFieldEntity(it) to isFieldChangeNotAvailable
                }, { CrashlyticsUtils.logThrowable(it) })
        )
    }

    private fun loadMatchedFields(route: RouteEntity) {
        // The search point is point A if present, otherwise a vertex of the route line, otherwise
        // a vertex of the perimeter.
        val pointA = route.pointA
        val routeStart = route.route?.coordinate
        val perimeterStart = route.perimeter?.coordinate
        val startPointOfField = when {
            pointA != null -> RouteEntity.getLatLngFromPoint(pointA)
            routeStart != null -> Utils.toLatLng(routeStart)
            perimeterStart != null -> Utils.toLatLng(perimeterStart)
            else -> null
        }

        // With none of the three geometries, no search runs and fieldsMatchingRoute never gets a
        // value.
        startPointOfField?.let { findMatchedFields(it) }
    }

    /**
     * The search is also public, so a caller can search from a point other than the route start.
     */
    fun findMatchedFields(point: LatLng) {
        disposables.add(
            DBHelper.FIELD_DB_HELPER.getFieldsWithDistanceSingle(context, point)
                .subscribe(
                    { fields ->
                        val attachedFields = fields
                            .filter { it.distance < MATCHED_FIELD_DISTANCE_THRESHOLD_M }
                            .sortedBy { it.distance }
                            .map { AttachedField.fromFieldEntity(it) }
                            .toMutableList()
                        // noField is appended only when at least one field matched. An empty list
                        // therefore offers no choice at all. For example, fields at 120 m and 480
                        // m give [120 m, 480 m, noField], while a single field at 600 m gives [].
                        if (attachedFields.isNotEmpty()) {
                            attachedFields.add(noField)
                        }
                        // If no route is loaded yet, the choice defaults to changeable.
                        val isFieldChangeNotAvailable = _routeLiveData.value?.let { route ->
                            route.pattern == NavPattern.AB_CURVE
                                    || route.pattern == NavPattern.HEADLAND_CURVE
                                    || route.pattern == NavPattern.HEADLAND_STRAIGHT
                                    || route.pattern == NavPattern.MULTI_HEADLAND
                        } ?: false

                        _fieldsMatchingRoute.value = attachedFields to isFieldChangeNotAvailable
                    },
                    { CrashlyticsUtils.logThrowable(it) }
                )
        )
    }

    /**
     * Nothing runs until the caller subscribes. Without a loaded route, the caller gets an
     * immediate error instead.
     */
    fun updateRoute(newName: String) = _routeLiveData.value?.let { route ->
        Completable.fromCallable {
            val contentResolver = context.contentResolver
            // The block runs only when the stored route can be re-read. The edits are applied to
            // the route object held in _routeLiveData.
            DBHelper.ROUTE_DB_HELPER.getEntity(contentResolver, lanviLinDBProvider.GeomFormat.GEO_JSON, route.foId.toLong())?.apply {
                // The change is opened before any property is edited, so it can be closed with the
                // edited route at the end.
                val change = DocumentChange.startModification(route)
                route.name = newName
                // fieldId is reset to -1 before the check below unless the selected field is
                // already attached. With no selection the route is saved detached. Selecting
                // noField keeps -1 and leaves perimeter and maps untouched. Any other field
                // clears both.
                if (_selectedFieldLiveData.value?.first?.id?.toLong() != route.fieldId) route.fieldId = -1L
                // A newly attached field invalidates the stored perimeter and route maps
                _selectedFieldLiveData.value?.let { (field, _) ->
                    if (field.id != route.fieldId.toInt()) {
                        // Setting the id here means the check above cannot clear it again on a
                        // later save with the same selection.
                        route.fieldId = field.id.toLong()
                        route.perimeter = null

                        // The maps are read and offered as deletions before deleteRouteMap removes
                        // the rows. Otherwise nothing would remain to build the deletion changes
                        // from.
                        DBHelper.ROUTE_DB_HELPER.getRouteMap(contentResolver, route.foId).forEach { map ->
                            val mapChange = DocumentChange.deletion(map)
                            DocumentSync.offer(mapChange)
                        }
                        DBHelper.ROUTE_DB_HELPER.deleteRouteMap(contentResolver, route.foId)
                    }
                }

                route.fillMoData(contentResolver)
                // The route row is written before its modification is offered, so sync sees the
                // saved state.
                DBHelper.ROUTE_DB_HELPER.update(contentResolver, route)

                DocumentSync.offer(change.endModification(route))
            }
        }
            .subscribeOn(DBHelper.DB_SCHEDULER_READ)
            .observeOn(AndroidSchedulers.mainThread())
    } ?: Completable.error(IllegalStateException("Current route is null"))

    fun saveNewRoute(
        routeName: String,
        abPoints: Pair<LatLng, LatLng>,
        routeCoordinates: List<LatLng>
    ) : Single<Int> {
        val routeEntity = RouteEntity().apply {
            pointA = SpatialUtils.newPoint(abPoints.first)
            pointB = SpatialUtils.newPoint(abPoints.second)
            route = SpatialUtils.newLineString(routeCoordinates.map { SpatialUtils.toCoordinate(it) }.toTypedArray())
            coverageWidth = 0.0
            // Exactly two coordinates give a straight AB line. Any other count, for example 3
            // points, or even 1, gives AB_CURVE.
            pattern = if (routeCoordinates.size == 2) NavPattern.AB_STRAIGHT else NavPattern.AB_CURVE
            name = routeName
            amount = 0L
            boundaryOffset = 0.0
            uploadTime = System.currentTimeMillis()
            // With no selection, or with noField selected, the new route stays detached with -1.
            fieldId = _selectedFieldLiveData.value?.first?.id?.toLong() ?: -1L
            sourceType = "IMPORTED"
        }
        return Single.fromCallable {
            val contentResolver = context.contentResolver
            // The new row id becomes the route's foId, which the returned Single emits.
            val routeId = DBHelper.ROUTE_DB_HELPER.insert(contentResolver, routeEntity)
            routeEntity.foId = routeId.toInt()
            routeEntity.fillMoData(contentResolver)
            // The inserted route is re-read as GeoJSON, offered as a creation change, updated with
            // its filled data and then synced. If the re-read yields null, this step is skipped
            // but the id is still returned.
            DBHelper.ROUTE_DB_HELPER.getEntity(contentResolver, lanviLinDBProvider.GeomFormat.GEO_JSON, routeId)?.apply {
                fillMoData(contentResolver)
                val change = DocumentChange.creation(this)
                DocumentSync.offer(change)
                fillFoData(contentResolver)
                DBHelper.ROUTE_DB_HELPER.update(contentResolver, this)
                DocumentSync.runSync(context)
            }
            routeEntity.foId
        }
            .subscribeOn(DBHelper.DB_SCHEDULER_READ)
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun getFieldByPosition(pos: Int): AttachedField? {
        // A position outside the list throws IndexOutOfBoundsException. Null is returned only when
        // no list has been posted.
        return _fieldsMatchingRoute.value?.first?.get(pos)
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing stops pending reads from delivering into a cleared model. Sources returned by
        // updateRoute and saveNewRoute are not in this set and belong to the caller.
        disposables.clear()
    }
}
