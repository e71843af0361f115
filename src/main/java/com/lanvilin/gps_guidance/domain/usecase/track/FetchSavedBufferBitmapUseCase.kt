/*
 * Builds SavedTrackData for a track and for the history entries DBHelper.TRACK_DB_HELPER returns
 * for its task, foId and field. The buffer and line geometry are loaded for each entry. Its image
 * comes from the stored preview icon, else a Coil download of the preview URL, else a render of
 * the buffer by PolygonToBitmapConverter.
 */
package com.lanvilin.gps_guidance.domain.usecase.track

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.geometry_preview.PolygonToBitmapConverter
import com.vividsolutions.jts.geom.Polygon

class FetchSavedBufferBitmapUseCase(
    private val context: Context
) : UseCase<List<SavedTrackData>, Int>() {

    override suspend fun run(params: Int): Result<List<SavedTrackData>> {
        // The cast fails with ClassCastException if getEntity returns null or a non-TrackEntity
        // for this id.
        val item =
            DBHelper.TRACK_DB_HELPER.getEntity(context.contentResolver, params) as TrackEntity
        val list = DBHelper.TRACK_DB_HELPER.loadTrackHistoryByTaskIdNotInTrack(
            context.contentResolver,
            item.taskId.toInt(), item.foId, item.fieldId.toInt()
        )
        // The requested track ends up last, after the history entries.
        val all = list + item
        val mappedList = all.map {
            val previewImage = it.bufferPreviewImage
            val buffer = DBHelper.TRACK_DB_HELPER.loadTrackBuffer(
                context.contentResolver,
                it.foId
            )
            val bbox = buffer.envelope
            // A point-like or line-like envelope is not a Polygon, so bboxPolygon is null and no
            // image can be rendered.
            val bboxPolygon = bbox as? Polygon
            val image = previewImage?.icon
                ?: previewImage?.url?.let { url ->
                    loadImage(
                        context,
                        url
                    )
                }
                ?: bboxPolygon?.let { polygon: Polygon ->
                    val (bboxWidth, bboxHeight) = PolygonToBitmapConverter.calcBBOXSize(polygon)
                    // Example: a 3000 x 2000 bbox pads to 4000 x 3000 and renders at that size; a
                    // 3500 x 2000 bbox pads to 4500 wide, so it renders at the bare 3500 x 2000.
                    val width = bboxWidth + (500 + 500)
                    val height = bboxHeight + (500 + 500)
                    // Padded size only if both sides stay within 4096 px, else the bare bbox size
                    when {
                        width > 4096 -> PolygonToBitmapConverter.makeTrackBufferAreaPreview(
                            buffer,
                            bboxWidth,
                            bboxHeight
                        )

                        height > 4096 -> PolygonToBitmapConverter.makeTrackBufferAreaPreview(
                            buffer,
                            bboxWidth,
                            bboxHeight
                        )

                        else -> PolygonToBitmapConverter.makeTrackBufferAreaPreview(
                            buffer,
                            width,
                            height
                        )
                    }
                }
            val line = DBHelper.TRACK_DB_HELPER.loadTrackLine(
                context.contentResolver,
                it.foId
            )
            SavedTrackData(
                buffer = image,
                bufferBounds = bboxPolygon,
                track = line,
            )
        }
        return success(mappedList)
    }
}

/**
 * Builds a new ImageLoader for each call. It returns a bitmap only when the request succeeds with
 * a BitmapDrawable; a failed request or any other drawable type gives null.
 */
private suspend fun loadImage(context: Context, url: String): Bitmap? {
    val loader = ImageLoader(context)
    val request = ImageRequest.Builder(context)
        .data(url)
        .build()
    val result = (loader.execute(request) as? SuccessResult)?.drawable as? BitmapDrawable?
    return result?.bitmap
}
