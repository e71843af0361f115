/*
 * Turns a field polygon into a grid of square cells and tracks, position by position, which cells
 * an implement's sections pass over. create or restoreMatrixFromFile must run first. Either one
 * stores the implement parameters, takes a Cartesian origin at the field centroid, builds the grid
 * envelope and fieldMatrix, and resets every per-section history. Until one of them finishes, both
 * status methods return an empty array. Each status call maps the implement position to grid
 * cells, marks as CULTIVATED_FIELD the field cells that sections have just left, fills the gaps
 * between earlier positions through markSkippedCells, and returns one type byte per section.
 */
package com.selrivel.section_control.resolver

import android.content.Context

import com.selrivel.section_control.model.ImplementParams
import com.selrivel.section_control.model.ImplementPosition
import com.selrivel.section_control.model.Section
import com.selrivel.section_control.model.SectionCoordinate
import com.selrivel.section_control.model.SectionState
import com.selrivel.section_control.model.SectionType
import com.selrivel.section_control.model.toGeoPoint
import com.lanvilin.passbuilder.util.GeodeticUtils.GeoPoint
import com.selrivel.section_control.utils.SectionControlBitmapHelper
import com.selrivel.section_control.utils.distance
import com.selrivel.section_control.utils.greatestDoubleDivider
import com.selrivel.section_control.utils.loadArrayFromBinary
import com.selrivel.section_control.utils.normalizeBearing
import com.selrivel.section_control.utils.shiftTo
import com.selrivel.section_control.utils.toBearing360
import com.selrivel.section_control.utils.toCartesian
import com.selrivel.section_control.utils.toDegrees
import com.selrivel.section_control.utils.toPoint

import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import java.util.logging.Logger

import kotlin.math.atan
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sign
import kotlin.math.sqrt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.Envelope
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.Polygon

/**
 * Being a singleton, all callers share one grid and one implement history, so each create or
 * restore replaces that state for every user; the V1 and plain status methods write the same
 * fieldMatrix but keep separate histories.
 */
object MatrixResolver {
    private val LOGGER = Logger.getLogger("SectionControl")
    /**
     * Cells are indexed by row (y) and column (x), counted from the envelope's minimum corner;
     * create and restore replace the whole grid, and status calls rewrite single cells in place.
     */
    internal var fieldMatrix = FieldMatrix(0, 0)
    private var fieldGeometry: Geometry? = null
    /**
     * Gate for both status methods: while false they return an empty array without reading the
     * grid.
     */
    private var isFieldReady = false
    /**
     * For each section, the cell and type recorded when that section last moved onto a new cell;
     * used only by getSectionStatusesArray.
     */
    private var lastSectionArray: Array<Section> = arrayOf()
    /**
     * Same history for getSectionStatusesArrayV1, with one entry for each sub-cell a section is
     * split into.
     */
    private var lastSectionArrayV1: Array<Array<Section>> = arrayOf()
    /**
     * Cartesian bounding box of the field after it is grown to whole cells; every row and column
     * index is measured from its minX and minY.
     */
    private var envelope = Envelope(0.0, 0.0, 0.0, 0.0)
    private var implementParams = ImplementParams()
    /**
     * The side length of one cell. It is recomputed on each read from the current implementParams,
     * so changing the parameters also changes how coordinates map to cells.
     */
    private val referenceSectionSize
        get() = greatestDoubleDivider(implementParams.sectionsWidth.toList())

    /**
     * Every call resets the manual states to one ENABLED entry per section, so states set earlier
     * through setManuallySectionStates are lost on create or restore.
     */
    private fun setImplementParams(value: ImplementParams) {
        implementParams = value
        manuallySectionStates = Array(value.sections) { SectionState.ENABLED }
    }

    private fun isNeedToFakePosition() = implementParams.overCoverPercent > 0.0
    /**
     * The over-cover shift is twice the narrowest section width times overCoverPercent; for
     * example, widths 2.0 and 3.0 with a percent of 0.25 give 2.0 * 2 * 0.25 = 1.0.
     */
    private fun getShiftOverCoverValue() =
        implementParams.sectionsWidth.min() * 2 * implementParams.overCoverPercent

    private fun isNeedToCountBoundaryOffset() = implementParams.boundaryOffset > 0.0

    /**
     * Origin for toCartesian. It is built from the centroid's y and then its x, and every
     * Cartesian coordinate in this object is relative to it.
     */
    private var referencePoint = GeoPoint(0.0, 0.0)

