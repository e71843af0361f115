/*
 * Recomputes the on-map geometry of the implement each time its position updates. The suspend
 * entry point reads the implement location, bearing, coverage width, distance and offset from
 * TrackRecordingState and passes them to updateImplementLine. That method builds a width line
 * across the bearing, shifted sideways by the offset, and a track line ahead along the bearing. It
 * then cuts the width line into per-section segments and converts each to Cartesian pairs around
 * originGeoPoint. The result is returned as a copy of the incoming ImplementPosition.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.passbuilder.util.GeodeticUtils.mapToCartesian
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.recorder.TrackRecordingState
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.Coordinate
import kotlinx.coroutines.coroutineScope

class ImplementPositionHandler {
    suspend fun onImplementPositionUpdated(
        sections: List<NavigationSectionControl>,
        originGeoPoint: GeodeticUtils.GeoPoint,
        implementPosition: ImplementPosition,
        state: TrackRecordingState,
    ): ImplementPosition = coroutineScope {
        // Without a known implement location there is nothing to draw, so the previous position is
        // returned unchanged.
        val implementLatLng = state.implementLatLng ?: return@coroutineScope implementPosition
        updateImplementLine(
            sections = sections,
            implementPositionFromState = implementPosition,
            originGeoPoint = originGeoPoint,
            implementLatLng = implementLatLng,
            bearing = state.implementBearing,
            width = state.track.coverageWidth,
            distance = state.track.distanceToImplement,
            offset = state.track.implementOffset,
        )
    }

    private fun updateImplementLine(
        sections: List<NavigationSectionControl>,
        implementPositionFromState: ImplementPosition,
        originGeoPoint: GeodeticUtils.GeoPoint,
        implementLatLng: LatLng,
        bearing: Float,
        width: Double,
        distance: Double,
        offset: Double,
    ): ImplementPosition {
        var sectionsWithCoords: List<ImplementUiSection> = emptyList()
        // Each distance in meters is divided by this radius before it is passed to
        // getLatLngDistanceBearing.
        val earthRadiusInMeters = 6378137f
        val halfWidthInRad = width / 2 / earthRadiusInMeters
        // A zero offset yields null, which keeps the centre at implementLatLng. A negative offset
        // moves the centre |offset| meters toward bearing-90 and a positive one toward bearing+90;
        // for example, bearing 0 with offset -2 moves it 2 m toward 270 degrees.
        val distanceFromVehicle = offset.takeIf { it != 0.0 }?.let {
            if (it < 0)
                SpatialUtils.getLatLngDistanceBearing(
                    implementLatLng,
                    Math.toRadians(bearing - 90.0),
                    -1 * it / earthRadiusInMeters
                )
            else
                SpatialUtils.getLatLngDistanceBearing(
                    implementLatLng,
                    Math.toRadians(bearing + 90.0),
                    it / earthRadiusInMeters
                )
        }
        // Both entries are overwritten below, so these starting values only set up a two-element
        // array.
        val implementLine = arrayOf(
            implementLatLng,
            distanceFromVehicle ?: implementLatLng
        )
        // The second point lies distanceToImplement meters ahead of the implement along its
        // bearing.
        val trackLine = arrayOf(
            implementLatLng,
            SpatialUtils.getLatLngDistanceBearing(
                implementLatLng,
                Math.toRadians(bearing.toDouble()),
                distance / earthRadiusInMeters
            )
        )
        // The two ends sit half the coverage width either side of the shifted centre. For example,
        // width 12 puts index 0 6 m toward bearing-90 and index 1 6 m toward bearing+90, so index
        // 0 is where section splitting starts.
        implementLine[0] = SpatialUtils.getLatLngDistanceBearing(
            distanceFromVehicle ?: implementLatLng,
            Math.toRadians(bearing.toDouble() - 90),
            halfWidthInRad
        )
        implementLine[1] = SpatialUtils.getLatLngDistanceBearing(
            distanceFromVehicle ?: implementLatLng,
            Math.toRadians(bearing.toDouble() + 90),
            halfWidthInRad
        )

        if (sections.isNotEmpty()) {
            val withCoords = calculateSectionLines(
                implementLine,
                bearing.toDouble(),
                sections,
            )
            sectionsWithCoords = buildImplementWithSections(
                originGeoPoint,
                withCoords,
            )
        }

        // With no sections, the whole width line becomes a single section numbered 0. The
        // remaining positional arguments follow ImplementPosition's constructor order and are the
        // same in both branches.
        return if (sections.isEmpty()) {
            implementPositionFromState.copy(
                listOf(
                    ImplementUiSection(
                        sectionNumber = 0,
                        sectionCoordinates = implementLine.toList().mapToCartesian(originGeoPoint)
                    )
                ),
                trackLine.toList().mapToCartesian(originGeoPoint),
                distanceFromVehicle ?: implementLatLng,
                bearing,
                offset,
                width
            )
        } else {
            implementPositionFromState.copy(
                sectionsWithCoords,
                trackLine.toList().mapToCartesian(originGeoPoint),
                distanceFromVehicle ?: implementLatLng,
                bearing,
                offset,
                width
            )
        }
    }

    // Splits the implement width line into consecutive segments, one per section, keyed by section number
    private fun calculateSectionLines(
        vehicleWidthLine: Array<LatLng>,
        implementBearing: Double?,
        sections: List<NavigationSectionControl>,
    ): HashMap<Int, Pair<Coordinate, Coordinate>> {
        val result = HashMap<Int, Pair<Coordinate, Coordinate>>()
        val end = vehicleWidthLine.lastOrNull() ?: return HashMap()
        val start = vehicleWidthLine.firstOrNull() ?: return HashMap()

        val endCoordinate = Utils.toCoordinate(end)
        var startCoordinate = Utils.toCoordinate(start)
        // The given bearing is used whenever it is non-null, as it always is when called from
        // updateImplementLine; only a null falls back to the start-to-end bearing.
        val bearing = implementBearing ?: GeometryUtils.calcBearing(startCoordinate, endCoordinate)
        // Each segment starts where the previous one ended and runs toward bearing+90 for that
        // section's own width. For example, widths 3 and 3 cover 0–3 m and 3–6 m from index 0, so
        // the total length follows the section widths rather than the line's end point.
        sections.forEachIndexed { index, section ->
            val endLineSectionCoordinate = GeometryUtils.displaceCoordinatePrecisely(
                startCoordinate,
                bearing + 90,
                sections[index].width
            )
            // A repeated section number overwrites the earlier segment stored under that key.
            result[section.number] = startCoordinate to endLineSectionCoordinate
            startCoordinate = endLineSectionCoordinate
        }
        return result
    }

    private fun buildImplementWithSections(
        originGeoPoint: GeodeticUtils.GeoPoint,
        params: HashMap<Int, Pair<Coordinate, Coordinate>>,
    ): List<ImplementUiSection> {
        if (params.isEmpty()) return emptyList()
        // Output order follows HashMap iteration, not the order of the sections list.
        return params.map {
            ImplementUiSection(
                sectionNumber = it.key,
                sectionCoordinates = buildOneSection(it.value, originGeoPoint)
            )
        }
    }

    private fun buildOneSection(
        coordinates: Pair<Coordinate?, Coordinate?>,
        originGeoPoint: GeodeticUtils.GeoPoint,
    ): List<Pair<Double, Double>> {
        val start = coordinates.first?.let { Utils.toLatLng(it) }
        val end = coordinates.second?.let { Utils.toLatLng(it) }
        // If either end is missing, the result is an empty coordinate list rather than a half
        // segment.
        return if (start == null || end == null) emptyList()
        else (listOf(start, end)).mapToCartesian(originGeoPoint)
    }
}
