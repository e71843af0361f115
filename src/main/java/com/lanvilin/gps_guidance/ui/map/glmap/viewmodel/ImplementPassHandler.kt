/*
 * Converts incoming geodetic track and implement buffers into cartesian pairs relative to an
 * origin point, keeping both the live geometry and finished pieces for drawing. onTrackInfoUpdated
 * is the entry point: it passes each implement section through calculateImplementArea, then builds
 * the user location and track line and packs everything into a TrackInfoState. Hash values in the
 * input let unchanged data be skipped. A buffer that shrinks is taken as the start of a new pass,
 * so the previous geometry is moved into the saved maps before it is replaced.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.passbuilder.util.GeodeticUtils
import com.dorbetec.components.GLLocation
import com.vividsolutions.jts.geom.Coordinate
import kotlinx.coroutines.coroutineScope

class ImplementPassHandler() {
    /**
     * An incoming hash equal to the stored one means the data is unchanged, so its conversion is
     * skipped.
     */
    private var latestProcessedTrackLineHash: Int = 0
    /**
     * One implement hash is shared by all sections, so it holds the hash of whichever section was
     * processed last.
     */
    private var latestProcessedImplementHash: Int = 0

    internal var currentImplementArea: MutableMap<Int, List<Pair<Double, Double>>> = mutableMapOf()
    /**
     * Raw buffer size per section from the previous call, null entries included; a drop in this
     * size marks a new pass.
     */
    private val currentImplementCoordsSize: MutableMap<Int, Int> = mutableMapOf()
    private var currentTrackLine: List<Pair<Double, Double>> = listOf()

    private val savedTrackLines: MutableMap<String, List<Pair<Double, Double>>> = mutableMapOf()
    /**
     * Finished implement segments keyed "bufferSegment N", numbered from 1, while saved track
     * lines are numbered from 0.
     */
    internal val savedBufferSegments: MutableMap<String, List<Pair<Double, Double>>> =
        mutableMapOf()
    private var trackLineSize: Int = 0

    suspend fun onTrackInfoUpdated(
        trackInfo: TrackInfoData
    ): TrackInfoState = coroutineScope {
        // With no per-section data, the single buffer is treated as section 0.
        if (trackInfo.newImplementSections.isEmpty()) {
            calculateImplementArea(0, trackInfo.newBuffer, trackInfo.originGeoPoint)
        } else {
            trackInfo.newImplementSections.forEach {
                calculateImplementArea(it.key, it.value, trackInfo.originGeoPoint)
            }
        }

        return@coroutineScope TrackInfoState(
            getUserGlLocation(trackInfo),
            getTrackLine(trackInfo),
            TrackImplementState(
                currentImplementArea = currentImplementArea
                    .flatMap { it.value },
                savedImplementArea = savedBufferSegments
            ),
            trackInfo.goesReverse,
            trackInfo.isImplementDown
        )
    }

    private fun getUserGlLocation(trackInfo: TrackInfoData): GLLocation {
        val coordinateUserLatLng = GeodeticUtils.geodeticToCartesian(
            origin = trackInfo.originGeoPoint,
            point = GeodeticUtils.GeoPoint(
                latitude = trackInfo.position.latitude,
                longitude = trackInfo.position.longitude
            )
        )
        return GLLocation(
            coordinate = Pair(coordinateUserLatLng.x, coordinateUserLatLng.y),
            bearing = trackInfo.bearing
        )
    }

    private fun calculateImplementArea(
        section: Int,
        newBuffer: Pair<Int, List<Coordinate?>>,
        originGeoPoint: GeodeticUtils.GeoPoint
    ) {
        if (currentImplementCoordsSize[section] == null) {
            currentImplementCoordsSize[section] = 0
        }
        if (currentImplementArea[section] == null) {
            currentImplementArea[section] = emptyList()
        }
        val newBufferSize = newBuffer.second.size
        val implementSection = newBuffer.first
        // An empty buffer closes the section: any existing area is stored as a saved segment, and
        // the section is reset.
        if (newBufferSize == 0) {
            if (currentImplementArea[section]?.isNotEmpty() == true) {
                saveBufferSegmentsRuntime(currentImplementArea[section]!!, listOf())
            }
            currentImplementArea[section] = listOf()
            currentImplementCoordsSize[section] = 0
            return
        }

        if (implementSection == latestProcessedImplementHash) {
            return
        }


        // Null coordinates are dropped. The y value is passed as latitude and x as longitude, and
        // the cartesian result is stored as (y, x).
        val newBufferSection = newBuffer.second
            .filterNotNull()
            .map {
                val implemCoordinates = GeodeticUtils.geodeticToCartesian(
                    originGeoPoint,
                    GeodeticUtils.GeoPoint(it.y, it.x)
                )
                Pair(
                    implemCoordinates.y,
                    implemCoordinates.x
                )
            }
        // Raw sizes are compared, so 40 points last time and 5 now means the old area is saved,
        // joined to the new one.
        if (currentImplementCoordsSize[section]!! > newBufferSize) {
            //buffers size has lesser than previous, means that accumulated buffer had been cut
            //and implement state has changed, need to save buffer segment
            saveBufferSegmentsRuntime(
                currentImplementArea[section]!!,
                newBufferSection
            )
            currentImplementCoordsSize[section] = 0
            currentImplementArea[section] = listOf()
        }
        currentImplementArea[section] = newBufferSection
        currentImplementCoordsSize[section] = newBufferSize
        latestProcessedImplementHash = implementSection
    }

    private fun getTrackLine(
        trackInfo: TrackInfoData
    ): TrackLineState {
        val trackLinePair = trackInfo.trackLine
        val trackLineHash = trackLinePair.first

        if (trackLineHash == latestProcessedTrackLineHash)
            return TrackLineState(currentTrackLine, savedTrackLines)

        val newTrackLine = trackLinePair.second
            .map {
                val implemCoordinates = GeodeticUtils.geodeticToCartesian(
                    trackInfo.originGeoPoint,
                    GeodeticUtils.GeoPoint(it.y, it.x)
                )
                Pair(
                    implemCoordinates.y,
                    implemCoordinates.x
                )
            }

        // A shorter line than before, for example 120 points and then 3, means a new line started,
        // so the old and new points are joined and saved.
        if (trackLineSize > newTrackLine.size) {
            saveTrackLinesRuntime(currentTrackLine + newTrackLine)
            trackLineSize = 0
        }

        currentTrackLine = newTrackLine
        trackLineSize = newTrackLine.size
        latestProcessedTrackLineHash = trackLineHash
        return TrackLineState(currentTrackLine, savedTrackLines)
    }

    private fun saveBufferSegmentsRuntime(
        bufferA: List<Pair<Double, Double>>,
        bufferB: List<Pair<Double, Double>>
    ) {
        val bufferSegment = mutableListOf<Pair<Double, Double>>()

        bufferSegment.run {
            addAll(bufferA.toMutableList())
            if (bufferB.size > 1) {
                // With A=[a1,a2,a3] and B=[b1,b2], the segment becomes [a1,a2,a3,a2,a3,b1,b1,b2].
                // If B has one point or none, only A is kept.
                addAll(bufferA.takeLast(2))
                add(bufferB.first())
                addAll(bufferB.toMutableList())
            }
        }
        savedBufferSegments["bufferSegment ${savedBufferSegments.size + 1}"] =
            bufferSegment

    }

    private fun saveTrackLinesRuntime(trackLineAcc: List<Pair<Double, Double>>) {
        // The key uses the map size before insertion, so the first saved line is "trackLine 0".
        savedTrackLines["trackLine ${savedTrackLines.size}"] = trackLineAcc
    }
}