    /**
     * Section centers from the previous status call, with null for each section that was not
     * ENABLED; prevLastCoords holds the same data from the call before that.
     */
    private var lastCoords: Array<Coordinate?> = arrayOf()
    private var lastCoordsV1: Array<Array<Coordinate?>> = arrayOf()
    private var prevLastCoords: Array<Coordinate?> = arrayOf()
    private var prevLastCoordsV1: Array<Array<Coordinate?>> = arrayOf()

    private var manuallySectionStates: Array<SectionState> = arrayOf()

    suspend fun create(
        coroutineScope: CoroutineScope,
        geodeticGeometry: Geometry,
        params: ImplementParams,
        onReportProgress: (Double) -> Unit = {}
    ) {
        // Cleared first, so status calls made during a rebuild return empty arrays instead of
        // reading a half-filled grid.
        isFieldReady = false

        setImplementParams(params)

        // Histories start at outOfMatrix/UNKNOWN, so the first status call always sees a new cell
        // for each section but marks nothing, because UNKNOWN is not FIELD_AREA.
        lastSectionArray = Array(params.sections) { Section(SectionCoordinate.outOfMatrix, SectionType.UNKNOWN) }
        lastSectionArrayV1 = Array(params.sections) { index ->
            val sectionsAmount = (implementParams.sectionsWidth[index] / referenceSectionSize).roundToInt()
            Array(sectionsAmount) { Section(SectionCoordinate.outOfMatrix, SectionType.UNKNOWN) }
        }
        // Emptied coordinate histories make gap filling start only on the third status call: the
        // second call still finds prevLastCoords empty.
        lastCoords = arrayOf()
        prevLastCoords = arrayOf()
        lastCoordsV1 = arrayOf()
        prevLastCoordsV1 = arrayOf()

        fieldGeometry = geodeticGeometry
        geodeticGeometry.centroid.let {
            referencePoint = GeoPoint(it.y, it.x)
        }

        // This local shadows the fieldGeometry property; the grid is tested against this Cartesian
        // copy, while the property keeps the geodetic one.
        val fieldGeometry = geodeticGeometry.toCartesian(referencePoint)
        with(fieldGeometry.envelopeInternal) {
            envelope = this
            val minX = minX
            val minY = minY
            val maxX = maxX
            val maxY = maxY

            val maxCoordsReported = AtomicInteger(0)
            val widthInMeters = distance(minX, minY, maxX, minY)
            val heightInMeters = distance(minX, minY, minX, maxY)

            LOGGER.info("MatrixResolver: widthInMeters: $widthInMeters, heightInMeters: $heightInMeters")

            // Columns are floor(width / cell) + 1; for example, width 10.3 with cell 1.5 gives 6 +
            // 1 = 7. An exact multiple such as 9.0 also gives 7, so the grid always has one
            // partial or extra column, and rows are computed the same way.
            val columns = (((widthInMeters - widthInMeters % referenceSectionSize) / referenceSectionSize).toInt() + 1)
            val rows = (((heightInMeters - heightInMeters % referenceSectionSize) / referenceSectionSize).toInt() + 1)

            LOGGER.info("MatrixResolver: rows: $rows, columns: $columns, cells: ${rows*columns}")

            fieldMatrix = FieldMatrix(rows = rows, columns = columns)

            // Grow the envelope so it spans a whole number of cells
            val restHeight = referenceSectionSize - heightInMeters % referenceSectionSize
            // restWidth and restHeight are the amounts still missing up to the next whole cell
            // (1.5 - 1.3 = 0.2 in the example above). On an exact multiple they equal a full cell,
            // which matches the extra column or row.
            val restWidth = referenceSectionSize - widthInMeters % referenceSectionSize
            // The max corner is moved by the diagonal of the (restWidth, restHeight) gap, at the
            // angle atan(restHeight / restWidth) in degrees, and the shifted point is then added
            // to the envelope.
            with(Coordinate(maxX, maxY).shiftTo(
                sqrt(restHeight.pow(2) + restWidth.pow(2)),
                atan(restHeight / restWidth).toDegrees()
            )) {
                envelope.expandToInclude(this)
            }
            // Cell sizes for the fill are taken from the grown envelope divided by the cell
            // counts, so the cell boundaries line up with the envelope.
            val segmentLengthX = (envelope.maxX - minX) / columns
            val segmentLengthY = (envelope.maxY - minY) / rows

            // The grid is split into blocks that run in parallel, and each block is checked
            // recursively by createCheckRegion.
            parallelCheckMatrix(coroutineScope, rows = rows, columns = columns) {rowStart, rowEnd, colStart, colEnd ->
                createCheckRegion(fieldGeometry, minX, segmentLengthX, minY, segmentLengthY, maxCoordsReported, rows, columns, onReportProgress, rowStart, rowEnd, colStart, colEnd)
            }
        }
        // Progress reported along the way is only an estimate, so completion is signalled
        // explicitly here.
        onReportProgress(1.0)
        isFieldReady = true
    }

