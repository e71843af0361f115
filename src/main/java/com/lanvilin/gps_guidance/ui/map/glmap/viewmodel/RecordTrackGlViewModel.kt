/*
 * Holds the screen state for recording a track on a GL-drawn field map: it loads the field, work
 * area, saved buffer and recording parameters once in init, then keeps OpenGlFieldState current
 * from recording, steering, accuracy, bearing and control-panel streams. Geometry is projected
 * into a local Cartesian plane around originGeoPoint, so everything that converts coordinates
 * depends on prepareFieldData having set that origin first. User commands go out through DataHub,
 * seen through three receiver interfaces, and through use cases. One-off UI actions go through a
 * rendezvous channel. Steering goes through the first RouteStrategy that can handle the current
 * route, and section control through a bound SectionControlManager.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.passbuilder.util.GeometryUtils.triangulatePolygon
import com.lanvilin.passbuilder.util.GeodeticUtils.toCartesian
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
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.SteerReadyError
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.selrivel.section_control.SectionControlManager
import com.selrivel.section_control.service.ServiceBinder
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import android.content.Context
import android.util.Log
import com.lanvilin.domain.entity.section_control.SectionStateEntity
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import com.lanvilin.gps_guidance.maps.model.section_control.SectionState
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.yield
import android.graphics.RectF
import com.lanvilin.passbuilder.util.GeometryUtils
import com.dorbetec.core.FieldCoordinates
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.location.LocationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel.Factory.UNLIMITED
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TrackRequestEntity
import com.lanvilin.gps_guidance.ui.map.glmap.view.DeviationBarState
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.FieldOperationType
import com.alvorix.lanvilin.enums.MapTileExtraType
import com.alvorix.lanvilin.location.LocationProvider
import kotlin.ranges.coerceIn
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.nav.NavPattern
import java.util.Calendar
import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.ResetPatternType
import com.lanvilin.passbuilder.util.SpatialUtils
import com.alvorix.lanvilin.core.converter.Converter
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.vividsolutions.jts.geom.Coordinate
import kotlin.math.absoluteValue
import kotlin.math.max
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.ABCurveStrategy
import com.selrivel.selrivel_sdk.model.SegmentType
import com.lanvilin.gps_guidance.maps.model.section_control.toSectionControlState
import com.selrivel.nmea_parser.nmea.model.efr.SteeringState
import com.lanvilin.gps_guidance.domain.entity.PointOfInterestEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.lanvilin.gps_guidance.data_mediators.CurrentPassTypeEvent
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.OnOffButton
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.ShiftButton
import com.lanvilin.gps_guidance.domain.entity.SwitchRouteMapManagerEntity
import com.lanvilin.gps_guidance.nav.route_map_manager.PatternMapper
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity
import com.selrivel.section_control.model.SectionControlError
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import com.lanvilin.gps_guidance.data.mapper.toNavigationSectionControl
import com.lanvilin.gps_guidance.spatial.toGeoJson
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.Polygon
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.updateAndGet
import com.lanvilin.domain.entity.navigation.ABCurvePointEntity
import com.lanvilin.gps_guidance.data_mediators.implement.ImplementImpactDataHab
import com.lanvilin.gps_guidance.domain.usecase.asb.TaskImplementVehicleParam

/**
 * Screen model for the recording map. It also takes curve callbacks as a BufferFrePointListener,
 * and prepareDataForSteering registers it with ABCurveStrategy. Its constructor only stores
 * dependencies; all loading starts from init.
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
    internal val sendNavigationSectionControlUseCase: SendNavigationSectionControlUseCase,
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
    internal val setImplementCoefficientUseCase: SetImplementCoefficientUseCase,
    private val getImplementVehicleCoefficientUseCase: GetImplementVehicleCoefficientUseCase,
    ) : ViewModel(), BufferFrePointListener {

    // The same DataHub object is cast to three interfaces, so these three fields are views of one
    // shared hub and not separate channels.
    private val navigationOpenGLDataReceiver = DataHub as NavigationOpenGLDataReceiver
    private val passesBuildingDataReceiver = DataHub as PassesBuildingDataReceiver
    private val sectionControlDataEmitter = DataHub as SectionControlDataEmitter

    // The single source of truth for the map screen. Every update goes through copy so that
    // collectors of viewState see whole snapshots. It is internal, so code in the same module can
    // also write to it.
    internal val _state: MutableStateFlow<OpenGlFieldState> = MutableStateFlow(OpenGlFieldState())
    val viewState: StateFlow<OpenGlFieldState> = _state
    // Moves from Initial to one of the loading or preparing states and ends at Loaded when the
    // init chain finishes. An intermediate state appears only if a step takes longer than
    // DELAY_BEFORE_LOADING_DIALOG.
    private val loadingFieldState: MutableStateFlow<LoadFieldState> = MutableStateFlow(LoadFieldState.Initial)
    val loadingFieldStateFlow: StateFlow<LoadFieldState> = loadingFieldState

    private val _topBarState: MutableStateFlow<TopBarState> = MutableStateFlow(TopBarState.Empty)
    val topBarState: StateFlow<TopBarState> = _topBarState

    // Shared with buildingRequestDataHandler, which writes to it from building-request data, as
    // well as with the shift methods below.
    private val _passShiftWindowState = MutableStateFlow(PassShiftWindowState())
    val passShiftWindowState: StateFlow<PassShiftWindowState> = _passShiftWindowState

    // Starts visible with zero direction pair and distance, until real values
    // arrive.
    private val _userOutOfBoundsState = MutableStateFlow(UserOutOfBoundsState(isVisible = true, direction = Pair(0.0, 0.0), distance = 0.0))
    val userOutOfBoundsState: StateFlow<UserOutOfBoundsState> = _userOutOfBoundsState

    // Emits the saved matrix file name, or an empty string on failure. As a plain
    // MutableSharedFlow with no replay, a value emitted while nothing collects is lost.
    private val _savingMatrixState = MutableSharedFlow<String>()
    val savingMatrixStateFlow: SharedFlow<String> = _savingMatrixState

    // Built only on first access. It shares _state and steeringButtonStateFlow with this model, so
    // it sees the same navigation and button state. onCleared touches it, which creates it there
    // if nothing used it before.
    internal val navigationAlertManager by lazy {
        NavigationAlertManager(
            navigationCurrentDataObservable = DataHub as NavigationCurrentDataObservable,
            trackParamsRepository = trackParamsDataSource,
            navigationState = _state,
            steeringButtonStateFlow = steeringButtonStateFlow,
            speedConverter = speedConverter
        )
    }

    // The newly selected field takes precedence over the current one
    val fieldId: Int? by lazy {
        // Computed once and cached by lazy, so a field change made in the repository later is not
        // seen. Both state flow values are cast to FieldParam, and a null field in both gives a
        // null id.
        val newField = (trackParamsDataSource.newFieldStateFlow.value as FieldParam).field
        if (newField != null) newField.foId else (trackParamsDataSource.fieldStateFlow.value as FieldParam)
            .field?.foId
    }

    // Taken from the saved state under "track.id" in init. It stays -1 when the key is absent. It
    // keys the saved buffer bitmap and the previous section matrix file.
    var trackId: Int = -1

    // A rendezvous channel. send suspends until a collector takes the action, and trySend drops
    // the action when no collector is waiting. userActionChanelFLow and userActions both read this
    // one channel, so each action reaches only one of their collectors.
    private val userActionChanel = Channel<GlMapUserActions>()
    internal val userActionChanelFLow = userActionChanel.receiveAsFlow()

    private val implementPassHandler = ImplementPassHandler()
    private val implementPositionHandler = ImplementPositionHandler()
    // Writes building-request results into the three shared flows. Its callback reruns steering
    // preparation after a pass shift, gated by prepareDataForSteerAfterShift.
    private val buildingRequestDataHandler = BuildingRequestDataHandler(_state,
        _topBarState, _passShiftWindowState ) {
        prepareDataForSteerAfterShift()
    }

    // Set to false by prepareFieldData when the loaded field is invalid. prepareCurrentWorkArea
    // reads it afterwards to decide whether to draw the work area, so the init order matters.
    var isFieldValid: Boolean = true
    // Null until the first steering button state is set. steeringButtonState reads it, and
    // startStopSteer and cspStartStopSteer treat null differently.
    internal val steeringButtonStateFlow = MutableStateFlow<SteerButton.State?>(null)
    private val steeringStateFlow = MutableStateFlow<SteeringStateEvent?>(null)

    // NaN until the first bearing arrives, and reset to NaN by resetCurrentData.
    // prepareDataForSteering passes it to the strategy as it stands.
    private var currentBearing: Float = Float.NaN
    private var prevBearing = Float.NaN
    private var audioHelper: AudioHelper? = null

    // The calls run one after another in a single coroutine. The observers subscribe first, then
    // the three suspend preparation steps run in order, because work-area and saved-buffer
    // projection need the originGeoPoint that prepareFieldData sets. Any suspending send on
    // userActionChanel inside these steps holds back the rest of the chain until the UI collects
    // it.
    init {
        trackId = stateHandle.get<Int>("track.id") ?: -1
        audioHelper = AudioHelper.getInstance()
        viewModelScope.launch {
            observeAccuracy()
            observeBearing()
            observeRouteChangesWithUserLocation()
            observeSteeringStateEvents()
            observeSegmentEvents()
            observeBackwardMovementCancel()
            observeSteerReadyStatuses()
            observeControlSwitchPanelEvents()
            // Triggers the bearing, route, steering, segment, backward-movement and accuracy use
            // cases whose observers were subscribed above. This happens only for ASB-type
            // providers.
            if (isAsb) observeRoutes()
            prepareFieldData()
            prepareCurrentWorkArea()
            prepareInitialDataForRecording(fieldId)
            checkRealTimeShiftAvailability()
            observeCurrentRecordingState()
            observeTrackRecordStateForSC()
            observeBuildingRequests()
            observeSwitchToInnerUri()
            observeImplementLine()
            // Reached only after every preparation step has returned.
            loadingFieldState.value = LoadFieldState.Loaded
        }
    }

    // The last route accepted by observeRouteChangesWithUserLocation. Null means no route, so
    // prepareDataForSteering and startStopSteer do nothing.
    private var currentRouteState: ObserveCurrentRouteUseCase.DetectedRouteState? = null

    // The strategy whose steering data was last prepared. A change of strategy clears the route
    // info of the newly chosen one before it is used.
    private var activeRouteStrategy: RouteStrategy? = null

    // The last non-null steer-ready error. It is added to the solve list built by
    // generateAsbErrorAndPost.
    private var steerReadyError: SteerReadyError? = null

    // Set from the result of uploadSteeringState. It gates segment events and steering preparation
    // after a shift.
    private var isSteeringNow = false

    private var serviceBinder: ServiceBinder? = null

    // True after point A was snapped to the boundary through resolveSnapToBoundaryResult. The next
    // MANUAL_POINT_B tap is then snapped the same way, and setting B clears it.
    private var isMagnifiedManualPoitA = false

    // Remembers the last geodetic point saved from the current location, so that a second press at
    // the same spot saves nothing.
    private var lastRecordedPoiGeoPoint: GeodeticUtils.GeoPoint? = null

    // Runs the field initialisation of the bound section control service. unbindService cancels it
    // before unbinding.
    private var sectionControlJob: Job? = null

    internal var sectionControl: SectionControlManager? = null

    companion object {
        const val TAG = "RecordTrackGlViewModel"
        /**
         * The lowest tone value passed to AudioHelper.beep by beepDeviation.
         */
        const val BEEP_FREQUENCY = 500
        /**
         * Absolute deviation that must be exceeded, together with a RED level, before beeping
         * starts.
         */
        const val MIN_BEEP_LEVEL = 3

        const val PASS_PREFIX = "passes_"

        const val MARKER_PREFIX = "marker_"

        const val ACTIVE_PASS_PREFIX = "active_passes_"

        const val IMPLEMENT_VERTICAL_LINE_PREFIX = "implement_vertical_line"
        const val IMPLEMENT_SWITCH_OFFSET_LINE_PREFIX = "implement_switch_line"
        const val IMPLEMENT_HORIZONTAL_LINE_PREFIX = "implement_horizontal_line"

        const val DELAY_BEFORE_LOADING_DIALOG = 500L

        /**
         * Snap distance used by isPointAcceptableForSnappingToFieldBoundary for every pattern
         * except multi-headland.
         */
        const val DISTANCE_TO_BOUNDS_FOR_MAGNIFIER = 15.0

        /**
         * Side length handed to GeodeticUtils.createSquarePolygon when no valid field perimeter
         * exists.
         */
        const val DEFAULT_EMPTY_FIELD_SIDE = 30_000.0

        const val PERCENT_LIMIT = 100
    }

    val userActions = userActionChanel.receiveAsFlow()

    // Keeps isRecording, track info, bottom bar, deviation bar and implement position in step with
    // the recording stream. The section list is read once here, when the observer is set up, not
    // on each emission. A missing recording state counts as recording. Emissions without a
    // position update only isRecording.
    private fun observeCurrentRecordingState() {
        val currentSections = _state.value.sectionUiState.sections
        observeCurrentRecordingStateUseCase.observe()
            .mapNotNull { it.getOrNull() }
            .onEach { trackInfo ->
                val recording = trackInfo.currentRecordingTrackState?.recording ?: true
                _state.update {
                    it.copy(isRecording = recording)
                }
                if (trackInfo.currentRecordingTrackState?.latLng == null) {
                    return@onEach
                }

                val goesReverse =  trackInfo.currentRecordingTrackState.goesReverse
                // Only in AUTOMATIC section mode. Reversing turns all sections off, and sections
                // come back on only when goesReverse changes from a different stored value to
                // false. For example, stored true and new false turns them on, while stored false
                // and new false does nothing. A null goesReverse changes nothing.
                if (viewState.value.sectionUiState.sectionControlMode == SectionControlMode.AUTOMATIC) {
                    if (goesReverse == true) {
                        turnOnOffSections(false)
                    } else if (goesReverse != viewState.value.trackInfoState.goesReverse
                        && goesReverse == false) {
                        turnOnOffSections(true)
                    }
                }

                // Builds the new track info state from position, bearing, buffer, section
                // coordinates, track line, direction and implement state, projected against the
                // current origin.
                val newTrackInfoState = implementPassHandler.onTrackInfoUpdated(
                    TrackInfoData(
                        position = trackInfo.currentRecordingTrackState.latLng,
                        bearing = trackInfo.currentRecordingTrackState.bearing,
                        originGeoPoint = _state.value.originGeoPoint,
                        newBuffer = trackInfo.implementCoordinates,
                        newImplementSections = trackInfo.implementSectionsCoordinates,
                        trackLine = trackInfo.trackLineCoordinates,
                        goesReverse = goesReverse,
                        isImplementDown = trackInfo.currentRecordingTrackState.implementOn,
                    )
                )
                // Bottom bar, deviation bar (which may also beep) and implement position are
                // computed first and then written in one state update, so collectors never see a
                // half-updated frame.
                updateBottomBarState(trackInfo).also { bottomBarState ->
                    updateDeviationBarState(trackInfo).also { deviationBarState ->
                        val updateImplementPosition = implementPositionHandler.onImplementPositionUpdated(
                            sections = currentSections,
                            originGeoPoint = viewState.value.originGeoPoint,
                            implementPosition = viewState.value.implementPosition,
                            state = trackInfo.currentRecordingTrackState
                        )
                        updateTrackInfo(
                            newTrackState = newTrackInfoState,
                            bottomBarState = bottomBarState,
                            deviationBarState = deviationBarState,
                            updateImplementPosition = updateImplementPosition
                        )
                    }
                }
            }.launchIn(viewModelScope)

        // Started only after the collector above is in place, so the first results are not missed.
        observeCurrentRecordingStateUseCase.invoke(Unit)
    }

    // The handler consumes the building-request stream in its own coroutine, and the use case is
    // triggered after the subscription is launched.
    private fun observeBuildingRequests() {
        viewModelScope.launch {
            buildingRequestDataHandler.handleBuildingRequestData(
                observeBuildingRequestDataUseCase.observe()
            )
        }
        observeBuildingRequestDataUseCase.invoke(Unit)
    }

    // Drives section control from the hub recording state. While recording it also forwards the
    // implement position to the section control manager. A null state counts as recording.
    private fun observeTrackRecordStateForSC() {
        DataHub.observeTrackRecordingState().asFlow()
            .onEach { state ->
                val stateRecording = state?.recording ?: true
                val vmRecording = viewState.value.isRecording

                // Sections are turned on only at the moment recording starts, when the view model
                // still shows not recording. While recording stays off, every emission turns them
                // off again.
                if (stateRecording) {
                    if (stateRecording != vmRecording) {
                        turnOnOffSections(true)
                        // Suspends briefly so that the coroutine started by turnOnOffSections gets
                        // a chance to run before the position is sent.
                        yield()
                    }
                } else {
                    turnOnOffSections(false)
                    yield()
                }

                // Uses the view model flag and not the hub state, so positions are sent only once
                // the recording stream has marked the screen as recording. Coordinates are passed
                // as strings, as the section control model takes them.
                if (vmRecording && state != null && state.implementLatLng != null) {
                    val sectionControlPosition = com.selrivel.section_control.model.ImplementPosition().apply {
                        this.longitude = state.implementLatLng.longitude.toString()
                        this.latitude = state.implementLatLng.latitude.toString()
                        this.bearing = state.implementBearing
                    }
                    sendPosition(sectionControlPosition)
                }
            }
            .launchIn(viewModelScope)
    }

    // Shows the hold-still dialog, starts watching the service connection and binds the section
    // control service. Once the manager arrives, it initialises the field in a job that
    // unbindService can cancel. The arguments come from the StartSectionControlService action sent
    // by prepareCurrentWorkArea.
    fun bindService(
        context: Context,
        geoJson: String,
        sectionsAmount: Int,
        sectionsWidth: Double,
        implementOffset: Double,
        boundarySectionOffset: Double,
        overCoverValue: Double,
        sectionsWidthAll: DoubleArray,
        prevMatrixFileName: String,
    ) {
        Log.d("prevMatrixFile_START", "START = '$sectionsAmount'")
        userActionChanel.trySend(GlMapUserActions.ShowHoldStillDialog)
        val binder = ServiceBinder()
        serviceBinder = binder
        setConnectionListener(binder)
        // The callback stores the manager first, so sendPosition and saveMatrix can use it as soon
        // as initialisation starts.
        binder.bindServiceAndGet(context) { sectionControlService ->
            sectionControl = sectionControlService
            sectionControlJob = viewModelScope.launch {
                bindServiceInitField(
                    scope = this,
                    manager = sectionControlService,
                    geoJson = geoJson,
                    prevMatrixFileName = prevMatrixFileName,
                    sectionsAmount = sectionsAmount,
                    sectionsWidth = sectionsWidth,
                    implementOffset = implementOffset,
                    boundarySectionOffset = boundarySectionOffset,
                    overCoverValue = overCoverValue,
                    sectionsWidthAll = sectionsWidthAll,
                )
            }
        }
    }

    // Converts navigation sections into entities for the use case. Only SectionState.ON becomes
    // true, and every other state is sent as false.
    private fun sentSectionStateToAsb(
        updatedSections: List<NavigationSectionControl>
    ) {
        viewModelScope.launch {
            updateSectionStateUseCase.invoke(
                params = updatedSections.map { section ->
                    SectionStateEntity(
                        number = section.number,
                        state = section.state == SectionState.ON,
                        valueRate = section.valueRate
                    )
                }
            )
        }
    }

    // Cancels the initialisation job before unbinding, then drops both references, so later
    // sendPosition, saveMatrix and sendUpdatedSections calls skip the manager.
    fun unbindService(context: Context) {
        sectionControlJob?.cancel()
        serviceBinder?.unbindService(context)
        serviceBinder = null
        sectionControl = null
    }

    fun sendPosition(position: com.selrivel.section_control.model.ImplementPosition) {
        // Does nothing while no service is bound.
        sectionControl?.resolvePosition(position)
    }

    private fun setConnectionListener(serviceBinder: ServiceBinder) {
        viewModelScope.launch {
            observeServiceConnection(serviceBinder = serviceBinder)
        }
    }

    // Loads the field geometry, chooses the local origin and projects the perimeter into the GL
    // plane. It then publishes the field triangles, bounds, map settings and names, and starts
    // loading the saved buffer.
    private suspend fun prepareFieldData() {
        // show loading spinner only if task take more than 500 ms
        val loadingSpinnerJob = viewModelScope.launch {
            delay(DELAY_BEFORE_LOADING_DIALOG)
            loadingFieldState.value = LoadFieldState.LoadingFieldData
        }

        // A load failure is treated like a missing field. With no fieldId or a failed load,
        // fieldData is null and the square fallback below is used.
        val fieldData = fieldId?.let { loadFieldGeomUseCase(it).getOrNull() }
        // If reading the last known location throws, the default point becomes LatLng(0.0, 0.0).
        val lastKnownLocation = LocationService.getLastKnownLocation()

        val defaultPoint = runCatching {
            LatLng(lastKnownLocation.latitude, lastKnownLocation.longitude)
        }.getOrDefault(LatLng(0.0, 0.0))

        // The origin is the field centroid, taken with y as latitude and x as longitude, even when
        // the field is invalid. Without field data it is the default point. Every later Cartesian
        // conversion is relative to this point.
        val origin = fieldData?.let {
            GeodeticUtils.GeoPoint(it.perimeter.centroid!!.y, it.perimeter.centroid!!.x)
        } ?: GeodeticUtils.GeoPoint(defaultPoint.latitude, defaultPoint.longitude)

        // without a valid field, fall back to a square around the last known location
        val perimeter = fieldData?.perimeter?.takeIf { fieldData.isFieldValid }
            ?: GeodeticUtils.createSquarePolygon(defaultPoint, DEFAULT_EMPTY_FIELD_SIDE)

        // The dialog is sent with a suspending send, so the init chain waits here until the UI
        // collects it.
        if (fieldData != null && !fieldData.isFieldValid) {
            isFieldValid = false
            userActionChanel.send(GlMapUserActions.ShowInvalidFieldDialog)
        }

        val geom = perimeter
        // Triangulates the Cartesian perimeter for filling. The triangles are flattened into (x,
        // y) pairs, three per triangle, and the perimeter keeps its ring order for the outline.
        val vertices = geom.toCartesian(origin).triangulatePolygon()
        val triangleVertices = vertices.flatten().map { it.x to it.y }

        val perimeterVertices = geom.toCartesian(origin)
            .coordinates?.map { coordinate ->
                coordinate.x to coordinate.y
            } ?: emptyList()

        // Builds the bounds with the second component of each pair for left and right and the
        // first for top and bottom.
        val rect = RectF(
            triangleVertices.minOf { it.second.toFloat() },
            triangleVertices.minOf { it.first.toFloat() },
            triangleVertices.maxOf { it.second.toFloat() },
            triangleVertices.maxOf { it.first.toFloat() }
        )

        // The center is 0,0 because every vertex is already relative to the origin.
        val hudFieldProjection = FieldCoordinates(
            center = 0.0 to 0.0,
            canvasBounds = rect,
            fieldCoordinates = triangleVertices,
            fieldPerimeter = perimeterVertices
        )

        val cropHex = fieldData?.cropColor
            ?: android.graphics.Color.GRAY

        // Tilt is 70 degrees for the saved 3D preference and flat otherwise, the same values
        // updatedSelected3DView uses.
        val crop3DOffset = if (isThreeDViewSelected()) 70f else 0f

        // drawFieldPolygon is true only when field data loaded. tryChangeSectionControlMode later
        // refuses to switch modes without it.
        _state.update { state ->
            state.copy(
                fieldCoordinates = hudFieldProjection,
                mapSettings = state.mapSettings.copy(
                    tiltAngle = crop3DOffset,
                    drawFieldPolygon = fieldData != null,
                    drawCropColor = isCropSelected(),
                    drawPrescriptionMap = isPrescriptionMapSelected(),
                    drawPoiLayer = isPoiLayerSelected(),
                    fieldColor = cropHex
                ),
                originGeoPoint = origin,
                bottomBarState = state.bottomBarState.copy(
                    fieldName = fieldData?.fieldName,
                    plannedArea = fieldData?.fieldArea
                )
            )
        }

        fetchSavedBuffer()

        // Cancelled after the state update, so if loading took under 500 ms the spinner state is
        // never set.
        loadingSpinnerJob.cancel()
    }

    // Loads the saved buffer bitmap for trackId on the IO dispatcher. Its bounds are projected and
    // triangulated, and the saved track line is projected against the origin already in state. A
    // missing bounds or track becomes an empty list. A failed load leaves savedBuffer unchanged.
    private fun fetchSavedBuffer() {
        viewModelScope.launch(Dispatchers.IO) {
            val response = fetchSavedTrackBitmap.invoke(trackId)
                .getOrNull()
                ?.map { data ->
                    SavedTrackData(
                        savedBufferBitmap = data.buffer,
                        savedBufferBounds = data.bufferBounds
                            ?.let {
                                it.toCartesian(viewState.value.originGeoPoint)
                            }
                            ?.let { it.triangulatePolygon() }
                            ?.flatten()
                            ?.map { it.x to it.y }
                            ?: emptyList(),
                        savedTrack = data.track
                            ?.let {
                                it.toCartesian(viewState.value.originGeoPoint)
                            }
                            ?.coordinates
                            ?.map { coord -> coord.x to coord.y }
                            ?: emptyList()
                    )
                }

            response?.let {trackList->
                _state.update { it.copy(savedBuffer = trackList) }
            }
        }
    }

    // Gathers everything the recording screen needs besides geometry: POIs, saved tracks, recent
    // routes, multi-headland availability, field layers, implement and pattern parameters. It
    // writes them in one state update and then loads the implement coefficient. With a null
    // fieldId, POIs, tracks and routes are empty lists, and so are any failed loads.
    private suspend fun prepareInitialDataForRecording(fieldId: Int?) {
        // Show the preparing state only if loading takes longer than half a second
        val progressJob = viewModelScope.launch {
            delay(DELAY_BEFORE_LOADING_DIALOG)
            loadingFieldState.value = LoadFieldState.PreparingRecordData
        }

        val pointOfInterests = fieldId?.let { loadPoiByFieldUseCase.invoke(fieldId).getOrNull() }
            .orEmpty()

        val tracksForField = fieldId?.let {
            // With no current task the request uses taskId -1.
            val currentTaskId = trackParamsDataSource.taskStateFlow.value.task?.taskId ?: -1
            val request = TrackRequestEntity(
                fieldId = fieldId,
                taskId = currentTaskId
            )
            loadTracksUseCase.invoke(request).getOrNull()
        }.orEmpty()

        val recentRoutes = fieldId?.let {
            loadRecentRoutesUseCase.invoke(fieldId).getOrNull()
        }.orEmpty()

        // Internal and demo providers are treated as always available. For other providers a
        // failed check gives null, which counts as not available.
        val multiHeadlandAvailable: MultiHeadlandAvailabilityResult? =
            if (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.INTERNAL || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.DEMO) {
                MultiHeadlandAvailabilityResult.Available
            } else {
                checkMultiHeadlandAvailableUseCase.invoke(Unit).getOrNull()
            }

        // POIs are keyed by PoiState.poiKey(id, name). Later deletes and taps rely on this same
        // key.
        val observationPoiState = pointOfInterests.associate {
            PoiState.poiKey(it.id, it.name) to with(PoiState) { it.toPoiPoint() }
        }.let {
            PoiState(poiPoints = it)
        }


        val currentFieldLayerFeeds =
            trackParamsDataSource.fieldLayerDataStateFlow.value

        val taskType = trackParamsDataSource.taskStateFlow.value.taskType?.entityTypeName ?: "OTHER"

        // The implement coverage width is used unless there is no implement or its width is
        // exactly 0.0; in those cases the vehicle width is used. For example, an implement width
        // of 0.0 with a vehicle width of 3.0 gives 3.0.
        val implementWidth = trackParamsDataSource.implementStateFlow.value.implement?.let {
            it.coverageWidth.let { width -> if (width != 0.0) width else null }
               ?: trackParamsDataSource.vehicleWidthStateFlow.value
        }
            ?: trackParamsDataSource.vehicleWidthStateFlow.value

        val distanceBetweenVehicleAndImplement =
            trackParamsDataSource.distanceToImplementStateFlow.value

        val distanceBetweenReferenceAndImplement =
            trackParamsDataSource.implementOffsetStateFlow.value

        val isReversibleImplement =
            trackParamsDataSource.implementStateFlow.value.implement?.isReversible ?: false

        val pattern = trackParamsDataSource.patternStateFlow.value

        val multiHeadlandParam = trackParamsDataSource.newMultiHeadlandStateFlow.value

        val selectedHeadland = trackParamsDataSource.selectedHeadlandStateFlow
            .value ?: SelectedHeadland.FullWorkArea

        _state.update {
            it.copy(
                bottomBarState = it.bottomBarState.copy(
                    coverageWidth = implementWidth,
                    distanceToImplement = distanceBetweenReferenceAndImplement,
                    offsetImplement = distanceBetweenVehicleAndImplement,
                    pattern = pattern,
                    fieldOperationType = FieldOperationType.findByName(taskType),
                ),
                multiHeadlandState = it.multiHeadlandState.copy(
                    multipleHeadlandParam = multiHeadlandParam,
                    isMhlAvailable = multiHeadlandAvailable is MultiHeadlandAvailabilityResult.Available,
                ),
                poiState = observationPoiState,
                isImplementReversible = isReversibleImplement,
                savedTracks = tracksForField,
                guidanceLines = recentRoutes,
                selectedHeadland = selectedHeadland,
                fieldMapLayerData = currentFieldLayerFeeds,
                algorithmType = trackParamsDataSource.algorithmTypeStateFlow.value,
                vehicleId = trackParamsDataSource.vehicleStateFlow.value.vehicle?.rbVehicleId,
                implementId = trackParamsDataSource.implementStateFlow.value.implement?.rbVehicleId,
                asbAutoImplement = lanviLinSettings.getPref(
                    "auto_asb_implement", false
                )
            )
        }

        // Must run after the update above, because it reads vehicleId and implementId from state.
        loadImplementVehicleCoefficient(postCoefficient = true)

        progressJob.cancel()
    }

    private fun updateTrackInfo(
        newTrackState: TrackInfoState,
        bottomBarState: BottomBarState,
        deviationBarState: DeviationBarState,
        updateImplementPosition: ImplementPosition
    ) {
        _state.update {
            it.copy(
                trackInfoState = newTrackState,
                bottomBarState = bottomBarState,
                deviationBarState = deviationBarState,
                implementPosition = updateImplementPosition,
            )
        }
    }

    // These preference keys must match the ones written by the updatedSelected setters below. Only
    // the 3D view defaults to off; crops, prescription map and POI layer default to on.
    private fun isThreeDViewSelected(): Boolean {
        return lanviLinSettings.getPref("OPENGL_2D_3D", false)
    }

    private fun isCropSelected(): Boolean {
        return lanviLinSettings.getPref(MapTileExtraType.CROPS.getName(), true)
    }

    private fun isPrescriptionMapSelected(): Boolean {
        return lanviLinSettings.getPref("map_prescription_type", true)
    }

    private fun isPoiLayerSelected(): Boolean {
        return lanviLinSettings.getPref(MapTileExtraType.POI.getName(), true)
    }

    // Dividing by the gesture scale means a pinch with scale 2 halves scaleFactor, for example 1.0
    // to 0.5, before the value is clamped into zoomBounds.
    fun onZoomGesture(scale: Float, zoomBounds: Pair<Float, Float>) {
        _state.value = _state.value.copy(
            mapSettings = _state.value.mapSettings.copy(
                scaleFactor = (_state.value.mapSettings.scaleFactor * (1 / scale)).coerceIn(
                    zoomBounds.first,
                    zoomBounds.second
                )
            )
        )
    }

    // With no argument it toggles the current implement state. For example, isImplementDown true
    // gives false. On ASB providers, when the request differs from the current state, the
    // implement state change also runs, but only if a coefficient has been loaded. A null argument
    // always counts as different. In every case the new status goes to the hub.
    fun changeImplementState(newImplementStatus: Boolean? = null) {
        val isInverse = newImplementStatus ?: !viewState.value.trackInfoState.isImplementDown
        if (isAsb && viewState.value.trackInfoState.isImplementDown != newImplementStatus) {
            navigationOpenGLDataReceiver.receiveCurrentImplementStatus(isInverse)
            if (viewState.value.implementImpactCoefficient != null) {
                viewModelScope.launch {
                    this@RecordTrackGlViewModel.implementStateChange(isInverse)
                }
            }
        } else {
            navigationOpenGLDataReceiver.receiveCurrentImplementStatus(isInverse)
        }
    }

    // Negates the implement offset in state, so an offset of 1.5 becomes -1.5, and tells the hub
    // about the switch.
    fun reverseImplement() {
        val newImplementOffsets = viewState.value.implementPosition.implementOffset.times(-1)
        navigationOpenGLDataReceiver.receiveImplementSwitchEvent()
        _state.update {
            it.copy(
                implementPosition = it.implementPosition.copy(
                    implementOffset = newImplementOffsets
                )
            )
        }
    }

    // The top bar switches to the shift-line bar whether visible is true or false.
    fun showShiftLineView(visible: Boolean) {
        _passShiftWindowState.value = _passShiftWindowState.value.copy(
            active = visible,
        )

        _topBarState.value = TopBarState.ShiftLineTopBarState
    }

    // Does nothing without candidates. Otherwise it approves the shift, clears the candidates,
    // closes the window and pauses recording.
    fun saveShiftingLines() {
        if (_state.value.routePassCandidates.isNotEmpty()) {
            passesDataReceiver.receivePassesShiftApprovedValues(true)

            _state.value = _state.value.copy(
                routePassCandidates = emptyList(),
            )

            _passShiftWindowState.value = _passShiftWindowState.value.copy(
                active = false,
            )

            setTopBarPauseState()
        }
    }

    private fun setTopBarPauseState() {
        DataHub.emitTrackPause(true)
        _topBarState.value = TopBarState.PauseRecordingTopBarState
    }

    // Clears the candidates and closes the window without sending approval, then pauses like a
    // save.
    fun abortShiftingLines() {
        _state.value = _state.value.copy(
            routePassCandidates = emptyList(),
        )

        _passShiftWindowState.value = _passShiftWindowState.value.copy(
            active = false,
        )

        setTopBarPauseState()
    }

    // Toggles recording through the hub. Stopping also stops steering and beeping. isRecording
    // itself is updated later by the recording stream, not here.
    fun changeRecordingState() {
        val isRecording = _state.value.isRecording
        val toIsRecording = !isRecording
        if (viewState.value.isRecording) {
            stopSteer()
            audioHelper?.stopBeep()
        }

        navigationOpenGLDataReceiver.receiveTrackRecordStatus(toIsRecording)

        // Starting clears the top bar, and stopping shows the pause bar and emits a pause to the
        // hub.
        if (isRecording.not()) {
            _topBarState.value = TopBarState.Empty
        } else {
            setTopBarPauseState()
        }
    }

    fun stopRecordingIfNeeded() {
        if (viewState.value.isRecording) changeRecordingState()
    }

    fun followUserLocation() {
        _state.value = _state.value.copy(
            mapSettings = _state.value.mapSettings.copy(autoFollowUserLocation = true),
        )
    }

    // On success the POI is removed by the key rebuilt from its id and name, and the detail panel
    // is closed. A failed delete changes nothing.
    fun deletePoiPoint(id: Int) {
        viewModelScope.launch {
            val result = deletePoiPintUseCase(id)

            if (result.isSuccess) {
                val mutablePois = _state.value.poiState.poiPoints.toMutableMap()

                val poiToRemove = mutablePois.values.find { poi -> poi.id == id }

                if (poiToRemove != null) {
                    mutablePois.remove(PoiState.poiKey(poiToRemove.id, poiToRemove.name))
                }

                _state.update { state ->
                    state.copy(
                        poiState = state.poiState.copy(
                            poiPoints = mutablePois,
                            showSelectedPoi = false
                        )
                    )
                }
            }
        }
    }

    private fun resetPoiPoints() {
        _state.update {
            val allPoiPoints = it.poiState.poiPoints.mapValues { (_, point) ->
                point.copy(showName = false)
            }

            it.copy(
                poiState = it.poiState.copy(
                    poiPoints = allPoiPoints,
                    showSelectedPoi = false
                )
            )
        }
    }

    // Non-string keys are ignored. The reset runs first, so only the tapped POI shows its name. An
    // unknown key leaves every name hidden and nothing selected.
    fun onPoiTapped(key: Any) {
        if (key !is String) return

        resetPoiPoints()

        _state.update { state ->
            val allPoiPoints = state.poiState.poiPoints.toMutableMap()

            val tappedPoint  = allPoiPoints[key]

            tappedPoint?.let {
                val tapped = tappedPoint.copy(showName = true)
                allPoiPoints[key] = tapped

                state.copy(
                    poiState = state.poiState.copy(
                        selectedPoi = tapped,
                        poiPoints = allPoiPoints,
                        showSelectedPoi = true
                    )
                )
            } ?: state
        }
    }

    // Any manual pan turns off both following and rotation. nextMapOrientationMode turns them back
    // on.
    fun onUserMovedPosition() {
        _state.value = _state.value.copy(
            mapSettings = _state.value.mapSettings.copy(
                autoFollowUserLocation = false,
                autoRotateToTrack = false
            ),
        )
    }

    // Sets A or B at the user's current location and sends the click with the pending request URI.
    // States other than POINT_A and POINT_B do nothing.
    fun onManualPointSelected() {
        when (_state.value.currentPoint.point) {
            ManualPointState.POINT_A -> {
                passesBuildingRequestResultDataReceiver.receivePointAClickEvent(_state.value.currentPoint.requestUri)
                _state.update {
                    it.copy(
                        mapRoutePoints = it.mapRoutePoints.copy(
                            pointA = MapRoutePoint(
                                type = ManualPointState.POINT_A, coordinate =
                                    _state.value.trackInfoState.userLocation.coordinate
                            )
                        )
                    )
                }
            }

            ManualPointState.POINT_B -> {
                passesBuildingRequestResultDataReceiver.receivePointBClickEvent(_state.value.currentPoint.requestUri)
                _state.update {
                    it.copy(
                        mapRoutePoints = it.mapRoutePoints.copy(
                            pointB = MapRoutePoint(
                                type = ManualPointState.POINT_B, coordinate =
                                    _state.value.trackInfoState.userLocation.coordinate
                            )
                        )
                    )
                }
            }

            else -> {}
        }
    }

    // Spaces and colons in the name become underscores, and a millisecond timestamp is added. For
    // example, "Field 1 10:30" becomes "Field_1_10_30_<millis>.bin".
    fun saveMatrix(trackName: String) {
        val outFileName = "${trackName.replace(" ", "_").replace(":", "_")}_${
            Calendar.getInstance().timeInMillis
        }.bin"

        viewModelScope.launch(Dispatchers.Default) {
            // A null manager gives null here, which takes the failure branch and emits an empty
            // string.
            val isSavedToSdCardSuccess = sectionControl?.saveMatrixToFile(outFileName)

            if (isSavedToSdCardSuccess == true) {
                sectionControlDataEmitter.emitMatrixFile(outFileName)
                _savingMatrixState.emit(outFileName)
            } else {
                Log.e("MATRIX_FILE", isSavedToSdCardSuccess.toString())
                _savingMatrixState.emit("")
            }

            // Sent whether or not the save succeeded. With trySend, the action is dropped if no
            // collector is waiting.
            userActionChanel.trySend(GlMapUserActions.ExitAfterMatrixFileSaved(trackName))
        }
    }

    // Clears manual A and B points before the hub resets the pattern. A null multi-headland
    // parameter is replaced by default parameters.
    private fun resetSimplePattern(pattern: NavPattern, multiHeadlandParam: MultiHeadlandParam?) {
        _state.update {
            it.copy(mapRoutePoints = ManualABPointsState())
        }
        navigationOpenGLDataReceiver.receiveResetPattern(
            pattern to (multiHeadlandParam ?: MultiHeadlandParam())
        )
    }

    // Copies speed, area, length and time from the recording state. Each value that is null keeps
    // its previous bottom bar value.
    private fun updateBottomBarState(
        data: ObserveCurrentRecordingStateUseCase.CurrentRecordingTrackState,
    ): BottomBarState {
        val bottomBarState = viewState.value.bottomBarState
        val recordingTrackState = data.currentRecordingTrackState
        return bottomBarState.copy(
            speed = recordingTrackState?.gpsSpeed?.toDouble() ?: bottomBarState.speed,
            madeArea = recordingTrackState?.geometryArea ?: bottomBarState.madeArea,
            length = recordingTrackState?.geometryLength ?: bottomBarState.length,
            recordingTime = recordingTrackState?.elapsedTime ?: bottomBarState.recordingTime
        )
    }


    // Maps level 0 to GREEN, 1 to ORANGE and anything else to RED. A positive flag of true means
    // RIGHT, false means LEFT and null means NONE. Without deviation data the old state is kept,
    // and it still goes through beepDeviation so a beep can stop.
    private fun updateDeviationBarState(newTrackInfo: ObserveCurrentRecordingStateUseCase.CurrentRecordingTrackState): DeviationBarState {
        val deviationBarState = viewState.value.deviationBarState.let { deviationBarState ->
            newTrackInfo.deviationData?.let { deviationData ->
                deviationBarState.copy(
                    true,
                    deviationData.passIndex,
                    deviationData.deviationAmount,
                    deviationData.unitPostfix,
                    when (deviationData.deviationLevel) {
                        0 -> DeviationBarState.DeviationLevel.GREEN
                        1 -> DeviationBarState.DeviationLevel.ORANGE
                        else -> DeviationBarState.DeviationLevel.RED
                    },
                    when (deviationData.positive) {
                        true -> DeviationBarState.DeviationDirection.RIGHT
                        false -> DeviationBarState.DeviationDirection.LEFT
                        null -> DeviationBarState.DeviationDirection.NONE
                    },
                    deviationData.passType
                ).also(::beepDeviation)
            } ?: deviationBarState.also(::beepDeviation)
        }
        return deviationBarState
    }


    // Beeps only when the bar is visible, the level is RED, recording is on and the absolute
    // deviation exceeds MIN_BEEP_LEVEL, with sound enabled in preferences. The tone value is at
    // least BEEP_FREQUENCY. Any other case stops the beep.
    private fun beepDeviation(updatedState: DeviationBarState) {
        val value = updatedState.deviationAmount.absoluteValue
        val ratio = value / 0.01f
        if (updatedState.visible
            && updatedState.deviationLevel == DeviationBarState.DeviationLevel.RED
            && _state.value.isRecording
            && value > MIN_BEEP_LEVEL) {
            if (lanviLinSettings.getPref("app_sound", true)) {
                audioHelper?.beep(-1, max((5000 * (1 - ratio)).toInt(), BEEP_FREQUENCY))
            }
        } else {
            audioHelper?.stopBeep()
        }
    }

    fun clearAudioHelper(){
        audioHelper = null
    }

    // Sends each reset type to its handler: a simple pattern, a saved track to follow,
    // multi-headland parameters or a saved guidance line by id.
    fun resetPattern(resetPatternType: ResetPatternType){
        when (resetPatternType) {
            is ResetPatternType.ResetSimplePattern ->
                updateSelectedPattern(resetPatternType.pattern)

            is ResetPatternType.ResetToTrackFollow ->
                setSavedTrackPattern(resetPatternType.trackFollow)

            is ResetPatternType.ResetToMultipleHeadlandPattern ->
                resetMultipleHeadlandPattern(resetPatternType.mhlParam)

            is ResetPatternType.ResetToGuidanceLine ->
                switchRouteMapManagerByRecentRoute(resetPatternType.savedRouteId)
        }
    }

    fun updateSelectedPattern(selectedPattern: NavPattern) {
        resetSimplePattern(selectedPattern, null)
        _state.update {
            it.copy(
                bottomBarState = it.bottomBarState.copy(
                    pattern = Pattern(navPattern = selectedPattern)
                )
            )
        }
    }

    // The hub gets the track geometry to restore, and the bottom bar shows TRACK_FOLLOW with the
    // track name.
    private fun setSavedTrackPattern(trackEntity: TrackEntity) {
        passesBuildingDataReceiver.receiveSavedTrackToRestore(trackEntity.track)
        _state.update {
            it.copy(
                bottomBarState = it.bottomBarState.copy(
                    pattern = Pattern(
                        navPattern = NavPattern.TRACK_FOLLOW,
                        name = trackEntity.name
                    ),
                )
            )
        }
    }

    fun updatedSelectedCrop(newValue: Boolean) {
        lanviLinSettings.setPref(MapTileExtraType.CROPS.getName(), newValue)
        _state.update {
            it.copy(mapSettings = it.mapSettings.copy(drawCropColor = newValue))
        }
    }

    // Saves the preference and applies the same tilt values that prepareFieldData uses on start.
    fun updatedSelected3DView(is3D: Boolean) {
        val pitch = if (is3D) 70f else 0f
        lanviLinSettings.setPref("OPENGL_2D_3D", is3D)
        _state.update {
            it.copy(mapSettings = it.mapSettings.copy(tiltAngle = pitch))
        }
    }

    fun updatedSelectedPoiLayer(newValue: Boolean) {
        lanviLinSettings.setPref(MapTileExtraType.POI.getName(), newValue)
        _state.update {
            it.copy(mapSettings = it.mapSettings.copy(drawPoiLayer = newValue))
        }
    }

    fun updatedSelectedPrescriptionMap(newValue: Boolean) {
        lanviLinSettings.setPref("map_prescription_type", newValue)
        _state.update {
            it.copy(mapSettings = it.mapSettings.copy(drawPrescriptionMap = newValue))
        }
    }

    // The distance is converted from user units with the given converter before being sent.
    fun shiftLines(distance: Float, side: Side, converter: Converter) {
        passesDataReceiver.receivePassesShiftEvent(
            PassShiftEvent(
                side,
                converter.fromUserSystem(distance.toDouble())
            )
        )
    }

    // Handles a tap on the GL plane according to the pending manual point: A may open the snap
    // dialog, B may be snapped after a snapped A, and otherwise a recording tap saves a POI of the
    // selected type.
    fun onMapTapDetected(coordinates: Pair<Double, Double>) {
        resetPoiPoints()
        // Tap coordinates come as (y, x) in the GL plane and are turned back into a geographic point
        val latLng = GeodeticUtils.cartesianToGeodetic(
            viewState.value.originGeoPoint,
            Coordinate(coordinates.second, coordinates.first)
        ).let { LatLng(it.latitude, it.longitude) }
        when (viewState.value.currentPoint.point) {
            ManualPointState.MANUAL_POINT_A -> {
                // Taps close to the work-area boundary or outside it ask the user whether to snap.
                // Only taps well inside are set directly.
                if (isPointAcceptableForSnappingToFieldBoundary(latLng)) {
                    userActionChanel.trySend(GlMapUserActions.ShowSnapToBoundaryDialog(latLng))
                } else {
                    passesBuildingRequestResultDataReceiver.receivePointASetEvent(
                        _state.value.currentPoint.requestUri to SpatialUtils.toPoint(latLng)
                    )
                    // The stored map point keeps the tap pair swapped, as second to first.
                    _state.update {
                        it.copy(
                            mapRoutePoints = it.mapRoutePoints.copy(
                                pointA = MapRoutePoint(
                                    type = ManualPointState.POINT_A,
                                    coordinate = coordinates.second to coordinates.first
                                )
                            )
                        )
                    }
                }
            }

            ManualPointState.MANUAL_POINT_B -> {
                // After A was snapped to the boundary, B is also moved to the closest boundary
                // point.
                if (isMagnifiedManualPoitA) {
                    resolveSnapToBoundaryResult(latLng, true)
                } else {
                    passesBuildingRequestResultDataReceiver.receivePointBSetEvent(
                        _state.value.currentPoint.requestUri to SpatialUtils.toPoint(latLng)
                    )
                    _state.update {
                        it.copy(
                            mapRoutePoints = it.mapRoutePoints.copy(
                                pointB = MapRoutePoint(
                                    type = ManualPointState.POINT_B,
                                    coordinate = coordinates.second to coordinates.first
                                )
                            )
                        )
                    }
                }
            }

            else -> {
                if (viewState.value.isRecording && viewState.value.poiState.poiSelectedType != null) {
                    savePoiPointOnTap(latLng)
                }
            }
        }
    }

    // Clears the route info through the strategy that can handle the current route, then forgets
    // the route, the strategy and the bearing, so the next route update starts fresh.
    private fun resetCurrentData() {
        if (currentRouteState != null) {
            val strategy = routeStrategies.first {
                it.canHandleRoute(currentRouteState!!.currentRoute)
            }
            strategy.clearRoteInfo()
        }
        currentRouteState = null
        activeRouteStrategy = null
        currentBearing = Float.NaN
    }

    private fun resetHeadland() {
        stopSteer()
        resetCurrentData()
    }

    // A failed accuracy result is shown as -1.0.
    private fun observeAccuracy() {
        observePositionAccuracyUseCase.observe()
            .onEach { result ->
                val value = result.getOrElse { -1.0 }
                _state.update { state ->
                    state.copy(
                        bottomBarState = state.bottomBarState.copy(
                            accuracy = value
                        )
                    )
                }
            }
            .launchIn(viewModelScope)
    }

    // A failed bearing result becomes NaN. prevBearing follows every bearing except while the
    // button is ENABLED, so during steering it holds the value from just before engaging.
    private fun observeBearing(){
        observeCurrentBearingUseCase.observe()
            .onEach {  result ->
                currentBearing = result.getOrElse { Float.NaN }
                if (steeringButtonState != SteerButton.State.ENABLED) {
                    prevBearing = currentBearing
                }
            }
            .launchIn(viewModelScope)
    }

    //**************** Observers zone ****************
    private fun observeRouteChangesWithUserLocation() {
        // Route updates are ignored while steering is enabled, unless a real-time shift is
        // allowed. onShiftToCurrentPosition and the shift button set that flag, and
        // prepareDataForSteerAfterShift clears it.
        observeCurrentRouteUseCase.observe()
            .mapNotNull { it.getOrNull() }
            .onEach {
                Log.e("ObserveRoute", currentRouteState.toString())
                if (steeringButtonState == SteerButton.State.ENABLED && !viewState.value.isRealTimeShiftAvailable) {
                    return@onEach
                }
                // The first route is always adopted, so activeRouteStrategy being null alone lets
                // the check below pass.
                if (currentRouteState == null) {
                    currentRouteState = it
                }
                val strategy = routeStrategies.first { strategy ->
                    strategy.canHandleRoute(it.currentRoute)
                }
                // Skip when the same strategy already handles the same route
                if (activeRouteStrategy == null || activeRouteStrategy != strategy || currentRouteState?.currentRoute != it.currentRoute) {
                    currentRouteState = it
                    // Steering data is rebuilt immediately only while shift is pressed. Otherwise
                    // it is prepared when steering starts.
                    if (viewState.value.isShiftPressed) {
                        prepareDataForSteering()
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    private fun observeSteeringStateEvents() {
        observeSteeringStateEventsUseCase.observe()
            .mapNotNull { it.getOrNull() }
            .onEach {
                // Stored before the button update, which reads steeringState.
                steeringStateFlow.emit(it)
                updateSteeringBtnStateFromSteeringStateEvents(steeringStateEvent = it)
            }
            .launchIn(viewModelScope)
    }

    private fun observeSegmentEvents() {
        observeSegmentTypeEventUseCase.observe()
            .mapNotNull { it.getOrNull() }
            .onEach {
                sendSegmentEventToAsb(it)
            }
            .launchIn(viewModelScope)
    }

    private fun observeBackwardMovementCancel() {
        observeBackwardMovementCancelUseCase.observe()
            .mapNotNull { it.getOrNull() }
            .onEach { isCanceled ->
                if (isCanceled) {
                    restartTail()
                }
            }
            .launchIn(viewModelScope)
    }

    // Picks the first strategy that can handle the current route. A new strategy clears its route
    // info before being made active. The strategy then gets the route and the current bearing,
    // which may still be NaN.
    private fun prepareDataForSteering() {
        if (currentRouteState == null) {
            return
        }
        val activeRouteStrategy = routeStrategies.first {
            it.canHandleRoute(currentRouteState!!.currentRoute)
        }
        if (this.activeRouteStrategy != activeRouteStrategy) {
            activeRouteStrategy.clearRoteInfo()
            this.activeRouteStrategy = activeRouteStrategy
        }
        activeRouteStrategy.prepareDataForSteering(currentRouteState!!, currentBearing)
        // Only the AB curve strategy reports buffer points back to this listener.
        if (this.activeRouteStrategy is ABCurveStrategy) {
            (this.activeRouteStrategy as ABCurveStrategy).setBufferFrePointListenner(this)
        }
    }

    // The button starts DISABLED, and then the use cases behind the observers set up in init are
    // triggered.
    private fun observeRoutes() {
        viewModelScope.launch {
            updateSteerButtonState(SteerButton.State.DISABLED)
        }
        observeCurrentBearingUseCase.invoke(Unit)
        observeRoteMapEndUseCase.invoke(Unit)
        observeCurrentRouteUseCase.invoke(Unit)
        observeSteeringStateEventsUseCase.invoke(Unit)
        observeSegmentTypeEventUseCase.invoke(Unit)
        observeBackwardMovementCancelUseCase.invoke(Unit)
        observePositionAccuracyUseCase.invoke(Unit)
    }

    //**************** Observers zone ****************

    //*************** Steering zone ********************
    private fun updateSteerButtonState(steerButtonState: SteerButton.State) {
        viewModelScope.launch {
            userActionChanel.trySend(
                GlMapUserActions.PronounceButtonState(
                    steerButtonState
                )
            )
            steeringButtonStateFlow.emit(steerButtonState)
            if (_state.value.asbAutoImplement && _state.value.lastButtonState != steerButtonState) {
                _state.update {
                    it.copy(lastButtonState = steerButtonState)
                }
                when (steerButtonState) {
                    SteerButton.State.DISABLED, SteerButton.State.ERROR -> changeImplementState(false)
                    SteerButton.State.ENABLED -> changeImplementState(true)
                }
            }
        }
    }

    // Segment events are forwarded only while steering is active. Failures are only logged.
    private suspend fun sendSegmentEventToAsb(segmentEvent: SegmentType) {
        if (!isSteeringNow) {
            return
        }
        setSegmentTypeUseCase.invoke(segmentEvent).onFailure {
            Log.e(TAG, it.message, it)
        }
    }

    // Collects generic, position and steer-ready errors into one list. Any error sets the button
    // to ERROR, and none sets DISABLED. For example, no generic errors, position errors 7 and 9
    // and a steer-ready error 3 give status 7 with solve list 7, 9, 3. With no generic or position
    // errors the stored error becomes null.
    private fun generateAsbErrorAndPost(event: SteeringStateEvent) {
        val genericErrorList = event.getGenericErrorList()
        val positionErrorList = event.getPositionErrorList()
        val steerReadyError = steerReadyError?.getSteerReadyError()
        val asbErrorList =
            buildList {
                genericErrorList.forEach {
                    add(it.toInt())
                }
                positionErrorList.forEach {
                    add(it.toInt())
                }
                steerReadyError?.let {
                    add(it)
                }
            }
        if (asbErrorList.isNotEmpty()) {
            updateSteerButtonState(SteerButton.State.ERROR)
        } else {
            updateSteerButtonState(SteerButton.State.DISABLED)
        }
        // The first generic error wins over position errors; steer-ready errors only go into the full list
        val chosenSteeringError =
            if (genericErrorList.isNotEmpty()) {
                AsbSteeringError(
                    statusResId = genericErrorList.first().toInt(),
                    solveMsgResIds = ArrayList(asbErrorList)
                )
            } else if (positionErrorList.isNotEmpty()) {
                AsbSteeringError(
                    statusResId = positionErrorList.first().toInt(),
                    solveMsgResIds = ArrayList(asbErrorList)
                )
            } else {
                null
            }
        _state.update {
            it.copy(steeringAsbSteeringError = chosenSteeringError)
        }
    }

    // A disengage is handled only when the button is not already in ERROR, so an error shown
    // earlier stays. Any other state turns the button ENABLED, because this event was stored in
    // steeringStateFlow just before this call.
    private fun updateSteeringBtnStateFromSteeringStateEvents(steeringStateEvent: SteeringStateEvent) {
        if (steeringStateEvent.steeringState == SteeringState.DISENGAGED) {
            if (steeringButtonState != SteerButton.State.ERROR) {
                updateSteerButtonState(SteerButton.State.DISABLED)
                generateAsbErrorAndPost(steeringStateEvent)
            }
        } else if (steeringState != null) {
            updateSteerButtonState(SteerButton.State.ENABLED)
        }
    }

    private fun restartTail() {
        viewModelScope.launch {
            restartTailUseCase.invoke(Unit)
        }
    }

    // Sets DISABLED directly, without the spoken announcement, and then asks the strategy to stop.
    fun stopSteer() {
        steeringButtonStateFlow.value = SteerButton.State.DISABLED
        startStopSteer(steeringStartedStatus = false)
    }

    // With no explicit status it starts when the button is null or DISABLED and stops otherwise,
    // so ERROR also leads to a stop. Without a route no strategy exists and nothing happens.
    // Steering data is prepared again inside the coroutine, but the upload goes to the strategy
    // captured before it started.
    fun startStopSteer(steeringStartedStatus: Boolean? = null) {
        if (activeRouteStrategy == null) {
            prepareDataForSteering()
        }
        activeRouteStrategy?.let { activeRouteStrategy ->
            val steerStatusToStart =
                steeringStartedStatus ?: (
                    steeringButtonState == null ||
                        steeringButtonState == SteerButton.State.DISABLED
                )
            viewModelScope.launch {
                prepareDataForSteering()
                activeRouteStrategy.uploadSteeringState(steerStatusToStart)
                    .also {
                        // A short beep follows every upload attempt, successful or failed.
                        audioHelper?.beep(0, 0)
                    }.onSuccess {
                        // The returned flag, not the requested status, decides the button state.
                        isSteeringNow = it
                        if (isSteeringNow) {
                            updateSteerButtonState(SteerButton.State.ENABLED)
                        } else {
                            updateSteerButtonState(SteerButton.State.DISABLED)
                        }
                    }.onFailure { e ->
                        Log.e(TAG, e.message, e)
                        isSteeringNow = false
                        updateSteerButtonState(SteerButton.State.ERROR)
                    }
            }
        }
    }

    fun onUserEvent(event: RecordTrackUserEvent) {
        when (event) {
            is RecordTrackUserEvent.OnSteeringClicked -> {
                startStopSteer()
            }
            is RecordTrackUserEvent.ShiftLineToMyPosition -> {
                passesDataReceiver.receivePassesShiftEvent(
                    PassShiftEvent(
                        isToPosition = true
                    )
                )
            }
        }
    }

    // Sends the sections through the use case and passes their states to the bound manager. Only
    // in MANUAL mode are they also written to the UI state; in automatic mode the UI list stays as
    // it is.
    fun sendUpdatedSections(sections: List<NavigationSectionControl>) {
        viewModelScope.launch {
            sendNavigationSectionControlUseCase(sections)
            sectionControl?.setManuallySectionStates(sections.map { it.state.toSectionControlState() }.toTypedArray())
            if (viewState.value.sectionUiState.sectionControlMode == SectionControlMode.MANUAL) {
                _state.update {
                    it.copy(
                        sectionUiState = it.sectionUiState.copy(
                            sections = sections
                        )
                    )
                }
            }
        }
    }

    // Steps through: start following the user, then tilt to 3D, then back to a flat view
    fun nextMapOrientationMode() {
        // The first branch only turns following on. Tilt changes once following is on, so with
        // following on and tilt 70 the next call flattens the map and following stays on.
        val currentMapSettings = viewState.value.mapSettings
        when {
            !currentMapSettings.autoFollowUserLocation -> {
                _state.value = _state.value.copy(
                    mapSettings =
                        _state.value.mapSettings.copy(
                            autoFollowUserLocation = true,
                            autoRotateToTrack = true
                        )
                )
            }

            currentMapSettings.tiltAngle == 0f -> {
                updatedSelected3DView(true)
                _state.value = _state.value.copy(
                    mapSettings =
                        _state.value.mapSettings.copy(
                            tiltAngle = 70f
                        )
                )
            }

            else -> {
                updatedSelected3DView(false)
                _state.value = _state.value.copy(
                    mapSettings =
                        _state.value.mapSettings.copy(
                            tiltAngle = 0f
                        )
                )
            }
        }
    }


    // Requires the POI layer to be visible; otherwise it asks the user to turn it on. The user
    // location pair is converted from the GL plane back to a geodetic point and saved as an
    // OBSTACLE for the newly selected or current field. With no field, the id is -1 and the name
    // is empty. The returned id completes the map key.
    fun savePoiPointOnCurrentLocation() = viewModelScope.launch {
        if (!viewState.value.mapSettings.drawPoiLayer) {
            userActionChanel.trySend(GlMapUserActions.ShowTurnOnPoiLayerForSetPoiPoint)
            return@launch
        }
        val geoPoint = GeodeticUtils.cartesianToGeodetic(
            viewState.value.originGeoPoint, Coordinate(
                viewState.value.trackInfoState.userLocation.coordinate.first.toDouble(),
                viewState.value.trackInfoState.userLocation.coordinate.second.toDouble()
            )
        )
        // Skip saving the same location twice in a row
        if (lastRecordedPoiGeoPoint == geoPoint) {
            return@launch
        }
        lastRecordedPoiGeoPoint = geoPoint
        val field = (trackParamsDataSource.newFieldStateFlow.value.field
            ?: trackParamsDataSource.fieldStateFlow.value.field)


        val fieldName = field?.name ?: ""
        val pointOfInterest = createNewPoi(
            latLng = LatLng(geoPoint.latitude, geoPoint.longitude),
            fieldName = fieldName,
            poiType = "OBSTACLE",
            fieldId = field?.foId ?: -1
        )
        savePoiPointUseCase(pointOfInterest).onSuccess {
            val poiEntity = pointOfInterest.copy(id = it)

            _state.update { state ->
                state.copy(
                    poiState = state.poiState.copy(
                        poiPoints = state.poiState.poiPoints +
                                (PoiState.poiKey(
                                    id = poiEntity.id,
                                    name = poiEntity.name
                                ) to with(PoiState) { poiEntity.toPoiPoint() }),
                    )
                )
            }
        }

    }

    // Saves a POI of the selected type at the tapped point. With no type selected it returns
    // without saving. It does not check the layer or duplicates, unlike the current-location save.
    private fun savePoiPointOnTap(latLng: LatLng) = viewModelScope.launch {
        val poiType = viewState.value.poiState.poiSelectedType ?: return@launch
        val field = (trackParamsDataSource.newFieldStateFlow.value.field
            ?: trackParamsDataSource.fieldStateFlow.value.field)


        val fieldName = field?.name ?: ""
        val pointOfInterest = createNewPoi(
            latLng = latLng,
            fieldName = fieldName,
            poiType = poiType,
            fieldId = field?.foId ?: -1
        )
        savePoiPointUseCase(pointOfInterest).onSuccess {
            val poiEntity = pointOfInterest.copy(id = it)

            _state.update { state ->
                state.copy(
                    poiState = state.poiState.copy(
                        poiPoints = state.poiState.poiPoints +
                                (PoiState.poiKey(
                                    id = poiEntity.id,
                                    name = poiEntity.name
                                ) to with(PoiState) { poiEntity.toPoiPoint() }),
                    )
                )
            }
        }
    }

    // The name joins the field name, the type and the local time. For example, "North OBSTACLE
    // (14:05:09)"; with an empty field name it starts with a space. Only the type "OBSTACLE" marks
    // an obstacle, and the radius is always 1.5.
    private fun createNewPoi(
        latLng: LatLng,
        fieldName: String,
        poiType: String,
        fieldId: Int
    ): PointOfInterestEntity {
        val locale = Locale.getDefault()
        val poiName =
            "$fieldName $poiType (${SimpleDateFormat("HH:mm:ss", locale).format(Date())})"

        val date = System.currentTimeMillis()
        val isObstacle = poiType == "OBSTACLE"
        return PointOfInterestEntity(
            name = poiName,
            date = date,
            isObstacle = isObstacle,
            radius = 1.5,
            point = SpatialUtils.toPoint(latLng),
            fieldId = fieldId,
            entityTypeOldName = poiType,
        )
    }


    fun updatePoiEntityType(poiType: String) {
        _state.update { state ->
            state.copy(
                poiState = state.poiState.copy(
                    poiSelectedType = poiType
                )
            )
        }
    }

    // Returns the launched Job; applySectionStates does the actual switching.
    fun turnOnOffSections(value: Boolean) = viewModelScope.launch {
        applySectionStates(value)
    }

    // The value is stored into expanded as given.
    fun collapseSectionViews(value: Boolean) {
        _state.update { state ->
            state.copy(
                sectionUiState = state.sectionUiState.copy(
                    expanded = value
                )
            )
        }
    }


    // Each strategy is cleared before the alert job is cancelled and the audio reference dropped,
    // and only then does the base class clean up.
    override fun onCleared() {
        routeStrategies.forEach { strategy ->
            strategy.onCleared()
            strategy.clearRoteInfo()
        }
        navigationAlertManager.cancelJob()
        clearAudioHelper()
        super.onCleared()
    }

    fun onUserOutOfBounds(isVisible: Boolean, direction: Pair<Double, Double>, distance: Double) {
        _userOutOfBoundsState.update {
            it.copy(
                isVisible = isVisible, direction = direction, distance = distance
            )
        }
    }

    // Stores the URI offered for switching to the inner pattern. onSwitchToInnerPattern consumes
    // it and resets it to empty.
    private fun observeSwitchToInnerUri() {

        DataHub.observeRequestSwitchToInnerPattern().asFlow()
            .onEach { innerUri ->
                _state.update {
                    it.copy(
                        multiHeadlandState = it.multiHeadlandState.copy(
                            mhlSwitchToInnerUri = innerUri
                        )
                    )
                }
            }.launchIn(viewModelScope)
    }

   // Failed results are skipped. Each line is projected into GL (x, y) pairs against the current
   // origin. The use case is triggered after subscribing.
   private fun observeImplementLine() {
        observeImplementLineUseCase.observe().onEach {
            val lineString = it.getOrNull() ?: return@onEach

            val points =
                lineString.toCartesian(viewState.value.originGeoPoint).coordinates
                    .map { point ->
                        point.x to point.y
                    }
            _state.update {
                it.copy(
                    implementLine = points,
                )
            }
        }.launchIn(viewModelScope)
        observeImplementLineUseCase(Unit)
    }

    // Only the steer-ready provider subscribes. Null errors are filtered out, so a stored error is
    // replaced by the next non-null one and never cleared by this stream.
    private fun observeSteerReadyStatuses() {
        if (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY) {
            observeSteerReadyStatusesUseCase.observe()
                .mapNotNull { it.getOrNull()?.steerReadyError }
                .onEach { steerReadyError = it }
                .launchIn(viewModelScope)
            observeSteerReadyStatusesUseCase(Unit)
        }
    }


    // One panel event can trigger several actions, applied in order: engage, implement, map view,
    // shift and A-B. Each runs only for its pressed button.
    private fun observeControlSwitchPanelEvents() {
        observeControlSwitchPanelEvents.observe()
            .onEach { result ->
                val event = result.getOrNull()
                Log.d(TAG, "controlSwitchPanelEvent = $event")
                event?.apply {
                    if (engage == OnOffButton.ON) {
                        cspStartStopSteer(engage)
                    }
                    if (implement == OnOffButton.ON) {
                        // Without sections the button toggles the implement; with sections it
                        // toggles the section control mode instead.
                        if (_state.value.sectionUiState.sections.isEmpty()) {
                            changeImplementState()
                        } else {
                            tryChangeSectionControlMode()
                        }
                    }
                    if (changeMapView == OnOffButton.ON) {
                        nextMapOrientationMode()
                    }
                    if (shift != ShiftButton.NOT_PRESSED) {
                        // Real-time shift is marked available before the check, so the route
                        // update caused by the shift gets past the steering guard.
                        _state.update { it.copy(isRealTimeShiftAvailable = true) }
                        if (viewState.value.isShiftFromCspAvailable()) {
                            cspShift(shift)
                        } else {
                            userActionChanel.trySend(GlMapUserActions.ShowRealTimeShiftIsNotAvailable)
                        }
                    }
                    // A manual point is taken only while recording and while the manual point
                    // button would be shown.
                    if (a_b == OnOffButton.ON && viewState.value.isManualPointButtonVisible() && viewState.value.isRecording) {
                        onManualPointSelected()
                    }
                }
            }
            .launchIn(viewModelScope)
        observeControlSwitchPanelEvents(Unit)
    }

    private fun cspStartStopSteer(engage: OnOffButton) {
        if (engage == OnOffButton.ON) {
            // steeringButtonStateFlow starts as null, so until a button state is set, an engage
            // press goes to the stop branch. Only DISABLED reaches
            // startStopSteer.
            when (steeringButtonStateFlow.value) {
                SteerButton.State.DISABLED -> startStopSteer()
                SteerButton.State.ENABLED -> stopSteer()
                else -> stopSteer()
            }
        }
    }

    // Runs as the building-request handler's callback after a shift. Only while steering and after
    // a real-time or pressed shift is the data rebuilt; the flag is then cleared, so later route
    // updates are ignored again while steering.
    private fun prepareDataForSteerAfterShift() {
        Log.d("ForSteerAfterShift_CURVE",
            "isSteeringNow = $isSteeringNow; isShiftRealTimeShiftAvalible = ${viewState.value.isRealTimeShiftAvailable}; isShiftPressed = ${viewState.value.isShiftPressed}; "
        )
        if (isSteeringNow && (viewState.value.isRealTimeShiftAvailable || viewState.value.isShiftPressed)) {
            prepareDataForSteering()
            _state.update { it.copy(isRealTimeShiftAvailable = false) }
        }
    }

    // Tells the hub to switch pass type. A pending inner-pattern URI is sent once and then
    // cleared. Steering always stops and the route data is reset.
    fun onSwitchToInnerPattern() {
        DataHub.receiveCurrentPassTypeEvent(CurrentPassTypeEvent.SwitchPassType)
        val mhlSwitchToInnerUri = viewState.value.multiHeadlandState.mhlSwitchToInnerUri
        if (mhlSwitchToInnerUri.isNotBlank()) {
            passesBuildingRequestResultDataReceiver.receiveSwitchToInnerPatternEvent(
                Pair(
                    mhlSwitchToInnerUri,
                    true
                )
            )
            _state.update {
                it.copy(
                    multiHeadlandState = it.multiHeadlandState.copy(
                        mhlSwitchToInnerUri = ""
                    )
                )
            }
        }
        resetHeadland()
    }

    // Updates the bottom bar, the manual points and the parameters in state, then stores them in
    // the repository and hub before resetting the pattern with them.
    private fun resetMultipleHeadlandPattern(multiHeadlandParam: MultiHeadlandParam) {
        _state.update { state ->
            state.copy(
                bottomBarState =
                state.bottomBarState.copy(pattern = Pattern(NavPattern.MULTI_HEADLAND)),
                mapRoutePoints = ManualABPointsState(),
                multiHeadlandState =
                state.multiHeadlandState.copy(multipleHeadlandParam = multiHeadlandParam)
            )
        }
        trackParamsDataSource.setNewMultiHeadland(multiHeadlandParam)
        DataHub.receiveMultiHeadlandTrackParameters(multiHeadlandParam)
        resetSimplePattern(NavPattern.MULTI_HEADLAND, multiHeadlandParam)
    }

    // The flag is set before the shift event is sent, so the resulting route change is accepted
    // during steering.
    fun onShiftToCurrentPosition() {
        _state.update {
            it.copy(
                isRealTimeShiftAvailable = true
            )
        }
        passesDataReceiver.receivePassesShiftEvent(
            PassShiftEvent(
                isToPosition = true,
                cspRealTimeShift = true
            )
        )
    }

    // Without a field nothing happens. A failed load shows an empty list.
    private fun loadGuidanceLines() = viewModelScope.launch {
        val fieldId = fieldId ?: return@launch
        val routes = loadRecentRoutesUseCase(fieldId).getOrElse { emptyList() }
        _state.update { it.copy(guidanceLines = routes) }
    }

    fun updateGuidanceLineFavouriteStatus(routeId: Int) = viewModelScope.launch {
        changeRouteFavouriteStatusUseCase(routeId).onSuccess { loadGuidanceLines() }
    }

    fun deleteGuidanceLines(routeId: Int) = viewModelScope.launch {
        deleteRouteUseCase(routeId).onSuccess {
            loadGuidanceLines()
        }
    }

    // A null route name is sent as an empty string. The list reloads only on success.
    fun updateRouteName(savedRoute: SavedRoute): Job {
        return viewModelScope.launch {
            renameRouteEntityUseCase(Pair(savedRoute.name ?: "", savedRoute.routeId)).onSuccess {
                loadGuidanceLines()
            }
        }
    }

    fun updateTrack(trackEntity: TrackEntity): Job {
        return viewModelScope.launch {
            updateTrackEntityUseCase(trackEntity).onSuccess {
                loadTracks()
            }
        }
    }

    fun deleteTrack(trackId: Int): Job {
        return viewModelScope.launch {
            deleteTrackEntityUseCase(trackId).onSuccess {
                loadTracks()
            }
        }
    }

    // The history button opens the saved tracks of the field, reloaded first.
    fun onHistoryClicked() {
        loadTracks()
        userActionChanel.trySend(GlMapUserActions.ShowSavedTracks)
    }

    // No calculations screen stands in this tree for the button to open.
    fun onCalculationClicked() {
    }

    // With no field, or on failure, the list becomes empty. With no task, taskId -1 is used.
    private fun loadTracks(): Job {
        return viewModelScope.launch {
            val list = fieldId?.let { fieldId ->
                val taskId =
                    trackParamsDataSource.taskStateFlow.value.task?.taskId ?: -1
                loadTracksUseCase(
                    TrackRequestEntity(
                        fieldId,
                        taskId,
                    ),
                )
            }?.getOrNull() ?: listOf()

            _state.update { state ->
                state.copy(
                    savedTracks = list,
                )
            }
        }
    }

    // Loads the saved route and switches the hub to the recent-route pattern with the route's name
    // and width, a zero implement offset, no U-turn parameters and no reversible implement.
    // Rounded corners are copied from the current multi-headland parameters. A failed load changes
    // nothing.
    private fun switchRouteMapManagerByRecentRoute(savedRouteId: Int): Job {
        return viewModelScope.launch {
            getRouteByIdUseCase(savedRouteId).onSuccess { routeEntity ->
                val pattern = Pattern(
                    navPattern = NavPattern.AB_RECENT_ROUTE,
                    name = routeEntity.name,
                )

                val switchRouteMapManagerEntity = SwitchRouteMapManagerEntity(
                    fieldId = routeEntity.fieldId,
                    pattern = pattern.navPattern,
                    coverageWidth = routeEntity.coverageWidth,
                    implementOffset = 0.0,
                    routeEntity = routeEntity,
                    uturnParameters = null,
                    isRoundedCorners = viewState.value.multiHeadlandState.multipleHeadlandParam.isRoundedCorners,
                    isImplementReversible = false,
                )

                _state.update {
                    it.copy(bottomBarState = it.bottomBarState.copy(pattern = pattern))
                }
                navigationOpenGLDataReceiver.receiveSwitchRouteMapManagerEvent(
                    switchRouteMapManagerEntity,
                )
            }
        }
    }

    // Patterns that PatternMapper cannot map are ignored before any change. Otherwise the manual
    // points are cleared and the inner pattern is marked as resetting.
    fun sendResetInnerPatternEvent(pattern: NavPattern) {
        val navigationPattern = PatternMapper.map(pattern) ?: return

        passesBuildingRequestResultDataReceiver
            .receiveInnerPatternResetValue(navigationPattern)

        _state.update { state ->
            state.copy(
                mapRoutePoints = ManualABPointsState(),
                multiHeadlandState = state.multiHeadlandState.copy(
                    multipleHeadlandParam = state.multiHeadlandState.multipleHeadlandParam.copy(
                        innerPattern = pattern,
                    ),
                    isResettingInnerPattern = true,
                ),
            )
        }
    }

    // Left and right shift by a fixed 0.01 and are accepted at once; the distance is sent as is,
    // without the converter used by shiftLines. Other button values do nothing except
    // shift-to-position.
    fun cspShift(shift: ShiftButton) {
        when (shift) {
            ShiftButton.RIGHT -> passesDataReceiver.receivePassesShiftEvent(
                PassShiftEvent(
                    side = Side.RIGHT,
                    distance = 0.01,
                    acceptRightAway = true,
                    cspRealTimeShift = true
                )
            )

            ShiftButton.LEFT -> passesDataReceiver.receivePassesShiftEvent(
                PassShiftEvent(
                    side = Side.LEFT,
                    distance = 0.01,
                    acceptRightAway = true,
                    cspRealTimeShift = true
                )
            )

            ShiftButton.TO_MY_POSITION -> onShiftToCurrentPosition()

            else -> {}
        }
    }

    // The first two positional parameters of the map settings copy get 0.2 or 0.5 and true, and
    // picture-in-picture mode is stored alongside.
    fun onPictureInPictureModeChanged(inPictureInPictureMode: Boolean) {
        _state.update { state ->
            state.copy(
                mapSettings =
                    _state.value.mapSettings.copy(
                        if (inPictureInPictureMode) {
                            0.2f
                        } else {
                            0.5f
                        },
                        true,
                    ),
                isPictureInPictureMode = inPictureInPictureMode,
            )
        }
    }


    fun switchLowSpeed(lowSpeed: Boolean): Job {
        return viewModelScope.launch {
            switchLowSpeedModeUseCase(lowSpeed)
        }
    }

    // A failed check counts as no real-time shift.
    private fun checkRealTimeShiftAvailability() = viewModelScope.launch {
        val rtkShiftAvailability = checkRealTimeShiftAvailabilityUseCase(Unit).getOrDefault(false)
        _state.update {
            it.copy(
                isRealTimeShiftAvailable = rtkShiftAvailability,
            )
        }
    }

    fun cancelBackwardMovement() = viewModelScope.launch {
        cancelBackwardMovementUseCase.invoke(true)
    }

    // Stores the status. Ready closes the hold-still dialog and requests AUTOMATIC. A real error
    // is shown and, if automatic mode is active, the mode is switched away from it.
    internal fun resolveHealthStatus(healthStatus: SectionControlHealthStatusEntity) {
        _state.update {
            it.copy(sectionUiState = it.sectionUiState.copy(healthStatus = healthStatus))
        }

        if (healthStatus is SectionControlHealthStatusEntity.Ready) {
            userActionChanel.trySend(GlMapUserActions.CloseHoldStillDialogIfShowing)
            tryChangeSectionControlMode(SectionControlMode.AUTOMATIC)
        }

        if (healthStatus is SectionControlHealthStatusEntity.Error && healthStatus.error != SectionControlError.NO_ERROR) {
            userActionChanel.trySend(GlMapUserActions.ShowSectionControlError(healthStatus.error))
            if (viewState.value.sectionUiState.sectionControlMode == SectionControlMode.AUTOMATIC) {
                tryChangeSectionControlMode()
            }
        }
    }

    // Needs a drawn field polygon. With no argument it moves to the opposite mode. AUTOMATIC is
    // refused while the health status is still initializing or reports an error; otherwise the
    // mode is stored and sections are turned on exactly when the new mode is AUTOMATIC.
    fun tryChangeSectionControlMode(sectionControlMode: SectionControlMode? = null) {
        if (!viewState.value.mapSettings.drawFieldPolygon) {
            userActionChanel.trySend(GlMapUserActions.ShowSectionControlChangeModeWarning)
            return
        }

        val oppositeMode = sectionControlMode ?: viewState.value.sectionUiState.sectionControlMode.getOppositeMode()

        val healthStatus = viewState.value.sectionUiState.healthStatus

        if (oppositeMode == SectionControlMode.AUTOMATIC && healthStatus is SectionControlHealthStatusEntity.Initializing) {
            userActionChanel.trySend(GlMapUserActions.ShowHoldStillDialog)
            return
        }

        if (oppositeMode == SectionControlMode.AUTOMATIC && healthStatus is SectionControlHealthStatusEntity.Error && healthStatus.error != SectionControlError.NO_ERROR) {
            userActionChanel.trySend(GlMapUserActions.ShowSectionControlError(healthStatus.error))
            return
        }

        _state.update {
            it.copy(
                sectionUiState = it.sectionUiState.copy(sectionControlMode = oppositeMode),
            )
        }
        turnOnOffSections(oppositeMode == SectionControlMode.AUTOMATIC)

        // Only a switch to MANUAL opens the section panel.
        if (oppositeMode == SectionControlMode.MANUAL) {
            _state.update {
                it.copy(
                    sectionUiState = it.sectionUiState.copy(expanded = true),
                )
            }
        }
    }

    // Returns false without a work area. Otherwise true when the tap lies outside the polygon or
    // within the snap limit of its closest boundary point. The limit is three coverage widths for
    // multi-headland, for example 6.0 gives 18.0, and DISTANCE_TO_BOUNDS_FOR_MAGNIFIER otherwise.
    private fun isPointAcceptableForSnappingToFieldBoundary(latLng: LatLng): Boolean {
        val polygon = (viewState.value.workAreaPolygon.originGeometry ?: return false)
        val clickPointGeometry = SpatialUtils.toPoint(latLng)
        val clickPoint = clickPointGeometry.coordinate
        // All polygon coordinates are joined into one line string, and the closest point on it is
        // the snap target.
        val closestPointOnBoundary =
            GeometryUtils.findClosestPrecisePointOnLine(
                clickPoint,
                com.alvorix.lanvilin.spatial.SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(polygon.coordinates).coordinateSequence,
            )
        val isPointInPolygon = polygon.contains(SpatialUtils.toPoint(latLng))
        val threshold = _state.value.bottomBarState.coverageWidth.times(3)
        val snapDistanceLimit =
            if (_state.value.bottomBarState.pattern.navPattern == NavPattern.MULTI_HEADLAND) {
                threshold
            } else {
                null
            } ?: DISTANCE_TO_BOUNDS_FOR_MAGNIFIER
        return GeometryUtils.calcDistance(listOf(clickPointGeometry.coordinate, closestPointOnBoundary)) <= snapDistanceLimit ||
            !isPointInPolygon
    }

    // Sets the pending A or B point from a geographic point, moved to the closest boundary point
    // when magnifying. Without a work area, a magnified request does nothing. The Cartesian point
    // is stored as y to x.
    fun resolveSnapToBoundaryResult(
        latLng: LatLng,
        isNeedToMagnify: Boolean = false,
    ) {
        val clickPointGeometry =
            if (isNeedToMagnify) {
                val polygon = (viewState.value.workAreaPolygon.originGeometry ?: return)
                val clickPoint = SpatialUtils.toPoint(latLng).coordinate
                val closestPointOnBoundary =
                    GeometryUtils.findClosestPrecisePointOnLine(
                        clickPoint,
                        com.alvorix.lanvilin.spatial.SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(polygon.coordinates).coordinateSequence,
                    )
                GeometryUtils.latLongFactory.createPoint(closestPointOnBoundary)
            } else {
                SpatialUtils.toPoint(latLng)
            }
        val cartesianPoint = clickPointGeometry.toCartesian(viewState.value.originGeoPoint)
        val coordinate = cartesianPoint.coordinate
        val point = viewState.value.currentPoint.point

        when (point) {
            ManualPointState.MANUAL_POINT_A -> {
                // Remembers whether A was snapped, so that onMapTapDetected snaps the following B
                // the same way.
                isMagnifiedManualPoitA = isNeedToMagnify
                passesBuildingRequestResultDataReceiver.receivePointASetEvent(_state.value.currentPoint.requestUri to clickPointGeometry)
                _state.update {
                    it.copy(
                        mapRoutePoints =
                            it.mapRoutePoints.copy(
                                pointA =
                                    MapRoutePoint(
                                        ManualPointState.POINT_A,
                                        coordinate.y to coordinate.x,
                                    ),
                            ),
                    )
                }
            }
            ManualPointState.MANUAL_POINT_B -> {
                isMagnifiedManualPoitA = false
                passesBuildingRequestResultDataReceiver.receivePointBSetEvent(_state.value.currentPoint.requestUri to clickPointGeometry)
                _state.update {
                    it.copy(
                        mapRoutePoints =
                            it.mapRoutePoints.copy(
                                pointB =
                                    MapRoutePoint(
                                        ManualPointState.POINT_B,
                                        coordinate.y to coordinate.x,
                                    ),
                            ),
                    )
                }
            }
            else -> Unit
        }
    }

    // Read from preferences on every access, so a provider change applies at once. ASB, moving
    // rover and steer-ready providers count.
    val isAsb: Boolean
        get() = lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB ||
            lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER ||
            lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY

    // Reads the single cached value of the state flow, giving null until a state is set.
    private val steeringButtonState get() = steeringButtonStateFlow.replayCache.firstOrNull()

    private val steeringState get() = steeringStateFlow.value

    // Loads the work area, starts section control for it and publishes its triangulated polygon.
    private suspend fun prepareCurrentWorkArea() {
        // Triggers the work-area fetch first and then takes only the first emitted result. A
        // failure or a geometry without coordinates counts as no work area.
        fetchWorkAreaGeomUseCase.invoke(Unit)
        val job = viewModelScope.launch {
            delay(DELAY_BEFORE_LOADING_DIALOG)
            loadingFieldState.value = LoadFieldState.PreparingWorkArea
        }
        val workArea =
            fetchWorkAreaGeomUseCase.observe().first()
                .getOrNull()
                .takeIf { it?.coordinates?.isNotEmpty() == true }
        val headland = trackParamsDataSource.selectedHeadlandStateFlow.value
        val sectionsParam = trackParamsDataSource.sectionsStateFlow.value
        var sectionControls =
            sectionsParam.map { it.toNavigationSectionControl(lengthConverter = lengthConverter) }
        val prevMatrixFile = loadTrackSectionMatrixFileUseCase(trackId).getOrNull()

        // Section control is prepared only when the repository has sections. Settings come from
        // the first section: its disable distance in meters and its percentage as a fraction, for
        // example 25 becomes 0.25.
        if (sectionControls.isNotEmpty()) {
            val offsetInMeters =
                lengthConverter.fromSystemValueToMeter(sectionsParam.first().disableDistance)
            val disablePercentage = sectionsParam.first().disablePercentage / 100.0
            val offset =
                trackParamsDataSource.implementStateFlow.value.implement?.implementOffset
                    ?: 0.0
            // A known field selects AUTOMATIC mode, with sections off automatically and health
            // Initializing. Without a field, MANUAL mode with sections off manually and no health
            // status.
            val sectionMode =
                if (fieldId != null && fieldId != -1) {
                    SectionControlMode.AUTOMATIC
                } else {
                    SectionControlMode.MANUAL
                }
            sectionControls =
                sectionControls.map { it.copy(state = if (sectionMode == SectionControlMode.MANUAL) SectionState.OFF_MANUALLY else SectionState.OFF_AUTOMATIC) }
            _state.updateAndGet {
                it.copy(
                    sectionUiState = SectionUiState(
                        sections = sectionControls,
                        sectionControlMode = sectionMode,
                        healthStatus = if (sectionControls.isEmpty()) null else if (fieldId == -1 || fieldId == null) null else SectionControlHealthStatusEntity.Initializing(0.0)
                    )
                )
            }
            // With no usable work area, the field geometry is used for section control. With no
            // field either, or when the field fails to load, the service is not started.
            if (workArea == null) {
                fieldId?.let {
                    val fieldData = loadFieldGeomUseCase(it).getOrNull() ?: return@let
                    Log.d("prevMatrixFile", prevMatrixFile.toString())
                    // send suspends until the UI receives the action from the rendezvous channel.
                    userActionChanel.send(
                        GlMapUserActions.StartSectionControlService(
                            geoJson = fieldData.geoJson,
                            sectionsAmount = sectionControls.size,
                            sectionsWidth = sectionControls.first().width,
                            implementOffset = offset,
                            boundaryOffset = offsetInMeters,
                            overCoverValue = disablePercentage,
                            sectionsWidthAll = sectionControls.map { it.width },
                            savedMatrixFileName = prevMatrixFile ?: ""
                        )
                    )
                }
            } else {
                // Here the work area itself, not the field, becomes the service geometry. Like the
                // field branch, the send suspends the init chain until the UI takes it.
                userActionChanel.send(
                    GlMapUserActions.StartSectionControlService(
                        geoJson = workArea.toGeoJson(),
                        sectionsAmount = sectionControls.size,
                        sectionsWidth = sectionControls.first().width,
                        implementOffset = offset,
                        boundaryOffset = offsetInMeters,
                        overCoverValue = disablePercentage,
                        sectionsWidthAll = sectionControls.map { it.width },
                        savedMatrixFileName = prevMatrixFile ?: ""
                    )
                )
            }
        }
        // Without a work area, nothing is drawn and no dialog is sent from here.
        if (workArea == null) {
            job.cancel()
            return
        }
        // Only a single Polygon on a valid field is drawn. Any other geometry, or an invalid
        // field, sends the invalid-field dialog instead.
        var workAreaPolygonState: WorkAreaPolygonState?
        if (workArea is Polygon && isFieldValid) {
            val originGeoPoint = viewState.value.originGeoPoint
            val cartesianWorkArea = workArea.toCartesian(originGeoPoint) as Polygon
            val triangles = cartesianWorkArea.triangulatePolygon()
                .flatten()
                .map { Pair(it.x, it.y) }
            // The outline list holds the exterior ring first, followed by one list per hole.
            val borderPolygon =
                listOf(cartesianWorkArea.exteriorRing.coordinates.map {
                    Pair(
                        it.x,
                        it.y
                    )
                }) + with(GeometryUtils) { cartesianWorkArea.holes }
                    .map { it.coordinates.map { Pair(it.x, it.y) } }
            workAreaPolygonState = WorkAreaPolygonState(
                originGeometry = workArea,
                workAreaPolygon = triangles,
                workAreaPolygonPerimeters = borderPolygon,
                headland = headland
            )

            workAreaPolygonState.let {
                _state.updateAndGet { it1 ->
                    it1.copy(
                        workAreaPolygon = it
                    )
                }
            }
        } else {
            userActionChanel.send(GlMapUserActions.ShowInvalidFieldDialog)
        }
        job.cancel()
    }

    // With both ids known, loads the coefficient. If asked, it is written to state, and it is
    // always passed on as a double. Each call also adds one more collector that copies
    // coefficients from ImplementImpactDataHab into state.
    private fun loadImplementVehicleCoefficient(postCoefficient: Boolean) {
        val vehicleId = _state.value.vehicleId
        val implementId = _state.value.implementId
        Log.d("ImplementVehicleCoefficient_","Send = $vehicleId - $implementId ")
        if (vehicleId != null && implementId != null) {
            viewModelScope.launch {
                getImplementVehicleCoefficientUseCase(
                    TaskImplementVehicleParam(
                        implementId = implementId,
                        vehicleId = vehicleId
                    )
                ).onSuccess { entity ->
                    if (postCoefficient) {
                        _state.update { it.copy(implementImpactCoefficient = entity.coefficient) }
                    }
                    Log.d("ImplementVehicleCoefficient","Send = ${entity.coefficient}")
                    setImplementCoefficientUseCase(entity.coefficient.toDouble())
                }
            }
        }
        ImplementImpactDataHab.observeImplementVehicleCoefficient()
            .onEach { implementVehicleCoefficientEntity ->
                _state.update {
                    it.copy(implementImpactCoefficient = implementVehicleCoefficientEntity.coefficient)
                }
            }.launchIn(viewModelScope)

    }

    override fun onASBCurveSend(points: List<ABCurvePointEntity>) {

    }

    override fun onCurveLastPointReach() {
    }
}
