/*
 * Builds the field map screen by placing layered drawings inside one SelrivelMap. The layers are
 * the work area and field outline, an optional prescription bitmap, saved coverage buffers, route
 * passes with markers, A/B pins, recorded track lines, implement coverage polygons, points of
 * interest and the implement itself. The drawings are read from an OpenGlFieldState snapshot.
 * Gestures and camera events are passed to RecordTrackGlViewModel, and grid changes go to the
 * caller's onCoordinatesSet. The only state kept locally is two remembered colours and the
 * prescription bitmap, which a LaunchedEffect loads.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view

import android.graphics.Bitmap
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.lanvilin.gps_guidance.maps.model.section_control.SectionState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.WorkAreaPolygonState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.getPassColor
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.isNeedToShowRouteMarkers
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.selrivel.core.ui.compose.theme.LocalGLColors
import com.selrivel.core.ui.compose.utils.isTablet
import com.dorbetec.SelrivelMapScope
import com.dorbetec.components.rememberFieldCoordinates
import com.dorbetec.composable.BitmapFieldOverlay
import com.dorbetec.composable.DashedLine
import com.dorbetec.composable.SelrivelMap
import com.dorbetec.composable.Line
import com.dorbetec.composable.PinMarker
import com.dorbetec.composable.Polygon
import com.dorbetec.composable.RouteMarker
import com.dorbetec.composable.mapColors
import com.dorbetec.core.FieldCoordinates
import com.dorbetec.core.ZIndexPriority

@Composable
fun OpenGlMap(
    modifier: Modifier = Modifier,
    viewModel: RecordTrackGlViewModel,
    state: OpenGlFieldState,
    onCoordinatesSet: (Float, Float) -> Unit = { _, _ -> }
) {
    val context = LocalContext.current
    val coordinates = rememberFieldCoordinates(state.fieldCoordinates, state.fieldCoordinates.hashCode())
    val user = state.trackInfoState.userLocation
    val goesReverse = state.trackInfoState.goesReverse

    // The colour components are floats in the 0..1 range, and this colour has alpha 0.9. Every
    // saved track line reads it, and the saved implement polygons read it with alpha changed to
    // 0.6.
    val trackImplementColor = remember { mutableStateOf(Color(0.584f, 0.733f, 0.972f, 0.9f)) }
    val switchImplementColor = remember { mutableStateOf(Color(0.9254902f, 0.6431373f, 0.011764706f)) }
    val prescriptionMapBitmap = remember { mutableStateOf<Bitmap?>(null) }
    // Pending candidates replace the committed passes while any exist. Once the candidate list is
    // empty, the committed routePasses are drawn again.
    val passesPointLines = if (state.routePassCandidates.isEmpty()) state.routePasses else state.routePassCandidates
    val fieldMapLayerUrl = state.fieldMapLayerData?.fieldMapLayer?.layerImageURL
    LaunchedEffect(fieldMapLayerUrl, state.mapSettings.drawPrescriptionMap) {
        // Reruns when the URL or the flag changes. With drawPrescriptionMap off, nothing is loaded
        // and the bitmap is null.
        prescriptionMapBitmap.value = fieldMapLayerUrl
            ?.takeIf { state.mapSettings.drawPrescriptionMap }
            ?.let { url -> loadBitmap(context, url) }
    }

    val mapColors = mapColors(
        backgroundColor = LocalGLColors.current.map,
        gridColor = LocalGLColors.current.grid
    )

    SelrivelMap(
        modifier = modifier,
        coordinates = coordinates,
        surfaceSettings = state.mapSettings,
        colors = mapColors,
        location = user,
        goesReverse = goesReverse,
        implementWidth = state.bottomBarState.coverageWidth.toFloat(),
        onCameraDrag = viewModel::onUserMovedPosition,
        onZoomChanged = viewModel::onZoomGesture,
        onDoubleTapDetected = { viewModel.followUserLocation() },
        onPoiTapped = viewModel::onPoiTapped,
        onTapDetected = viewModel::onMapTapDetected,
        onGridChanged = onCoordinatesSet,
        onUserOutOfView = viewModel::onUserOutOfBounds
    ) {
        WorkArea(
            state = state.workAreaPolygon,
            coordinates = coordinates,
            drawFieldPolygon = state.mapSettings.drawFieldPolygon,
            fieldColor = Color(state.mapSettings.fieldColor).takeIf { state.mapSettings.drawCropColor }
        )
        if (state.mapSettings.drawPrescriptionMap) {
            prescriptionMapBitmap.value?.let {
                BitmapFieldOverlay(
                    bitmap = it,
                    bounds = state.fieldCoordinates.fieldCoordinates,
                )
            }
        } else {
            // Right after drawPrescriptionMap turns off, this composition still holds the
            // previously loaded bitmap, because the effect sets it to null only after it reruns.
            // The overlay is removed in that window.
            prescriptionMapBitmap.value?.let { removeBitmapOverlay(it) }
        }
        // A buffer with no bitmap is skipped completely, including its saved track line. Keys use
        // the list index, so reordering the list moves keys between buffers.
        state.savedBuffer.forEachIndexed { i, buffer ->
            buffer.savedBufferBitmap?.let { bitmap ->
                val bounds = buffer.savedBufferBounds
                BitmapFieldOverlay(
                    key = "savedBuffer $i",
                    bitmap = bitmap,
                    bounds = bounds,
                    color = LocalGLColors.current.trackCoverage
                )
                Line(
                    points = buffer.savedTrack,
                    color = trackImplementColor.value,
                    width = 4f,
                    zIndexPriority = ZIndexPriority.Precise(0.00056f),
                    key = "savedTrack $i",
                )
            }
        }

        // A pass counts as active only when both its index and its type match the deviation bar.
        // Two passes that share an index but differ in type are never both active.
        passesPointLines.forEach { point ->
            val isActive = point.routePassIndex == state.deviationBarState.passIndex &&
                    point.passType == state.deviationBarState.passType
            when (point.passType) {
                // Additional passes are always drawn as thin dashed lines, and isActive is not
                // applied to them.
                PassType.ADDITIONAL -> {
                    DashedLine(
                        points = point.routePassLine,
                        color = LocalGLColors.current.multiHeadlandAdditionalLine,
                        width = 1f,
                        dashSize = 20f,
                        gapSize = 5f,
                        key = "passes__${point.passType}_${point.routePassIndex}"
                    )
                }
                else -> {
                    Line(
                        points = point.routePassLine,
                        color = if (isActive) {
                            LocalGLColors.current.activeGuideLine
                        } else {
                            point.passType.getPassColor()
                        },
                        width = if (isActive) 4f else 2f,
                        zIndexPriority = ZIndexPriority.ObjectsLayer,
                        key = "passes__${point.passType}_${point.routePassIndex}"
                    )
                }
            }
            // first() and last() require routePassLine to hold at least one point. A single-point
            // line gives the same start and end.
            if (point.passType.isNeedToShowRouteMarkers()) {
                RouteMarker(
                    point.routePassLine.first(),
                    point.routePassLine.last(),
                    active = isActive,
                    zIndex = point.routePassIndex,
                    key = point.key
                )
            }
        }
        state.mapRoutePoints.pointA?.let { point ->
            PinMarker(
                location = point.coordinate.let { it.second to it.first },
                labelColor = LocalGLColors.current.track,
                pinColor = Color.White,
                outlineColor = Color.White,
                pinChar = 'A',
                key = "marker__a"
            )
        }
        state.mapRoutePoints.pointB?.let { point ->
            PinMarker(
                location = point.coordinate.let { it.second to it.first },
                labelColor = LocalGLColors.current.track,
                pinColor = Color.White,
                outlineColor = Color.White,
                pinChar = 'B',
                key = "marker__b"
            )
        }

        // The fixed key -1 identifies the track still being recorded. It uses UpperObjectsLayer,
        // while saved lines use ObjectsLayer.
        Line(
            points = state.trackInfoState.trackLineState.currentTrackLine,
            color = LocalGLColors.current.track,
            width = 4f,
            zIndexPriority = ZIndexPriority.UpperObjectsLayer,
            key = -1
        )
        state.trackInfoState.trackLineState.savedTrackLines.forEach { line ->
            Line(
                points = line.value,
                color = LocalGLColors.current.track,
                width = 4f,
                zIndexPriority = ZIndexPriority.ObjectsLayer,
                key = line.key
            )
        }

        if (state.trackInfoState.tackImplementState.currentImplementArea.isNotEmpty()) {
            Polygon(
                points = state.trackInfoState.tackImplementState.currentImplementArea,
                zIndexPriority = ZIndexPriority.BackgroundMiddle,
                color = LocalGLColors.current.trackCoverage,
                polygonKey = "buffers ${state.trackInfoState.tackImplementState.currentImplementArea.size}"
            )
        }
        state.trackInfoState.tackImplementState.savedImplementArea.forEach { poly ->
            Polygon(
                points = poly.value,
                zIndexPriority = ZIndexPriority.BackgroundMiddle,
                color = trackImplementColor.value.copy(alpha = 0.6f),
                polygonKey = poly.key,
            )
        }

        // When drawPoiLayer is false, takeIf yields null and no POI is drawn.
        state.poiState.poiPoints
            .takeIf { state.mapSettings.drawPoiLayer }
            ?.forEach { poi ->
                val mapPoint = GeodeticUtils.geodeticToCartesian(
                    origin = state.originGeoPoint,
                    point = GeodeticUtils.GeoPoint(poi.value.point.second.toDouble(), poi.value.point.first.toDouble())
                )
                // Any type other than the three listed gets the same colour as OBSTACLE.
                val color = when (poi.value.poiType) {
                    "OBSTACLE" -> LocalGLColors.current.boundaries
                    "FIXED" -> LocalGLColors.current.track
                    "NOTE" -> LocalGLColors.current.marker
                    else -> LocalGLColors.current.boundaries
                }
                PinMarker(
                    location = mapPoint.y to mapPoint.x,
                    labelColor = color,
                    pinColor = Color.White,
                    outlineColor = Color.White,
                    pinChar = Char(poi.value.charCode),
                    showName = poi.value.showName,
                    name = poi.value.name,
                    nameColor = MaterialTheme.colorScheme.inverseSurface,
                    key = poi.key
                )
            }

        val implementHolderCoords = state.implementPosition.implementVerticalLine
        val implementHorizontalCoords = state.implementPosition.implementHorizonteLine.map { it.sectionCoordinates }
        ImplementView(
            implementHolderCoords = implementHolderCoords,
            implementHorizontalCoords = implementHorizontalCoords,
            areImplementStatesAvailable = state.sectionUiState.sections.isNotEmpty(),
            sectionMap = state.sectionUiState.sections
                .mapIndexed { index, control -> index to control.state }.toMap(),
        )

        // ifEmpty turns an empty list into null, so nothing is drawn when there is no switch line.
        state.implementLine.ifEmpty { null }?.let { coord ->
            Line(
                points = coord,
                color = switchImplementColor.value,
                width = 3f,
                zIndexPriority = ZIndexPriority.ObjectsLayer,
                key = "implement_switch_line"
            )
        }
    }
}

/**
 * Draws the implement as one vertical line plus one horizontal segment per section. Each segment
 * is coloured by the state of the section that has the same index. All lines share one stroke
 * width and the UserLocationLayer priority.
 */