    /**
     * Converts the half-open cell block [rowStart, rowEnd) × [colStart, colEnd) into its Cartesian
     * rectangle, with columns along X and rows along Y.
     */
    private fun createBuildEnvelopeForRegion (
        minX: Double, segmentLengthX: Double, minY: Double, segmentLengthY: Double,
        rowStart: Int, rowEnd: Int, colStart: Int, colEnd: Int
    ): Envelope {
        return Envelope(
            minX + colStart*segmentLengthX, minX + colEnd*segmentLengthX,
            minY + rowStart*segmentLengthY, minY + rowEnd*segmentLengthY
        )
    }

    private fun createReportProgress(
        geometry: Geometry, maxCoordsReported: AtomicInteger,
        rows: Int, columns: Int,
        onReportProgress: (Double) -> Unit, increment: Int = 1
    ) {
        // The expected number of field cells is rows * columns * (field area / envelope area). For
        // 100 cells with the field covering 60% of the envelope, 30 filled cells report 0.5. The
        // counter is atomic because all blocks share it, and the result is clamped because the
        // estimate can overshoot.
        val areDiff = geometry.area / envelope.area
        val progress = maxCoordsReported.addAndGet(increment) / (rows * columns * areDiff)
        onReportProgress(progress.coerceIn(0.0, 1.0))
    }

    private fun createCheckRegion(
        geometry: Geometry,
        minX: Double, segmentLengthX: Double, minY: Double, segmentLengthY: Double,
        maxCoordsReported: AtomicInteger, rows: Int, columns: Int,
        onReportProgress: (Double) -> Unit,
        rowStart: Int, rowEnd: Int, colStart: Int, colEnd: Int
    ) {
        val rowAmount = rowEnd - rowStart
        val colAmount = colEnd - colStart
        val squareAmount = rowAmount * colAmount

        val box = createBuildEnvelopeForRegion(
            minX, segmentLengthX, minY, segmentLengthY,
            rowStart, rowEnd, colStart, colEnd
        )
        val factory = geometry.factory
        val boxPolygon = box.toPolygon(factory)

        // A strip one cell thick can no longer be split, so each cell is tested by whether its
        // center lies inside the field.
        if (rowAmount == 1 || colAmount == 1) {
            for (row in rowStart until rowEnd) {
                for (col in colStart until colEnd) {
                    val point = Coordinate(
                        minX + ((col + 0.5) * segmentLengthX),
                        minY + ((row + 0.5) * segmentLengthY)
                    ).toPoint()
                    if (geometry.contains(point)) {
                        fieldMatrix.setValue(row, col, SectionType.FIELD_AREA)
                        createReportProgress(geometry, maxCoordsReported, rows, columns, onReportProgress)
                    }
                }
            }
        } else if (geometry.covers(boxPolygon)) {
            fieldMatrix.setValues(rowStart, rowEnd, colStart, colEnd, SectionType.FIELD_AREA)
            createReportProgress(geometry, maxCoordsReported, rows, columns, onReportProgress, squareAmount)
            return
        } else {
            // A block with no overlap is left as it is, which also cuts off its whole subtree of
            // smaller blocks.
            if (!geometry.intersects(boxPolygon)) {
                return
            }

            // Splits at the integer midpoints into four quarters. Rows [0, 5) give 2, so the
            // halves are [0, 2) and [2, 5). Each half has at least one row, because both extents
            // are at least 2 on this path.
            val rowCenter = (rowStart + rowEnd) / 2
            val colCenter = (colStart + colEnd) / 2

            createCheckRegion(geometry, minX, segmentLengthX, minY, segmentLengthY, maxCoordsReported, rows, columns, onReportProgress, rowStart, rowCenter, colStart, colCenter)
            createCheckRegion(geometry, minX, segmentLengthX, minY, segmentLengthY, maxCoordsReported, rows, columns, onReportProgress, rowStart, rowCenter, colCenter, colEnd)
            createCheckRegion(geometry, minX, segmentLengthX, minY, segmentLengthY, maxCoordsReported, rows, columns, onReportProgress, rowCenter, rowEnd, colStart, colCenter)
            createCheckRegion(geometry, minX, segmentLengthX, minY, segmentLengthY, maxCoordsReported, rows, columns, onReportProgress, rowCenter, rowEnd, colCenter, colEnd)
        }
    }

