/*
 * Builds map ground overlays as pairs of bounds and bitmap, where (null, null) means no overlay.
 * loadTrackBufferGeometry computes one overlay on the io scheduler and posts it to
 * groundOverlayLiveData. loadTaskBufferGeometry does the same for every stored track of a task and
 * posts the whole list, so initTaskParams must be called first. calculateBufferBitmap takes the
 * attachment's image and metadata bounds when both exist. Otherwise it takes bounds from the
 * envelope of the stored buffer geometry and draws a preview bitmap when there is no image.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.passbuilder.util.SpatialUtils
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.geometry_preview.PolygonToBitmapConverter
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.Geometry
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TrackBufferViewModel : BaseViewModel() {
    val groundOverlayLiveData = MutableLiveData<Pair<LatLngBounds?, Bitmap?>>()
    val groundOverlayTaskLiveData = MutableLiveData<List<Pair<LatLngBounds?, Bitmap?>>>()
    /**
     * -1 means no task is set up, and loadTaskBufferGeometry returns at once while it stays -1.
     */
    private var taskId = -1
    private var notInTrack = -1
    private var fieldId = -1

    fun loadTrackBufferGeometry(
        context: Context,
        trackId: Int,
        imageAddSize: Int = 0,
        documentAttachment: DocumentAttachmentEntity? = null
    ) {
        Log.d("LENOVO_T", "Start buffer: $trackId")
        disposables.add(
            Single.fromCallable {
                calculateBufferBitmap(context, trackId, imageAddSize,documentAttachment)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // On error the exception is only logged, so observers keep whatever value
                        // they last received.
                        groundOverlayLiveData.postValue(it)
                        Log.d("LENOVO_T", "Post buffer: ")
                    },
                    {
                        CrashlyticsUtils.logThrowable(it)
                    }
                )
        )
    }

    private fun calculateBufferBitmap(
        context: Context,
        trackId: Int,
        imageAddSize: Int = 0,
        documentAttachment: DocumentAttachmentEntity? = null
    ): Pair<LatLngBounds?, Bitmap?> {
        // The Glide submit().get() below blocks the calling thread until the image loads, so this
        // method runs inside io-scheduled callables here.
        var bufferImage = documentAttachment?.icon
        if (bufferImage == null &&documentAttachment?.url != null) {
            bufferImage = Glide.with(context).asBitmap().load(documentAttachment.url).submit().get()
            // A downloaded image over 4096 px on either side gives no overlay at all, even when
            // bounds metadata exists.
            if(bufferImage != null && (bufferImage.height > 4096 || bufferImage.width > 4096)){
                return Pair<LatLngBounds?, Bitmap?>(
                    null,
                    null
                )
            }
        }

        // The metadata is read as southwest lat;lng;northeast lat;lng, e.g. "1.0;2.0;3.0;4.0"
        // gives southwest (1, 2) and northeast (3, 4).
        val boubdings = documentAttachment?.metadata?.split(";")

        // With both an image and bounds, the result is returned without reading the track buffer
        // from the database.
        if(bufferImage != null && boubdings != null){
            val latLngBounds = LatLngBounds(
                LatLng(boubdings[0].toDouble(), boubdings[1].toDouble()),
                LatLng(boubdings[2].toDouble(), boubdings[3].toDouble())
            )
            return Pair<LatLngBounds?, Bitmap?>(
                latLngBounds,
                bufferImage
            )
        }
        val buffer = DBHelper.TRACK_DB_HELPER.loadTrackBuffer(
            context.contentResolver,
            trackId
        )

        val envelope: Geometry = buffer.envelope
        // An empty geometry has an envelope with no coordinates, so it yields no overlay.
        if (envelope.coordinates.isEmpty()) {
            return Pair<LatLngBounds?, Bitmap?>(
                null,
                null
            )
        }
        // For a JTS rectangle envelope the ring runs (minX, minY), (minX, maxY), (maxX, maxY),
        // (maxX, minY), so index 0 is the southwest corner, 2 the northeast and 3 the southeast.
        val topLeft: LatLng = LatLng(envelope.coordinates[0].y, envelope.coordinates[0].x)
        val topRight: LatLng = LatLng(envelope.coordinates[2].y, envelope.coordinates[2].x)
        val bottomLeft: LatLng = LatLng(envelope.coordinates[3].y, envelope.coordinates[3].x)
        // Indices 0 and 3 share minY, so this distance measures the longitude extent, while
        // topSide (from 3 to 2) measures the latitude extent.
        val leftSide: Double = GeometryUtils.calcDistance(
            arrayListOf(
                SpatialUtils.toCoordinate(topLeft),
                SpatialUtils.toCoordinate(bottomLeft)
            )
        )
        val topSide = GeometryUtils.calcDistance(
            arrayListOf(
                SpatialUtils.toCoordinate(bottomLeft),
                SpatialUtils.toCoordinate(topRight)
            )
        )
        // Buffers whose envelope sides are too long get no preview
        if (leftSide > 10096.0 || topSide > 10096.0) return Pair<LatLngBounds?, Bitmap?>(
            null,
            null
        )
        // With an image but no metadata, the image is placed over the buffer's envelope, from the
        // southwest corner (index 0) to the northeast corner (index 2).
        if (bufferImage != null && boubdings == null) {
            val latLngBounds = LatLngBounds(
                LatLng(envelope.coordinates[0].y, envelope.coordinates[0].x),
                LatLng(envelope.coordinates[2].y, envelope.coordinates[2].x)
            )
            return Pair<LatLngBounds?, Bitmap?>(
                latLngBounds,
                bufferImage
            )
        } else {
            val latLngBounds = LatLngBounds(
                LatLng(envelope.coordinates[0].y, envelope.coordinates[0].x),
                LatLng(envelope.coordinates[2].y, envelope.coordinates[2].x)
            )
            // The pair is used as width then height, and the padding is added only if both padded
            // sides stay within 4096. For example, 4000 × 3000 with imageAddSize 200 gives 4200,
            // which is over the limit, so the preview is drawn unpadded at 4000 × 3000.
            var result = PolygonToBitmapConverter.calcBBOXSize(envelope)
            var bitmap: Bitmap?
            if (result.first + imageAddSize <= 4096 && result.second + imageAddSize <= 4096) {
                bitmap = PolygonToBitmapConverter.makeTrackBufferAreaPreview(
                    buffer,
                    result.first + imageAddSize,
                    result.second + imageAddSize
                )
            } else {
                bitmap = PolygonToBitmapConverter.makeTrackBufferAreaPreview(
                    buffer,
                    result.first,
                    result.second
                )
            }
            return Pair<LatLngBounds?, Bitmap?>(
                latLngBounds,
                bitmap
            )
        }
    }

    /**
     * Runs synchronously on the caller's thread and returns one entry per track, in list order,
     * including (null, null) entries.
     */
    fun getTrackHistoryBitmaps(
        context: Context,
        buffers: List<TrackEntity>,
        imageAddSize: Int = 0
    ): ArrayList<Pair<LatLngBounds?, Bitmap?>> {
        val result = arrayListOf<Pair<LatLngBounds?, Bitmap?>>()
        buffers.forEach {
            Log.d("LENOVO_T", "Track history: ${it.foId}")
            result.add(calculateBufferBitmap(context, it.foId, imageAddSize,it.bufferPreviewImage))
        }
        return result
    }

    fun loadTaskBufferGeometry(
        context: Context,
        imageAddSize: Int = 0
    ) {
        Log.d("LENOVO_T", "Start task load: ")
        if (taskId == -1) return
        disposables.add(
            Single.fromCallable {
                // Because subscribeOn is applied after map, both this query and the bitmap
                // building in map run on the io scheduler.
                DBHelper.TRACK_DB_HELPER.loadTrackHistoryByTaskIdNotInTrack(
                    context.contentResolver,
                    taskId, notInTrack, fieldId
                )
            }.map {
                getTrackHistoryBitmaps(context, it, imageAddSize)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        groundOverlayTaskLiveData.postValue(it)
                        Log.d("LENOVO_T", "Post task load: ")
                    },
                    {
                        CrashlyticsUtils.logThrowable(it)
                    }
                )
        )
    }

    /**
     * These values feed the query in loadTaskBufferGeometry and are read only when that method
     * runs, so later changes affect only later loads.
     */
    fun initTaskParams(taskId: Int, notInTrack: Int, fieldId: Int) {
        this.taskId = taskId
        this.notInTrack = notInTrack
        this.fieldId = fieldId
    }

    companion object {
        const val MIN_BITMAP_WIDTH = 100
    }
}
