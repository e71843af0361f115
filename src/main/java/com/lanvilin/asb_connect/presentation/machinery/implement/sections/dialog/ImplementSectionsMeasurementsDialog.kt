/*
 * A keyboard dialog that edits one section parameter of the implement being added. show() puts a
 * DialogSectionParameters value into the arguments, and initialUISetup reads it back. render then
 * picks the title, current value, units and limits for that kind of parameter. onSetValuesClick
 * turns the entered Double into the matching event on the view model shared with the parent flow,
 * and the base class renders from that model's state. If no parameters were passed, both render
 * and submit do nothing.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections.dialog

import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbVehicleCustomKeyboardBinding
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.asb_connect.presentation.machinery.base.BaseKeyboardDialogFragment
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.MainAddImplementStateOwner
import com.lanvilin.asb_connect.presentation.machinery.implement.MainAddImplementViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.sections.dialog.DialogSectionParameters
import com.lanvilin.ui.android_components.StateOwner
import com.lanvilin.ui.extensions.showIfNotPresent

import kotlinx.coroutines.flow.StateFlow

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

class ImplementSectionsMeasurementsDialog : BaseKeyboardDialogFragment<AddImplementState>() {

    companion object {
        const val TAG = "ImplementSectionsMeasurementsDialog"
        private const val ARG_ADD_SECTION_PARAMS = "section_add_params"

        /**
         * The parameters go into the arguments bundle, so a FragmentManager that recreates the
         * dialog gets them back. The dialog is shown under TAG.
         */
        fun show(fragmentManager: FragmentManager, sectionDialogParams: DialogSectionParameters) {
            val dialog = ImplementSectionsMeasurementsDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_ADD_SECTION_PARAMS, sectionDialogParams)
                }
            }
            dialog.showIfNotPresent(fragmentManager, TAG)
        }
    }

    /**
     * Stays null until initialUISetup reads the arguments, and stays null if none were passed.
     * Every when on it has a null branch that does nothing.
     */
    private var dialogParameters: DialogSectionParameters? = null

    // Shares the view model kept in the parent implement state owner's store
    @OptIn(KoinInternalApi::class)
    private val viewModel: MainAddImplementViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The view model store comes from the parent owner, not from this dialog. The creation
        // extras fall back to the dialog's own defaults when the owner supplies none.
        val owner: StateOwner = with(MainAddImplementStateOwner) { findParentAsImplementStateOwner() }
        resolveViewModel(
            vmClass = MainAddImplementViewModel::class,
            viewModelStore = owner.stateViewModelStoreOwner.viewModelStore,
            extras = owner.creationExtras ?: defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null,
        )
    }

    /**
     * Delegates to the shared model, so render sees changes made by the other add-implement
     * screens and by this dialog's own events.
     */
    override val state: StateFlow<AddImplementState>
        get() = viewModel.state

    override fun initialUISetup(
        binding: DialogAsbVehicleCustomKeyboardBinding,
        savedInstanceState: Bundle?
    ) {
        // The parameters are assigned before the base setup runs.
        dialogParameters = arguments?.getParcelable(ARG_ADD_SECTION_PARAMS)
        super.initialUISetup(binding, savedInstanceState)
    }

    /**
     * The kind of parameter decides which field of the state is shown. Only SectionWorkWidth
     * carries extra data, the section number.
     */
    override fun render(state: AddImplementState) {
        when (val arguments = dialogParameters) {
            is DialogSectionParameters.AllSectionWidth -> updateForAllSectionsWidth(state)
            is DialogSectionParameters.SectionAmount -> updateForSectionAmount(state)
            is DialogSectionParameters.SectionDisengageDistance -> updateForSectionDisengageDistance(state)
            is DialogSectionParameters.SectionDisengagePercentage -> updateSectionDisengagePercentage(state)
            is DialogSectionParameters.SectionWorkWidth ->
                updateForSectionWorkWidth(
                    state = state,
                    sectionNumber = arguments.sectionNumber
                )
            null -> Unit
        }
    }

    /**
     * The count and the percentage are truncated with toInt(), so 4.7 becomes 4 sections. Widths
     * and the distance keep the full Double.
     */
    override fun onSetValuesClick(value: Double) {
        val arguments = dialogParameters
        when (arguments) {
            is DialogSectionParameters.AllSectionWidth -> {
                viewModel.sendEvent(
                    AddImplementEvent.UpdateSectionParameters.TryUpdateAllSectionsWidth(value)
                )
            }
            is DialogSectionParameters.SectionAmount -> {
                viewModel.sendEvent(
                    AddImplementEvent.UpdateSectionParameters.UpdateSectionsAmount(value.toInt())
                )
            }
            is DialogSectionParameters.SectionDisengageDistance ->
                viewModel.sendEvent(
                    AddImplementEvent.UpdateSectionParameters.UpdateSectionDisengageDistance(value)
                )
            is DialogSectionParameters.SectionDisengagePercentage ->
                viewModel.sendEvent(
                    AddImplementEvent.UpdateSectionParameters.UpdateSectionDisengagePercentage(value.toInt())
                )
            is DialogSectionParameters.SectionWorkWidth -> {
                // When section numbers repeat, the last match wins. The whole section entity is
                // sent back with only its width replaced. If no section has that number, no event
                // is sent.
                state.value.addImplementSectionState.sections
                    .findLast { it.sectionNumber == arguments.sectionNumber }?.run {
                        copy(sectionWidth = value)
                    }?.let { updatedEntity ->
                        viewModel.sendEvent(
                            AddImplementEvent.UpdateSectionParameters.UpdateSectionValue(updatedEntity)
                        )
                    }
            }
            null -> Unit
        }
    }

    /**
     * The value shown is the state's defaultWidth. The allowed range depends on the vehicle's
     * length units.
     */
    private fun updateForAllSectionsWidth(state: AddImplementState) {
        updateViews(
            titleId = R.string.asb_vehicle_implement_width_for_one_section,
            value = state.addImplementSectionState.defaultWidth,
            lengthUnits = state.vehicleDetailsEntity.lengthUnits,
            showDefaultValue = true,
            limitRange = AddImplementState.getSectionWidthRange(state.vehicleDetailsEntity.lengthUnits)
        )
    }

    /**
     * The current count is the size of the section list, so three sections show as 3.0. The AMOUNT
     * value type and a fixed range apply.
     */
    private fun updateForSectionAmount(state: AddImplementState) {
        updateViews(
            titleId = R.string.asb_vehicle_implement_number_of_sections,
            value = state.addImplementSectionState.sections.size.toDouble(),
            lengthUnits = state.vehicleDetailsEntity.lengthUnits,
            showDefaultValue = true,
            valueType = MeasurementsInputView.ValueType.AMOUNT,
            limitRange = AddImplementState.sectionAmountRange
        )
    }

    /**
     * Only the first section's distance is shown. If the list is empty or its distance is null,
     * updateViews is skipped and the views keep what they had. No limitRange is passed here.
     */
    private fun updateForSectionDisengageDistance(state: AddImplementState) {
        state.addImplementSectionState.sections.firstOrNull()
            ?.disableDistance?.let { disengageDistance ->
                updateViews(
                    titleId = R.string.asb_vehicle_implement_sections_boundary_offset,
                    value = disengageDistance,
                    lengthUnits = state.vehicleDetailsEntity.lengthUnits,
                    showDefaultValue = true
                )
            }
    }

    /**
     * As with the distance, the first section is the source. For example, a stored 50 is shown as
     * 50.0 with the PERCENTAGE value type.
     */
    private fun updateSectionDisengagePercentage(state: AddImplementState) {
        state.addImplementSectionState.sections.firstOrNull()
            ?.disablePercentage?.let { disablePercentage ->
                updateViews(
                    titleId = R.string.asb_vehicle_implement_sections_coverage_threshold,
                    value = disablePercentage.toDouble(),
                    lengthUnits = state.vehicleDetailsEntity.lengthUnits,
                    showDefaultValue = true,
                    valueType = MeasurementsInputView.ValueType.PERCENTAGE,
                    limitRange = AddImplementState.percentageRange
                )
            }
    }

    /**
     * A section number that matches nothing shows 0.0. The formatted title inserts the section
     * number as a string.
     */
    private fun updateForSectionWorkWidth(state: AddImplementState, sectionNumber: Int) {
        val workWidth = state.addImplementSectionState.sections
            .findLast { it.sectionNumber == sectionNumber }?.sectionWidth ?: 0.0
        updateViews(
            titleId = R.string.asb_vehicle_implement_work_width_sections,
            title = getString(
                R.string.asb_vehicle_implement_work_width_of_section_number,
                sectionNumber.toString()
            ),
            value = workWidth,
            lengthUnits = state.vehicleDetailsEntity.lengthUnits,
            showDefaultValue = true,
            limitRange = AddImplementState.getSectionWidthRange(state.vehicleDetailsEntity.lengthUnits)
        )
    }
}
