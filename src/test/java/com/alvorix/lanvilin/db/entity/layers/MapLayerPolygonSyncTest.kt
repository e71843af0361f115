package com.alvorix.lanvilin.db.entity.layers

import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import mobi.lanvilin.sync.client.DocumentSyncDao
import mobi.lanvilin.sync.document.DocumentChange
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A map layer polygon of the document sync: a DELETED entry, which carries only the polygon's uri (as
 * DocumentSyncDao makes it), removes the stored polygon row.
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
            layerPolygonJson = "{\"type\":\"Polygon\",\"coordinates\":[[[30.0,50.0],[30.01,50.0],[30.01,50.01],[30.0,50.0]]]}"
        }
        SynchronizeDBHelper.saveOrUpdateEntityByUri(cr, TABLES.MAP_LAYER_POLYGON, stored)
        assertTrue(SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.MAP_LAYER_POLYGON, "map_layer_polygon/1") != -1)

        val deleted = MapLayerPolygonEntity().apply { uri = "map_layer_polygon/1" }
        MapLayerPolygonEntity.syncFromDocument(cr, deleted,
            DocumentSyncDao.DocumentSyncEntry(deleted, DocumentChange.Status.DELETED), SelriVelSpatiaDatabase.getInstance(app))

        assertEquals(-1, SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.MAP_LAYER_POLYGON, "map_layer_polygon/1"))
    }
}