@Composable
fun SelrivelMapScope.ImplementView(
    implementHolderCoords: List<Pair<Double, Double>>,
    implementHorizontalCoords: List<List<Pair<Double, Double>>>,
    areImplementStatesAvailable: Boolean,
    sectionMap: Map<Int, SectionState>
) {
    // With no section states, the whole implement uses the theme's primary colour instead of the
    // engage colour.
    val color = if (areImplementStatesAvailable) {
        LocalGLColors.current.engage
    } else {
        MaterialTheme.colorScheme.primary
    }
    val disengageColor = LocalGLColors.current.disengage
    val sectionOffColor = LocalGLColors.current.sectionOff
    // Phones get the wider 16f stroke and tablets get 8f.
    val strokeWidth = if (isTablet()) 8f else 16f
    implementHolderCoords
        .takeIf { it.isNotEmpty() }
        ?.let { coord ->
            Line(
                points = coord,
                color = color,
                width = strokeWidth,
                zIndexPriority = ZIndexPriority.UserLocationLayer,
                key = "implement_vertical_line"
            )
        }

    implementHorizontalCoords.forEachIndexed { index, implementCoordsSection ->
        val state = sectionMap.getOrDefault(index, SectionState.ON)
        // Automatic and manual shut-off have separate colours. Every other state uses the base
        // colour.
        val lineColor = when (state) {
            SectionState.OFF_AUTOMATIC -> sectionOffColor
            SectionState.OFF_MANUALLY -> disengageColor
            else -> color
        }
        Line(
            points = implementCoordsSection,
            color = lineColor,
            width = strokeWidth,
            zIndexPriority = ZIndexPriority.UserLocationLayer,
            key = "implement_horizontal_line_$index"
        )
    }
}

