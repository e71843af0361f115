package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.graphics.RectF
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.domain.usecase.LoadFieldGeomUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.FetchSavedBufferBitmapUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.dorbetec.core.FieldCoordinates
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.location.LocationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.Channel.Factory.UNLIMITED
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RecordTrackGlViewModel(
    private val loadFieldGeomUseCase: LoadFieldGeomUseCase,
    private val fetchSavedTrackBitmap: FetchSavedBufferBitmapUseCase,
) : ViewModel(), BufferFrePointListener {
    companion object

    /* ======================== INTERNAL STATE ===================================== */

    internal val _state = MutableStateFlow(OpenGlFieldState())
    private val loadingFieldState = MutableStateFlow<LoadFieldState>(LoadFieldState.LoadingFieldData)
    /**
     * The channel is unbounded, so trySend never drops an action for lack of capacity.
     */
    private val userActionChanel = Channel<GlMapUserActions>(UNLIMITED)
    private var isFieldValid: Boolean = false

    private suspend fun prepareFieldData() {
        // show loading spinner only if task take more than 500 ms
        val waitJobJob = viewModelScope.launch {
            delay(500)
            loadingFieldState.value = LoadFieldState.LoadingFieldData
        }

        // A load failure is rethrown to the caller. With no fieldId, fieldData is null and the
        // square fallback below is used.
        val fieldData = fieldId?.let { loadFieldGeomUseCase(it).getOrThrow() }
        val lastKnownLocation = LocationService.getLastKnownLocation()

        // Any failure reading the last known location falls back to (0.0, 0.0).
        val defaultPoint = runCatching {
            LatLng(lastKnownLocation.latitude, lastKnownLocation.longitude)
        }.getOrDefault(LatLng(0.0, 0.0))

        val origin = fieldData?.let {
            // The centroid's y is latitude and x is longitude. This throws if the perimeter has no
            // centroid.
            GeodeticUtils.GeoPoint(it.perimeter.centroid!!.y, it.perimeter.centroid!!.x)
        } ?: GeodeticUtils.GeoPoint(defaultPoint.latitude, defaultPoint.longitude)

        // without a valid field, fall back to a square around the last known location
        val perimeter = fieldData?.perimeter?.takeIf { fieldData.isFieldValid() }
            ?: GeodeticUtils.createSquarePolygon(defaultPoint, 30000.0)

        if (fieldData != null && !fieldData.isFieldValid()) {
            isFieldValid = false
            userActionChanel.trySend(GlMapUserActions.ShowInvalidFieldDialog)
        }

        val geom = perimeter
        // Both conversions use the same origin, so the triangles and the outline share one
        // coordinate frame.
        val vertices = GeometryUtils.triangulatePolygon(GeodeticUtils.toCartesian(geom, origin))
        val triangleVertices = vertices.flatten().map { it.x to it.y }

        val perimeterVertices = GeodeticUtils.toCartesian(geom, origin)
            .coordinates?.map { coordinate ->
                coordinate.x to coordinate.y
            } ?: emptyList()

        // minOf and maxOf throw if triangulation yields no vertices. The horizontal bounds come
        // from each pair's second value and the vertical bounds from its first.
        val rect = RectF(
            triangleVertices.minOf { it.second.toFloat() },
            triangleVertices.minOf { it.first.toFloat() },
            triangleVertices.maxOf { it.second.toFloat() },
            triangleVertices.maxOf { it.first.toFloat() }
        )

        val hudFieldProjection = FieldCoordinates(
            bufferedPerimeter = 0.0 to 0.0,
            fieldBoundingBox = rect,
            perimeterVertices = triangleVertices,
            convexHullPerimeterVertices = perimeterVertices
        )

        val cropHex = fieldData?.cropColor
            ?: android.graphics.Color.GRAY

        val crop3DOffset = if (isThreeDViewSelected()) 70f else 0f

        _state.update { state ->
            state.copy(
                fieldCoordinates = hudFieldProjection,
                mapSettings = state.mapSettings.copy(
                    threeDViewAngle = crop3DOffset,
                    showOriginalPolygon = fieldData != null,
                    isCropVisible = isCropSelected(),
                    isPrescriptionVisible = isPrescriptionMapSelected(),
                    showPoiLayer = isPoiLayerSelected(),
                    cropColor = cropHex
                ),
                originGeoPoint = origin,
                bottomBarState = state.bottomBarState.copy(
                    fieldNumber = fieldData?.fieldName,
                    fieldArea = fieldData?.fieldArea
                )
            )
        }

        // Must run after the state update above, because the saved track geometry is projected
        // against the origin stored there.
        fetchSavedBuffer()

        // If loading finished within 500 ms, this cancels the spinner before it is ever shown.
        waitJobJob.cancel()
    }

    private fun fetchSavedBuffer() {
        // Launched without awaiting, so prepareFieldData can return before saved tracks arrive.
        viewModelScope.launch(Dispatchers.IO) {
            val response = fetchSavedTrackBitmap.invoke(trackId)
                .getOrNull()
                ?.map { data ->
                    SavedTrackData(
                        buffer = data.buffer,
                        bufferBounds = data.bufferBounds
                            ?.let {
                                // A missing bufferBounds or track yields an empty list rather than
                                // skipping the entry.
                                GeodeticUtils.toCartesian(it,
                                    viewState.value.originGeoPoint)
                            }
                            ?.let(GeometryUtils::triangulatePolygon)
                            ?.flatten()
                            ?.map { it.x to it.y }
                            ?: emptyList(),
                        track = data.track
                            ?.let {
                                GeodeticUtils.toCartesian(it,
                                viewState.value.originGeoPoint)
                            }
                            ?.coordinates
                            ?.map { coord -> coord.x to coord.y }
                            ?: emptyList()
                    )
                }

            // On failure getOrNull gives null, and the previously stored savedTracks are kept.
            response?.let {trackList->
                _state.update { it.copy(savedTracks = trackList) }
            }
        }
    }
}