    private suspend fun parallelCheckMatrix(
        coroutineScope: CoroutineScope,
        rows: Int,
        columns: Int,
        checkRegion: suspend (rowStart: Int, rowEnd: Int, colStart: Int, colEnd: Int) -> Unit
    ) {
        // Each axis is split into floor(sqrt(processors)) parts, at least 1, giving that number
        // squared coroutines. With 8 processors this is 2 parts and 4 jobs; 101 rows give 51 rows
        // per part, so the row blocks are [0, 51) and [51, 101).
        val cpus = kotlin.math.floor(sqrt(Runtime.getRuntime().availableProcessors().toDouble())).toInt().coerceAtLeast(1)
        val rowsPerThread = (rows + cpus - 1) / cpus
        val colsPerThread = (columns + cpus - 1) / cpus

        val jobs = mutableListOf<Job>()

        for (i in 0 until cpus) {
            for (j in 0 until cpus) {
                val rowStart = i * rowsPerThread
                val rowEnd = min((i + 1) * rowsPerThread, rows)
                val colStart = j * colsPerThread
                val colEnd = min((j + 1) * colsPerThread, columns)

                // Jobs run on Dispatchers.Default within the caller's scope, and the blocks do not
                // overlap, so each job writes a distinct set of cells.
                val job = coroutineScope.launch(Dispatchers.Default) {
                    checkRegion(rowStart, rowEnd, colStart, colEnd)
                }
                jobs.add(job)
            }
        }

        // Suspends until every block is done, so create sets isFieldReady only after the grid is
        // complete.
        jobs.joinAll()
    }

    private infix fun Envelope.toPolygon(factory: GeometryFactory): Polygon {
        // JTS polygon shells must be closed rings, so the first corner is repeated at the end.
        return factory.createPolygon(
            arrayOf(
                Coordinate(minX, minY),
                Coordinate(maxX, minY),
                Coordinate(maxX, maxY),
                Coordinate(minX, maxY),
                Coordinate(minX, minY)
            )
        )
    }

    /**
     * Rebuilds the same state as create but reads the cells from a file instead of testing the
     * polygon. It returns false when the data is null or empty; the history is then reset and
     * isFieldReady stays false.
     */
    fun restoreMatrixFromFile(filePath: File, geodeticGeometry: Geometry, params: ImplementParams): Boolean {
        setImplementParams(params)
        fieldGeometry = geodeticGeometry
        geodeticGeometry.centroid.let {
            referencePoint = GeoPoint(it.y, it.x)
        }
        envelope = geodeticGeometry.toCartesian(referencePoint).envelopeInternal

        isFieldReady = false
        lastSectionArray = Array(params.sections) { Section(SectionCoordinate.outOfMatrix, SectionType.UNKNOWN) }
        lastSectionArrayV1 = Array(params.sections) { index ->
            val sectionsAmount = (implementParams.sectionsWidth[index] / referenceSectionSize).roundToInt()
            Array(sectionsAmount) { Section(SectionCoordinate.outOfMatrix, SectionType.UNKNOWN) }
        }
        lastCoords = arrayOf()
        prevLastCoords = arrayOf()
        lastCoordsV1 = arrayOf()
        prevLastCoordsV1 = arrayOf()

        val binaryMatrixData = loadArrayFromBinary(filePath)
        if (binaryMatrixData.isNullOrEmpty()) {
            return false
        }
        // The row count comes from the outer array and the column count from the length of the
        // first row.
        fieldMatrix = FieldMatrix(binaryMatrixData.size, binaryMatrixData[0].size, binaryMatrixData)
        // Grows the envelope to columns × cell by rows × cell from its minimum corner; for
        // example, 7 columns with a 1.5 cell reach at least minX + 10.5.
        envelope.expandToInclude(envelope.minX + fieldMatrix.columns * referenceSectionSize, envelope.minY + fieldMatrix.rows * referenceSectionSize)
        isFieldReady = true
        return true
    }

    /**
     * The array is stored as given and indexed by section number in both status methods, so it
     * needs an entry for each configured section.
     */
    fun setManuallySectionStates(sections: Array<SectionState>) {
        manuallySectionStates = sections
    }

