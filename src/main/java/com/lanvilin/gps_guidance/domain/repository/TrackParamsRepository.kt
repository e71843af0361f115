/*
 * Exposes the parameters of a guidance session as read-only StateFlows, and every flow has a set
 * method of matching name. Screens read current values through the flows and change them through
 * the setters. Several values come in parallel forms, a chosen one beside a temporary or new one,
 * each with its own flow and setter. Every setter returns Unit. updateTrackMatrixInDb is the only
 * member that returns a Flow, and it takes a track foId and a file path rather than a parameter
 * value.
 */
package com.lanvilin.gps_guidance.domain.repository

import com.lanvilin.asb_connect.presentation.machinery.extention.CalibrationMandatoryType
import com.lanvilin.datastore.model.track.TramLine
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.entity.layer.TaskFieldLayerEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.domain.usecase.u_turn.UTurnAvailabilityResult
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.FieldParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.ImplementParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.RouteParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TaskParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TrackParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.VehicleParam
import com.lanvilin.gps_guidance.exception.ErrorData
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.lanvilin.gps_guidance.ui.viewmodel.Event

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * A StateFlow always holds a value and drops a new one equal to the current one. Setting the same
 * value twice, such as the same Boolean flag, gives collectors no second emission.
 */
interface TrackParamsRepository {
    /**
     * The task, track, field, vehicle, implement, pattern and route flows hold wrapper params that
     * are never null; an empty wrapper means nothing is chosen.
     */
    val taskStateFlow: StateFlow<TaskParam>
    val trackStateFlow: StateFlow<TrackParam>
    val sectionsStateFlow: StateFlow<List<SectionEntity>>
    val fieldStateFlow: StateFlow<FieldParam>
    val vehicleStateFlow: StateFlow<VehicleParam>
    val implementStateFlow: StateFlow<ImplementParam>
    /**
     * Non-null, unlike temporaryOffsetStateFlow, so there is always a number to read.
     */
    val implementOffsetStateFlow: StateFlow<Double>
    /**
     * The temporary offset and width are null until set; clearParams puts them back to null.
     */
    val temporaryImplementStateFlow: StateFlow<ImplementParam>
    /**
     * setTemporaryOffset takes a non-null Double, so that setter can fill this value but never put
     * it back to null.
     */
    val temporaryOffsetStateFlow: StateFlow<Double?>
    val temporaryVehicleStateFlow: StateFlow<VehicleParam>
    /**
     * Nullable like the temporary offset, while vehicleWidthStateFlow is not;
     * setTemporaryVehicleWidth likewise accepts only a non-null Double.
     */
    val temporaryVehicleWidthStateFlow: StateFlow<Double?>
    /**
     * Unlike the temporary width, the temporary minimal turn radius is non-null, so it reads as a
     * number even before any setter call.
     */
    val temporaryVehicleMinimalTurnRadiusStateFlow: StateFlow<Double>
    val newVehicleStateFlow: StateFlow<VehicleParam>
    val newFieldStateFlow: StateFlow<FieldParam>
    val patternStateFlow: StateFlow<Pattern>
    val algorithmTypeStateFlow: StateFlow<AlgorithmType?>
    val isContinueTrackStateFlow: StateFlow<Boolean>
    val isCurveAvailableStateFlow: StateFlow<Boolean>
    val offsetMoreThenWidthAlertStateFlow: StateFlow<Boolean>
    val vehicleWidthStateFlow: StateFlow<Double>
    val multiHeadlandStateFlow: StateFlow<MultiHeadlandParam>
    val newMultiHeadlandStateFlow: StateFlow<MultiHeadlandParam>
    val calibrationStateStateFlow: StateFlow<CalibrationMandatoryType?>
    val distanceToImplementStateFlow: StateFlow<Double>
    /**
     * Nullable, while distanceToImplementStateFlow is not; setTemporaryDistance takes only a
     * non-null Double, so no setter can clear it.
     */
    val temporaryDistanceStateFlow: StateFlow<Double?>
    val uTurnParametersStateFlow: StateFlow<UTurnParam>
    /**
     * Holds a UTurnAvailabilityResult object rather than a Boolean, so collectors read a result
     * type, not a flag. The multi-headland availability flow below has the same shape.
     */
    val isUTurnAvailableStateFlow: StateFlow<UTurnAvailabilityResult?>
    val isMultiHeadlandAvailableStateFlow: StateFlow<MultiHeadlandAvailabilityResult?>
    /**
     * An empty string means no GPS source device is recorded.
     */
    val gpsSourceDeviceStateFlow: StateFlow<String>
    val fieldLayerDataStateFlow: StateFlow<FieldLayerData?>
    /**
     * A list that is never null, unlike the single fieldLayerDataStateFlow; holding no entries
     * means an empty list.
     */
    val taskFieldLayerDataStateFlow: StateFlow<List<TaskFieldLayerEntity>>
    val selectedHeadlandStateFlow: StateFlow<SelectedHeadland?>
    val routeStateFlow: StateFlow<RouteParam>
    val tramLineStateFlow: StateFlow<TramLine?>
    val routeParametersInfoStateFlow: StateFlow<String>
    val isTramLineUseStateFlow: StateFlow<Boolean>
    /**
     * Wraps the Boolean in Event, so StateFlow's equality check for dropping repeats is decided by
     * Event rather than by the Boolean alone.
     */
    val trackParamsConfirmedStateFlow: StateFlow<Event<Boolean>>
    val isDualKitStateFlow: StateFlow<Boolean>
    val asbInstallationErrorStateFlow: StateFlow<ErrorData?>