/**
 * Draws the work area polygon with its perimeter lines, then, if requested, the whole field
 * polygon and its border underneath. A single selected headland swaps the two fill colours.
 */
@Composable
private fun SelrivelMapScope.WorkArea(
    state: WorkAreaPolygonState,
    coordinates: FieldCoordinates,
    drawFieldPolygon: Boolean,
    fieldColor: Color?
) {
    val polygon = state.workAreaPolygon
    // With a single headland selected, the work area and the field swap their colours.
    val workAreaColor = if (state.headland is SelectedHeadland.SingleSelectHeadland)
        LocalGLColors.current.headland
    else
        fieldColor ?: LocalGLColors.current.field
    val fieldPolygonColor = if (state.headland is SelectedHeadland.SingleSelectHeadland)
        fieldColor ?: LocalGLColors.current.field
    else
        LocalGLColors.current.headland
    // Perimeter lines are drawn only when the work area polygon has points.
    if (polygon.isNotEmpty()) {
        Polygon(
            points = polygon,
            zIndexPriority = ZIndexPriority.BackgroundFar,
            color = workAreaColor,
            polygonKey = "work_area"
        )
        state.workAreaPolygonPerimeters.forEachIndexed { index, polygon ->
            Line(
                points = polygon,
                color = LocalGLColors.current.fieldBorder,
                width = 4f,
                zIndexPriority = ZIndexPriority.BackgroundNear,
                key = "field_boundary_grid_$index"
            )
        }
    }

    // Skipping the field polygon still leaves the work area and its perimeters drawn above.
    if (!drawFieldPolygon) return

    // BackgroundFarAway keeps the field fill behind the work area fill, which uses BackgroundFar.
    Polygon(
        points = coordinates.fieldCoordinates,
        zIndexPriority = ZIndexPriority.BackgroundFarAway,
        color = fieldPolygonColor,
        polygonKey = "field"
    )
    Line(
        points = coordinates.fieldPerimeter,
        color = LocalGLColors.current.fieldBorder,
        width = 4f,
        zIndexPriority = ZIndexPriority.BackgroundNear,
        key = "field_boundary_gridPerimeter"
    )
}