    /**
     * Splits each section into width / cell sub-cells, samples the center of each one, and reports
     * the type that occurs most often per section.
     */
    fun getSectionStatusesArrayV1(coordinate: ImplementPosition): ByteArray {
        if (!isFieldReady) return byteArrayOf()

        val bearing = coordinate.bearing.toBearing360()
        var coordinateCart = coordinate.toGeoPoint().toCartesian(referencePoint)

        // Moves the position sideways by implementOffset, with its sign choosing bearing + 90 or
        // bearing - 90.
        if (implementParams.implementOffset != 0f) {
            coordinateCart = coordinateCart.shiftTo(
                implementParams.implementOffset.toDouble(),
                (bearing + (90 * implementParams.implementOffset.sign)).normalizeBearing()
            )
        }

        // With over-cover, the sampled position is moved back against the travel direction by the
        // shift value.
        if (isNeedToFakePosition()) {
            coordinateCart = coordinateCart.shiftTo(getShiftOverCoverValue(), (bearing - 180).normalizeBearing())
        }

        val perpendicularBearing = (bearing - 90).normalizeBearing()
        // The implement edge lies half the total width toward bearing - 90, and sections are laid
        // from it toward bearing + 90. With widths 2 and 3, the edge is 2.5 away, and the sections
        // span 0–2 and 2–5 along the bar.
        val startingPoint = coordinateCart.shiftTo(implementParams.sectionsWidth.sum() / 2, perpendicularBearing)

        val cartesianSections = mutableListOf<List<Coordinate>>()
        var start = startingPoint
        for (section in 0 until implementParams.sections) {
            val end = start.shiftTo(implementParams.sectionsWidth[section], (bearing + 90).normalizeBearing())
            val referenceSections = mutableListOf<Coordinate>()
            var nextReferencePoint = start
            // The sub-cell count is rounded; for example, a 3.0 width with a 1.5 cell gives 2
            // sub-cells, whose centers are at 0.75 and 2.25 from the section start.
            val sectionsAmount = (implementParams.sectionsWidth[section] / referenceSectionSize).roundToInt()
            for (referenceSection in 0 until sectionsAmount) {
                val referenceEnd = nextReferencePoint.shiftTo(referenceSectionSize, (bearing + 90).normalizeBearing())
                val referenceCenter = nextReferencePoint.shiftTo(referenceSectionSize / 2, (bearing + 90).normalizeBearing())
                referenceSections.add(referenceCenter)
                nextReferencePoint = referenceEnd
            }
            cartesianSections.add(referenceSections)
            start = end
        }

        val sections = cartesianSections.map { referenceSection ->
            referenceSection.map { referenceCoordinate ->
                referenceCoordinate.toSectionCoordinate()
            }
        }

        val sectionsOverCover = if (isNeedToFakePosition()) {
            cartesianSections.map { referenceSection ->
                referenceSection.map { referenceCoordinate ->
                    referenceCoordinate.shiftTo(getShiftOverCoverValue(), bearing.normalizeBearing()).toSectionCoordinate()
                }
            }
        } else listOf()

        val sectionsOverCover2 = if (isNeedToFakePosition()) {
            cartesianSections.map { referenceSection ->
                referenceSection.map { referenceCoordinate ->
                    referenceCoordinate.shiftTo(getShiftOverCoverValue() * 2, bearing.normalizeBearing()).toSectionCoordinate()
                }
            }
        } else listOf()

        val sectionStatuses = sections.mapIndexed { index, referenceSection ->
            if (manuallySectionStates[index] == SectionState.DISABLED) {
                return@mapIndexed SectionType.MANUALLY_DISABLED.value
            }

            // Looks boundaryOffset ahead of each sub-cell center. If the majority there is
            // OUT_OF_FIELD or UNKNOWN, that type is returned early, and no cells are marked on
            // this call.
            if (isNeedToCountBoundaryOffset()) {
                val sectionBorders = cartesianSections[index].map { referenceCoordinate ->
                    referenceCoordinate.shiftTo(implementParams.boundaryOffset.toDouble(), bearing.normalizeBearing()).toSectionCoordinate()
                }
                val mostFrequentOnBorders = sectionBorders.map { fieldMatrix.getValue(it.row, it.col) }.mostFrequentSectionType()
                when (mostFrequentOnBorders) {
                    SectionType.OUT_OF_FIELD, SectionType.UNKNOWN -> return@mapIndexed mostFrequentOnBorders.value
                    else -> Unit
                }
            }

            val last = lastSectionArrayV1[index]
            val mostFrequent = referenceSection.map { fieldMatrix.getValue(it.row, it.col) }.mostFrequentSectionType()
            val mostFrequentOC = sectionsOverCover.getOrNull(index)
                ?.map { fieldMatrix.getValue(it.row, it.col) }?.mostFrequentSectionType()
            val mostFrequentOC2 = sectionsOverCover2.getOrNull(index)
                ?.map { fieldMatrix.getValue(it.row, it.col) }?.mostFrequentSectionType()

            // Cells are marked only when the section moves onto a different set of cells. The
            // stored array is replaced first, but `last` still holds the cells and types recorded
            // on the previous move. Of those, cells recorded as FIELD_AREA become CULTIVATED_FIELD
            // only if the recorded majority was FIELD_AREA and the section is ENABLED.
            if (last.toList().map { it.coordinate } != referenceSection) {
                lastSectionArrayV1[index] = referenceSection.map { Section(coordinate = it, type = fieldMatrix.getValue(it.row, it.col)) }.toTypedArray()
                if (last.map { it.type }.mostFrequentSectionType() == SectionType.FIELD_AREA) {
                    if (manuallySectionStates[index] == SectionState.ENABLED) {
                        last.forEach {
                            if (it.type == SectionType.FIELD_AREA) {
                                fieldMatrix.setValue(it.coordinate.row, it.coordinate.col, SectionType.CULTIVATED_FIELD)
                            }
                        }
                        // Fills the gaps along each sub-cell's path between the two previous
                        // calls. prev and curr are indexed by sub-cell, and null entries from
                        // non-enabled sections are skipped.
                        if (prevLastCoordsV1.isNotEmpty()) {
                            val prev = prevLastCoordsV1[index]
                            val curr = lastCoordsV1[index]
                            for (i in curr.indices) {
                                markSkippedCells(prev[i], curr[i])
                            }
                        }
                    }
                }
            }

            when {
                // The branches are tested in order, and each reports the type found ahead at a
                // boundary. For example, CULTIVATED_FIELD now with FIELD_AREA one shift ahead
                // reports FIELD_AREA, and FIELD_AREA now with OUT_OF_FIELD ahead reports
                // OUT_OF_FIELD.
                isNeedToFakePosition() && (mostFrequentOC == SectionType.CULTIVATED_FIELD && mostFrequentOC2 == SectionType.FIELD_AREA) ->
                    mostFrequentOC2.value

                isNeedToFakePosition() && (mostFrequent == SectionType.CULTIVATED_FIELD && mostFrequentOC == SectionType.FIELD_AREA) ->
                    mostFrequentOC.value

                isNeedToFakePosition() && (mostFrequent == SectionType.FIELD_AREA && mostFrequentOC == SectionType.OUT_OF_FIELD) ->
                    mostFrequentOC.value

                isNeedToFakePosition() && (mostFrequent == SectionType.OUT_OF_FIELD && mostFrequentOC == SectionType.FIELD_AREA) ->
                    mostFrequentOC.value

                else -> mostFrequent.value
            }
        }.toByteArray()

        prevLastCoordsV1 = lastCoordsV1.mapIndexed { index, section ->
            section.map {
                if (manuallySectionStates[index] != SectionState.ENABLED) null else it
            }.toTypedArray()
        }.toTypedArray()

        lastCoordsV1 = cartesianSections.mapIndexed { index, section ->
            section.map {
                if (manuallySectionStates[index] != SectionState.ENABLED) null else it
            }.toTypedArray()
        }.toTypedArray()

        return sectionStatuses
    }


