package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.converter.SpeedConverter
import com.lanvilin.domain.usecase.asb.UpdateSectionStateUseCase
import com.lanvilin.domain.usecase.firmware.CheckRealTimeShiftAvailabilityUseCase
import com.lanvilin.domain.usecase.multi_headland.CheckMultiHeadlandAvailableUseCase
import com.lanvilin.domain.usecase.steer_ajustment.SetImplementCoefficientUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveSteerReadyStatusesUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataObservable
import com.lanvilin.gps_guidance.data_mediators.NavigationOpenGLDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.data_mediators.SectionControlDataEmitter
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.FieldParam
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
import com.lanvilin.gps_guidance.ui.map.glmap.navigation_notification.manager.NavigationAlertManager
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

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * The constructor intentionally takes every use case directly, so the detekt parameter-count rule
 * is silenced.
 */
@Suppress("LongParameterList")
class RecordTrackGlViewModel(
    private val loadFieldGeomUseCase: LoadFieldGeomUseCase,
    private val fetchSavedTrackBitmap: FetchSavedBufferBitmapUseCase,
    private val fetchWorkAreaGeomUseCase: FetchWorkAreaGeomUseCase,
    private val observeCurrentRouteUseCase: ObserveCurrentRouteUseCase,
    private val observeCurrentRecordingStateUseCase: ObserveCurrentRecordingStateUseCase,
    private val observeBuildingRequestDataUseCase: ObserveBuildingRequestDataUseCase,
    private val passesBuildingRequestResultDataReceiver: PassesBuildingRequestResultDataReceiver,
    private val passesDataReceiver: PassesDataReceiver,
    private val observePositionAccuracyUseCase: ObservePositionAccuracyUseCase,
    private val loadPoiByFieldUseCase: LoadPoiByFieldUseCase,
    private val savePoiPointUseCase: SavePoiPointUseCase,
    private val deletePoiPintUseCase: DeletePoiPointUseCase,
    private val observeImplementLineUseCase: ObserveImplementLineUseCase,
    private val loadTracksUseCase: LoadTracksUseCase,
    private val trackParamsDataSource: TrackParamsRepository,
    private val sendNavigationSectionControlUseCase: SendNavigationSectionControlUseCase,
    private val lengthConverter: LengthConverter,
    private val loadRecentRoutesUseCase: LoadRecentRoutesUseCase,
    private val changeRouteFavouriteStatusUseCase: ChangeRouteFavouriteStatusUseCase,
    private val deleteRouteUseCase: DeleteRouteUseCase,
    private val renameRouteEntityUseCase: RenameRouteEntityUseCase,
    private val getRouteByIdUseCase: GetRouteByIdUseCase,
    private val checkMultiHeadlandAvailableUseCase: CheckMultiHeadlandAvailableUseCase,
    private val updateTrackEntityUseCase: UpdateTrackEntityUseCase,
    private val deleteTrackEntityUseCase: DeleteTrackEntityUseCase,
    private val switchLowSpeedModeUseCase: SwitchLowSpeedModeUseCase,
    private val cancelBackwardMovementUseCase: CancelBackwardMovementUseCase,
    private val speedConverter: SpeedConverter,
    private val observeRoteMapEndUseCase: ObserveRoteMapEndUseCase,
    private val observeSteeringStateEventsUseCase: ObserveSteeringStateEventsUseCase,
    private val observeCurrentBearingUseCase: ObserveCurrentBearingUseCase,
    private val routeStrategies: List<RouteStrategy>,
    private val observeSegmentTypeEventUseCase: ObserveSegmentTypeEventUseCase,
    private val setSegmentTypeUseCase: SetSegmentTypeUseCase,
    private val observeBackwardMovementCancelUseCase: ObserveBackwardMovementCancelUseCase,
    private val restartTailUseCase: RestartTailUseCase,
    private val observeControlSwitchPanelEvents: ObserveControlSwitchPanelEvents,
    private val checkRealTimeShiftAvailabilityUseCase: CheckRealTimeShiftAvailabilityUseCase,
    private val observeSteerReadyStatusesUseCase: ObserveSteerReadyStatusesUseCase,
    private val stateHandle: SavedStateHandle,
    private val loadTrackSectionMatrixFileUseCase: LoadTrackSectionMatrixFileUseCase,
    private val updateSectionStateUseCase: UpdateSectionStateUseCase,
    private val setImplementCoefficientUseCase: SetImplementCoefficientUseCase,
    private val getImplementVehicleCoefficientUseCase: GetImplementVehicleCoefficientUseCase,
    ) : ViewModel(), BufferFrePointListener {

    // All three casts target the same DataHub object, viewed through different interfaces. If
    // DataHub stops implementing any of them, construction fails with ClassCastException.
    private val navigationOpenGLDataReceiver = DataHub as NavigationOpenGLDataReceiver
    private val passesBuildingDataReceiver = DataHub as PassesBuildingDataReceiver
    private val sectionControlDataEmitter = DataHub as SectionControlDataEmitter

    private val _state: MutableStateFlow<OpenGlFieldState> = MutableStateFlow(OpenGlFieldState())
    val viewState: StateFlow<OpenGlFieldState> = _state
    private val loadingFieldState: MutableStateFlow<LoadFieldState> = MutableStateFlow(LoadFieldState.Initial)
    val loadingFieldStateFlow: StateFlow<LoadFieldState> = loadingFieldState

    private val _topBarState: MutableStateFlow<TopBarState> = MutableStateFlow(TopBarState.Empty)
    val topBarState: StateFlow<TopBarState> = _topBarState

    private val _passShiftWindowState = MutableStateFlow(PassShiftWindowState())
    val passShiftWindowState: StateFlow<PassShiftWindowState> = _passShiftWindowState

    // Starts with GPS switching enabled and zero bearing pair and timeout, until real values
    // arrive.
    private val _userOutOfBoundsState = MutableStateFlow(UserOutOfBoundsState(swichToGps = true, pendingBearingPair = Pair(0.0, 0.0), timeOut = 0.0))
    val userOutOfBoundsState: StateFlow<UserOutOfBoundsState> = _userOutOfBoundsState

    // With no replay or buffer, a value emitted while nothing collects is dropped. While
    // collectors exist, emit suspends until all of them have received it.
    private val _savingMatrixState = MutableSharedFlow<String>()
    val savingMatrixStateFlow: SharedFlow<String> = _savingMatrixState

    // Must stay lazy. It reads steeringButtonStateFlow, which is declared further down and is
    // still null while properties initialize in order. The lazy block runs on first access, after
    // construction has finished.
    private val navigationAlertManager by lazy {
        NavigationAlertManager(
            navigationData = DataHub as NavigationCurrentDataObservable,
            trackParamsRepository = trackParamsDataSource,
            _state = _state,
            steeringButtonStateFlow = steeringButtonStateFlow,
            speedConverter = speedConverter
        )
    }

    // The newly selected field takes precedence over the current one
    val fieldId: Int? by lazy {
        // Computed once on first access. Later changes to either field flow are not reflected. The
        // casts throw if a flow holds anything other than a FieldParam. The result is null when
        // neither flow has a field.
        val newField = (trackParamsDataSource.getNewFieldStateFlow().value as FieldParam).field
        if (newField != null) newField.foId else (trackParamsDataSource.getFieldStateFlow().value as FieldParam)
            .field?.foId
    }

    // Stays -1 unless the saved state supplies "track.id".
    var trackId: Int = -1

    // Rendezvous channel: a sender suspends until the action is taken. With receiveAsFlow, each
    // action goes to exactly one collector, even if several collect.
    private val userActionChanel = Channel<GlMapUserActions>()
    private val userActionChanelFLow = userActionChanel.receiveAsFlow()

    private val implementPassHandler = ImplementPassHandler()
    private val implementPositionHandler = ImplementPositionHandler()
    // The callback runs later, from inside the handler. It calls prepareDataForSteerAfterShift on
    // this view model once a pass shift needs steering data rebuilt.
    private val buildingRequestDataHandler = BuildingRequestDataHandler(_state,
        _topBarState, _passShiftWindowState ) {
        prepareDataForSteerAfterShift()
    }

    var isFieldValid: Boolean = true
    // Null until the first steering button state is known. The alert manager receives this same
    // flow.
    private val steeringButtonStateFlow = MutableStateFlow<SteerButton.State?>(null)
    private val steeringStateFlow = MutableStateFlow<ISteeringControlStateEvent?>(null)

    // NaN marks "no bearing received yet". Any == or < comparison with NaN is false, so checks
    // must use isNaN().
    private var currentBearing: Float = Float.NaN
    private var prevBearing = Float.NaN
    // Assigned in init. Any access before that throws UninitializedPropertyAccessException.
    private lateinit var audioHelper: AudioHelper

    init {
        // -1 stands for "no track" when the saved state has no "track.id" entry.
        trackId = stateHandle.get<Int>("track.id") ?: -1
        audioHelper = AudioHelper.getInstance()
        // These steps run one after another in a single coroutine. Each call must return, for
        // example by launching its own collector, or the later steps and the Loaded state are
        // never reached.
        viewModelScope.launch {
            observeAccuracy()
            observeBearing()
            observeRouteChangesWithUserLocation()
            observeSteeringStateEvents()
            observeSegmentEvents()
            observeBackwardMovementCancel()
            observeSteerReadyStatuses()
            observeControlSwitchPanelEvents()
            // Routes are only observed in ASB mode. Outside it, route updates are not collected
            // here.
            if (isAsb()) observeRoutes()
            prepareFieldData()
            prepareCurrentWorkArea()
            // fieldId may be null here if no field is selected in either flow.
            prepareInitialDataForRecording(fieldId)
            checkRealTimeShiftAvailability()
            observeCurrentRecordingState()
            observeTrackRecordStateForSC()
            observeBuildingRequests()
            observeSwitchToInnerUri()
            observeImplementLine()
            // Loaded is only set once every preceding step has returned. A step that throws leaves
            // the state unchanged.
            loadingFieldState.value = LoadFieldState.Loaded
        }
    }
}
