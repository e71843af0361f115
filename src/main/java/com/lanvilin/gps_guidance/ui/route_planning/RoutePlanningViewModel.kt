/*
 * Runs the route planning screen. handleEvent routes each UI event in one of two ways: it becomes
 * a one-shot action (navigation, a dialog or a subscription prompt) through sendSingleAction, or a
 * reduce event passed to reduceState, mostly from coroutines in viewModelScope. Handlers read
 * currentState, which holds the field id, loaded headlands and polygon options, the chosen
 * pattern, the headland selection and the U-turn parameters. ActiveFeaturesManagerBase premium
 * checks gate headland management and automatic turn. Headlands for the field are loaded after
 * SetInitialData, on LoadRoutePlanningParams and after a successful delete.
 */
package com.lanvilin.gps_guidance.ui.route_planning

import androidx.lifecycle.viewModelScope
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.converter.SpeedConverter
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.domain.usecase.headland.DeleteHeadlandUseCase
import com.lanvilin.domain.usecase.headland.LoadHeadlandsForFieldUseCase
import com.lanvilin.domain.usecase.headland.LoadPolygonOptionsUseCase
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.domain.usecase.u_turn.UTurnAvailabilityResult
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.billing.canNavigateWithPattern
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Starts on the HEADLANDS tab with U-turn parameters in the user's length units. The length
 * converter is also kept in state.
 */
