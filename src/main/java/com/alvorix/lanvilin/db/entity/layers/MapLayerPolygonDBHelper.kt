/*
 * Maps the MAP_LAYER_POLYGON table to MapLayerPolygonEntity, building one entity from each cursor
 * row.
 */
package com.alvorix.lanvilin.db.entity.layers

import android.database.Cursor

import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.vividsolutions.jts.io.ParseException

class MapLayerPolygonDBHelper : DBHelper<MapLayerPolygonEntity>() {

    override fun getTable(): TABLES {
        return TABLES.MAP_LAYER_POLYGON
    }

    override fun makeEntity(c: Cursor): MapLayerPolygonEntity {
        try {
            return MapLayerPolygonEntity(c)
        } catch (e: ParseException) {
            // A geometry parse failure while reading the row is rethrown as an
            // ExceptionInInitializerError that wraps the ParseException.
            throw ExceptionInInitializerError(e)
        }
    }

}
