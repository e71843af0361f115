/*
 * Two tests on the map-layer polygon table. The first stores a polygon row by uri through
 * SynchronizeDBHelper. It then passes syncFromDocument an entity holding only that uri with status
 * DELETED, and checks that the lookup by uri gives -1. The second syncs a new field map layer
 * through DatabaseSyncHandler with one polygon in its vector layer. It then finds the layer's id
 * by uri in SelriVelSpatiaDatabase and reads the polygon row by that layer id, checking its
 * colour.
 */
package com.alvorix.lanvilin.db.entity.layers

import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.synchronize.document_sync.database.DatabaseSyncHandler
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import mobi.lanvilin.sync.client.DocumentSyncDao
import mobi.lanvilin.sync.data.FieldMapLayersSync
import mobi.lanvilin.sync.document.DocumentChange
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Map layer polygons of the document sync: a new map layer stores the polygons of its vector layer,
 * and a DELETED polygon entry, which carries only the polygon's uri (as DocumentSyncDao makes it),
 * removes the stored polygon row.
 */
@RunWith(RobolectricTestRunner::class)
class MapLayerPolygonSyncTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun deletedEntryRemovesTheStoredPolygon() {
        val app = RuntimeEnvironment.getApplication()
        val cr = app.contentResolver
        val stored = MapLayerPolygonEntity().apply {
            uri = "map_layer_polygon/1"
            color = "#FF0000"
            layerPolygonJson = POLYGON
        }
        SynchronizeDBHelper.saveOrUpdateEntityByUri(cr, TABLES.MAP_LAYER_POLYGON, stored)
        // The lookup gives -1 for an absent uri, so any other value shows the row was stored
        // before the delete is synced.
        assertTrue(SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.MAP_LAYER_POLYGON, "map_layer_polygon/1") != -1)

        val deleted = MapLayerPolygonEntity().apply { uri = "map_layer_polygon/1" }
        // The same uri-only entity serves as both the entity argument and the payload of the sync
        // entry.
        MapLayerPolygonEntity.syncFromDocument(cr, deleted,
            DocumentSyncDao.DocumentSyncEntry(deleted, DocumentChange.Status.DELETED), SelriVelSpatiaDatabase.getInstance(app))

        assertEquals(-1, SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.MAP_LAYER_POLYGON, "map_layer_polygon/1"))
    }

    @Test
    fun newMapLayerStoresItsVectorPolygons() {
        val app = RuntimeEnvironment.getApplication()
        val database = SelriVelSpatiaDatabase.getInstance(app)
        // color, rate and layerPolygon make up one vector-layer element; only color is checked
        // below.
        val polygon = JSONObject().put("color", "#00FF00").put("rate", 120.0).put("layerPolygon", POLYGON)
        DatabaseSyncHandler(app, database).syncFieldMapLayers(FieldMapLayersSync(syncUri = "field_map_layers/1",
            name = "Rates", vectorLayer = JSONArray().put(polygon)), DocumentChange.Status.NEW)

        val layerId = database.fieldMapLayersDao().getIdByUri("field_map_layers", "field_map_layers/1")
        // The polygon is found through its FIELD_MAP_LAYER_ID, so a match proves it was linked to
        // the new layer. A null entity would fail the comparison.
        assertEquals("#00FF00", DBHelper.MAP_LAYER_PRESCRIPTION_POLYGON_DB_HELPER.getEntity(app.contentResolver,
            lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.FIELD_MAP_LAYER_ID, layerId.toString())?.color)
    }

    companion object {
        /**
         * A closed ring: the first and last points are the same, around three distinct corners.
         */
        private const val POLYGON = "{\"type\":\"Polygon\",\"coordinates\":[[[30.0,50.0],[30.01,50.0],[30.01,50.01],[30.0,50.0]]]}"
    }
}