class RoutePlanningViewModel(
    private val lengthConverter: LengthConverter,
    private val speedConverter: SpeedConverter,
    private val loadFieldHeadLendByFieldUseCase: LoadHeadlandsForFieldUseCase,
    private val deleteHeadlandUseCase: DeleteHeadlandUseCase,
    private val loadPolygonOptionsUseCase: LoadPolygonOptionsUseCase
) : BaseMviReduceViewModel<RoutePlanningState, RoutePlanningEvent, RoutePlanningAction, RoutePlanningReduceEvent>(
    initialState = RoutePlanningState(
        selectedTab = RoutPlanningFragmentKey.HEADLANDS,
        uturnParams = UTurnParameters(
            lengthUnits = lengthConverter.getSystemLengthUnits()
        ),
        lengthConverter = lengthConverter
    )
) {

    override fun handleEvent(event: RoutePlanningEvent) {
        when (event) {
            is RoutePlanningEvent.SetInitialData -> {
                // setInitialState suspends on reduceState, so it runs in a coroutine rather than
                // inline.
                viewModelScope.launch {
                    setInitialState(event)
                }
            }


            is RoutePlanningEvent.LoadRoutePlanningParams -> {
                // With no field id in state this event does nothing; no error action is sent.
                currentState.fieldId?.let { fieldId ->
                    loadHeadlandsByField(fieldId)
                }
            }


            is RoutePlanningEvent.UpdateHeadlandTypedArea -> {
                updateHeadlandTypedArea(event.headlandTypedArea)
            }

            is RoutePlanningEvent.UpdateSelectedHeadland -> {
                updateSelectedHeadland(event.selectedHeadland)
            }

            is RoutePlanningEvent.DeleteHeadland -> {
                // Deleting needs the HEADLAND_MNG feature. Without it only the subscription screen
                // is requested and nothing is deleted.
                if (!ActiveFeaturesManagerBase.hasPremium(PackageFeature.HEADLAND_MNG)) {
                    sendSingleAction { RoutePlanningAction.OnOpenSubscription }
                } else{
                    deleteHeadland(event.headlandId)
                }
            }

            is RoutePlanningEvent.AddHeadland -> {
                if (!ActiveFeaturesManagerBase.hasPremium(PackageFeature.HEADLAND_MNG)) {
                    sendSingleAction { RoutePlanningAction.OnOpenSubscription }
                } else {
                    // With premium but a null fieldId, FieldIsNotSelectedError is sent instead of
                    // opening the add screen.
                    currentState.fieldId?.let { fieldId ->
                        sendSingleAction {
                            RoutePlanningAction.OpenAddHeadlandActivity(fieldId)
                        }
                    } ?: sendSingleAction { RoutePlanningAction.FieldIsNotSelectedError }
                }
            }

            is RoutePlanningEvent.EditHeadland -> {
                if (!ActiveFeaturesManagerBase.hasPremium(PackageFeature.HEADLAND_MNG)) {
                    sendSingleAction { RoutePlanningAction.OnOpenSubscription }
                } else {
                    // Same gating as AddHeadland: premium first, then a field must be set before
                    // the edit screen is requested with both ids.
                    currentState.fieldId?.let { fieldId ->
                        sendSingleAction {
                            RoutePlanningAction.OpenEditHeadlandActivity(event.headlandId, fieldId)
                        }
                    } ?: sendSingleAction { RoutePlanningAction.FieldIsNotSelectedError }
                }
            }


            is RoutePlanningEvent.UTurnParametersEvent -> {
                updateUTurnParamsEvent(event)
            }


            is RoutePlanningEvent.ExpandAdvancedParams -> {
                expandAdvancedParams()
            }

            is RoutePlanningEvent.OnPatternClick -> {
                onPatternClick(event.navPattern)
            }

            is RoutePlanningEvent.OnUTurnResolveClick -> {
                handleOnUTurnResolveClick()
            }

            is RoutePlanningEvent.OnHeadlandResolveClick -> {
                handleOnHeadlandResolveClick()
            }

            is RoutePlanningEvent.OnPatternResolveClick -> {
                // Resolving a pattern problem only closes the screen; no state changes.
                sendSingleAction {
                    RoutePlanningAction.Close
                }
            }

            is RoutePlanningEvent.OnUnavailablePatternClick -> {
                handleOnUnavailablePatternClick(event.navPattern)
            }
        }
    }

    private suspend fun setInitialState(event: RoutePlanningEvent.SetInitialData){
        // The incoming radius is treated as meters and the speed as km/h. Both are converted into
        // the user's unit system before going into state, and the two public convert functions
        // below turn them back.
        val mappedUturnParams = event.uturnParams.toUTurnParametersState(lengthConverter.getSystemLengthUnits())
        val mappedTurnRadius = lengthConverter.fromMeterToSystemValue(mappedUturnParams.vehicleTurnRadius)
        val mappedRotationSpeed = speedConverter.fromKmPerHourToUserSystem(mappedUturnParams.maxTurnSpeed)

        // copy keeps every other mapped U-turn field and replaces only the two converted values.
        val uTurnParameters = mappedUturnParams.copy(
            vehicleTurnRadius = mappedTurnRadius,
            maxTurnSpeed = mappedRotationSpeed
        )

        // A null pattern in the event falls back to AB_STRAIGHT.
        reduceState(
            RoutePlanningReduceEvent.SetInitialParams(
                fieldId = event.fieldId,
                uturnParams = uTurnParameters,
                curveAvailable = event.curveAvailable,
                selectedPattern = event.pattern ?: NavPattern.AB_STRAIGHT,
                selectedTab = event.selectedTab,
                selectedHeadland = event.selectedHeadland,
                uturnAvailable = event.uturnAvailable,
                selctedHeadlandTypedArea = event.selctedHeadlandTypedArea,
                isWheelAngleCalibrated = event.isWheelAngleCalibrated,
                multiHeaddlandAvailable = event.multiHeadlandAvailable,
                isAsymmetricImplement = event.isAsymmetricImplement,
                isReversibleImplement = event.isReversibleImplement,
                isTrammLineUsed = event.isTramLineUsed
            )
        )

        // Loading starts after the reduce so that later reloads, such as after a delete, find the
        // same fieldId in state.
        event.fieldId?.let { fieldId ->
            loadHeadlandsByField(fieldId)
        }
    }

    private fun onPatternClick(navPattern: NavPattern) {
        // Headland-based patterns cannot be used when only part of the field is chosen. For
        // example, HEADLAND_CURVE with a RoundWorkArea selected shows the whole-field dialog. This
        // check comes before the subscription check, so that dialog appears even for a pattern the
        // user could not otherwise use.
        val isNeedWholeField =
                (navPattern == NavPattern.HEADLAND_CURVE
                 || navPattern == NavPattern.HEADLAND_STRAIGHT
                 || navPattern == NavPattern.MULTI_HEADLAND)
                && (currentState.selectedHeadland is SelectedHeadland.MultiSelectWorkArea || currentState.selectedHeadland is SelectedHeadland.RoundWorkArea)

        if (isNeedWholeField) {
            sendSingleAction { RoutePlanningAction.ShowDialogNeedWholeFieldPattern(navPattern) }
        } else if (navPattern.canNavigateWithPattern()) {
            updateSelectedPattern(navPattern)
        } else {
            sendSingleAction { RoutePlanningAction.OnOpenSubscription }
        }
    }

    private fun expandAdvancedParams() {
        // The flag is read when the event arrives, and the coroutine writes its negation.
        val currentExpandState = currentState.isUturnAdvancedParamsExpanded

        viewModelScope.launch {
            reduceState(
                RoutePlanningReduceEvent.UpdateAdvancedParamsExpanded(
                    isExpanded = !currentExpandState
                )
            )
        }
    }

    private fun updateHeadlandTypedArea(headlandTypedArea: HeadlandTypedArea) {
        viewModelScope.launch {
            reduceState(RoutePlanningReduceEvent.UpdateWithHeadlandTypedArea(headlandTypedArea))
        }
    }

    private fun loadHeadlandsByField(fieldId: Int) {
        viewModelScope.launch {
            // -1 stands for no field
            if (fieldId == -1) return@launch
            // If loading headlands fails, getOrNull yields null and neither reduce runs. Polygon
            // options are only requested after headlands load, and a failure there leaves the new
            // headland list in place.
            loadFieldHeadLendByFieldUseCase.invoke(fieldId).getOrNull()?.let { headlandsList ->
                reduceState(RoutePlanningReduceEvent.SetHeadlandsData(headlandsList))

                loadPolygonOptionsUseCase.invoke(fieldId).getOrNull()?.let { fieldPolygonOptions ->
                    reduceState(RoutePlanningReduceEvent.SetFieldData(fieldPolygonOptions))
                }
            }
        }
    }

    private fun updateSelectedPattern(pattern: NavPattern) {
        viewModelScope.launch {
            reduceState(RoutePlanningReduceEvent.UpdateWithSelectedPattern(pattern))
            // State is reduced first, then the pattern is reported outward as an action.
            sendSingleAction { RoutePlanningAction.SetNavPattern(pattern) }

        }
    }

    private fun updateSelectedHeadland(selectedHeadland: FieldHeadLand) {
        // Selecting a headland is also gated by HEADLAND_MNG.
        if (!ActiveFeaturesManagerBase.hasPremium(PackageFeature.HEADLAND_MNG)) {
            sendSingleAction { RoutePlanningAction.OnOpenSubscription }
        } else {
            // The typed area decides the selection model. HEADLANDS_ONLY allows a single headland.
            // In WORK_AREA, a RING gives one round work area, while SIDE_LINE and SIDE_FIELD build
            // a multi-selection.
            when (currentState.headlandTypedArea) {
                HeadlandTypedArea.HEADLANDS_ONLY -> {
                    addOrDeleteSingleHeadLandSelection(selectedHeadland)
                }

                HeadlandTypedArea.WORK_AREA -> {
                    when (selectedHeadland.headLandType) {
                        HeadLandType.RING -> addOrDeleteSingleWorkaAreaSelection(selectedHeadland)
                        HeadLandType.SIDE_LINE, HeadLandType.SIDE_FIELD -> addOrDeleteMultiHeadlandSelection(
                            selectedHeadland
                        )
                    }
                }
            }
        }
    }

    private fun addOrDeleteSingleHeadLandSelection(headland: FieldHeadLand) {
        viewModelScope.launch {
            val currentHeadLand = currentState.selectedHeadland

            // Tapping the headland that is already selected clears the selection back to
            // FullWorkArea. Any other tap replaces the selection with the tapped headland.
            if (currentHeadLand is SelectedHeadland.SingleSelectHeadland
                && currentHeadLand.onlyOneHeadland.id == headland.id) {
                reduceState(RoutePlanningReduceEvent.UpdateSelectedHeadland(SelectedHeadland.FullWorkArea))
            } else {
                reduceState(
                    RoutePlanningReduceEvent.UpdateSelectedHeadland(
                        SelectedHeadland.SingleSelectHeadland(headland)
                    )
                )
            }
        }
    }

    private fun addOrDeleteSingleWorkaAreaSelection(workArea: FieldHeadLand) {
        viewModelScope.launch {
            val currentHeadLand = currentState.selectedHeadland

            // Same toggle as for a single headland, matched by id against the current
            // RoundWorkArea.
            if (currentHeadLand is SelectedHeadland.RoundWorkArea
                && currentHeadLand.onlyOneWorkArea.id == workArea.id) {
                reduceState(RoutePlanningReduceEvent.UpdateSelectedHeadland(SelectedHeadland.FullWorkArea))
            } else {
                reduceState(
                    RoutePlanningReduceEvent.UpdateSelectedHeadland(
                        SelectedHeadland.RoundWorkArea(workArea)
                    )
                )
            }
        }
    }

    private fun addOrDeleteMultiHeadlandSelection(workArea: FieldHeadLand) {
        viewModelScope.launch {
            val currentHeadLand = currentState.selectedHeadland

            // Toggles membership by id. With [A, B] selected, tapping B leaves [A], tapping A then
            // empties the list and falls back to FullWorkArea, and tapping C appends it to give
            // [A, B, C].
            if (currentHeadLand is SelectedHeadland.MultiSelectWorkArea) {
                val multiHeadlandList = currentHeadLand
                    .multiSelectWorkAreaList
                val selectedHeadLandIds = multiHeadlandList.map { it.id }

                if (selectedHeadLandIds.contains(workArea.id)) {
                    val filteredMulti = multiHeadlandList.filterNot { it.id == workArea.id }

                    if (filteredMulti.isNotEmpty()) {
                        reduceState(
                            RoutePlanningReduceEvent.UpdateSelectedHeadland(
                                selectedHeadland = SelectedHeadland.MultiSelectWorkArea(
                                    filteredMulti
                                )
                            )
                        )
                    } else {
                        reduceState(RoutePlanningReduceEvent.UpdateSelectedHeadland(SelectedHeadland.FullWorkArea))
                    }
                } else {
                    val updatedMultiSelection = multiHeadlandList + workArea
                    reduceState(
                        RoutePlanningReduceEvent.UpdateSelectedHeadland(
                            selectedHeadland = SelectedHeadland.MultiSelectWorkArea(
                                updatedMultiSelection
                            )
                        )
                    )
                }
            } else {
                // Any non-multi selection, such as a single headland or a round work area, is
                // discarded and a new list starts with just this item.
                reduceState(
                    RoutePlanningReduceEvent.UpdateSelectedHeadland(
                        selectedHeadland = SelectedHeadland.MultiSelectWorkArea(
                            listOf(workArea)
                        )
                    )
                )
            }
        }
    }

    private fun deleteHeadland(headlandId: Int) {
        viewModelScope.launch {
            // Only a successful delete triggers a reload. A failed result is dropped without any
            // action.
            val result = deleteHeadlandUseCase.invoke(headlandId)
            if (result.isSuccess) {
                currentState.fieldId?.let { fieldId ->
                    loadHeadlandsByField(fieldId)
                }
            }
        }
    }

    private fun handleOnUnavailablePatternClick(navPattern: NavPattern) {
        val result = currentState.multiHeadlandAvailable
        // A MULTI_HEADLAND tap while multi-headland is Unavailable opens the firmware dialog with
        // that result's device type, IP and id.
        if (navPattern == NavPattern.MULTI_HEADLAND
            && result is MultiHeadlandAvailabilityResult.Unavailable) {
            sendSingleAction {
                RoutePlanningAction.ShowFirmwareForMultiHeadlandDialog(
                    result.deviceType,
                    result.deviceIp,
                    result.deviceId
                )
            }
        } else {
            sendSingleAction {
                // A partial selection, meaning neither FullWorkArea nor null, asks for a
                // whole-field pattern. Otherwise the user is asked to select a field.
                if (currentState.selectedHeadland !is SelectedHeadland.FullWorkArea
                    && currentState.selectedHeadland != null) {
                    RoutePlanningAction.ShowDialogNeedWholeFieldPattern(pattern = navPattern)
                } else {
                    RoutePlanningAction.ShowSelectFieldForPatternDialog(navPattern)
                }
            }
        }
    }

    private fun handleOnUTurnResolveClick(): Job {
        val state = currentState
        val uturnAvailable = state.uturnAvailable
        // Branch order matters. An EcuDevice closes the screen even without the AUTOMATIC_TURN
        // feature, because it is checked before the premium test. The firmware and wheel-angle
        // checks are reached only by premium users.
        return when {
            uturnAvailable is UTurnAvailabilityResult.NotSupportedDevice -> {
                sendSingleAction { RoutePlanningAction.OnOpenShop }
            }

            uturnAvailable is UTurnAvailabilityResult.EcuDevice -> {
                sendSingleAction { RoutePlanningAction.Close }
            }

            !ActiveFeaturesManagerBase.hasPremium(PackageFeature.AUTOMATIC_TURN) -> {
                sendSingleAction { RoutePlanningAction.OnOpenSubscription }
            }

            uturnAvailable is UTurnAvailabilityResult.NotSupportedFirmware -> {
                sendSingleAction {
                    RoutePlanningAction.OpenToolBox(
                        uturnAvailable.deviceType,
                        uturnAvailable.deviceIp,
                        uturnAvailable.deviceId
                    )
                }
            }

            // The pure pursuit algorithm needs a calibrated wheel angle, so the equipment screen
            // is opened until that is done.
            uturnAvailable is UTurnAvailabilityResult.AlgoPurePursuit && !state.isWheelAngleCalibrated -> {
                sendSingleAction { RoutePlanningAction.OnOpenMyEquipment }
            }

            else -> {
                sendSingleAction { RoutePlanningAction.Close }
            }
        }
    }


    private fun handleOnHeadlandResolveClick(): Job {
        // With HEADLAND_MNG present there is nothing left to resolve here, so the screen closes.
        return if (!ActiveFeaturesManagerBase.hasPremium(PackageFeature.HEADLAND_MNG)) {
            sendSingleAction { RoutePlanningAction.OnOpenSubscription }
        } else {
            sendSingleAction { RoutePlanningAction.Close }
        }
    }

    private fun updateUTurnParamsEvent(event: RoutePlanningEvent.UTurnParametersEvent) {
        val currentUturnParams = currentState.uturnParams
        val newParams = when (event) {
            is RoutePlanningEvent.UTurnParametersEvent.Enable -> {
                // Enabling without AUTOMATIC_TURN opens the subscription screen and forces the
                // flag off. Disabling is always allowed. The flag is passed as the first
                // positional argument of copy.
                if (!ActiveFeaturesManagerBase.hasPremium(PackageFeature.AUTOMATIC_TURN) && event.isEnabled) {
                    sendSingleAction { RoutePlanningAction.OnOpenSubscription }
                    currentUturnParams.copy(false)
                } else {
                    currentUturnParams.copy(event.isEnabled)
                }
            }

            is RoutePlanningEvent.UTurnParametersEvent.SetInitialPass -> {
                // The remaining setters copy the event value into the parameters as is, with no
                // range checks or unit conversion.
                currentUturnParams.copy(initialPassIndex = event.initialPass)
            }

            is RoutePlanningEvent.UTurnParametersEvent.SetSkipPasses -> {
                currentUturnParams.copy(skipPasses = event.skipPasses)
            }

            is RoutePlanningEvent.UTurnParametersEvent.SetTurnRadius -> {
                currentUturnParams.copy(vehicleTurnRadius = event.turnRadius)
            }

            is RoutePlanningEvent.UTurnParametersEvent.SetTurnSide -> {
                currentUturnParams.copy(initialTurnSide = event.turnSide)
            }

            is RoutePlanningEvent.UTurnParametersEvent.SetIsTurnOnField -> {
                currentUturnParams.copy(isUTurnOnField = event.isUTurnOnField)
            }

            is RoutePlanningEvent.UTurnParametersEvent.SetRotationSpeed -> {
                currentUturnParams.copy(maxTurnSpeed = event.rotationSpeed)
            }

            is RoutePlanningEvent.UTurnParametersEvent.SetRotationTime -> {
                currentUturnParams.copy(wheelRotationTime = event.rotationTime)
            }
        }

        // newParams is built synchronously from the state at event time. Only the reduce runs in
        // the coroutine.
        viewModelScope.launch {
            reduceState(RoutePlanningReduceEvent.UpdateWithUturnParams(newParams))
        }
    }

    /**
     * Reverse of the conversion in setInitialState: a speed in the user's units back to km/h.
     */
    fun convertSpeedFromUserSystem(speed: Double): Double {
        return speedConverter.fromUserSystemToKmPerHour(speed)
    }

    /**
     * Reverse of the radius conversion in setInitialState: a length in the user's units back to
     * meters.
     */
    fun convertTurnRadiusFromUserSystem(turnRadius: Double): Double {
        return lengthConverter.fromSystemValueToMeter(turnRadius)
    }
}