    /**
     * One cell per section. Each center is spread across implementSize, and the section reports
     * the type of that single cell.
     */
    fun getSectionStatusesArray(coordinate: ImplementPosition): ByteArray {
        if (!isFieldReady) return byteArrayOf()

        val bearing = coordinate.bearing.toBearing360()
        var coordinateCart = coordinate.toGeoPoint().toCartesian(referencePoint)

        if (implementParams.implementOffset != 0f) {
            coordinateCart = coordinateCart.shiftTo(
                implementParams.implementOffset.toDouble(),
                (bearing + (90 * implementParams.implementOffset.sign)).normalizeBearing()
            )
        }

        if (isNeedToFakePosition()) {
            coordinateCart = coordinateCart.shiftTo(getShiftOverCoverValue(), (bearing - 180).normalizeBearing())
        }

        val startingPoint = coordinateCart.shiftTo(implementParams.implementSize / 2, (bearing - 90).normalizeBearing())

        val endPoint = coordinateCart.shiftTo(implementParams.implementSize / 2, (bearing + 90).normalizeBearing())

        // Section centers evenly spread between both implement ends
        val cartesianSections = mutableListOf<Coordinate>()
        for (section in 1..implementParams.sections) {
            // Centers sit at (section - 0.5) / sections of the span between the two ends; with 4
            // sections this gives 12.5%, 37.5%, 62.5% and 87.5%.
            val multiplier = section - 0.5
            cartesianSections.add(Coordinate(
                startingPoint.x + (endPoint.x - startingPoint.x) * multiplier / implementParams.sections,
                startingPoint.y + multiplier * (endPoint.y - startingPoint.y) / implementParams.sections
            ))
        }


        val sections = cartesianSections.map { cartesianCoordinate ->
            cartesianCoordinate.toSectionCoordinate()
        }

        val sectionsOverCover = if (isNeedToFakePosition()) {
            cartesianSections.map { cartesianCoordinate ->
                cartesianCoordinate.shiftTo(getShiftOverCoverValue(), bearing.normalizeBearing()).toSectionCoordinate()
            }
        } else listOf()

        val sectionStatuses = sections.mapIndexed { index, section ->
            if (manuallySectionStates[index] == SectionState.DISABLED) {
                return@mapIndexed SectionType.MANUALLY_DISABLED.value
            }

            if (isNeedToCountBoundaryOffset()) {
                // Boundary look-ahead for the single center; an OUT_OF_FIELD or UNKNOWN cell there
                // is returned at once, with no marking.
                val sectionBorder = cartesianSections[index].shiftTo(implementParams.boundaryOffset.toDouble(), bearing.normalizeBearing()).toSectionCoordinate()
                val onBorder = fieldMatrix.getValue(sectionBorder.row, sectionBorder.col)
                when (onBorder) {
                    SectionType.OUT_OF_FIELD, SectionType.UNKNOWN -> return@mapIndexed onBorder.value
                    else -> Unit
                }
            }

            val last = lastSectionArray[index]
            val current = section
            val curr = fieldMatrix.getValue(current.row, current.col)
            val currOC = sectionsOverCover.getOrNull(index)?.let { fieldMatrix.getValue(it.row, it.col) }

            // When a section moves to a new cell, the cell it left becomes CULTIVATED_FIELD only
            // if it was FIELD_AREA when recorded and the section is ENABLED.
            if (last.coordinate != current) {
                lastSectionArray[index] = Section(coordinate = current, type = curr)
                if (last.type == SectionType.FIELD_AREA) {
                    if (manuallySectionStates[index] == SectionState.ENABLED) {
                        fieldMatrix.setValue(last.coordinate.row, last.coordinate.col, SectionType.CULTIVATED_FIELD)
                        if (prevLastCoords.isNotEmpty()) {
                            // Fills the cells crossed between this section's two previous
                            // positions.
                            markSkippedCells(prevLastCoords[index], lastCoords[index])
                        }
                    }
                }
            }


            when {
                // With over-cover, a section switches early to FIELD_AREA when moving onto
                // uncultivated field, and to OUT_OF_FIELD when leaving the field.
                isNeedToFakePosition() && (curr == SectionType.CULTIVATED_FIELD && currOC == SectionType.FIELD_AREA) ->
                    currOC.value

                isNeedToFakePosition() && (curr == SectionType.FIELD_AREA && currOC == SectionType.OUT_OF_FIELD) ->
                    currOC.value

                else -> curr.value
            }
        }.toByteArray()

        // Entries that are already null stay null, and non-enabled sections are nulled as well, so
        // markSkippedCells ignores them.
        prevLastCoords = lastCoords.mapIndexed { index, section ->
            if (section == null || manuallySectionStates[index] != SectionState.ENABLED) null else section
        }.toTypedArray()

        lastCoords = cartesianSections.mapIndexed { index, section ->
            if (manuallySectionStates[index] != SectionState.ENABLED) null else section
        }.toTypedArray()

        return sectionStatuses
    }

