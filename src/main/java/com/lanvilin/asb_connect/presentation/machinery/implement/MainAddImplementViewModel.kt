/*
 * Runs a multi-step wizard that builds a new trailer-type implement record and saves it. The state
 * holds the draft VehicleDetailsEntity, the current ImplementStep, which screen is shown, and the
 * section-control settings. Each incoming event goes through handleEvent to a private handler, and
 * that handler changes state only by copying it in setState. Navigation is reported to the UI as
 * one-off actions through sendSingleAction, and scroll requests go out on a separate shared flow.
 * On save, the details are upserted first. If section control is on, the sections are then saved
 * under the returned id, and only after both succeed does the wizard move to the next step.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.presentation.common.model.ProgressState
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.implement.OperationType
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.implement.GetOperationTypeWithImplementUseCase
import com.lanvilin.domain.usecase.section.SaveImplementSectionsUseCase
import com.lanvilin.domain.usecase.subdcription.CheckSectionControlPremiumUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Holds the draft for the wizard. The initial draft is a TRAILER in the system length units, with
 * both offset positions CENTER, hitch type OTHER and an idle save state. Its first step is
 * ImplementType, and the first screen depends on isPortrait.
 */
class MainAddImplementViewModel(
    private val isPortrait: Boolean,
    private val upsertVehicleDetailsUseCase: UpsertVehicleDetailsUseCase,
    private val getOperationTypeWithImplementUseCase: GetOperationTypeWithImplementUseCase,
    private val saveImplementSectionsUseCase: SaveImplementSectionsUseCase,
    private val checkSectionControlPremiumUseCase: CheckSectionControlPremiumUseCase,
    lengthConverter: LengthConverter,
    savedStateHandle: SavedStateHandle
) : BaseMviViewModel<AddImplementState, AddImplementEvent, AddImplementAction>(
    AddImplementState(
        implementStep = ImplementStep.ImplementType,
        vehicleDetailsEntity = VehicleDetailsEntity.empty(
            VehicleType.TRAILER,
            lengthConverter.getSystemLengthUnits(),
            OffsetPosition.CENTER,
            OffsetPosition.CENTER
        ).copy(
            hitchType = HitchType.OTHER
        ),
        saveProgressState = ProgressState.IDLE,
        implementScreen = ImplementScreen.getOperationTypeScreen(isPortrait)
    ),
    stateHandle = savedStateHandle
) {

    /**
     * Created with no replay and no buffer, so an emission made while nothing is collecting is
     * lost rather than kept for a later collector.
     */
    private val _sharedAction: MutableSharedFlow<AddImplementSharedAction> = MutableSharedFlow()
    private val sharedAction: SharedFlow<AddImplementSharedAction> = _sharedAction

    fun getSharedAction() = sharedAction

    /**
     * Emits inside viewModelScope so callers do not have to suspend, and any emit waits for
     * collectors without blocking the caller.
     */
    fun sendSharedAction(action: AddImplementSharedAction) {
        viewModelScope.launch {
            _sharedAction.emit(action)
        }
    }

    /**
     * Every event is handled synchronously, except save, loading operation types and the section
     * on/off toggle, which launch coroutines and update state later.
     */
    override fun handleEvent(event: AddImplementEvent) {
        when (event) {
            is AddImplementEvent.Update -> update(event)
            is AddImplementEvent.Navigation.Next -> checkPortraitAndGoToImplementTypeIfNeeded()
            is AddImplementEvent.Navigation.Previous -> moveToPrevious()
            is AddImplementEvent.Save -> save()
            is AddImplementEvent.Navigation.Step -> moveToStep(event.step)
            is AddImplementEvent.Navigation.Complete -> sendSingleAction { AddImplementAction.CloseFromFlow }
            is AddImplementEvent.UpdateImplementType -> updateImplementType(event)
            is AddImplementEvent.UpdateTreeNavigationDirections -> updateTreeDirection(event)
            is AddImplementEvent.UpdateSectionParameters -> updateSections(event)
            is AddImplementEvent.Navigation.SectionStep -> moveToImplementSte(event.step)
        }
    }

    /**
     * Routes section edits. The width, count and value handlers also keep the draft's
     * coverageWidth equal to the sum of the section widths.
     */
    private fun updateSections(event: AddImplementEvent.UpdateSectionParameters) {
        when (event) {
            is AddImplementEvent.UpdateSectionParameters.UpdateSectionOnOffStatus ->
                updateSectionControlOnOffStatus(event.value)

            is AddImplementEvent.UpdateSectionParameters.UpdateAllSectionsWidth ->
                updateAllSectionWidth(event.value)

            is AddImplementEvent.UpdateSectionParameters.UpdateSectionValue ->
                updateSectionValue(event.value)

            is AddImplementEvent.UpdateSectionParameters.UpdateSectionsAmount ->
                updateSectionsAmount(event.value)

            is AddImplementEvent.UpdateSectionParameters.UpdateSectionDisengageDistance ->
                updateSectionDisengageDistance(event.value)

            is AddImplementEvent.UpdateSectionParameters.UpdateSectionDisengagePercentage ->
                updateSectionDisengagePercentage(event.value)

            is AddImplementEvent.UpdateSectionParameters.UpdateSelectedSectionNumber ->
                updateSelectedSectionNumber(event.value)

            is AddImplementEvent.UpdateSectionParameters.TryUpdateAllSectionsWidth -> tryUpdateAllSectionWidth(event.value)
        }
    }

    private fun updateTreeDirection(event: AddImplementEvent.UpdateTreeNavigationDirections) {
        when (event) {
            is AddImplementEvent.UpdateTreeNavigationDirections.UpdateDetailsStep -> updateDetailsStepDirection()
            is AddImplementEvent.UpdateTreeNavigationDirections.UpdateSectionsStatus -> updateSectionsTurnOnOffDirection()
        }
    }

    /**
     * Does nothing when the current step has no nextStep. Otherwise it stores the new step and
     * asks the UI to navigate, but only when that step has a screenDirection; a step without one
     * changes state only.
     */
    private fun moveToNext() {
        currentState.implementStep.nextStep?.let { step ->
            setState { copy(implementStep = step) }
            step.screenDirection()?.let { destination ->
                sendSingleAction { AddImplementAction.MoveToNextScreen(destination) }
            }
        }
    }

    /**
     * On the ImplementType step, the operation-type and implement-type pickers can be shown
     * together (All) or one at a time. If only the operation-type screen is showing, Next switches
     * to the implement-type screen and keeps the step. A second Next then really advances.
     */
    private fun checkPortraitAndGoToImplementTypeIfNeeded() {
        if (currentState.implementStep is ImplementStep.ImplementType) {
            val screen = currentState.implementScreen
            if (screen is ImplementScreen.All || screen is ImplementScreen.ImplementTypeScreen) {
                moveToNext()
            } else {
                setState { copy(implementScreen = ImplementScreen.ImplementTypeScreen) }
            }
        } else {
            moveToNext()
        }
    }

    /**
     * Jumps straight to a measurement step. It uses the MoveToPreviousScreen action with that
     * step's screenId, so the UI returns to an earlier screen instead of pushing a new one.
     */
    private fun moveToStep(step: ImplementStep.Measurements) {
        setState { copy(implementStep = step) }
        sendSingleAction { AddImplementAction.MoveToPreviousScreen(step.screenId) }
    }

    /**
     * Mirrors the Next logic. On the first step, Back from the implement-type screen returns to
     * the operation-type screen. Back from any other first-step screen closes the flow, and later
     * steps move to their previousStep.
     */
    private fun moveToPrevious() {
        val previousStep = currentState.implementStep.previousStep
        if (previousStep == null) {
            if (currentState.implementStep is ImplementStep.ImplementType) {
                if (currentState.implementScreen is ImplementScreen.ImplementTypeScreen) {
                    setState { copy(implementScreen = ImplementScreen.OperationTypeScreen) }
                    return
                }
            }
            sendSingleAction { AddImplementAction.Close }
        } else {
            setState { copy(implementStep = previousStep) }
            sendSingleAction { AddImplementAction.MoveToPreviousScreen(previousStep.screenId) }
        }
    }

    /**
     * Changes a local copy of the draft and writes it back once at the end. A branch that returns
     * early therefore leaves the state untouched.
     */
    private fun update(event: AddImplementEvent.Update) {
        var details = currentState.vehicleDetailsEntity
        val currentStep = currentState.implementStep
        // Choosing an operation type here also clears implementType, so an implement from the
        // previous operation never stays selected.
        when (event) {
            is AddImplementEvent.Update.Brand -> details = details.copy(brand = event.value)
            is AddImplementEvent.Update.Model -> details = details.copy(model = event.value)
            is AddImplementEvent.Update.Name -> details = details.copy(name = event.value)
            is AddImplementEvent.Update.Year -> details = details.copy(yearOfManufacturing = event.value)

            is AddImplementEvent.Update.Measurements -> {
                // A single Measurements event is stored in a different field depending on the
                // current step. For example, on ImplementOverlap it sets overlap.value, while on a
                // step not listed the value is dropped.
                when (currentStep) {
                    is ImplementStep.SectionsMeasurements.ImplementSectionsDistance,
                    is ImplementStep.Measurements.ImplementDistance ->
                        details = details.copy(distance = event.value)

                    is ImplementStep.SectionsMeasurements.ImplementSectionsOffset,
                    is ImplementStep.Measurements.ImplementOffset ->
                        details = details.copy(
                            offset = details.offset.copy(value = event.value)
                        )

                    is ImplementStep.Measurements.ImplementOverlap ->
                        details = details.copy(
                            overlap = details.overlap.copy(value = event.value)
                        )

                    is ImplementStep.Measurements.CoveredWidth ->
                        details = details.copy(coverageWidth = event.value)

                    else -> Unit
                }
            }

            is AddImplementEvent.Update.UpdateOffsetPosition -> {
                // Changing the position resets the stored offset value
                when (currentStep) {
                    is ImplementStep.SectionsMeasurements.ImplementSectionsOffset,
                    is ImplementStep.Measurements.ImplementOffset -> {
                        // Picking CENTER while the state reports the center offset as inactive
                        // shows an error and returns before the draft is changed.
                        if (currentState.isCenterOffsetInactive
                            && event.value == OffsetPosition.CENTER
                        ) {
                            sendSingleAction { AddImplementAction.ShowErrorCenterOffsetWithReverse }
                            return
                        }
                        details =
                            details.copy(offset = details.offset.copy(offsetPosition = event.value, value = 0.0))
                    }

                    is ImplementStep.Measurements.ImplementOverlap ->
                        details =
                            details.copy(overlap = details.overlap.copy(offsetPosition = event.value, value = 0.0))

                    else -> Unit
                }
            }

            is AddImplementEvent.Update.ImplementTypeValue ->
                details = details.copy(implementType = event.value.id)

            is AddImplementEvent.Update.OperationTypeValue ->
                details = details.copy(operationType = event.value.id, implementType = null)

            is AddImplementEvent.Update.Isobus ->
                details = details.copy(isobus = if (event.value) 1 else 0)

            is AddImplementEvent.Update.UpdateHitchType -> details =
                details.copy(hitchType = event.hitchType)

            is AddImplementEvent.Update.UpdateReverseType ->
                details = details.copy(isReversible = if (event.isReversible) 1 else 0)
        }
        // Runs for every Update event, even when the branch changed nothing.
        setState { copy(vehicleDetailsEntity = details) }
    }

    /**
     * Sets IN_PROGRESS first, then reports either FAILED or a success path. The success path is
     * SUCCESS followed by moving to the next step, possibly after also saving the sections.
     */
    private fun save() {
        viewModelScope.launch {
            setState { copy(saveProgressState = ProgressState.IN_PROGRESS) }
            // Saves the draft as it is when the coroutine reaches this line.
            val result = upsertVehicleDetailsUseCase(currentState.vehicleDetailsEntity)
            if (result.isFailure) {
                setState { copy(saveProgressState = ProgressState.FAILED) }
            }

            if (result.isSuccess) {
                // getOrThrow cannot throw here because isSuccess was just checked; the value is
                // the id of the saved implement.
                val id = result.getOrThrow()
                // Sections are saved only when the draft's hasSections flag is set and at least
                // one section exists. Otherwise the save ends after the details.
                if (currentState.vehicleDetailsEntity.hasSections.asBoolean()
                    && currentState.addImplementSectionState.sections.isNotEmpty()
                ) {
                    // Sections are bound to the id of the saved implement
                    val sections = currentState.addImplementSectionState.sections.map { section ->
                        section.copy(vehicleId = id)
                    }
                    saveSections(sections)
                } else {
                    // join waits until the SUCCESS state is applied before moveToNext reads
                    // currentState.
                    setState { copy(saveProgressState = ProgressState.SUCCESS) }.join()
                    moveToNext()
                }
            }
        }
    }

    private fun updateImplementType(event: AddImplementEvent.UpdateImplementType) {
        when (event) {
            is AddImplementEvent.UpdateImplementType.LoadOperationAndImplementType -> loadOperationTypeAndImplementType()
            is AddImplementEvent.UpdateImplementType.UpdateSelectedImplementType -> updateSelectedImplementType(
                event.implementType
            )

            is AddImplementEvent.UpdateImplementType.UpdateSelectedOperationType -> updateSelectedOperationType(
                event.operationType
            )
        }
    }

    /**
     * Fetches the mapping of operation types to their implement types. It preselects the first key
     * and copies its id into the draft; with an empty map both become null. On failure the map is
     * left unchanged and an Error action is sent.
     */
    private fun loadOperationTypeAndImplementType() {
        viewModelScope.launch {
            val result = getOperationTypeWithImplementUseCase(Unit)
            if (result.isSuccess) {
                val map = result.getOrThrow()
                setState {
                    copy(
                        selectedOperationType = map.keys.firstOrNull(),
                        vehicleDetailsEntity = vehicleDetailsEntity.copy(
                            operationType = map.keys.firstOrNull()?.id
                        ),
                        operationTypeAndImplementType = map
                    )
                }
            }
            if (result.isFailure) {
                sendSingleAction { AddImplementAction.Error }
            }
        }
    }

    /**
     * Keeps the selected object for the UI and its id in the draft, so the two stay consistent.
     */
    private fun updateSelectedImplementType(implementType: ImplementType) = setState {
        copy(
            vehicleDetailsEntity = vehicleDetailsEntity.copy(implementType = implementType.id),
            selectedImplementType = implementType
        )
    }

    /**
     * Clears the implement type in the draft and in the selection, because the old choice may not
     * belong to the new operation type.
     */
    private fun updateSelectedOperationType(operationType: OperationType) = setState {
        copy(
            vehicleDetailsEntity = vehicleDetailsEntity.copy(
                operationType = operationType.id,
                implementType = null
            ),
            selectedOperationType = operationType,
            selectedImplementType = null
        )
    }

    /**
     * Toggling needs the premium check to succeed and return true. Both a failed check and a false
     * result show the purchase dialog and leave the state unchanged.
     */
    private fun updateSectionControlOnOffStatus(value: Boolean) = viewModelScope.launch {
        val result = checkSectionControlPremiumUseCase(Unit)
        if (result.isSuccess && result.getOrThrow()) {
            // Turning on starts with two empty sections numbered 1 and 2. Turning off replaces the
            // section state with a default one, dropping any sections already configured.
            val state = if (value) {
                AddImplementSectionState(
                    sections = listOf(
                        SectionEntity.createEmptySectionEntity(1),
                        SectionEntity.createEmptySectionEntity(2),
                    )
                )
            } else {
                AddImplementSectionState()
            }
            // The step is rebuilt with the new on/off value, so the wizard path after this step
            // follows the choice.
            setState {
                copy(
                    implementStep = ImplementStep.SectionsTurnOnOff(value, true),
                    vehicleDetailsEntity = currentState.vehicleDetailsEntity.copy(
                        hasSections = if (value) 1 else 0
                    ),
                    addImplementSectionState = state
                )
            }
        } else {
            sendSingleAction { AddImplementAction.ShowBuySectionControlDialog }
        }
    }


    /**
     * The count is kept within 2..32. Growing adds sections at the end, each with defaultWidth.
     * Shrinking cuts sections off the end.
     */
    private fun updateSectionsAmount(value: Int) {
        val oldSize = currentState.addImplementSectionState.sections.size
        val newSize = value.coerceIn(2..32)
        val sections = currentState.addImplementSectionState.sections.toMutableList()
        when {
            newSize > oldSize -> {
                // Numbers continue from the old count. For example, going from 4 to 6 adds
                // sections numbered 5 and 6.
                sections.addAll((1..newSize - oldSize).map { currentNumber ->
                    SectionEntity.createEmptySectionEntity().copy(
                        sectionNumber = oldSize + currentNumber,
                        sectionWidth = currentState.addImplementSectionState.defaultWidth
                    )
                })
            }

            newSize < oldSize -> {
                // subList is a view, so clearing it removes indices newSize until oldSize from the
                // list itself. For example, requesting 1 from 4 gives 2 and removes the last two
                // sections.
                sections.subList(newSize, oldSize).clear()
            }
        }
        // Compared before the state update, using exact Double equality of sectionsWorkWidth
        // against the new sum. Any difference triggers the snackbar, while coverageWidth is set to
        // the sum regardless.
        val isCorrect = currentState.sectionsWorkWidth == sections.sumOf { it.sectionWidth }
        setState {
            copy(
                vehicleDetailsEntity = vehicleDetailsEntity.copy(
                    coverageWidth = sections.sumOf { it.sectionWidth }
                ),
                addImplementSectionState = currentState.addImplementSectionState.copy(
                    sections = sections
                )
            )
        }
        // Scrolls only when the count really changed. For example, asking for 40 while already at
        // 32 clamps to 32 and sends nothing.
        if (oldSize != newSize) {
            sendSharedAction(AddImplementSharedAction.OnSmoothScroll)
        }
        if (!isCorrect) {
            sendSingleAction { AddImplementAction.ShowTotalWidthRecalculatedSnackBar }
        }
    }

    /**
     * Replaces the last section whose number matches, with its width clamped to the range for the
     * current length units. If no section matches, the list is unchanged but that number still
     * becomes the selected one.
     */
    private fun updateSectionValue(value: SectionEntity) {
        val lastSectionIndex =
            currentState.addImplementSectionState.sections.indexOfLast { it.sectionNumber == value.sectionNumber }
        val sections = currentState.addImplementSectionState.sections.toMutableList().apply {
            if (lastSectionIndex != -1) {
                this[lastSectionIndex] = value.copy(
                    sectionWidth = value.sectionWidth.coerceIn(
                        AddImplementState.getSectionWidthRange(
                            state.value.lengthUnits
                        )
                    )
                )
            }
        }
        val isCorrect = currentState.sectionsWorkWidth == sections.sumOf { it.sectionWidth }
        setState {
            copy(
                vehicleDetailsEntity = vehicleDetailsEntity.copy(
                    coverageWidth = sections.sumOf { it.sectionWidth }
                ),
                addImplementSectionState = currentState.addImplementSectionState.copy(
                    sections = sections,
                    selectedSectionNumber = value.sectionNumber
                )
            )
        }
        if (!isCorrect) {
            sendSingleAction { AddImplementAction.ShowTotalWidthRecalculatedSnackBar }
        }
    }

    /**
     * Gives every section the same clamped width. The clamped value also becomes defaultWidth,
     * which updateSectionsAmount uses for sections added later.
     */
    private fun updateAllSectionWidth(value: Double) {
        val sections =
            currentState.addImplementSectionState.sections.map { sectionEntity ->
                sectionEntity.copy(
                    sectionWidth = value.coerceIn(
                        AddImplementState.getSectionWidthRange(
                            state.value.lengthUnits
                        )
                    )
                )
            }.toMutableList()
        val isCorrect = currentState.sectionsWorkWidth == sections.sumOf { it.sectionWidth }
        setState {
            copy(
                vehicleDetailsEntity = vehicleDetailsEntity.copy(
                    coverageWidth = sections.sumOf { it.sectionWidth },
                ),
                addImplementSectionState = currentState.addImplementSectionState.copy(
                    sections = sections,
                    defaultWidth = value.coerceIn(
                        AddImplementState.getSectionWidthRange(
                            state.value.lengthUnits
                        )
                    )
                )
            )
        }
        if (!isCorrect) {
            sendSingleAction { AddImplementAction.ShowTotalWidthRecalculatedSnackBar }
        }
    }

    /**
     * Applies one clamped percentage to all sections, so 150 becomes 100 and -5 becomes 0. Widths
     * and coverage are left as they are.
     */
    private fun updateSectionDisengagePercentage(value: Int) {
        val sections =
            currentState.addImplementSectionState.sections.map { sectionEntity ->
                sectionEntity.copy(
                    disablePercentage = value.coerceIn(0..100)
                )
            }
        setState {
            copy(
                addImplementSectionState = currentState.addImplementSectionState.copy(
                    sections = sections
                )
            )
        }
    }

    /**
     * Applies the distance to all sections as given, without clamping.
     */
    private fun updateSectionDisengageDistance(value: Double) {
        val sections =
            currentState.addImplementSectionState.sections.map { sectionEntity ->
                sectionEntity.copy(disableDistance = value)
            }
        setState {
            copy(
                addImplementSectionState = currentState.addImplementSectionState.copy(
                    sections = sections
                )
            )
        }
    }

    /**
     * Compares the raw value with the stored widths. It also counts as "same" when there are no
     * sections, because all is true for an empty list.
     */
    private fun tryUpdateAllSectionWidth(value: Double) {
        // Ask for confirmation before overwriting sections that have individual widths
        val isDefaultValuesSame =
            currentState.addImplementSectionState.sections.all { it.sectionWidth == value }
        if (isDefaultValuesSame) {
            updateAllSectionWidth(value)
        } else {
            sendSingleAction { AddImplementAction.ApplyNewDefSectionWidth(value) }
        }
    }

    /**
     * Falls back to true when no implement type is selected yet, so the Details step then allows
     * sections.
     */
    private fun updateDetailsStepDirection() {
        val isSectionAble = currentState.selectedImplementType?.sectionAble ?: true
        setState {
            copy(
                implementStep = ImplementStep.Details(isSectionAble)
            )
        }
    }

    /**
     * The UpdateSectionsStatus event is accepted but changes nothing.
     */
    private fun updateSectionsTurnOnOffDirection() = Unit

    /**
     * Changes only the highlighted section number and leaves the list and widths unchanged.
     */
    private fun updateSelectedSectionNumber(value: Int) = setState {
        copy(addImplementSectionState = currentState.addImplementSectionState.copy(selectedSectionNumber = value))
    }

    /**
     * Works like moveToStep but accepts any ImplementStep. It is used to return to section-related
     * steps through the previous-screen action.
     */
    private fun moveToImplementSte(step: ImplementStep) {
        setState { copy(implementStep = step) }
        sendSingleAction { AddImplementAction.MoveToPreviousScreen(step.screenId) }
    }

    /**
     * Called from save after the details were stored. It ends the save with the same FAILED or
     * SUCCESS handling, so a failure here leaves the implement saved without its sections.
     */
    private suspend fun saveSections(sections: List<SectionEntity>) {
        val result = saveImplementSectionsUseCase(sections)
        if (result.isFailure) {
            setState { copy(saveProgressState = ProgressState.FAILED) }
        }

        if (result.isSuccess) {
            setState { copy(saveProgressState = ProgressState.SUCCESS) }.join()
            moveToNext()
        }
    }
}
