package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.domain.usecase.section.SendNavigationSectionControlUseCase
import com.lanvilin.gps_guidance.helpers.audio.AudioHelper
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import com.lanvilin.gps_guidance.maps.model.section_control.toSectionControlState
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.RouteStrategy
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.RestartTailUseCase
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.nmea_parser.nmea.model.efr.SteeringState
import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.SteerReadyError
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.selrivel.section_control.SectionControlManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class RecordTrackGlViewModel(
    private val passesDataReceiver: PassesDataReceiver,
    private val sendNavigationSectionControlUseCase: SendNavigationSectionControlUseCase,
    private val restartTailUseCase: RestartTailUseCase
) : ViewModel(),
    BufferFrePointListener {
    private val _state = MutableStateFlow(OpenGlFieldState())
    val viewState: StateFlow<OpenGlFieldState> = _state.asStateFlow()
    private val steeringButtonStateFlow = MutableStateFlow(SteerButton.State.DISABLED)

    private var audioHelper: AudioHelper? = null

    private var isSteeringNow = false
    private var steerReadyError: SteerReadyError? = null

    private var activeRouteStrategy: RouteStrategy? = null
    private var sectionControl: SectionControlManager? = null

    private fun generateAsbErrorAndPost(event: SteeringStateEvent) {
        val genericErrorList = event.getGenericErrorList()
        val positionErrorList = event.getPositionErrorList()
        // This local hides the field of the same name; it holds the code read from the stored
        // error, or null.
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
        // A steer-ready error on its own still turns the button to ERROR, even though
        // asbSteeringError is then posted as null.
        if (asbErrorList.isNotEmpty()) {
            updateSteerButtonState(SteerButton.State.ERROR)
        } else {
            updateSteerButtonState(SteerButton.State.DISABLED)
        }
        // The first generic error wins over position errors; steer-ready errors only go into the full list
        val chosenSteeringError =
            if (genericErrorList.isNotEmpty()) {
                AsbSteeringError(
                    code = genericErrorList.first().toInt(),
                    allErrors = asbErrorList
                )
            } else if (positionErrorList.isNotEmpty()) {
                AsbSteeringError(
                    code = positionErrorList.first().toInt(),
                    allErrors = asbErrorList
                )
            } else {
                null
            }
        _state.update {
            it.copy(asbSteeringError = chosenSteeringError)
        }
    }

    private fun updateSteeringBtnStateFromSteeringStateEvents(steeringStateEvent: SteeringStateEvent) {
        if (steeringStateEvent.steeringState == SteeringState.DISENGAGED) {
            // A DISENGAGED event that arrives while the button already shows ERROR changes
            // nothing, so the error and the posted asbSteeringError stay as they are.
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

    fun stopSteer() {
        // Passing false skips the toggle logic, so this always requests a stop, whatever the
        // button showed before.
        steeringButtonStateFlow.value = SteerButton.State.DISABLED
        startStopSteer(steeringStartedStatus = false)
    }

    fun startStopSteer(steeringStartedStatus: Boolean? = null) {
        if (activeRouteStrategy == null) {
            prepareDataForSteering()
        }
        // The lambda parameter hides the field, so the coroutine uses the strategy captured here
        // even if the field changes before it runs.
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
                        // The beep fires once per request, on success and on failure alike, before
                        // either handler runs.
                        audioHelper?.beep(0, 0)
                    }.onSuccess {
                        // The reported result decides the button, not the request; asking to start
                        // and getting false back leaves it DISABLED.
                        isSteeringNow = it
                        if (isSteeringNow) {
                            updateSteerButtonState(SteerButton.State.ENABLED)
                        } else {
                            updateSteerButtonState(SteerButton.State.DISABLED)
                        }
                    }.onFailure { e ->
                        Log.e("RecordTrackGlViewModel", e.message, e)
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
                        isShiftToFramePosition = true
                    )
                )
            }
        }
    }

    fun sendUpdatedSections(sections: List<NavigationSectionControl>) {
        viewModelScope.launch {
            // The sections go to the sender first and only then to the local manager, which is
            // skipped when sectionControl is null.
            sendNavigationSectionControlUseCase(sections)
            sectionControl?.setManuallySectionStates(sections.map { it.state.toSectionControlState() }.toTypedArray())
            // The displayed sections are replaced only in MANUAL mode; other modes keep the list
            // already in the state.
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
        val currentMapSettings = viewState.value.mapSettings
        when {
            !currentMapSettings.autoFollowUserLocation -> {
                // Turning on follow also turns on rotation with the device.
                _state.value = _state.value.copy(
                    mapSettings =
                        _state.value.mapSettings.copy(
                            autoFollowUserLocation = true,
                            rotateWithDeviceOrientation = true
                        )
                )
            }

            // Only an exact 0f tilt counts as flat; any other angle is taken as 3D and reset to 0.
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
                // Follow stays on after this, so later calls alternate only between 3D (tilt 70)
                // and flat (tilt 0).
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
}
