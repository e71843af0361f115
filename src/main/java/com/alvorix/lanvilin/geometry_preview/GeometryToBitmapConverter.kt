/*
 * Renders JTS geometries into small Android preview bitmaps. Each public method derives one scale
 * and offset from the combined bounds of what it draws (calculateConvertingData), maps every
 * coordinate to canvas pixels (calculateGeometryPoints) and draws the points as one Path
 * (drawPointsOnCanvas). The two paint templates are shared across calls: one method recolors the
 * field paint in place, while the list-based method works on copies. If scaling fails, the error
 * is logged and a blank bitmap is returned, or null for the track-on-field preview.
 */
package com.alvorix.lanvilin.geometry_preview

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import androidx.annotation.ColorInt
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Polygon
import kotlin.math.min

object GeometryToBitmapConverter {

    private const val TRACK_PREVIEW_HEIGHT = 160
    private const val TRACK_PREVIEW_WIDTH = 160
    private const val DEFAULT_STROKE_WIDTH = 3.0F

    /**
     * Line template, stroke only. It is shared by every call, so any direct change carries over to
     * later previews.
     */
    private val trackLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.BLACK
        maskFilter = BlurMaskFilter(0.02F, BlurMaskFilter.Blur.SOLID)
        strokeWidth = DEFAULT_STROKE_WIDTH
    }
    /**
     * Area template, filled and outlined. The single-geometry field preview overwrites its color,
     * and the track-on-field preview resets it to gray.
     */
    private val fieldAreaPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE
        color = Color.GRAY
        maskFilter = BlurMaskFilter(0.02F, BlurMaskFilter.Blur.SOLID)
        strokeWidth = DEFAULT_STROKE_WIDTH
    }

    @JvmStatic
    @Deprecated(message = "Use makeFieldAreaPreview with list of geometries instead", level = DeprecationLevel.WARNING,
            replaceWith = ReplaceWith("makeFieldAreaPreview(geometriesWithColors: List<Pair<Geometry, Int?>>)"))
    /**
     * A null geometry, or bounds with no width or height, returns the blank transparent bitmap;
     * the background color is painted only after scaling succeeds.
     */
    fun makeTrackLinePreview(geometry: Geometry?): Bitmap? {
        val resultBitmap = Bitmap.createBitmap(TRACK_PREVIEW_WIDTH, TRACK_PREVIEW_HEIGHT, Bitmap.Config.ARGB_8888)
        if (geometry == null) {
            return resultBitmap
        }
        val geometryAsList = listOf(geometry)
        val convertingData = try {
            calculateConvertingData(geometryAsList, TRACK_PREVIEW_WIDTH, TRACK_PREVIEW_HEIGHT)
        } catch (exception: Exception) {
            CrashlyticsUtils.logThrowable(exception)
            return resultBitmap
        }
        val points = geometry.calculateGeometryPoints(convertingData = convertingData)
        val canvas = Canvas(resultBitmap)
        canvas.drawColor(Color.parseColor("#e7e7e7"))

        val path = Path()

        points.drawPointsOnCanvas(canvas = canvas, paint = trackLinePaint, path = path)

        return resultBitmap
    }

    @JvmStatic
    fun makeFieldAreaPreview(geometry: Geometry?, @ColorInt color: Int = Color.GRAY): Bitmap? {
        // This changes the shared paint, so the color stays set for later calls that draw with
        // fieldAreaPaint without setting it.
        fieldAreaPaint.color = color
        val resultBitmap = Bitmap.createBitmap(TRACK_PREVIEW_WIDTH, TRACK_PREVIEW_HEIGHT, Bitmap.Config.ARGB_8888)
        if (geometry == null) {
            return resultBitmap
        }
        val convertingData = try {
            calculateConvertingData(geometries = listOf(geometry), trackPreviewWidth = TRACK_PREVIEW_WIDTH, trackPreviewHeight = TRACK_PREVIEW_HEIGHT)
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
            return resultBitmap
        }

        val points = geometry.calculateGeometryPoints(convertingData = convertingData)

        val canvas = Canvas(resultBitmap)
        val path = Path()
        points.drawPointsOnCanvas(
                canvas = canvas,
                paint = fieldAreaPaint,
                path = path
        )
        return resultBitmap
    }


    /**
     * Scales all geometries to their common bounds so that their relative positions are kept.
     * Polygons fill with their paired color (gray if null) and line strings stroke with theirs
     * (black if null). Any other geometry type is not drawn but still widens the bounds. The
     * bitmap is always returned, and it is blank when the input is empty or scaling fails.
     */
    @JvmStatic
    fun makeFieldAreaPreview(
        geometriesWithColors: List<Pair<Geometry, Int?>>,
        previewSize: Pair<Int, Int> = Pair(TRACK_PREVIEW_WIDTH, TRACK_PREVIEW_HEIGHT),
        polygonsStrokeSize: Float = DEFAULT_STROKE_WIDTH,
        linesStrokeSize: Float = DEFAULT_STROKE_WIDTH
    ): Bitmap {
        val resultBitmap = Bitmap.createBitmap(previewSize.first, previewSize.second, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(resultBitmap)
        if (geometriesWithColors.isEmpty()) {
            return resultBitmap
        }
        val convertingData = try {
            val geometries = geometriesWithColors.map { (geometry, _) -> geometry }
            calculateConvertingData(geometries = geometries, trackPreviewWidth = previewSize.first, trackPreviewHeight = previewSize.second)
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
            return resultBitmap
        }

        // sort by Polygons in the beginning to avoid overwrite lines by polygons
        val sortedGeometries = geometriesWithColors.sortedWith(Comparator { (geometry1, _), (geometry2, _) ->
            return@Comparator when {
                (geometry1 is Polygon || geometry1 is MultiPolygon) &&
                        (geometry2 !is Polygon && geometry2 !is MultiPolygon) -> -1
                (geometry1 is Polygon || geometry1 is MultiPolygon).not() &&
                        (geometry2 is Polygon || geometry2 is MultiPolygon) -> 1
                else -> 0
            }
        })

        // Collects the outline of every polygon drawn so far, and line strings are clipped to it.
        val path = Path()
        // Copies of the templates, so the widths and colors set here do not leak into the shared
        // paints.
        val polygonPaint = Paint(fieldAreaPaint).apply { strokeWidth = polygonsStrokeSize }
        val linesPaint = Paint(trackLinePaint).apply { strokeWidth = linesStrokeSize }
        sortedGeometries.forEach { (geometry, color) ->
            val points = geometry.calculateGeometryPoints(convertingData = convertingData, previewHeight = previewSize.second)
            when (geometry) {
                is Polygon, is MultiPolygon -> {
                    polygonPaint.color = color ?: Color.GRAY
                    // Each polygon gets a fresh Path because drawPointsOnCanvas resets the one it
                    // receives.
                    path.addPath(
                        points.drawPointsOnCanvas(
                            canvas = canvas,
                            paint = polygonPaint,
                            path = Path()
                        )
                    )
                }
                is LineString -> {
                    linesPaint.color = color ?: Color.BLACK
                    // Canvas clips intersect and persist, so lines show only inside the polygon
                    // area collected before them.
                    canvas.clipPath(path)
                    points.drawPointsOnCanvas(
                        canvas = canvas,
                        paint = linesPaint,
                        path = Path()
                    )
                }
            }
        }

        return resultBitmap
    }

    /**
     * The union of both geometries sets the scale, so the track lines up with the field. Null is
     * returned when either geometry is missing or scaling fails.
     */
    fun makeTrackLineOnFieldPreview(trackGeometry: Geometry?, fieldGeometry: Geometry?, trackLinePaint: Paint = GeometryToBitmapConverter.trackLinePaint): Bitmap? {
        val resultBitmap = Bitmap.createBitmap(TRACK_PREVIEW_WIDTH, TRACK_PREVIEW_HEIGHT, Bitmap.Config.ARGB_8888)
        if (trackGeometry == null || fieldGeometry == null) {
            return null
        }

        val sumGeometry = fieldGeometry.union(trackGeometry)
        val geometryAsList = listOf(sumGeometry)
        val convertingData = try {
            calculateConvertingData(geometries = geometryAsList, trackPreviewWidth = TRACK_PREVIEW_WIDTH, trackPreviewHeight = TRACK_PREVIEW_HEIGHT)
        } catch (exception: Exception) {
            CrashlyticsUtils.logThrowable(exception)
            return null
        }

        val fieldPoints = fieldGeometry.calculateGeometryPoints(convertingData = convertingData)
        val trackLinePoints = trackGeometry.calculateGeometryPoints(convertingData = convertingData)
        val canvas = Canvas(resultBitmap)

        val path = Path()

        fieldAreaPaint.color = Color.GRAY
        // The field is drawn first so that the track lies on top, and drawPointsOnCanvas resets
        // the shared path each time.
        fieldPoints.drawPointsOnCanvas(canvas = canvas, paint = fieldAreaPaint, path = path)
        trackLinePoints.drawPointsOnCanvas(canvas = canvas, paint = trackLinePaint, path = path)

        return resultBitmap
    }

    /**
     * The first point inside the canvas starts the path, and each later one adds a straight
     * segment. Points outside 0..width or 0..height are skipped, so a segment jumps from the last
     * kept point to the next one. All parts of a geometry form one path.
     */
    private fun List<Pair<Float, Float>>.drawPointsOnCanvas(canvas: Canvas, paint: Paint, path: Path): Path {
        var isFirstPoint = true
        path.reset()
        for ((x, y) in this) {
            if (x < 0 || x > canvas.width || y < 0 || y > canvas.height) {
                continue
            }
            if (isFirstPoint) {
                isFirstPoint = false
                path.moveTo(x, y)
            } else {
                path.lineTo(x, y)
            }
        }
        canvas.drawPath(path, paint)
        return path
    }

    /**
     * Shifts each coordinate by the bounds minimum, scales it, adds the margin and flips y because
     * canvas y grows downward. With coefficient 4, margins 0 and 40 and height 160, the point
     * (xMin+10, yMin+5) becomes (40, 160-(20+40)) = (40, 100).
     */
    private fun Geometry.calculateGeometryPoints(convertingData: ConvertingData, previewHeight: Int = TRACK_PREVIEW_HEIGHT): List<Pair<Float, Float>> {
        val points = arrayListOf<Pair<Float, Float>>()
        for (coordinate in coordinates) {
            val reducedPointX = coordinate.x - convertingData.xMin
            val reducedPointY = coordinate.y - convertingData.yMin
            val correctedX = reducedPointX * convertingData.coefficient + convertingData.marginWidth
            val correctedY = previewHeight - (reducedPointY * convertingData.coefficient + convertingData.marginHeight)
            points.add(Pair(correctedX.toFloat(), correctedY.toFloat()))
        }
        return points
    }

    /**
     * Picks one uniform scale so that the bounding box fits, then centers the leftover space. For
     * a 160x160 preview and a box 40 wide and 20 high, the coefficient is min(4, 8) = 4 and the
     * leftover is 0 and 80, giving margins 0 and 40. An empty list, or a first geometry without
     * coordinates, throws, and the callers catch any Exception.
     */
    private fun calculateConvertingData(geometries: List<Geometry>, trackPreviewWidth: Int, trackPreviewHeight: Int): ConvertingData {
        var minY = geometries.first().coordinates[0].y
        var maxY = geometries.first().coordinates[0].y
        var minX = geometries.first().coordinates[0].x
        var maxX = geometries.first().coordinates[0].x

        geometries
            .flatMap { geometry -> geometry.envelope.coordinates.asIterable() }
            .forEach { coordinate ->
                if (minY > coordinate.y) minY = coordinate.y
                if (maxY < coordinate.y) maxY = coordinate.y
                if (minX > coordinate.x) minX = coordinate.x
                if (maxX < coordinate.x) maxX = coordinate.x
            }

        val rectangleHeight = maxY - minY
        val rectangleWidth = maxX - minX

        // A single point, or a purely horizontal or vertical line, has zero extent and would make
        // the coefficient a division by zero.
        if (rectangleHeight <= 0 || rectangleWidth <= 0) {
            throw GeometryConverterException("Failed to calculate converting data: invalid geometries")
        }
        val coefficient = min(trackPreviewWidth / rectangleWidth, trackPreviewHeight / rectangleHeight)
        // The scaled size is truncated to whole pixels, and halving later drops any odd leftover
        // pixel.
        val marginWidth = trackPreviewWidth - (coefficient * rectangleWidth).toInt()
        val marginHeight = trackPreviewHeight - (coefficient * rectangleHeight).toInt()

        return ConvertingData(
                yMin = minY,
                yMax = maxY,
                xMin = minX,
                xMax = maxX,
                coefficient = coefficient,
                marginWidth = marginWidth / 2,
                marginHeight = marginHeight / 2
        )
    }

    /**
     * Minimums are the offset origin, coefficient is pixels per geometry unit, and margins are
     * half of the unused space on each axis.
     */
    private data class ConvertingData(
        var yMin: Double,
        var yMax: Double,
        var xMin: Double,
        var xMax: Double,
        var coefficient: Double,
        var marginWidth: Int,
        var marginHeight: Int
    )

    /**
     * Thrown for degenerate bounds, and each caller catches it and logs it.
     */
    class GeometryConverterException(message: String) : RuntimeException(message)
}
