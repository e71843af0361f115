/*
 * Renders JTS geometries into transparent ARGB_8888 bitmaps and sizes such bitmaps from a
 * geometry's envelope. makeTrackBufferAreaPreview derives a linear mapping from the geometry's
 * bounding box to the bitmap with calculateConvertingData. It projects every coordinate of each
 * sub-geometry with calculateGeometryPoints, flipping y so larger y is drawn higher, and fills and
 * strokes each part as a path in drawPointsOnCanvas. calcBBOXSize works on its own, measuring the
 * envelope's sides into the shared width and height fields, which normalizeLargeImage then halves
 * until they fit. The paint and those two fields are object-wide state reused across calls.
 */
package com.alvorix.lanvilin.geometry_preview

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.Log

import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.passbuilder.util.SpatialUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry

import kotlin.jvm.JvmStatic

object PolygonToBitmapConverter {

    const val MAX_BITMAP_WIDTH = 4096
    /**
     * Holds the last size computed by calcBBOXSize, which normalizeLargeImage halves in place; the
     * value persists between calls.
     */
    var width = 0.0
    var height = 0.0

    /**
     * Shared by every preview; makeTrackBufferAreaPreview overwrites its color on each call, so
     * the last caller's color stays set.
     */
    private val bufferAreaPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE
        color = Color.GRAY
        maskFilter = BlurMaskFilter(0.02f, BlurMaskFilter.Blur.SOLID)
        strokeWidth = 3.0f
    }

    /**
     * Builds one path from the projected points and draws it; a point beyond the canvas is
     * dropped, so its neighbours are joined directly.
     */
    private fun drawPointsOnCanvas(points: List<Pair<Float, Float>>, canvas: Canvas, paint: Paint, path: Path) {
        // Clearing first keeps a reused Path from carrying segments of an earlier geometry.
        path.reset()
        var isFirstPoint = true
        points.forEach { pair ->
            // Не рисуем выходящие за границы канваса линии между соседними точками
            if (pair.first < 0.0f || pair.first > canvas.width || pair.second < 0.0f || pair.second > canvas.height) {
                return@forEach
            }
            if (isFirstPoint) {
                path.moveTo(pair.first, pair.second)
                isFirstPoint = false
            } else {
                path.lineTo(pair.first, pair.second)
            }
        }
        canvas.drawPath(path, paint)
    }

    /* Метод рисует область буфера */
    @JvmStatic
    fun makeTrackBufferAreaPreview(
        geometry: Geometry?,
        width: Int,
        height: Int,
        color: Int = DEFAULT_FILL_BUFFER_COLOR
    ): Bitmap {
        bufferAreaPaint.color = color
        val resultPreviewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        resultPreviewBitmap.setHasAlpha(true)
        // A null geometry yields the blank transparent bitmap of the requested size.
        if (geometry == null) {
            return resultPreviewBitmap
        }

        // A degenerate extent throws here; the error is logged and the blank bitmap is returned
        // instead of propagating.
        val data = try {
            calculateConvertingData(geometry, width, height)
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
            return resultPreviewBitmap
        }

        val points = ArrayList<List<Pair<Float, Float>>>()
        // Each part of a multi-geometry uses the same mapping but is drawn as its own path, so
        // separate parts are not joined by a line.
        for (i in 0 until geometry.numGeometries) {
            points.add(calculateGeometryPoints(geometry.getGeometryN(i), data, height))
        }
        val canvas = Canvas(resultPreviewBitmap)
        for (item in points) {
            val path = Path()
            drawPointsOnCanvas(item, canvas, bufferAreaPaint, path)
        }

        return resultPreviewBitmap
    }

    /*
    * Метод рассчитывает ширину и высоту изображения на основе пары координат.*/
    @JvmStatic
    fun calcBBOXSize(envelope: Geometry): Pair<Int, Int> {
        // For a JTS envelope rectangle, index 0 is the min-x/min-y corner, 2 the max-x/max-y
        // corner and 3 the max-x/min-y corner, so 0 to 3 spans x and 3 to 2 spans y.
        val heightPoint1 = LatLng(envelope.coordinates[0].y, envelope.coordinates[0].x)
        val heightPoint2 = LatLng(envelope.coordinates[2].y, envelope.coordinates[2].x)
        val widthPoint = LatLng(envelope.coordinates[3].y, envelope.coordinates[3].x)
        this.width = GeometryUtils.calcDistance(arrayListOf(SpatialUtils.toCoordinate(heightPoint1), SpatialUtils.toCoordinate(widthPoint)))
        this.height = GeometryUtils.calcDistance(arrayListOf(SpatialUtils.toCoordinate(widthPoint), SpatialUtils.toCoordinate(heightPoint2)))

        // Either side above 10096 returns (0, 0) as an invalid size, while the fields keep the
        // measured values.
        if (this.height > MAX_DISTANCE_BETWEEN_POINTS || this.width > MAX_DISTANCE_BETWEEN_POINTS) {
            return Pair(NOT_VALID_IMAGE_WIDTH, NOT_VALID_IMAGE_WIDTH)
        }

        // If either side is under 100, both grow by 100, e.g. 40 x 300 becomes 140 x 400.
        if (this.height < 100 || this.width < 100) {
            this.height += 100
            this.width += 100
        }
        // The result comes back through the width and height fields, not a return value.
        normalizeLargeImage(this.width, this.height)

        Log.d("MARGIN_IMAGE_W", "width = ${this.width} ; height = ${this.height}")

        return Pair(this.width.toInt(), this.height.toInt())
    }

    /**
     * Halves both sides together until each is below 4096, keeping the aspect ratio: 9000 x 3000
     * becomes 4500 x 1500, then 2250 x 750.
     */
    private fun normalizeLargeImage(normalizeWidth: Double, normalizeHeight: Double) {
        if (normalizeWidth < MAX_BITMAP_WIDTH && normalizeHeight < MAX_BITMAP_WIDTH) {
            return
        }
        width = normalizeWidth / 2
        height = normalizeHeight / 2

        normalizeLargeImage(width, height)
    }

    /**
     * y is subtracted from the preview height because canvas y grows downward, so yMin lands on
     * the bottom edge and yMax on the top.
     */
    private fun calculateGeometryPoints(
        geometry: Geometry,
        convertingData: ConvertingData,
        trackPreviewHeight: Int = TRACK_PREVIEW_HEIGHT
    ): List<Pair<Float, Float>> = ArrayList<Pair<Float, Float>>().apply {
        geometry.coordinates.forEach { coordinate ->
            add(
                Pair(
                    ((coordinate.x - convertingData.xMin) * convertingData.coefficientX + convertingData.marginWidth).toFloat(),
                    (
                            trackPreviewHeight -
                                    (((coordinate.y - convertingData.yMin) * convertingData.coefficientY) + convertingData.marginHeight)
                            ).toFloat()
                )
            )
        }
    }


    private fun calculateConvertingData(
        geometry: Geometry,
        trackPreviewWidth: Int,
        trackPreviewHeight: Int
    ): ConvertingData {

        val envelope = geometry.envelope
        var yMin = envelope.coordinates[0].y
        var yMax = envelope.coordinates[0].y
        var xMin = envelope.coordinates[0].x
        var xMax = envelope.coordinates[0].x

        envelope.coordinates.forEach { coordinate ->
            if (yMin > coordinate.y) {
                yMin = coordinate.y
            }
            if (yMax < coordinate.y) {
                yMax = coordinate.y
            }
            if (xMin > coordinate.x) {
                xMin = coordinate.x
            }
            if (xMax < coordinate.x) {
                xMax = coordinate.x
            }
        }
        val trackHeight = yMax - yMin
        val trackWidth = xMax - xMin
        // A zero-width or zero-height extent, as from a single point or a purely horizontal or
        // vertical line, would give an infinite scale factor, so it is rejected.
        if (trackHeight <= 0 || trackWidth <= 0) {
            throw GeometryConverterException("Failed to calculate converting data: invalid geometry")
        }
        // Each factor is preview pixels per coordinate unit: a 0.01-wide extent on a 200-pixel
        // bitmap gives 20000, so a point 0.005 past xMin lands at x = 100. Margins are always
        // zero.
        return ConvertingData(yMin, yMax, xMin, xMax, trackPreviewWidth / trackWidth, 0, 0, trackPreviewHeight / trackHeight)
    }


    // Класс для хранения данных конвертации координат трека в координаты растрового превью
    private data class ConvertingData(
        var yMin: Double,       // Границы геометрии
        var yMax: Double,
        var xMin: Double,
        var xMax: Double,
        var coefficientX: Double,// Коэффициент масштабирования
        var marginWidth: Int,   // Отступ от границы с лева
        var marginHeight: Int,  // Отступ по вертикали
        var coefficientY: Double // Коэффициент масштабирования
    )

    class GeometryConverterException(message: String) : RuntimeException(message)

    const val DEFAULT_IMAGE_SCALE = 1000
    /**
     * Upper limit for a measured side in calcBBOXSize: 4096 + 6000 = 10096.
     */
    const val MAX_DISTANCE_BETWEEN_POINTS = MAX_BITMAP_WIDTH + 6000
    // Default buffer area fill color (argb alpha color value)
    @JvmStatic
    val DEFAULT_FILL_BUFFER_COLOR = Color.argb(100, 66, 133, 244)
    /**
     * Used only when calculateGeometryPoints gets no height; makeTrackBufferAreaPreview always
     * passes the bitmap height.
     */
    private const val TRACK_PREVIEW_HEIGHT = 160
    private const val NOT_VALID_IMAGE_WIDTH = 0
}
