package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.converter.SpeedConverter
import com.lanvilin.domain.usecase.asb.UpdateSectionStateUseCase
import com.lanvilin.domain.usecase.firmware.CheckRealTimeShiftAvailabilityUseCase
import com.lanvilin.domain.usecase.multi_headland.CheckMultiHeadlandAvailableUseCase
import com.lanvilin.domain.usecase.steer_ajustment.SetImplementCoefficientUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveSteerReadyStatusesUseCase
import com.lanvilin.gps_guidance.data_mediators.NavigationOpenGLDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.data_mediators.SectionControlDataEmitter
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import com.lanvilin.gps_guidance.domain.usecase.ChangeRouteFavouriteStatusUseCase
import com.lanvilin.gps_guidance.domain.usecase.DeleteRouteUseCase
import com.lanvilin.gps_guidance.domain.usecase.FetchWorkAreaGeomUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetRouteByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.LoadFieldGeomUseCase
import com.lanvilin.gps_guidance.domain.usecase.LoadRecentRoutesUseCase
import com.lanvilin.gps_guidance.domain.usecase.RenameRouteEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.SetSegmentTypeUseCase
import com.lanvilin.gps_guidance.domain.usecase.asb.GetImplementVehicleCoefficientUseCase
import com.lanvilin.gps_guidance.domain.usecase.low_speed.SwitchLowSpeedModeUseCase
import com.lanvilin.gps_guidance.domain.usecase.poi.DeletePoiPointUseCase
import com.lanvilin.gps_guidance.domain.usecase.poi.LoadPoiByFieldUseCase
import com.lanvilin.gps_guidance.domain.usecase.poi.SavePoiPointUseCase
import com.lanvilin.gps_guidance.domain.usecase.section.SendNavigationSectionControlUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.DeleteTrackEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.FetchSavedBufferBitmapUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.LoadTrackSectionMatrixFileUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.LoadTracksUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.UpdateTrackEntityUseCase
import com.lanvilin.gps_guidance.helpers.audio.AudioHelper
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.RouteStrategy
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.CancelBackwardMovementUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveBackwardMovementCancelUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveBuildingRequestDataUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveControlSwitchPanelEvents
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentBearingUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRecordingStateUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRouteUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveImplementLineUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObservePositionAccuracyUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveRoteMapEndUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveSegmentTypeEventUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveSteeringStateEventsUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.RestartTailUseCase
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.SteerReadyError
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.selrivel.section_control.SectionControlManager
import com.selrivel.section_control.service.ServiceBinder

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Every dependency below is lateinit with no constructor parameters, so all of them must be
 * assigned before use. Reading any of them earlier throws UninitializedPropertyAccessException.
 */
class RecordTrackGlViewModel : ViewModel(), BufferFrePointListener {

    private lateinit var loadFieldGeomUseCase: LoadFieldGeomUseCase
    private lateinit var fetchSavedTrackBitmap: FetchSavedBufferBitmapUseCase
    private lateinit var fetchWorkAreaGeomUseCase: FetchWorkAreaGeomUseCase
    private lateinit var observeCurrentRouteUseCase: ObserveCurrentRouteUseCase
    private lateinit var observeCurrentRecordingStateUseCase: ObserveCurrentRecordingStateUseCase
    private lateinit var observeBuildingRequestDataUseCase: ObserveBuildingRequestDataUseCase
    private lateinit var passesBuildingRequestResultDataReceiver: PassesBuildingRequestResultDataReceiver
    private lateinit var passesDataReceiver: PassesDataReceiver
    private lateinit var observePositionAccuracyUseCase: ObservePositionAccuracyUseCase
    private lateinit var loadPoiByFieldUseCase: LoadPoiByFieldUseCase
    private lateinit var savePoiPointUseCase: SavePoiPointUseCase
    private lateinit var deletePoiPintUseCase: DeletePoiPointUseCase
    private lateinit var observeImplementLineUseCase: ObserveImplementLineUseCase
    private lateinit var loadTracksUseCase: LoadTracksUseCase
    private lateinit var trackParamsDataSource: TrackParamsRepository