    private fun markSpec(first: Coordinate?, second: Coordinate?) {
        if (first == null || second == null) {
            return
        }

        val dx = first.x - second.x
        val dy = first.y - second.y
        val length = sqrt(dx * dx + dy * dy)
        if (length == 0.0) {
            return
        }

        val steps = ceil(length / (referenceSectionSize / 5)).toInt()
        val points = mutableListOf<Section>()

        for (step in 0..steps) {
            val t = step.toDouble() / steps
            val newX = second.x + dx * t
            val newY = second.y + dy * t

            val col = ((newX - envelope.minX) / referenceSectionSize).toInt().coerceIn(0, fieldMatrix.columns - 1)
            val row = ((newY - envelope.minY) / referenceSectionSize).toInt().coerceIn(0, fieldMatrix.rows - 1)

            points.add(Section(SectionCoordinate(row, col), fieldMatrix.getValue(row, col)))
        }

        val sectionFrequencies = points.groupingBy { it }.eachCount()
        val filteredMaxSection = sectionFrequencies.filter { it.value > (steps / 2) }
        val distinctSections = filteredMaxSection.keys.distinct()

        distinctSections.forEach {
            fieldMatrix.setValue(it.coordinate.row, it.coordinate.col, SectionType.CULTIVATED_FIELD)
        }
    }

