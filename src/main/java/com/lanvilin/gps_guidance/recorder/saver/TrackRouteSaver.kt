/*
 * Stores a route and its map pieces in the local SQLite database and queues them for document
 * sync. saveTrackRoute returns at once and writes on an IO coroutine, replacing the rows for the
 * route id inside one transaction. syncTrackRoute runs on the caller's thread: it reloads the
 * route for a track, offers it to DocumentSync, then updates the route and map rows in one
 * transaction. Both methods log failures and report a TRACK_SAVE_ERROR event instead of
 * rethrowing. Both end the transaction in finally, so any step before setTransactionSuccessful
 * rolls back the whole write.
 */
package com.lanvilin.gps_guidance.recorder.saver

import android.content.Context
import android.util.Log
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.deleteInTransaction
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.db.helper.lanviLinSQLiteHelper
import com.alvorix.lanvilin.db.helper.updateInTransaction
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.exception.DocumentProccessException

class TrackRouteSaver(val context: Context) {

    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * The last launched save, kept so that overlapping calls can be detected.
     */
    private var routeProcessingJob: Job? = null

    fun saveTrackRoute(route: RouteEntity) {
        // A call made while the previous job is still active is dropped, not queued. For example,
        // a second call during the first save writes nothing.
        if (routeProcessingJob == null ||
                (routeProcessingJob != null && routeProcessingJob?.isActive != true))
            routeProcessingJob = scope.launch {
                val db = lanviLinSQLiteHelper.getLanvilinSQLiteHelper(context).writableDatabase
                try {
                    Log.i("SaveROUTENEW", "START")
                    db.beginTransaction()
                    // Statuses are reset to 0 on the entity objects before they are inserted.
                    route.status = 0
                    // Old map rows, then the route row, are deleted by the route's foId so that
                    // the inserts below replace them rather than duplicate them.
                    db.deleteInTransaction(context,
                        lanviLinDBMetadata.getInstance(context).getTableContent(TABLES.ROUTE_MAPS),
                        lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID.name + " =?",
                        arrayOf(route.foId.toString()))
                    db.deleteInTransaction(context,
                        lanviLinDBMetadata.getInstance(context).getTableContent(TABLES.ROUTES),
                        lanviLinDBMetadata.ROUTE_MAPS_TABLE.ID_COLUMN.name + " =?",
                        arrayOf(route.foId.toString()))

                    // Each map row gets the id returned by this insert, linking it to the freshly
                    // inserted route row.
                    val routeID = route.insert(context, db)
                    for (routeMap in route.routeMap) {
                        routeMap.routeId = routeID
                        routeMap.status = 0
                        routeMap.insert(context, db)
                    }
                    // Reached only if every delete and insert succeeded; otherwise endTransaction
                    // in finally rolls the batch back.
                    db.setTransactionSuccessful()
                    Log.i("SaveROUTENEW", "END -> ${route.routeMap.size}")

                } catch (ex: Exception) {
                    Log.e("SaveROUTENEW", "ex -> $ex")
                    AppboyHelper.logParamEventsWithFirebase(context, "TRACK_SAVE_ERROR",
                        "methodName" to "TrackRouteSaver.saveTrackRoute",
                        "errorMessage" to ex.toString())
                } finally {
                    Log.i("SaveROUTENEW", "finally -> ${db.inTransaction()}")
                    if (db?.inTransaction() == true) {
                        db.endTransaction()
                        db.close()
                    }
                }
            }
    }


    /**
     * Only the database block is wrapped in try; exceptions from loading the route, filling it or
     * offering its change reach the caller.
     */
    @Throws(DocumentProccessException::class)
    fun syncTrackRoute(syncTrackEntity: TrackEntity){
        Log.i("SaveROUTENEW_SYNC", "START ${syncTrackEntity.foId}")
        val contentResolver = context.contentResolver
        val routeDbHelper = DBHelper.ROUTE_DB_HELPER
        // Loads the route for the track's foId; a null result makes the method return without
        // writing or offering anything.
        val route = routeDbHelper.loadRouteByTrack(contentResolver,  syncTrackEntity.foId, false, true)

        Log.i("SaveROUTENEW_SYNC", route.toString())
        if (route == null) return
        route.fillMoData(contentResolver)
        route.status = 0
        // The route change is offered outside db's transaction, so it stays queued even if the
        // map updates below roll back.
        val change = DocumentChange.creation(route)
        DocumentSync.offer(change)

        // Map pieces are loaded separately when the route came back without them; if that is also
        // empty, only the route row is updated.
        if (route.routeMap.isEmpty()) {
            route.routeMap = DBHelper.ROUTE_MAP_DB_HELPER.getRouteMapListGeoJson(contentResolver, route.foId)
        }

        val db = lanviLinSQLiteHelper.getLanvilinSQLiteHelper(context).writableDatabase
        try {
            db.beginTransaction()
            db.updateInTransaction(context, route,
                lanviLinDBMetadata.getInstance(context).getTableContent(TABLES.ROUTES),
                lanviLinDBMetadata.ROUTES_TABLE.ID_COLUMN.name + " =?",
                arrayOf(route.foId.toString()))

            for (routeMap in route.routeMap) {
                routeMap.status = 0
                // Each map piece gets the route's uri before its change is built, so the queued
                // change carries the link to its route.
                routeMap.routeUri = route.uri
                val routeMapChange = DocumentChange.creation(routeMap)
                // The offer and the row update share db's transaction and commit or roll back
                // together.
                DocumentSync.offerInTransaction(routeMapChange, db)
                db.updateInTransaction(context, routeMap,
                    lanviLinDBMetadata.getInstance(context).getTableContent(TABLES.ROUTE_MAPS),
                    lanviLinDBMetadata.ROUTE_MAPS_TABLE.ID_COLUMN.name + " =?",
                    arrayOf(routeMap.foId.toString()))
            }
            // Commits the route update, every map update and every in-transaction offer together.
            db.setTransactionSuccessful()
            Log.i("SaveROUTENEW_SYNC", "END")
        }catch (e: Exception) {
            Log.e("SaveROUTENEW_SYNC", "ex -> $e")
            AppboyHelper.logParamEventsWithFirebase(context, "TRACK_SAVE_ERROR",
                "methodName" to "TrackRouteSaver.syncTrackRoute",
                "errorMessage" to e.toString())
        } finally {
            Log.i("SaveROUTENEW_SYNC", "finally -> ${db.inTransaction()}")
            // The transaction is ended and the database closed only while a transaction is still
            // open.
            if (db?.inTransaction() == true) {
                db.endTransaction()
                db.close()
            }
        }
    }
}