    private lateinit var sendNavigationSectionControlUseCase: SendNavigationSectionControlUseCase
    private lateinit var lengthConverter: LengthConverter
    private lateinit var loadRecentRoutesUseCase: LoadRecentRoutesUseCase
    private lateinit var changeRouteFavouriteStatusUseCase: ChangeRouteFavouriteStatusUseCase
    private lateinit var deleteRouteUseCase: DeleteRouteUseCase
    private lateinit var renameRouteEntityUseCase: RenameRouteEntityUseCase
    private lateinit var getRouteByIdUseCase: GetRouteByIdUseCase
    private lateinit var checkMultiHeadlandAvailableUseCase: CheckMultiHeadlandAvailableUseCase
    private lateinit var updateTrackEntityUseCase: UpdateTrackEntityUseCase
    private lateinit var deleteTrackEntityUseCase: DeleteTrackEntityUseCase

    private lateinit var switchLowSpeedModeUseCase: SwitchLowSpeedModeUseCase

    private lateinit var cancelBackwardMovementUseCase: CancelBackwardMovementUseCase
    private lateinit var speedConverter: SpeedConverter

    private lateinit var observeRoteMapEndUseCase: ObserveRoteMapEndUseCase
    private lateinit var observeSteeringStateEventsUseCase: ObserveSteeringStateEventsUseCase
    private lateinit var observeCurrentBearingUseCase: ObserveCurrentBearingUseCase
    /**
     * Null while no route state is held.
     */
    private var currentRouteState: ObserveCurrentRouteUseCase.DetectedRouteState? = null

    private lateinit var routeStrategies: List<RouteStrategy>
    /**
     * Null while none of routeStrategies is active.
     */
    private var activeRouteStrategy: RouteStrategy? = null

    private lateinit var observeSegmentTypeEventUseCase: ObserveSegmentTypeEventUseCase
    private lateinit var setSegmentTypeUseCase: SetSegmentTypeUseCase
    private lateinit var observeBackwardMovementCancelUseCase: ObserveBackwardMovementCancelUseCase
    private lateinit var restartTailUseCase: RestartTailUseCase
    private lateinit var observeControlSwitchPanelEvents: ObserveControlSwitchPanelEvents
    private lateinit var checkRealTimeShiftAvailabilityUseCase: CheckRealTimeShiftAvailabilityUseCase
    private lateinit var observeSteerReadyStatusesUseCase: ObserveSteerReadyStatusesUseCase

    private lateinit var stateHandle: SavedStateHandle
    private lateinit var loadTrackSectionMatrixFileUseCase: LoadTrackSectionMatrixFileUseCase
    private lateinit var updateSectionStateUseCase: UpdateSectionStateUseCase
    private lateinit var setImplementCoefficientUseCase: SetImplementCoefficientUseCase
    private lateinit var getImplementVehicleCoefficientUseCase: GetImplementVehicleCoefficientUseCase
    private lateinit var navigationOpenGLDataReceiver: NavigationOpenGLDataReceiver
    private lateinit var passesBuildingDataReceiver: PassesBuildingDataReceiver
    private lateinit var sectionControlDataEmitter : SectionControlDataEmitter

    /**
     * The mutable flow stays private, and collectors get only the read-only StateFlow type. Both
     * lateinit fields must be set before any collector subscribes.
     */
    private lateinit var _state: MutableStateFlow<OpenGlFieldState>
    lateinit var viewState: StateFlow<OpenGlFieldState>

    /**
     * This follows the same private-mutable, public-read-only pattern as _state.
     */
    private lateinit var loadingFieldState: MutableStateFlow<LoadFieldState>
    lateinit var loadingFieldStateFlow: StateFlow<LoadFieldState>

    private lateinit var _topBarState: MutableStateFlow<TopBarState>
    lateinit var topBarState: StateFlow<TopBarState>