    /**
     * Walks the straight line between two Cartesian positions in steps of one eighth of a cell,
     * and turns every FIELD_AREA cell it touches into CULTIVATED_FIELD. Nothing is marked if
     * either end lies outside the envelope or the two ends coincide.
     */
    private fun markSkippedCells(lastReal: Coordinate?, newReal: Coordinate?) {
        if (lastReal == null || newReal == null) {
            return
        }

        val isOutOfField = isCoordinateOutOfTheField(lastReal)
        val isOutOfField2 = isCoordinateOutOfTheField(newReal)
        if (isOutOfField || isOutOfField2) {
            return
        }

        val dx = newReal.x - lastReal.x
        val dy = newReal.y - lastReal.y
        val length = sqrt(dx * dx + dy * dy)
        if (length == 0.0) {
            return
        }

        // For example, a length of 3.0 with a 1.5 cell gives ceil(3.0 / 0.1875) = 16 steps, which
        // is 17 samples with both ends included.
        val steps = ceil(length / (referenceSectionSize / 8)).roundToInt()

        for (step in 0..steps) {
            val t = step.toDouble() / steps
            val newX = lastReal.x + dx * t
            val newY = lastReal.y + dy * t

            // Indices are clamped so that points on the envelope's far edge fall into the last row
            // or column.
            val col = ((newX - envelope.minX) / referenceSectionSize).toInt().coerceIn(0, fieldMatrix.columns - 1)
            val row = ((newY - envelope.minY) / referenceSectionSize).toInt().coerceIn(0, fieldMatrix.rows - 1)

            if (fieldMatrix.getValue(row, col) == SectionType.FIELD_AREA) {
                fieldMatrix.setValue(row, col, SectionType.CULTIVATED_FIELD)
            }
        }
    }

    /**
     * The envelope bounds are inclusive, so points exactly on the border count as inside.
     */
    private fun isCoordinateOutOfTheField(coordinate: Coordinate): Boolean {
        return coordinate.x < envelope.minX ||coordinate.x > envelope.maxX ||
                coordinate.y < envelope.minY || coordinate.y > envelope.maxY
    }

    /**
     * Points outside the envelope map to outOfMatrix. Clamping covers points on the far edge,
     * which map to columns or rows.
     */
    private fun Coordinate.toSectionCoordinate(): SectionCoordinate {
        if (isCoordinateOutOfTheField(this)) {
            return SectionCoordinate.outOfMatrix
        }
        val dx = this.x - envelope.minX
        val dy = this.y - envelope.minY
        // For example, dx = 4.6 with a 1.5 cell gives column 3.
        val col = (dx / referenceSectionSize).toInt().coerceIn(0, fieldMatrix.columns - 1)
        val row = (dy / referenceSectionSize).toInt().coerceIn(0, fieldMatrix.rows - 1)
        return SectionCoordinate(row, col)
    }

    fun saveMatrixToFile(filePath: File) {
        fieldMatrix.saveMatrix(filePath)
    }

    fun getMatrixBitmapPath(context: Context): String? {
        // The helper renders the current grid; per its type, the result is a path or null.
        return SectionControlBitmapHelper(fieldMatrix).createAndGetBitmapPath(context)
    }

    fun print() {
        fieldMatrix.printArray()
    }

    // FIELD_AREA wins whenever present, otherwise the most frequent type
    private fun List<SectionType>.mostFrequentSectionType(): SectionType {
        val frequencyMap = this.groupingBy { it }.eachCount()
        if (frequencyMap.isNotEmpty()) {
            for ((key,_) in frequencyMap) {
                if (key == SectionType.FIELD_AREA) {
                    return SectionType.FIELD_AREA
                }
            }
        }
        // On a tie, maxBy returns the first maximal entry it meets. An empty list makes maxBy
        // throw NoSuchElementException, so callers need at least one sample.
        return frequencyMap.maxBy { it.value }.key
    }

}
