/*
 * Reads the geometry rows stored for one route from the ROUTE_MAPS table through a
 * ContentResolver, with the geometry in either GeoJSON or WKB form. Each synchronous getter runs
 * SimpleDBHelper.query keyed on ROUTE_ID and turns the cursor into entities with
 * RouteMapEntity.ENTITY_CREATOR. Some getters then split the rows by whether passUseType is
 * exactly "TRAM_LINE". The Maybe variants wrap those getters so the query runs on DB_SCHEDULER and
 * the result arrives on the Android main thread.
 */
package com.alvorix.lanvilin.db.helper.entities

import android.content.ContentResolver
import android.database.Cursor

import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.io.ParseException

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers

class RouteMapDBHelper : DBHelper<RouteMapEntity>() {

    override fun getTable(): TABLES = TABLES.ROUTE_MAPS

    /**
     * Per-row factory: if the RouteMapEntity constructor throws a ParseException, the exception is
     * logged through CrashlyticsUtils and the row yields null, so reading the cursor does not
     * fail.
     */
    override fun makeEntity(c: Cursor): RouteMapEntity? {
        var entity: RouteMapEntity? = null
        try {
            entity = RouteMapEntity(c)
        } catch (e: ParseException) {
            CrashlyticsUtils.logThrowable(e)
        }
        return entity
    }

    /**
     * Nothing runs until subscription, and the query runs again on each new subscriber; since the
     * getter returns a non-null list, the Maybe emits a list, possibly empty, rather than
     * completing without a value.
     */
    fun getRouteMapListGeoJsonSingle(cr: ContentResolver, routeId: Int): Maybe<List<RouteMapEntity>> {
        return Maybe.fromCallable { getRouteMapListGeoJson(cr, routeId) }
                .subscribeOn(DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getRouteMapListWkbSingle(cr: ContentResolver, routeId: Int): Maybe<List<RouteMapEntity>> {
        return Maybe.fromCallable { getRouteMapListWkb(cr, routeId) }
                .subscribeOn(DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Despite the name, this wraps getRouteTramLines, so it emits only the TRAM_LINE rows, in WKB
     * form.
     */
    fun getRouteTramLineWkbSingle(cr: ContentResolver, routeId: Int): Maybe<List<RouteMapEntity>> {
        return Maybe.fromCallable { getRouteTramLines(cr, routeId) }
                .subscribeOn(DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The route id is passed as a string selection value for the ROUTE_ID column, with geometry
     * requested as GeoJSON.
     */
    fun getRouteMapListGeoJson(cr: ContentResolver, routeId: Int): List<RouteMapEntity> {
        return SimpleDBHelper.getEntityList(SimpleDBHelper.query(
                cr,
                TABLES.ROUTE_MAPS,
                lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID,
                routeId.toString(),
                lanviLinDBProvider.GeomFormat.GEO_JSON,
                null), RouteMapEntity.ENTITY_CREATOR)
    }

    fun getRouteMapListWkb(cr: ContentResolver, routeId: Int): List<RouteMapEntity> {
        return SimpleDBHelper.getEntityList(SimpleDBHelper.query(
                cr,
                TABLES.ROUTE_MAPS,
                lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID,
                routeId.toString(),
                lanviLinDBProvider.GeomFormat.WKB,
                null), RouteMapEntity.ENTITY_CREATOR)
    }

    /**
     * Runs the same WKB query as getRouteMapListWkb but drops rows whose passUseType is exactly
     * "TRAM_LINE", so it is the complement of getRouteTramLines. For example, rows typed A,
     * TRAM_LINE and B give A and B here and the TRAM_LINE row there. The match is case-sensitive,
     * so "tram_line" is kept.
     */
    fun getRouteMapList(cr: ContentResolver, routeId: Int): List<RouteMapEntity> {
        val entityList = SimpleDBHelper.getEntityList(SimpleDBHelper.query(
            cr,
            TABLES.ROUTE_MAPS,
            lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID,
            routeId.toString(),
            lanviLinDBProvider.GeomFormat.WKB,
            null), RouteMapEntity.ENTITY_CREATOR)

        return entityList.filterTo(mutableListOf()) { it.passUseType != "TRAM_LINE" }
    }

    /**
     * Keeps only the TRAM_LINE rows, in query order, and returns a read-only copy.
     */
    fun getRouteTramLines(cr: ContentResolver, routeId: Int): List<RouteMapEntity> {
        val entityList = SimpleDBHelper.getEntityList(SimpleDBHelper.query(
            cr,
            TABLES.ROUTE_MAPS,
            lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID,
            routeId.toString(),
            lanviLinDBProvider.GeomFormat.WKB,
            null), RouteMapEntity.ENTITY_CREATOR)
        val routeMapEntities: MutableCollection<RouteMapEntity> = ArrayList()
        for (routeMapEntity in entityList) {
            if (routeMapEntity.passUseType == "TRAM_LINE") {
                routeMapEntities.add(routeMapEntity)
            }
        }
        return routeMapEntities.toList()
    }

    /**
     * The same as getRouteTramLines except that geometry is requested as GeoJSON instead of WKB.
     */
    fun getRouteTramLinesForSync(cr: ContentResolver, routeId: Int): List<RouteMapEntity> {
        val entityList = SimpleDBHelper.getEntityList(SimpleDBHelper.query(
            cr,
            TABLES.ROUTE_MAPS,
            lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID,
            routeId.toString(),
            lanviLinDBProvider.GeomFormat.GEO_JSON,
            null), RouteMapEntity.ENTITY_CREATOR)
        val routeMapEntities: MutableCollection<RouteMapEntity> = ArrayList()
        for (routeMapEntity in entityList) {
            if (routeMapEntity.passUseType == "TRAM_LINE") {
                routeMapEntities.add(routeMapEntity)
            }
        }
        return routeMapEntities.toList()
    }
}
