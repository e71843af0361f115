/*
 * Holds the adjustment screen's state machine: it moves from Idle to Loaded (carrying a selected
 * adjustment, the saved presets and a PresetStepStatus) or to LoadFail. Loading fetches the saved
 * presets, then reads the active device's adjustment, then the firmware version, each step
 * starting the next one on success. Saving either writes the selected adjustment to the device
 * only, or writes it to the device and then upserts it as a preset. Deleting a preset returns the
 * state to Idle, so the next Load event reloads everything from scratch.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.common.extention.entity.getPresetName
import com.lanvilin.domain.entity.firmware.isImuValidForAlgoV2
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.entity.steer_ajustment.AdjustmentError
import com.lanvilin.domain.usecase.asb.GetFirmwareVersionUseCase
import com.lanvilin.domain.usecase.steer_ajustment.DeleteAdjustmentPresetUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAsbAdjustmentPresetsUseCase
import com.lanvilin.domain.usecase.steer_ajustment.LoadAsbAdjustmentFromDeviceUseCase
import com.lanvilin.domain.usecase.steer_ajustment.ReadParams
import com.lanvilin.domain.usecase.steer_ajustment.SaveAsbAdjustmentToDeviceUseCase
import com.lanvilin.domain.usecase.steer_ajustment.UpsertAsbAdjustmentUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

class AsbAdjustmentViewModel(
    stateHandle: SavedStateHandle,
    private val loadAsbAdjustmentFromDeviceUseCase: LoadAsbAdjustmentFromDeviceUseCase,
    private val saveAsbAdjustmentToDeviceUseCase: SaveAsbAdjustmentToDeviceUseCase,
    private val upsertAsbAdjustmentUseCase: UpsertAsbAdjustmentUseCase,
    private val getAsbAdjustmentPresetsUseCase: GetAsbAdjustmentPresetsUseCase,
    private val deleteAdjustmentPresetUseCase: DeleteAdjustmentPresetUseCase,
    private val getFirmwareVersionUseCase: GetFirmwareVersionUseCase,
    private val context: Context
) : BaseMviViewModel<AdjustmentState, AdjustmentEvent, AdjustmentAction>(
    initialState = AdjustmentState.Idle, stateHandle = stateHandle
) {

    /**
     * Each event maps to exactly one private handler, and the asynchronous work runs in
     * viewModelScope.
     */
    override fun handleEvent(event: AdjustmentEvent) {
        when (event) {
            is AdjustmentEvent.Load -> loadAdjustmentPresets()
            is AdjustmentEvent.CreateNew -> onCreateNew()
            is AdjustmentEvent.SetToUpdate -> onSetToUpdate()
            is AdjustmentEvent.ShowFromPreset -> onShowFromPreset(event)
            is AdjustmentEvent.DeleteAdjustmentPreset -> deletePreset(event.adjustment)
            is AdjustmentEvent.Save -> saveAdjustPreset(event.selectedAdjustment)
        }
    }

    /**
     * Outside Loaded, the given entity is saved as is. Inside Loaded, a name clash on a new preset
     * is rejected first. In SET status, the already selected adjustment is pushed to the device.
     * Otherwise the edited entity takes the selected id and installation id before being saved.
     */
    private fun saveAdjustPreset(adjustmentForSave: ASBAdjustmentEntity) {
        if (currentState is AdjustmentState.Loaded) {
            with(currentState as AdjustmentState.Loaded) {
                // Name of the current adjustment without the "copy" prefix, to detect a clash with the new name
                val selectedAdjustmentName =
                    selectedAdjustment.run {
                        // A default preset's display name takes precedence over the stored name.
                        // The copy prefix built from R.string.common_copy plus ": " is then
                        // stripped.
                        defaultAsbAdjust?.getPresetName(context) ?: name
                    }.replace("${context.getString(R.string.common_copy)}: ", "")

                // Only unsaved copies (id 0, as produced by onCreateNew) are checked. For example,
                // a selection named "<copy>: Sport" strips to "Sport", so saving it under the name
                // "Sport" raises ExistingPresetError and sets the ERROR status.
                if (selectedAdjustmentName == adjustmentForSave.name && selectedAdjustment.id == 0) {
                    sendSingleAction { AdjustmentAction.ExistingPresetError }
                    setState { this@with.copy(presetStepStatus = PresetStepStatus.ERROR) }
                    return
                }
                // SET comes from onShowFromPreset, where the preset is already stored. Only the
                // device write is needed here, and adjustmentForSave is ignored.
                if (presetStepStatus == PresetStepStatus.SET)
                    setToASB(selectedAdjustment)
                else saveAdjustment(
                    adjustmentForSave.copy(
                        id = selectedAdjustment.id,
                        asbInstallationId = selectedAdjustment.asbInstallationId
                    )
                )
            }
        } else saveAdjustment(adjustmentForSave)
    }

    private fun loadAdjustmentPresets() {
        // A Load event while already Loaded is ignored. After deletePreset resets the state to
        // Idle, Load fetches the presets and the device adjustment again.
        if (currentState !is AdjustmentState.Loaded) {
            viewModelScope.launch {
                getAsbAdjustmentPresetsUseCase.invoke(Unit)
                    .onSuccess {
                        loadAdjustment(it)
                    }
                    .onFailure {
                        sendSingleAction { AdjustmentAction.ShowError(AdjustmentError.LOAD_ERROR) }
                        // The guard above means the state was not Loaded when the request started,
                        // so the ERROR status is applied only if it became Loaded in the meantime.
                        if (currentState is AdjustmentState.Loaded) {
                            val prevState = currentState as AdjustmentState.Loaded
                            setState {
                                prevState.copy(presetStepStatus = PresetStepStatus.ERROR)
                            }
                        }
                    }
            }
        }
    }

    /**
     * Runs only from Loaded. A failed firmware request is ignored, which leaves the full preset
     * list and the algorithm flag unchanged.
     */
    private fun loadFirmwareVersion() {
        if (currentState is AdjustmentState.Loaded) {
            viewModelScope.launch {
                getFirmwareVersionUseCase.invoke(Unit)
                    .onSuccess {
                        val prevState = currentState as AdjustmentState.Loaded
                        // The firmware's IMU check decides whether more than one algorithm can be
                        // offered.
                        val isImuValidForAlgoV2 = it.isImuValidForAlgoV2()
                        val adjustmentPresetList =
                            prevState.adjustmentPresets.filter { it.algorithmType == prevState.selectedAdjustment.algorithmType }
                        setState {
                            prevState.copy(
                                adjustmentPresets = adjustmentPresetList,
                                isMultipleAlgorithmAvaliable = isImuValidForAlgoV2
                            )
                        }
                    }
            }
        }
    }

    /**
     * Starts a new preset from the current selection. A default preset becomes "<copy>: <preset
     * name>", a custom "Mine" becomes "<copy>: Mine", and a blank name stays blank.
     */
    private fun onCreateNew() {
        if (currentState is AdjustmentState.Loaded) {
            val prevState = currentState as AdjustmentState.Loaded
            val currentName =
                prevState.selectedAdjustment.defaultAsbAdjust?.run {
                    "${context.getString(R.string.common_copy)}: ${
                        getPresetName(context)
                    }"
                }
                    ?: if (prevState.selectedAdjustment.name.isBlank()) ""
                    else "${context.getString(R.string.common_copy)}: ${prevState.selectedAdjustment.name}"

            // Setting id to 0 marks the entity as not yet stored, which the clash check in
            // saveAdjustPreset relies on. Clearing defaultAsbAdjust makes the name field the one
            // that is shown and compared.
            setState {
                AdjustmentState.Loaded(
                    prevState.selectedAdjustment.copy(id = 0, name = currentName, defaultAsbAdjust = null),
                    prevState.adjustmentPresets,
                    PresetStepStatus.SAVE_AND_SET,
                    prevState.isMultipleAlgorithmAvaliable
                )
            }
        } else {
            // Without a loaded adjustment there is nothing to copy, so the screen is moved to
            // LoadFail.
            sendSingleAction { AdjustmentAction.ShowError(AdjustmentError.LOAD_ERROR) }
            setState { AdjustmentState.LoadFail(NullPointerException()) }
        }
    }

    private fun onSetToUpdate() {
        // Nothing happens if the status is already REPLACE_AND_SET. In this status, saving keeps
        // the selected id, so the existing preset is updated rather than a new one created.
        if (currentState is AdjustmentState.Loaded && (currentState as AdjustmentState.Loaded).presetStepStatus != PresetStepStatus.REPLACE_AND_SET) {
            val prevState = currentState as AdjustmentState.Loaded
            setState {
                prevState.copy(presetStepStatus = PresetStepStatus.REPLACE_AND_SET)
            }
        }
    }

    /**
     * The chosen preset becomes the selection with status SET, while the preset list and the
     * algorithm flag carry over.
     */
    private fun onShowFromPreset(event: AdjustmentEvent.ShowFromPreset) {
        if (currentState is AdjustmentState.Loaded) {
            val prevState = currentState as AdjustmentState.Loaded
            setState {
                AdjustmentState.Loaded(
                    event.adjustment,
                    prevState.adjustmentPresets,
                    PresetStepStatus.SET,
                    prevState.isMultipleAlgorithmAvaliable
                )
            }
        }
    }

    /**
     * Writes only to the device and never touches the stored presets. A failure marks the ERROR
     * status if the state is still Loaded.
     */
    private fun setToASB(selectedAdjustment: ASBAdjustmentEntity) {
        viewModelScope.launch {
            saveAsbAdjustmentToDeviceUseCase.invoke(selectedAdjustment)
                .onSuccess {
                    sendSingleAction { AdjustmentAction.ShowSuccessDialog }
                }
                .onFailure {
                    sendSingleAction { AdjustmentAction.ShowError(AdjustmentError.SAVING_ERROR) }
                    if (currentState is AdjustmentState.Loaded) {
                        val prevState = currentState as AdjustmentState.Loaded
                        setState {
                            prevState.copy(presetStepStatus = PresetStepStatus.ERROR)
                        }
                    }
                }
        }
    }

    /**
     * The presets read earlier are passed in, so both results land in the same Loaded state.
     * isMultipleAlgorithmAvaliable keeps its default value here.
     */
    private fun loadAdjustment(savedPresets: List<ASBAdjustmentEntity>) {
        viewModelScope.launch {
            loadAsbAdjustmentFromDeviceUseCase.invoke(ReadParams.FromActiveDevice)
                .onSuccess { asbAdjustment ->
                    setState {
                        AdjustmentState.Loaded(
                            selectedAdjustment = asbAdjustment,
                            adjustmentPresets = savedPresets,
                            PresetStepStatus.LOADED,
                        )
                    }
                    // This call must come after the setState above, because loadFirmwareVersion
                    // does nothing unless the state is already Loaded.
                    loadFirmwareVersion()
                }
                .onFailure {
                    sendSingleAction { AdjustmentAction.ShowError(AdjustmentError.LOAD_ERROR) }
                    setState { AdjustmentState.LoadFail(it) }
                }
        }
    }

    /**
     * The preset is upserted only after the device write succeeds, so the stored preset is never
     * saved ahead of the device. If only the upsert fails, the device already holds the values,
     * yet the state becomes LoadFail.
     */
    private fun saveAdjustment(selectedAdjustment: ASBAdjustmentEntity) {
        viewModelScope.launch {

            saveAsbAdjustmentToDeviceUseCase.invoke(selectedAdjustment)
                .onSuccess {
                    upsertAsbAdjustmentUseCase.invoke(selectedAdjustment)
                        .onSuccess {
                            sendSingleAction { AdjustmentAction.ShowSuccessDialog }
                        }
                        .onFailure {
                            sendSingleAction { AdjustmentAction.ShowError(AdjustmentError.SAVING_ERROR) }
                            setState { AdjustmentState.LoadFail(it) }
                        }

                }
                .onFailure {
                    sendSingleAction { AdjustmentAction.ShowError(AdjustmentError.SAVING_ERROR) }
                }
        }
    }

    private fun deletePreset(adjustment: ASBAdjustmentEntity) {
        viewModelScope.launch {
            deleteAdjustmentPresetUseCase.invoke(adjustment)
                .onSuccess {
                    // A positive result counts as a successful delete. Going to Idle drops the
                    // Loaded state, so the following Load reads the list again.
                    if (it > 0)
                        setState { AdjustmentState.Idle }
                    else sendSingleAction { AdjustmentAction.ShowError(AdjustmentError.DELETE_PRESET_ERROR) }
                }
                .onFailure {
                    sendSingleAction { AdjustmentAction.ShowError(AdjustmentError.DELETE_PRESET_ERROR) }
                }
        }
    }
}
