/*
 * Holds the immutable view state of the boundary screen: the screen mode, recorded points and
 * polygon, GPS readings, map settings, offset and field details. An extension maps the user-chosen
 * offset side to the displacement side used by map geometry. Two query methods read only the
 * current mode to decide whether location streaming and the recording service may run. EMPTY_STATE
 * supplies the starting values, beginning in OFFSET_MODE.
 */
package com.lanvilin.task_manager.fields.boundary_field

import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.alvorix.lanvilin.maps.model.DisplacementSide
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.OffsetEntity
import com.lanvilin.gps_guidance.maps.model.PolygonBuilder
import com.lanvilin.ui.android_components.mvi.IViewState
import net.sf.lorvorio.nmea.util.GpsFixQuality
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.objects.response.CropEntity
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity
import com.vividsolutions.jts.geom.LineString

/**
 * UNDEFINE has no side of its own and is treated the same as CENTER, so every OffsetPosition
 * yields one of three displacement sides.
 */
fun OffsetPosition.toDisplacementSide(): DisplacementSide {
    return when (this) {
        OffsetPosition.LEFT -> DisplacementSide.LEFT
        OffsetPosition.CENTER, OffsetPosition.UNDEFINE -> DisplacementSide.CENTER
        OffsetPosition.RIGHT -> DisplacementSide.RIGHT
    }
}

/**
 * The point lists are non-null and start empty, while lineString, polygonBuilder, cropType,
 * groupType and both recording endpoints are nullable and start as null.
 */
data class BoundaryState(
    val boundaryScreenMode: BoundaryScreenMode,
    val lineString: LineString? = null,
    val fieldPointsOfUser: List<LatLng>,
    val fieldPolygon: List<LatLng>,
    val bearing: Float = 0f,
    val speed: Double = 0.0,
    val gpsFixQuality: GpsFixQuality = GpsFixQuality.GPS,
    val isMapExpanded: Boolean,
    val mapType: Int,
    val center: LatLng,
    val offset: OffsetEntity,
    val fieldName: String,
    val area: Double,
    val length: Double,
    val description: String,
    val cropType: CropEntity?,
    val groupType: HandbookCategoryEntity?,
    val lengthUnits: LengthUnits,
    val polygonBuilder: PolygonBuilder?,
    val isAlreadyShownWarningAreaDialog: Boolean = false,
    val fieldNameState: FieldNameState = FieldNameState.Acceptable,
    val geometryChanged: Boolean = false,
    val displaceParameter: Double = 0.0,
    val isNeedToUpdateRecordingState: Boolean = false,
    val firstPointRecording: LatLng?,
    val lastPointRecording: LatLng?,
    val lockCameraPosition: Boolean = true
) : IViewState {

    /**
     * Result of checking the field name; it defaults to Acceptable, and the other two cases cover
     * an empty name and a name that is already taken.
     */
    sealed class FieldNameState {
        data object Acceptable : FieldNameState()
        data object EmptyName : FieldNameState()
        data object NameIsDuplicated : FieldNameState()
    }

    /**
     * True only in OFFSET_MODE and BOUNDARY_RECORDING, so location updates stop once recording is
     * paused or a field is being edited.
     */
    fun isLocationServiceStreamingAllowed(): Boolean =
        boundaryScreenMode != BoundaryScreenMode.BOUNDARY_PAUSE && boundaryScreenMode != BoundaryScreenMode.FIELD_EDIT

    /**
     * True only in BOUNDARY_RECORDING and BOUNDARY_PAUSE, so BOUNDARY_RECORDING is the one mode in
     * which both streaming and recording are allowed.
     */
    fun isRecordingServiceAllowed(): Boolean =
        boundaryScreenMode != BoundaryScreenMode.OFFSET_MODE && boundaryScreenMode != BoundaryScreenMode.FIELD_EDIT

    companion object {
        /**
         * Starts with the map collapsed, the center at latitude and longitude 0, a CENTER offset
         * of 0 and lengths in centimeters.
         */
        val EMPTY_STATE = BoundaryState(
            boundaryScreenMode = BoundaryScreenMode.OFFSET_MODE,
            lineString = null,
            fieldPointsOfUser = emptyList(),
            fieldPolygon = emptyList(),
            bearing = 0f,
            speed = 0.0,
            gpsFixQuality = GpsFixQuality.GPS,
            isMapExpanded = false,
            mapType = 2,
            center = LatLng(0.toDouble(), 0.toDouble()),
            offset = OffsetEntity(
                OffsetPosition.CENTER,
                0.toDouble()
            ),
            fieldName = "",
            area = 0.toDouble(),
            length = 0.toDouble(),
            description = "",
            cropType = null,
            groupType = null,
            lengthUnits = LengthUnits.CENTIMETERS,
            polygonBuilder = null,
            isAlreadyShownWarningAreaDialog = false,
            fieldNameState = FieldNameState.Acceptable,
            firstPointRecording = null,
            lastPointRecording = null
        )
    }
}
