package com.lanvilin.gps_guidance.ui.route_planning.headlands

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.compose.ui.geometry.Offset

import com.lanvilin.gps_guidance.ui.route_planning.HeadlandTypedArea
import com.lanvilin.passbuilder.util.getFieldWithoutHeadlands
import com.lanvilin.passbuilder.util.mergeOverlappingPolygons
import com.alvorix.lanvilin.R
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Polygon

import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * View for displaying field boundaries, work zone and headlands.
 * It draws field polygons, work area, and headlands with rounded corners.
 */
class FieldBlueprintView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        /**
         * This is a fraction of each edge's length, so 0.01 is 1%.
         */
        private const val ROUNDNESS_PERCENT = 0.01f
    }

    private val path = Path()

    private var fieldPoints: List<PointF> = emptyList()
    private var headlandsPoints: List<List<PointF>> = emptyList()

    private var viewBounds: Offset = Offset(0f, 0f)
    private var fieldBounds: RectF = RectF()
    private var scaleFactor: Float = 1f

    private var typeArea: HeadlandTypedArea = HeadlandTypedArea.WORK_AREA

    private val activeZonePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.color_yellow)
    }

    private val activeZoneStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = context.getColor(R.color.color_gray_border)
        strokeWidth = 3f
    }

    private val inactiveZoneStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = context.getColor(R.color.color_gray_border)
        strokeWidth = 1f
    }

    private val inactiveZonePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.color_light_gray)
    }

    /**
     * Sets the field geometry for polygon mode and calculates scale and bounds.
     *
     * @param field The outer field geometry
     * @param headlands List of headland geometries to exclude from work area
     * @param type Which area is shown as active
     */
    suspend fun setSegmentPolygonField(
        field: LineString,
        headlands: List<LineString>,
        type: HeadlandTypedArea
    ) = coroutineScope {
        typeArea = type

        // Process all field and headlands rings
        val fieldWithoutHeadlands = field.getFieldWithoutHeadlands(headlands)

        // Only exterior rings are kept, so holes are not drawn. All rings are flattened into one
        // point list and drawn as a single path.
        val fieldPolygonList = when (fieldWithoutHeadlands) {
            is Polygon -> listOf(fieldWithoutHeadlands.exteriorRing)
            is MultiPolygon -> (0 until fieldWithoutHeadlands.numGeometries)
                .mapNotNull { index ->
                    when (val geometry = fieldWithoutHeadlands.getGeometryN(index)) {
                        is Polygon -> geometry.exteriorRing
                        else -> null
                    }
                }
            else -> throw IllegalArgumentException("Unsupported geometry type: ${fieldWithoutHeadlands::class.java.name}")
        }

        // Convert field to PointF list
        fieldPoints = fieldPolygonList.flatMap { ring ->
            convertLineStringToPointFList(ring)
        }

        // Convert headlands to PointF list
        val polygonHeadlandsList = headlands.map { ring ->
            ring.factory.createPolygon(ring.coordinates)
        }

        if (polygonHeadlandsList.isNotEmpty()) {
            // Overlapping headlands are merged first, so each merged outline is drawn once.
            headlandsPoints =
                polygonHeadlandsList.toTypedArray().mergeOverlappingPolygons()
                    .map { polygon ->
                        val lineString = polygon.exteriorRing
                        convertLineStringToPointFList(lineString)
                    }
        } else {
            headlandsPoints = emptyList()
        }

        // Calculate bounds and scale
        val allPoints = fieldPoints + headlandsPoints.flatten()

        // The scale uses the view size known at call time. onLayout recomputes it when the view
        // is laid out again.
        scaleFactor =
            calculateScaleFactor(allPoints, viewBounds.x, viewBounds.y)

        // minOf and maxOf throw on an empty list, so at least one point is required here.
        fieldBounds = RectF(
            allPoints.minOf { it.x },
            allPoints.minOf { it.y },
            allPoints.maxOf { it.x },
            allPoints.maxOf { it.y })

        // The geometry work runs in the caller's context, and only the redraw request is moved to
        // the main thread.
        withContext(Dispatchers.Main) {
            invalidate()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Update view bounds when layout changes
        viewBounds = Offset((right - left).toFloat(), (bottom - top).toFloat())

        if (fieldPoints.isNotEmpty()) {
            scaleFactor = calculateScaleFactor(
                listOf(
                    PointF(fieldBounds.left, fieldBounds.top),
                    PointF(fieldBounds.right, fieldBounds.bottom)
                ),
                viewBounds.x,
                viewBounds.y
            )
        }
    }

    /**
     * Sets the field geometry for ring mode.
     *
     * @param field Ring drawn as the headland zone
     * @param headland Ring drawn as the field zone
     * @param type Which area is shown as active
     */
    suspend fun setRingPolygonField(
        field: LineString,
        headland: LineString,
        type: HeadlandTypedArea
    ) = coroutineScope {

        typeArea = type

        // Convert to PointF list
        fieldPoints = convertLineStringToPointFList(headland)
        headlandsPoints = listOf(convertLineStringToPointFList(field))

        // Bounds and scale come only from the ring passed as field.
        val allPoints = headlandsPoints.flatten()

        // Calculate bounds and scale
        scaleFactor =
            calculateScaleFactor(allPoints, viewBounds.x, viewBounds.y)

        fieldBounds = RectF(
            allPoints.minOf { it.x },
            allPoints.minOf { it.y },
            allPoints.maxOf { it.x },
            allPoints.maxOf { it.y })

        withContext(Dispatchers.Main) {
            invalidate()
        }
    }

    /**
     * Calculates how much to scale content to fit in viewport.
     */
    private fun calculateScaleFactor(
        polygonPoints: List<PointF>, viewWidth: Float, viewHeight: Float
    ): Float {
        if (polygonPoints.isEmpty()) return 1f

        val minX = polygonPoints.minOf { it.x }
        val maxX = polygonPoints.maxOf { it.x }
        val minY = polygonPoints.minOf { it.y }
        val maxY = polygonPoints.maxOf { it.y }

        val polygonWidth = maxX - minX
        val polygonHeight = maxY - minY

        // Return the smaller scale to fit both dimensions
        return min(viewWidth / polygonWidth, viewHeight / polygonHeight)
    }

    /**
     * Draws a polygon with rounded corners on the canvas.
     */
    private fun drawPolygonWithRoundedCorners(
        canvas: Canvas,
        points: List<PointF>,
        isActive: Boolean
    ) {
        val transformedPolygonPoints = transformPolygonPoints(
            points, scaleFactor, fieldBounds, viewBounds.x, viewBounds.y
        )


        // Add rounded corners to the path
        addRoundedCorners(path, transformedPolygonPoints, ROUNDNESS_PERCENT)

        // Use different colors for active/inactive zones
        val fillPaint = if (isActive) activeZonePaint else inactiveZonePaint
        val strokePaint = if (isActive) activeZoneStrokePaint else inactiveZoneStrokePaint

        // Draw the rounded polygon
        canvas.drawPath(path, fillPaint)
        canvas.drawPath(path, strokePaint)

        // The path is shared across all polygons, so it is cleared before the next one is drawn.
        path.reset()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // White is painted before the empty check, so a view with no data shows a blank
        // background.
        canvas.drawColor(Color.WHITE)

        // Only draw if we have field points
        if (fieldPoints.isEmpty()) return

        /** Draw headlands */
        headlandsPoints.forEach { headlandPoints ->
            val isHeadlandActive = typeArea == HeadlandTypedArea.HEADLANDS_ONLY

            // Headlands are drawn first so the field zone is painted over them.
            drawPolygonWithRoundedCorners(canvas, headlandPoints, isHeadlandActive)
        }
        /** Draw field */
        val isFieldActive = typeArea == HeadlandTypedArea.WORK_AREA

        drawPolygonWithRoundedCorners(canvas, fieldPoints, isFieldActive)
    }

    /**
     * Calculates distance between two points.
     */
    fun distance(a: PointF, b: PointF): Float {
        return sqrt((b.x - a.x).pow(2) + (b.y - a.y).pow(2))
    }

    /**
     * Finds a point at a certain percentage along a line segment.
     */
    private fun pointAtPercentage(p1: PointF, p2: PointF, percentage: Float): PointF {
        val totalLength = distance(p1, p2)
        val desiredLength = totalLength * percentage
        // For any non-zero length t is just the percentage again; the division only serves to
        // expose the zero-length case as NaN.
        val t = desiredLength / totalLength

        // When p1 equals p2 the length is zero and t is 0/0 = NaN, so the corner point itself is
        // returned. Closed rings repeat their first point at the end, so this case always comes
        // up.
        if (t.isNaN()) {
            return PointF(p1.x, p1.y)
        }

        return PointF(p1.x + (p2.x - p1.x) * t, p1.y + (p2.y - p1.y) * t)
    }

    /**
     * Creates a path with rounded corners from a polygon.
     */
    private fun addRoundedCorners(
        path: Path,
        points: List<PointF>,
        radiusPercentage: Float
    ) {
        // Fewer than three points cannot enclose an area, so the path stays empty and nothing is
        // drawn.
        if (points.size < 3) return

        path.reset()

        val cornerPoints = points.mapIndexed { index, point ->
            val nextCornerIndex = (index + 1) % points.size
            val previousCornerIndex = (index - 1 + points.size) % points.size
            val nextCornerPoint = points[nextCornerIndex]
            val previousCornerPoint = points[previousCornerIndex]

            // Each corner becomes a cubic curve that runs from 1% of the way toward its previous
            // neighbour to 1% of the way toward its next neighbour, with the corner itself as a
            // control point.
            val before = pointAtPercentage(point, previousCornerPoint, radiusPercentage)
            val cp = point
            val after = pointAtPercentage(point, nextCornerPoint, radiusPercentage)

            Triple(before, cp, after)
        }

        // Starting at the last corner's end point makes the first curve begin where the closing
        // curve ends, so the outline has no gap.
        val lastPoint = cornerPoints.last().third
        path.moveTo(lastPoint.x, lastPoint.y)

        cornerPoints.forEach { (before, cp, after) ->
            path.cubicTo(before.x, before.y, cp.x, cp.y, after.x, after.y)
        }

        path.close()
    }

    /**
     * Transforms polygon points to fit the view.
     */
    private fun transformPolygonPoints(
        polygonPoints: List<PointF>,
        scaleFactor: Float,
        fieldBounds: RectF,
        viewWidth: Float,
        viewHeight: Float
    ): List<PointF> {
        if (polygonPoints.isEmpty()) return emptyList()

        val polygonWidth = fieldBounds.width() * scaleFactor
        val polygonHeight = fieldBounds.height() * scaleFactor
        // This centers the scaled extent. In a 1000x500 view, a 200x50 field at scale 5 is
        // 1000x250, which gives a left offset of 0 and a top offset of 125.
        val topOffset = (viewHeight - polygonHeight) / 2
        val leftOffset = (viewWidth - polygonWidth) / 2

        return polygonPoints.map { point ->
            PointF(
                leftOffset + (point.x - fieldBounds.left) * scaleFactor,
                topOffset + (point.y - fieldBounds.top) * scaleFactor
            )
        }
    }

    /**
     * Converts a LineString geometry to a list of PointF.
     * Flips the Y coordinate for proper display.
     */
    private fun convertLineStringToPointFList(lineString: LineString): MutableList<PointF> {
        val pointsFromRing = mutableListOf<PointF>()
        for (i in 0 until lineString.numPoints) {
            val coordinate = lineString.getCoordinateN(i)
            // Reverse Y to match screen coordinates
            pointsFromRing.add(
                PointF(
                    coordinate.x.toFloat(), coordinate.y.toFloat() * -1.0f
                )
            )
        }

        return pointsFromRing
    }
}
