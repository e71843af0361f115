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

import kotlinx.coroutines.flow.StateFlow

/**
 * Each getter exposes a StateFlow that always holds a current value. A setter given a value equal
 * to the current one causes no emission, because StateFlow skips equal values.
 */
interface TrackParamsRepository {
    /**
     * The task, track, field, vehicle, implement, pattern, route and tram line flows are nullable,
     * but their setters take non-null values, so those setters cannot put null back.
     */
    fun getTaskStateFlow(): StateFlow<TaskParam?>
    fun getTrackStateFlow(): StateFlow<TrackParam?>
    fun getSectionsStateFlow(): StateFlow<List<SectionEntity>>
    fun getFieldStateFlow(): StateFlow<FieldParam?>
    fun getVehicleStateFlow(): StateFlow<VehicleParam?>
    fun getImplementStateFlow(): StateFlow<ImplementParam?>
    fun getImplementOffsetStateFlow(): StateFlow<Double>
    /**
     * Temporary and new values are non-null, unlike the committed flows, so there is always
     * something to edit.
     */
    fun getTemporaryImplementStateFlow(): StateFlow<ImplementParam>
    fun getTemporaryOffsetStateFlow(): StateFlow<Double>
    fun getTemporaryVehicleStateFlow(): StateFlow<VehicleParam>
    fun getTemporaryVehicleWidthStateFlow(): StateFlow<Double>
    fun getTemporaryVehicleMinimalTurnRadiusStateFlow(): StateFlow<Double>
    fun getNewVehicleStateFlow(): StateFlow<VehicleParam>
    fun getNewFieldStateFlow(): StateFlow<FieldParam>
    fun getPatternStateFlow(): StateFlow<Pattern?>
    fun getAlgorithmTypeStateFlow(): StateFlow<AlgorithmType>
    fun isContinueTrackStateFlow(): StateFlow<Boolean>
    fun isCurveAvailableStateFlow(): StateFlow<Boolean>
    /**
     * Held as state, so the alert stays raised until false is set again.
     */
    fun getOffsetMoreThenWidthAlertStateFlow(): StateFlow<Boolean>
    fun getVehicleWidthStateFlow(): StateFlow<Double>
    fun getMultiHeadlandStateFlow(): StateFlow<MultiHeadlandParam?>
    fun getNewMultiHeadlandStateFlow(): StateFlow<MultiHeadlandParam>
    fun getCalibrationStateStateFlow(): StateFlow<CalibrationMandatoryType>
    fun getDistanceToImplementStateFlow(): StateFlow<Double>
    fun getTemporaryDistanceStateFlow(): StateFlow<Double>
    fun getUTurnParametersStateFlow(): StateFlow<UTurnParam?>
    fun isUTurnAvailableStateFlow(): StateFlow<UTurnAvailabilityResult>
    fun isMultiHeadlandAvailableStateFlow(): StateFlow<MultiHeadlandAvailabilityResult>
    /**
     * setGpsSourceDevice takes a non-null String and cannot write null back to this flow.
     */
    fun getGpsSourceDeviceStateFlow(): StateFlow<String?>
    fun getFieldLayerDataStateFlow(): StateFlow<FieldLayerData?>
    fun getTaskFieldLayerDataStateFlow(): StateFlow<List<TaskFieldLayerEntity>>
    fun getSelectedHeadlandStateFlow(): StateFlow<SelectedHeadland?>
    fun getRouteStateFlow(): StateFlow<RouteParam?>
    fun getTramLineStateFlow(): StateFlow<TramLine?>
    fun getRouteParametersInfoStateFlow(): StateFlow<String>
    fun isTramLineUseStateFlow(): StateFlow<Boolean?>
    /**
     * Pass a fresh Event each time. An equal value would not be re-emitted, and collectors would
     * miss the confirmation.
     */
    fun getTrackParamsConfirmedStateFlow(): StateFlow<Event<Boolean>>
    fun isDualKitStateFlow(): StateFlow<Boolean>
    fun getAsbInstallationErrorStateFlow(): StateFlow<ErrorData?>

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
     * The multi-headland, U-turn, layer data, selected headland and ASB error setters accept null,
     * so those values can be cleared.
     */
    fun setMultiHeadland(multiHeadlandParam: MultiHeadlandParam?)
    fun setNewMultiHeadland(multiHeadlandParam: MultiHeadlandParam)
    fun setNewField(fieldParam: FieldParam)
    fun setPattern(pattern: Pattern)
    fun setAlgorithmType(algorithmType: AlgorithmType)
    fun setIsContinueTrack(isContinue: Boolean)
    fun setIsCurveAvailable(isAvailable: Boolean)
    fun setOffsetMoreThenWidthAlert(isAlert: Boolean)
    fun setTemporaryVehicleWidth(width: Double)
    fun setTemporaryVehicleMinimalTurnRadius(radius: Double)
    fun setDistanceToImplement(distance: Double)
    fun setTemporaryDistance(distance: Double)
    fun setCalibrationState(state: CalibrationMandatoryType)
    fun setUTurnParameters(uTurnParam: UTurnParam?)
    fun setIsUTurnAvailable(result: UTurnAvailabilityResult)
    fun setIsMultiHeadlandAvailable(result: MultiHeadlandAvailabilityResult)
    fun setGpsSourceDevice(source: String)
    fun setFieldLayerData(fieldLayerData: FieldLayerData?)
    fun setTaskFieldLayerData(taskFieldLayerData: List<TaskFieldLayerEntity>)
    fun setSelectedHeadland(selectedHeadland: SelectedHeadland?)
    fun setRoute(routeParam: RouteParam)
    fun setTramLine(tramLine: TramLine)
    fun setRouteParametersInfo(info: String)
    fun setIsTramLineUse(isUse: Boolean)
    fun setTrackParamsConfirmed(event: Event<Boolean>)
    fun setIsDualKit(isDual: Boolean)
    fun setAsbInstallationError(errorData: ErrorData?)
    fun clearParams()
}