    fun setSections(sections: List<SectionEntity>)
    fun setTask(taskParam: TaskParam)
    fun setTrack(trackParam: TrackParam)
    fun setField(fieldParam: FieldParam)
    fun setVehicle(vehicleParam: VehicleParam)
    fun setTemporaryVehicle(vehicleParam: VehicleParam)
    fun setNewVehicle(vehicleParam: VehicleParam)
    fun setVehicleWidth(width: Double)
    fun setImplement(implementParam: ImplementParam)
    fun setImplementOffset(offset: Double)
    fun setTemporaryImplement(implementParam: ImplementParam)
    fun setTemporaryOffset(offset: Double)
    /**
     * The tram line, layer data, selected headland, availability, calibration, algorithm and ASB
     * error setters accept null, so those values can be cleared.
     */
    fun setMultiHeadland(multiHeadlandParam: MultiHeadlandParam)
    fun setNewMultiHeadland(multiHeadlandParam: MultiHeadlandParam)
    fun setNewField(fieldParam: FieldParam)
    fun setPattern(pattern: Pattern)
    fun setAlgorithmType(algorithmType: AlgorithmType?)
    fun setIsContinueTrack(isContinue: Boolean)
    fun setIsCurveAvailable(isAvailable: Boolean)
    fun setOffsetMoreThenWidthAlert(isAlert: Boolean)
    fun setTemporaryVehicleWidth(width: Double)
    fun setTemporaryVehicleMinimalTurnRadius(radius: Double)
    fun setDistanceToImplement(distance: Double)
    fun setTemporaryDistance(distance: Double)
    fun setCalibrationState(state: CalibrationMandatoryType?)
    fun setUTurnParameters(uTurnParam: UTurnParam)
    fun setIsUTurnAvailable(result: UTurnAvailabilityResult?)
    fun setIsMultiHeadlandAvailable(result: MultiHeadlandAvailabilityResult?)
    fun setGpsSourceDevice(source: String)
    fun setFieldLayerData(fieldLayerData: FieldLayerData?)
    fun setTaskFieldLayerData(taskFieldLayerData: List<TaskFieldLayerEntity>)
    fun setSelectedHeadland(selectedHeadland: SelectedHeadland?)
    fun setRoute(routeParam: RouteParam)
    fun setTramLine(tramLine: TramLine?)
    fun setRouteParametersInfo(info: String)
    fun setIsTramLineUse(isUse: Boolean)
    fun setTrackParamsConfirmed(event: Event<Boolean>)
    fun setIsDualKit(isDual: Boolean)
    fun setAsbInstallationError(errorData: ErrorData?)
    /**
     * Takes no arguments, so a caller cannot tell it which values to keep.
     */
    fun clearParams()

    /**
     * Attaches the saved section matrix file to the track with this foId; emits whether it was
     * stored.
     */
    fun updateTrackMatrixInDb(foId: Int, absolutePath: String): Flow<Boolean>
}
