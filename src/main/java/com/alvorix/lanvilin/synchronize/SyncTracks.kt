/*
 * Downloads a track's line and buffer geometry JSON, stores it on the entity and in the database,
 * and makes cached preview bitmaps for tracks and routes. The sync path runs download, then
 * database update, then preview generation, in that order. A shared URI list makes each track's
 * download start only once per process unless it fails. Previews come first from stored
 * attachments and are rendered from geometry only when no attachment exists. Each rendered bitmap
 * is cached through SaveFileHelper after setFkUri has been given the owning URI.
 */
package com.alvorix.lanvilin.synchronize

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.util.Log

import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.attachment.FileNamesPrefix
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.fragments.attache.SaveFileHelper
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import com.alvorix.lanvilin.geometry_preview.PolygonToBitmapConverter
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSyncClientHelper
import com.maximchuk.rest.api.client.http.HttpException
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon

import java.io.IOException

import mobi.lanvilin.sync.client.DocumentAttachmentSession

object SyncTracks {
    private val LOGTAG = "SyncTracks"
    /**
     * URIs whose geometry load was started in this process. A URI is added before loading and
     * removed again when the load fails, so a later call loads it anew.
     */
    private val trackGeometryUris = mutableListOf<String>()

    /**
     * Runs the sync on a new thread and posts onLoaded or onError to the Handler created on the
     * calling thread. That thread therefore needs a Looper. A null result from the sync becomes
     * onError.
     */
    @JvmStatic
    fun syncTrackGeometryToDeviceAsync(context: Context, trackEntity: TrackEntity, listener: OnLoadedListener) {
        val handler = Handler()
        Thread {
            val result = syncTrackGeometryToDevice(context, trackEntity)
            if (result != null) {
                handler.post { listener.onLoaded() }
            } else {
                handler.post { listener.onError() }
            }
        }.start()
    }

    /**
     * Returns the entity on success, or null on an HTTP or IO failure. If the URI was already
     * claimed, nothing is loaded and the entity comes back unchanged.
     */
    @JvmStatic
    fun syncTrackGeometryToDevice(context: Context, trackEntity: TrackEntity): TrackEntity? {
        try {
            val keyString = trackEntity.uri
            // The check and the add run under one lock, so two threads with the same URI can't
            // both start a download.
            if (synchronized(trackGeometryUris) { !trackGeometryUris.contains(keyString) && trackGeometryUris.add(keyString) }) {
                trackEntity.trackJson = loadGeometry(context, trackEntity.uri, TrackEntity.TRACK_GEOMETRY_JSON_KEY)
                trackEntity.bufferJson = loadGeometry(context, trackEntity.uri, TrackEntity.BUFFER_GEOMETRY_JSON_KEY)
                // The database update comes before preview generation, so previews can read the
                // stored geometry when the entity has none in memory.
                DBHelper.TRACK_DB_HELPER.update(context.contentResolver, trackEntity)
                generateGeometryPreview(context, trackEntity)
            }
            return trackEntity
        } catch (t: HttpException) {
            LOG.e(LOGTAG, t.message, t)
            // Dropping the URI after a failure lets a later call try the download again.
            synchronized(trackGeometryUris) { trackGeometryUris.remove(trackEntity.uri) }
            return null
        } catch (t: IOException) {
            LOG.e(LOGTAG, t.message, t)
            synchronized(trackGeometryUris) { trackGeometryUris.remove(trackEntity.uri) }
            return null
        }

    }

