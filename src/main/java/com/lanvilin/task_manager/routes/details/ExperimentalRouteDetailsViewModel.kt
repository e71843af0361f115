package com.lanvilin.task_manager.routes.details

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.viewmodel.BaseAndroidViewModel
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.task_manager.routes.model.AttachedField
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.objects.response.CommonEntity
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.algorithm.ConvexHull
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.document.SyncDocument

/**
 * Holds one route, loaded by routeId when the view model is built. _routeLiveData keeps the entity
 * as it was read, while _displayRouteLiveData holds a second RouteEntity built from it that is
 * reshaped when a field is chosen. Every derived LiveData and the viewport mediator read from
 * these two entities and the matched-field list.
 */
class ExperimentalRouteDetailsViewModel(
    application: Application,
    private val routeId: Int
) : BaseAndroidViewModel(application) {
    companion object {
        /**
         * findMatchedFields keeps a field only when its distance is strictly below this value, so
         * a field at exactly 500 is dropped.
         */
        private const val MATCHED_FIELD_DISTANCE_THRESHOLD_M = 500
        /**
         * Stands for "no field": its id is -1 and its geometry is null. It is added to the end of
         * any non-empty match list, and setSelectedField uses it when the list has not loaded yet.
         */
        private val NO_FIELD = AttachedField(-1, "No Field", -1.0, null)
    }

    val context: Context = application.applicationContext

    /**
     * updateRoute saves this entity. updateDisplayedRoute changes only _displayRouteLiveData, so a
     * clipped display line never reaches the stored route.
     */
    private val _routeLiveData = MutableLiveData<RouteEntity>()
    private val _displayRouteLiveData = MutableLiveData<RouteEntity>()
    val routeName: LiveData<String> =
        _routeLiveData.map {
            // A null or blank name falls back to the display name of the route's pattern.
            it.name.takeIf { !it.isNullOrBlank() }
                ?: context.getString(PatternDisplayValues.getDisplayValues(it.pattern).nameResId)
        }

    val pairOfPoints: LiveData<Pair<LatLng, LatLng>> = _displayRouteLiveData.map {
        // Uses the explicit A/B points when they exist, otherwise the route line's start and end.
        // After updateDisplayedRoute runs, these are the clipped line's endpoints.
        val pointA = RouteEntity.getLatLngFromPoint(it.pointA) ?: RouteEntity.getLatLngFromPoint(it.route.startPoint)
        val pointB = RouteEntity.getLatLngFromPoint(it.pointB) ?: RouteEntity.getLatLngFromPoint(it.route.endPoint)

        Pair(pointA, pointB)
    }

    val routePerimeter: LiveData<List<Coordinate>> = _displayRouteLiveData.map {
        // A route with no perimeter gives an empty list, not null.
        it.getPerimeter()?.coordinates?.toList().orEmpty()
    }

    val routeLine: LiveData<LineString> = _displayRouteLiveData.map {
        it.route
    }

    private val _fieldsMatchingRoute: MutableLiveData<List<AttachedField>> = MutableLiveData()
    val fieldsMatchingRoute: LiveData<List<AttachedField>> = _fieldsMatchingRoute

    private val _selectedFieldLiveData: MutableLiveData<AttachedField> = MutableLiveData()
    val selectedFieldLiveData: LiveData<AttachedField> = _selectedFieldLiveData

    private val unionGeometryMediator: MediatorLiveData<LatLngBounds?> =
        MediatorLiveData<LatLngBounds?>().apply {
            // Every handler ignores the value it receives and rebuilds the bounds from the current
            // values of all four sources. A change to any one source therefore gives bounds over
            // everything. MediatorLiveData only follows its sources while it is observed.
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
     * position indexes into fieldsMatchingRoute and must be inside that list once it has loaded.
     */
    fun setSelectedField(position: Int) {
        val field = getFieldByPosition(position) ?: NO_FIELD

        // postValue delivers the selection later on the main thread, but the displayed route below
        // is updated at once.
        _selectedFieldLiveData.postValue(field)

        // NO_FIELD has a null geometry, so choosing it brings back the unclipped route.
        updateDisplayedRoute(field.geometry?.coordinates)
    }

    // Bounds enclosing the A/B points, the route, its perimeter and all matched fields.
    private fun unitGeomPoints(): LatLngBounds? {
        val points = arrayListOf<Coordinate>()

        pairOfPoints.value?.let {
            it.first?.let {
                points += Utils.toCoordinate(it)
            }
            it.second?.let {
                points += Utils.toCoordinate(it)
            }
        }
        routePerimeter.value?.let {
            points.addAll(it)
        }
        routeLine.value?.let {
            points.addAll(it.coordinates)
        }
        _fieldsMatchingRoute.value?.let {
            for (attachedField in it) {
                attachedField.geometry?.let {
                    points.addAll(it.coordinates)
                }
            }
        }

        // Returns null until something has loaded, so observers of the viewport receive null
        // bounds.
        if (points.isEmpty()) {
            return null
        }

        // The envelope's (minX, minY) is the lowest corner and (maxX, maxY) the opposite corner.
        val envelope = ConvexHull(points.toTypedArray(), GeometryFactory()).convexHull.envelopeInternal

        val sw = Utils.toLatLng(Coordinate(envelope.minX, envelope.minY))
        val ne = Utils.toLatLng(Coordinate(envelope.maxX, envelope.maxY))

        return LatLngBounds(sw, ne)
    }

    /**
     * Property initializers and init blocks run in the order they are written. Because this block
     * comes after all the LiveData fields, they exist before the load starts.
     */
    init {
        findRoute()
    }

    private fun findRoute() {
        val single: Single<RouteEntity> = Single.fromCallable {
            // If the lookup gives null or a different type, the cast fails and the Single goes to
            // the error handler, which only logs it.
            DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver, routeId.toLong()) as RouteEntity
        }.subscribeOn(DBHelper.DB_SCHEDULER_READ).observeOn(AndroidSchedulers.mainThread())
        disposables.add(single.subscribe({
            // The order matters here. updateDisplayedRoute returns early unless both route
            // LiveData values are set, so both must be set before loadField can clip the display
            // route.
            _routeLiveData.value = it
            _displayRouteLiveData.value = RouteEntity(it)
            loadField(it.fieldId)
            loadMatchedFields(it)
        }, {
            CrashlyticsUtils.logThrowable(it)
        }))
    }

    /**
     * The route's own field becomes the first selection, and its outline clips the displayed
     * route.
     */
    private fun loadField(fieldId: Long) {
        val single: Single<FieldEntity> = Single.fromCallable {
            DBHelper.FIELD_DB_HELPER.getEntity(context.contentResolver, fieldId) as FieldEntity
        }.subscribeOn(DBHelper.DB_SCHEDULER_READ).observeOn(AndroidSchedulers.mainThread())
        disposables.add(single.subscribe({
            _selectedFieldLiveData.value = AttachedField.fromFieldEntity(it)
            updateDisplayedRoute(it.geometry?.coordinates)
        }, {
            CrashlyticsUtils.logThrowable(it)
        }))
    }

    private fun loadMatchedFields(route: RouteEntity) {
        // Picks a reference point for the distance query: point A first, then the vertex JTS
        // returns for the route line, then the one for the perimeter. With none of these, no
        // matching runs and fieldsMatchingRoute stays unset.
        val startPoint = route.pointA
        val routeMidPoint = route.route?.coordinate
        val routePerimeterMidPoint = route.perimeter?.coordinate

        val latLng: LatLng? = when {
            startPoint != null -> RouteEntity.getLatLngFromPoint(startPoint)
            routeMidPoint != null -> Utils.toLatLng(routeMidPoint)
            routePerimeterMidPoint != null -> Utils.toLatLng(routePerimeterMidPoint)
            else -> null
        }

        if (latLng != null) {
            findMatchedFields(latLng)
        }
    }

    fun findMatchedFields(point: LatLng) {
        val single: Single<MutableList<FieldEntity>> = DBHelper.FIELD_DB_HELPER
            .getFieldsWithDistanceSingle(context, point)
        disposables.add(single.subscribe({
            // The distance is compared in metres, so the 500 threshold is in metres.
            val filteredByThreshold: MutableList<FieldEntity> = it.filterTo(arrayListOf()) { field ->
                val distFromA = field.distance
                // For example, fields at 120, 650 and 499 keep 120 and 499. Sorted nearest first,
                // with NO_FIELD appended, this gives [120, 499, No Field].
                distFromA < MATCHED_FIELD_DISTANCE_THRESHOLD_M
            }
            val fields: MutableList<AttachedField> = filteredByThreshold
                .sortedBy { entity: FieldEntity -> entity.distance }
                .map(AttachedField::fromFieldEntity)
                .toMutableList()

            // An empty match list stays empty and gets no "No Field" entry.
            if (fields.isNotEmpty()) {
                fields += NO_FIELD
            }

            // Setting this value also refreshes the viewport mediator.
            _fieldsMatchingRoute.value = fields
        }, {
            CrashlyticsUtils.logThrowable(it)
        }))
    }

    /**
     * Fails at once if the route has not loaded. Reading the row again by foId checks that it
     * still exists; if it is gone, the Completable finishes without writing anything.
     */
    fun updateRoute(newName: String): Completable {
        val currentRoute =
            _routeLiveData.value ?: return Completable.error(IllegalStateException("Current route is null"))

        return Completable.fromCallable {
            val contentResolver = context.contentResolver

            DBHelper.ROUTE_DB_HELPER.getEntity(contentResolver, lanviLinDBProvider.GeomFormat.GEO_JSON, currentRoute.foId.toLong())
                ?: return@fromCallable null

            val change =
                DocumentChange.startModification(currentRoute as SyncDocument)

            currentRoute.name = newName
            // Uses the selected field's id, which is -1 when no selection has been set.
            currentRoute.fieldId = (_selectedFieldLiveData.value?.id ?: -1).toLong()
            currentRoute.fillMoData(contentResolver)

            DBHelper.ROUTE_DB_HELPER.update(contentResolver, currentRoute)

            val commitedChange = change.endModification(currentRoute)
            DocumentSync.offer(commitedChange)
        }.subscribeOn(DBHelper.DB_SCHEDULER_READ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The entity is built on the calling thread, and only the database and sync work runs on the
     * read scheduler.
     */
    fun saveNewRoute(
        routeName: String,
        abPoints: Pair<LatLng, LatLng>,
        routeCoordinates: List<LatLng>
    ): Completable {
        val routeEntity = RouteEntity()

        routeEntity.pointA = SpatialUtils.newPoint(abPoints.first)
        routeEntity.pointB = SpatialUtils.newPoint(abPoints.second)
        routeEntity.route =
            SpatialUtils.newLineString(routeCoordinates.map(SpatialUtils::toCoordinate).toTypedArray())
        routeEntity.coverageWidth = 0.0
        // Exactly two coordinates make a straight AB route. Any other count, such as 3 (or even 0
        // or 1), makes a curve.
        routeEntity.pattern = when (routeCoordinates.size) {
            2 -> NavPattern.AB_STRAIGHT
            else -> NavPattern.AB_CURVE
        }
        routeEntity.name = routeName
        routeEntity.amount = 0L
        routeEntity.boundaryOffset = 0.0
        routeEntity.uploadTime = System.currentTimeMillis()
        routeEntity.fieldId = (_selectedFieldLiveData.value?.id ?: -1).toLong()
        routeEntity.sourceType = "IMPORTED"

        return Completable.fromCallable {
            val contentResolver = context.contentResolver
            // The inserted row id becomes foId. The row is then read back in GeoJSON form so the
            // synced creation document carries that geometry.
            val routeId = DBHelper.ROUTE_DB_HELPER.insert(contentResolver, routeEntity)

            routeEntity.foId = routeId.toInt()
            routeEntity.fillMoData(contentResolver)

            // If the read-back gives null, the inserted row stays but nothing is offered for sync.
            DBHelper.ROUTE_DB_HELPER.getEntity(contentResolver, lanviLinDBProvider.GeomFormat.GEO_JSON, routeId)?.let {
                it.fillMoData(contentResolver)

                val change: DocumentChange = DocumentChange.creation(it as SyncDocument)
                DocumentSync.offer(change)

                // Fills the FO data after the creation document has been offered, then writes the
                // result back to the row.
                it.fillFoData(contentResolver)
                DBHelper.ROUTE_DB_HELPER.update(contentResolver, it)
            }
        }.subscribeOn(DBHelper.DB_SCHEDULER_READ).observeOn(AndroidSchedulers.mainThread())
    }

    private fun getFieldByPosition(pos: Int): AttachedField? {
        // Returns null only when the list has not loaded. An index outside the list throws.
        val fieldsList: List<AttachedField> = _fieldsMatchingRoute.value ?: return null
        return fieldsList[pos]
    }

    /**
     * Clips the route line to the field outline with a line mapper. When there is no geometry, or
     * the mapping comes out empty, the full route is shown instead. JTS createPolygon needs the
     * coordinates to form a closed ring.
     */
    private fun updateDisplayedRoute(fieldGeometry: Array<Coordinate>?) {
        val routeValue = _routeLiveData.value ?: return
        val route = routeValue.route

        if (fieldGeometry == null) {
            updateDisplayedRoute(route)
            return
        }

        val polygonBoundary = GeometryUtils.defaultFactory.createPolygon(fieldGeometry)
        val lineMapper = LineMapperFactory.instantiateLineMapper(polygonBoundary)
        val mappedRoute = lineMapper.map(route)

        if (!mappedRoute.isEmpty) {
            updateDisplayedRoute(mappedRoute)
        } else {
            updateDisplayedRoute(route)
        }
    }

    /**
     * Changes the display entity in place and sets it again, so that the map-derived LiveData
     * emit. It does nothing until findRoute has filled _displayRouteLiveData.
     */
    private fun updateDisplayedRoute(newRoute: LineString) {
        val displayRouteValue = _displayRouteLiveData.value ?: return
        displayRouteValue.pointA = newRoute.startPoint
        displayRouteValue.pointB = newRoute.endPoint
        displayRouteValue.route = newRoute
        _displayRouteLiveData.value = displayRouteValue
    }
}