    private lateinit var _passShiftWindowState: MutableStateFlow<PassShiftWindowState>
    lateinit var passShiftWindowState: StateFlow<PassShiftWindowState>

    private lateinit var _userOutOfBoundsState: MutableStateFlow<UserOutOfBoundsState>
    lateinit var userOutOfBoundsState: StateFlow<UserOutOfBoundsState>

    /**
     * This is a SharedFlow, not a StateFlow, so it has no initial value and does not drop a string
     * equal to the previous one. Sending the same string twice reaches collectors twice.
     */
    private lateinit var _savingMatrixState: MutableSharedFlow<String>
    lateinit var savingMatrixStateFlow: SharedFlow<String>

    /**
     * The Lazy delegate computes the manager on the first read of navigationAlertManager and
     * returns that same instance afterwards. Reading the property before this delegate is assigned
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var navigationAlertManagerDelegate: Lazy<NavigationAlertManager>
    private val navigationAlertManager: NavigationAlertManager
        get() = navigationAlertManagerDelegate.value

    /**
     * Lazy caches the first value it produces, so fieldId stays fixed for this instance even if
     * its source changes later. It must be assigned before fieldId is first read.
     */
    private lateinit var fieldIdDelegate: Lazy<Long>
    private val fieldId: Long
        get() = fieldIdDelegate.value

    /**
     * Starts at -1 before any track id is set.
     */
    private var trackId: Int = -1

    /**
     * A Channel hands each sent action to exactly one receiver, so if several collectors read
     * userActionChanelFLow, each action reaches only one of them. Unlike a StateFlow, no action is
     * replayed to a collector that starts later.
     */
    private lateinit var userActionChanel: Channel<GlMapUserActions>
    lateinit var userActionChanelFLow: Flow<GlMapUserActions>

    private lateinit var implementPassHandler: ImplementPassHandler
    private lateinit var implementPositionHandler: ImplementPositionHandler
    private lateinit var buildingRequestDataHandler: BuildingRequestDataHandler

    private var isFieldValid = false
    /**
     * Null means no steer-ready error is currently held.
     */
    private var steerReadyError: SteerReadyError? = null
    private var isSteeringNow = false

    /**
     * Null while no binder is held.
     */
    private var serviceBinder: ServiceBinder? = null

    private var isMagnifiedManualPoitA = false
    private var lastRecordedPoiGeoPoint: GeodeticUtils.GeoPoint? = null

    /**
     * Null while no section-control job is held.
     */
    private var sectionControlJob: Job? = null
    private lateinit var sectionControl: SectionControlManager
    private lateinit var steeringButtonStateFlow: MutableStateFlow<SteerButton.State?>
    private lateinit var steeringStateFlow: MutableStateFlow<SteeringStateEvent?>

    /**
     * Both bearings start at 0f, so until the first real value arrives, the current and previous
     * bearings are equal.
     */
    private var currentBearing = 0f
    private var prevBearing = 0f

    private var audioHelper: AudioHelper? = null

    companion object {
        const val TAG = "RecordTrackGlViewModel"
        const val BEEP_FREQUENCY = 500
        const val MIN_BEEP_LEVEL = 3

        const val PASS_PREFIX = "passes_"

        const val MARKER_PREFIX = "marker_"

        const val ACTIVE_PASS_PREFIX = "active_passes_"

        const val IMPLEMENT_VERTICAL_LINE_PREFIX = "implement_vertical_line"
        const val IMPLEMENT_SWITCH_OFFSET_LINE_PREFIX = "implement_switch_line"
        const val IMPLEMENT_HORIZONTAL_LINE_PREFIX = "implement_horizontal_line"

        const val DELAY_BEFORE_LOADING_DIALOG = 500L

        const val DISTANCE_TO_BOUNDS_FOR_MAGNIFIER = 15.0

        const val DEFAULT_EMPTY_FIELD_SIDE = 30_000.0

        const val PERCENT_LIMIT = 100
    }
}