    /**
     * Everything here is skipped when the track preview is already set, so the buffer preview is
     * not checked either in that case.
     */
    @JvmStatic
    fun generateGeometryPreview(context: Context, trackEntity: TrackEntity) {
        if (trackEntity.trackPreviewImage == null) {
            val bitmapLine = DBHelper.ATTACHMENT_DB_HELPER.getTrackAttachment(context.contentResolver, trackEntity.foId, FileNamesPrefix.LINE)
            val bitmapPolygon = DBHelper.ATTACHMENT_DB_HELPER.getTrackAttachment(context.contentResolver, trackEntity.foId, FileNamesPrefix.BUFFER)
            if (bitmapLine != null) {
                trackEntity.trackPreviewImage = bitmapLine
            }
            if (bitmapPolygon != null) {
                trackEntity.bufferPreviewImage = bitmapPolygon
            }
            // Rendering happens only when no stored LINE attachment was found. Tracks with a blank
            // URI get no rendered preview.
            if (trackEntity.trackPreviewImage == null) {
                val line: LineString? = if (trackEntity.track == null)
                    DBHelper.TRACK_DB_HELPER.loadTrackLine(context.contentResolver, trackEntity.foId)
                else
                    trackEntity.track
                if (line != null && !trackEntity.uri.isBlank()) {
                    val bitmap = GeometryToBitmapConverter.makeTrackLinePreview(line)
                    SaveFileHelper.setFkUri(trackEntity.uri)
                    Log.d("GENERATE_LINE", trackEntity.uri)
                    SaveFileHelper.addCashedImage(context, bitmap, FileNamesPrefix.LINE)
                }
            }
            if (trackEntity.bufferPreviewImage == null) {
                val polygon: MultiPolygon? = if (trackEntity.buffer == null)
                    DBHelper.TRACK_DB_HELPER.loadTrackBuffer(context.contentResolver, trackEntity.foId)
                else
                    trackEntity.buffer
                if (polygon != null && !trackEntity.uri.isBlank()) {
                    val bboxSize = PolygonToBitmapConverter.calcBBOXSize(polygon)
                    val bitmap = PolygonToBitmapConverter.makeTrackBufferAreaPreview(polygon, bboxSize.first, bboxSize.second)
                    // The buffer's bounding-box size goes along with the URI. For example, a 300
                    // by 200 box gives "300;200".
                    SaveFileHelper.setFkUri(trackEntity.uri, "${bboxSize.first};${bboxSize.second}")
                    SaveFileHelper.addCashedImage(context, bitmap, FileNamesPrefix.BUFFER)
                }
            }
        }
    }

    /**
     * Reads one named JSON field of the track's attachment through a read session and decodes the
     * bytes as UTF-8.
     */
    private fun loadGeometry(context: Context, trackUri: String, jsonFieldName: String): String {
        val documentAttachmentClient = DocumentSyncClientHelper.getDocumentAttachmentClient(context)
        val syncResult = documentAttachmentClient.startReadSession(DocumentAttachmentSession(trackUri, jsonFieldName))
        // The session is filled part by part until the whole attachment is read
        while (!syncResult.isDone) {
            documentAttachmentClient.loadContentPart(syncResult)
        }
        return String(syncResult.result())
    }

    /**
     * Draws the route line in black over the gray perimeter, caches the bitmap under the route's
     * URI and returns it. A null route or perimeter makes the cast throw.
     */
    @JvmStatic
    fun generateRouteThumbnail(context: Context, route: RouteEntity): Bitmap {
        val cr = context.contentResolver

        val layerList = ArrayList<Pair<Geometry, Int>>()
        layerList.add(route.route as Geometry to Color.BLACK)
        layerList.add(route.perimeter as Geometry to Color.GRAY)

        // Polygon strokes are drawn at width 1 and line strokes at width 2.
        val bitmap = GeometryToBitmapConverter.makeFieldAreaPreview(layerList, polygonsStrokeSize = 1f, linesStrokeSize = 2f)

        val oldAttachment = DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(cr, route.uri)
        SaveFileHelper.setFkUri(route.uri)
        SaveFileHelper.addCashedImage(context, bitmap, FileNamesPrefix.ROUTE)
        return bitmap
    }

    /**
     * Caches the given, already rendered bitmap as the thumbnail of the route with the given id.
     */
    @JvmStatic
    fun generateRouteThumbnail(context: Context, bitmap: Bitmap, routeId: Int) {
        val contentResolver = context.contentResolver
        // If no route has this id, nothing is cached.
        val routeEntity = DBHelper.ROUTE_DB_HELPER.getEntity(contentResolver, routeId)
        if (routeEntity != null) {
            val create = ArrayList<Bitmap>()
            val oldAttachment = DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(contentResolver, routeEntity.uri)
            SaveFileHelper.setFkUri(routeEntity.uri)
            SaveFileHelper.addCashedImage(context, bitmap, FileNamesPrefix.ROUTE)
            // Logs the URI of the route's previous attachment, or "null" when it had none.
            Log.d("RouteThumbnail", oldAttachment?.uri.toString())
        }
    }

    /**
     * Callbacks from syncTrackGeometryToDeviceAsync. Exactly one of them is posted per call.
     */
    interface OnLoadedListener {
        fun onLoaded()
        fun onError()
    }
}
