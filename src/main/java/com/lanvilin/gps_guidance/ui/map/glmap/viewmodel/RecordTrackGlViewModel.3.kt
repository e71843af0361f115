package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.gps_guidance.data.mapper.toNavigationSectionControl
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import com.lanvilin.gps_guidance.domain.usecase.FetchWorkAreaGeomUseCase
import com.lanvilin.gps_guidance.domain.usecase.LoadFieldGeomUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.LoadTrackSectionMatrixFileUseCase
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import com.lanvilin.gps_guidance.maps.model.section_control.SectionState
import com.lanvilin.gps_guidance.spatial.toGeoJson
import com.lanvilin.gps_guidance.ui.map.glmap.navigation_notification.manager.NavigationAlertManager
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.Polygon
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class RecordTrackGlViewModel(
    private val mapSettingsPrefs: MapSettingsPrefs,
    private val getSteerAngleFromCenterPixelUseCase: GetSteerAngleFromCenterPixelUseCase,
    isLeftConfigured: Boolean,
    currentLocationStateFlow: StateFlow<UserCoordinatesState<Unit>>,
    private val loadFieldGeomUseCase: LoadFieldGeomUseCase,
    private val prepareRotatedWorkAreaWithBoundsUseCase: PrepareRotatedWorkAreaWithBoundsUseCase,
    private val mergeAndSaveHeadlandUseCases: MergeAndSaveHeadlandUseCases,
    private val mergeAndSaveInternalFieldBoundsToFigtreeUseCases: MergeAndSaveInternalFieldBoundsToFigtreeUseCases,
    private val fetchWorkAreaGeomUseCase: FetchWorkAreaGeomUseCase,
    private val trackParamsDataSource: TrackParamsRepository,
    private val lengthConverter: LengthConverter,
    private val getCrosstrackErrorMutableSataFlowUseCase: GetCrosstrackErrorMutableSataFlowUseCase,
    private val figTreeUseCases: FigTreeUseCases,
    private val turnLineWidthUseCases: TurnLineWidthUseCases,
    private val getPassParamsStateFlowUseCase: GetPassParamsStateFlowUseCase,
    private val startSectionControlServiceUseCase: StartSectionControlServiceUseCase,
    private val stopSectionControlServiceUseCase: StopSectionControlServiceUseCase,
    private val curvatureUseCases: CurvatureUseCases,
    private val elevationUseCases: ElevationUseCases,
    private val unitsConverter: UnitsConverter,
    private val screenRotationStateFlow: StateFlow<Int>,
    private val loadTrackSectionMatrixFileUseCase: LoadTrackSectionMatrixFileUseCase,
    private val saveTrackSectionMatrixFileUseCase: SaveTrackSectionMatrixFileUseCase,
    private val saveSectionControlLogLineUseCase: SaveSectionControlLogLineUseCase,
    private val fieldBoundsRepository: FieldBoundsRepository,
    private val handleGlTrackInitUseCase: HandleGlTrackInitUseCase,
    private val getGyroOrientationStateFlowUseCase: GetGyroOrientationStateFlowUseCase,
    private val effectiveCoverageWidthStateFlow: StateFlow<Double?>,
    private val centerOffsetStateFlow: StateFlow<Double>,
    private val recursiveCreateObuUseCases: RecursiveCreateObuUseCases,
) : ViewModel(), BufferFrePointListener {

    private val _state: MutableStateFlow<OpenGlFieldState>
    val viewState: StateFlow<OpenGlFieldState>

    private val loadingFieldState: MutableStateFlow<LoadFieldState>
    val loadingFieldStateFlow: StateFlow<LoadFieldState>

    val topBarState: StateFlow<TopBarState>
    val passShiftWindowState: StateFlow<PassShiftWindowState>
    val userOutOfBoundsState: StateFlow<UserOutOfBoundsState>
    val savingMatrixStateFlow: SharedFlow<String>

    val navigationAlertManager: NavigationAlertManager by lazy(LazyThreadSafetyMode.NONE) {
        NavigationAlertManager(mapSettingsPrefs)
    }

    // This is evaluated once, on first access. A later change of the selected field does not
    // change it.
    val fieldId: Int? by lazy(LazyThreadSafetyMode.NONE) {
        trackParamsDataSource.selectedFieldStateFlow.value?.id
    }

    var trackId: Int = -1

    private val userActionChanel = Channel<GlMapUserActions>(Channel.BUFFERED)
    val userActionChanelFLow: Flow<GlMapUserActions> = userActionChanel.receiveAsFlow()

    private var isFieldValid = false

    // True for any of the ASB, MOVING_ROVER or STEER_READY provider types. The setting is read
    // again on each access.
    val isAsb: Boolean
        get() = lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB ||
            lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER ||
            lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY

    val steeringButtonStateFlow = MutableStateFlow<SteerButton.State?>(null)
    private val steeringStateFlow = MutableStateFlow<SteeringStateEvent?>(null)
    // A StateFlow's replay cache holds exactly its current value, so this equals
    // steeringButtonStateFlow.value.
    private val steeringButtonState get() = steeringButtonStateFlow.replayCache.firstOrNull()
    private val steeringState get() = steeringStateFlow.value

    // Loads the work area, starts section control for it and publishes its triangulated polygon.
    private suspend fun prepareCurrentWorkArea() {
        fetchWorkAreaGeomUseCase.invoke(Unit)
        // Fetch is triggered first so that observe().first() below waits for this load's result.
        val job = viewModelScope.launch {
            // The PreparingWorkArea indicator appears only if preparation takes longer than 500
            // ms. Both exits cancel this job, and an indicator that already appeared is not reset
            // here.
            delay(500)
            loadingFieldState.value = LoadFieldState.PreparingWorkArea
        }
        // A failed fetch or a geometry with no coordinates both become null, so later code treats
        // them the same.
        val workArea =
            fetchWorkAreaGeomUseCase.observe().first()
                .getOrNull()
                .takeIf { it?.coordinates?.isNotEmpty() == true }
        val headland = trackParamsDataSource.selectedHeadlandStateFlow.value
        val sectionsParam = trackParamsDataSource.sectionsStateFlow.value
        var sectionControls =
            sectionsParam.map { it.toNavigationSectionControl(lengthConverter = lengthConverter) }
        // A missing previous matrix file is sent as an empty string, not null.
        val prevMatrixFile = loadTrackSectionMatrixFileUseCase(trackId = trackId).getOrNull()

        if (sectionControls.isNotEmpty()) {
            // The disable distance and percentage come from the first section only and apply to
            // all sections. A disablePercentage of 25 becomes 0.25.
            val offsetInMeters =
                lengthConverter.fromSystemValueToMeter(sectionsParam.first().disableDistance)
            val disablePercentage = sectionsParam.first().disablePercentage / 100.0
            val offset =
                trackParamsDataSource.implementStateFlow.value.implement?.implementOffset
                    ?: 0.0
            // Automatic control needs a selected field whose id is not -1. Otherwise sections are
            // manual.
            val sectionMode =
                if (fieldId != null && fieldId != -1) {
                    SectionControlMode.AUTOMATIC
                } else {
                    SectionControlMode.MANUAL
                }
            // Every section starts switched off, and the off state tells which mode turned it off.
            sectionControls =
                sectionControls.map { it.copy(state = if (sectionMode == SectionControlMode.MANUAL) SectionState.OFF_MANUALLY else SectionState.OFF_AUTOMATIC) }
            _state.updateAndGet {
                it.copy(
                    sectionUiState = SectionUiState(
                        sectionControls = sectionControls,
                        isManualMode = sectionMode == SectionControlMode.MANUAL,
                        sectionHealthStatusEntity = if (sectionControls.isEmpty()) null else if (fieldId == -1 || fieldId == null) null else SectionControlHealthStatusEntity.Initializing(0.0)
                    )
                )
            }
            // With no usable work area, the field geometry is used for section control. With no
            // field either, the service is not started. A failed field load throws from here.
            if (workArea == null) {
                fieldId?.let {
                    val fieldData = loadFieldGeomUseCase(it).getOrThrow()
                    Log.d("prevMatrixFile", prevMatrixFile.toString())
                    // trySend does not suspend. With Channel.BUFFERED, the action is not delivered
                    // if the buffer is full.
                    userActionChanel.trySend(
                        GlMapUserActions.StartSectionControlService(
                            workAreaGeoJson = fieldData.geoJson,
                            sectionsNumber = sectionControls.size,
                            sectionWidth = sectionControls.first().width,
                            offset = offset,
                            offsetInMeters = offsetInMeters,
                            disablePercentage = disablePercentage,
                            allSectionsWidthList = sectionControls.map { it.width },
                            prevMatrixFile = prevMatrixFile ?: ""
                        )
                    )
                }
            } else {
                userActionChanel.trySend(
                    GlMapUserActions.StartSectionControlService(
                        workAreaGeoJson = workArea.toGeoJson(),
                        sectionsNumber = sectionControls.size,
                        sectionWidth = sectionControls.first().width,
                        offset = offset,
                        offsetInMeters = offsetInMeters,
                        disablePercentage = disablePercentage,
                        allSectionsWidthList = sectionControls.map { it.width },
                        prevMatrixFile = prevMatrixFile ?: ""
                    )
                )
            }
        }
        // Without a work area, no polygon is published and no invalid-field dialog is shown.
        if (workArea == null) {
            job.cancel()
            return
        }
        var workAreaPolygonState: WorkAreaPolygonState?
        if (workArea is Polygon && isFieldValid) {
            val originGeoPoint = viewState.value.originGeoPoint
            // Coordinates are made planar around originGeoPoint so triangulation and rendering
            // share one origin. The cast throws if the result is not a Polygon.
            val cartesianWorkArea = GeodeticUtils.toCartesian(workArea, originGeoPoint) as Polygon
            // The triangulation is flattened into one (x, y) vertex list in triangle order.
            val triangles = GeometryUtils.triangulatePolygon(cartesianWorkArea)
                .flatten()
                .map { Pair(it.x, it.y) }
            // The exterior ring comes first and each hole follows, all in the same cartesian frame
            // as the triangles.
            val borderPolygon =
                listOf(cartesianWorkArea.exteriorRing.coordinates.map {
                    Pair(
                        it.x,
                        it.y
                    )
                }) + GeometryUtils.getHoles(cartesianWorkArea)
                    .map { it.coordinates.map { Pair(it.x, it.y) } }
            // The geometry stays in geographic coordinates, while triangles and borders are
            // cartesian.
            workAreaPolygonState = WorkAreaPolygonState(
                geometry = workArea,
                triangles = triangles,
                borderPolygon = borderPolygon,
                headlandParam = headland
            )

            workAreaPolygonState.let {
                _state.updateAndGet { it1 ->
                    it1.copy(
                        workAreaPolygonState = it
                    )
                }
            }
        } else {
            userActionChanel.trySend(GlMapUserActions.ShowInvalidFieldDialog)
        }
        // Cancelling here stops a late PreparingWorkArea from appearing after the work is done.
        job.cancel()
    }
}
