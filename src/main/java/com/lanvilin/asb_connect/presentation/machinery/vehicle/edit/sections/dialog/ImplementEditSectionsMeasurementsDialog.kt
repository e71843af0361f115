/*
 * A keyboard dialog that edits one section measurement of a vehicle implement, chosen by the
 * DialogSectionParameters value passed in its arguments. The show function stores that value in a
 * Bundle, and initialUISetup reads it back before the base setup runs. Then render fills the
 * keyboard from the Loaded state with a title, the current value, units, value type and allowed
 * range, and onSetValuesClick turns the confirmed number into the matching edit event. Events go
 * to the parent screen's view model, and the dialog's state flow is that view model's state.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.sections.dialog

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbVehicleCustomKeyboardBinding
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.asb_connect.presentation.machinery.base.BaseKeyboardDialogFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.VehicleEditStateOwner
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.ui.android_components.StateOwner
import com.lanvilin.ui.extensions.showIfNotPresent
import kotlinx.coroutines.flow.StateFlow
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import kotlin.LazyThreadSafetyMode

class ImplementEditSectionsMeasurementsDialog :
    BaseKeyboardDialogFragment<MainVehicleEditState>() {

    /**
     * Stays null until initialUISetup reads the arguments. While it is null, render and
     * onSetValuesClick both do nothing.
     */
    private var dialogParameters: DialogSectionParameters? = null

    // Shares the view model owned by the parent vehicle edit screen.
    private val viewModel: MainVehicleEditViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Resolving from the parent's ViewModelStore returns the instance that store already
        // holds, so edits land in the parent screen's state instead of a new view model scoped to
        // this dialog.
        val parentStateOwner: StateOwner =
            with(VehicleEditStateOwner) { findParentAsVehicleEditStateOwner() }
        val viewModelStoreOwner = parentStateOwner.stateViewModelStoreOwner
        // Uses this dialog's default creation extras when the parent provides none.
        val extras = parentStateOwner.creationExtras ?: this.defaultViewModelCreationExtras

        resolveViewModel(
            vmClass = MainVehicleEditViewModel::class,
            viewModelStore = viewModelStoreOwner.viewModelStore,
            extras = extras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null
        )
    }

    /**
     * Each read goes through viewModel, so the first read of state also resolves the shared view
     * model.
     */
    override val state: StateFlow<MainVehicleEditState>
        get() {
            return viewModel.state
        }

    /**
     * Integer fields are truncated by toInt. For example, 45.9 typed as a percentage is sent as
     * 45, and 3.7 sections is sent as 3.
     */
    override fun onSetValuesClick(value: Double) {
        when (val params = this.dialogParameters) {
            is DialogSectionParameters.SectionDisengagePercentage -> {
                viewModel.sendEvent(
                    MainVehicleEditEvent.EditSectionParameters.UpdateSectionDisengagePercentage(
                        value.toInt()
                    )
                )
            }

            is DialogSectionParameters.AllSectionWidth -> {
                viewModel.sendEvent(
                    MainVehicleEditEvent.EditSectionParameters.TryUpdateAllSectionsWidth(
                        value
                    )
                )
            }

            is DialogSectionParameters.SectionAmount -> {
                viewModel.sendEvent(
                    MainVehicleEditEvent.EditSectionParameters.UpdateSectionsAmount(
                        value.toInt()
                    )
                )
            }

            is DialogSectionParameters.SectionDisengageDistance -> {
                viewModel.sendEvent(
                    MainVehicleEditEvent.EditSectionParameters.UpdateSectionDisengageDistance(
                        value
                    )
                )
            }

            is DialogSectionParameters.SectionWorkWidth -> {
                // Uses a snapshot of the current state. If the state is not Loaded, the entered
                // value is dropped.
                val state = this.state.value
                if (state is MainVehicleEditState.Loaded) {
                    // findLast picks the last section with the matching number if several share
                    // it. Only the width is replaced, so section 3 with a new value of 2.5 is sent
                    // as that section's copy with sectionWidth 2.5. If no section matches, no
                    // event is sent.
                    state.sectionState.sections.findLast { it.sectionNumber == params.sectionNumber }
                        ?.copy(sectionWidth = value)
                        ?.let { sectionEntity ->
                            viewModel.sendEvent(
                                MainVehicleEditEvent.EditSectionParameters.UpdateSectionValue(
                                    sectionEntity
                                )
                            )
                        }
                }
            }

            null -> {}
        }
    }

    override fun initialUISetup(
        binding: DialogAsbVehicleCustomKeyboardBinding,
        savedInstanceState: Bundle?
    ) {
        // The parameters are read before the base setup runs, so they are already set for any
        // render that happens afterwards.
        dialogParameters = arguments?.getParcelable(ARG_SECTION_PARAMS)
        super.initialUISetup(binding, savedInstanceState)
    }

    override fun render(state: MainVehicleEditState) {
        // Any state other than Loaded leaves the dialog as it is.
        when (state) {
            is MainVehicleEditState.Loaded -> {
                when (val params = this.dialogParameters) {
                    is DialogSectionParameters.SectionDisengagePercentage -> {
                        updateSectionDisengagePercentage(state)
                    }

                    is DialogSectionParameters.AllSectionWidth -> {
                        updateForAllSectionsWidth(state)
                    }

                    is DialogSectionParameters.SectionAmount -> {
                        updateForSectionAmount(state)
                    }

                    is DialogSectionParameters.SectionDisengageDistance -> {
                        updateForSectionDisengageDistance(state)
                    }

                    is DialogSectionParameters.SectionWorkWidth -> {
                        updateForSectionWorkWidth(state, params.sectionNumber)
                    }

                    null -> {}
                }
            }

            else -> {}
        }
    }

    /**
     * Shows the shared default width rather than any one section's width. The allowed range
     * depends on the vehicle's length units.
     */
    private fun updateForAllSectionsWidth(uiState: MainVehicleEditState.Loaded) {
        updateViews(
            R.string.asb_vehicle_implement_width_for_one_section,
            null,
            uiState.sectionState.defaultSectionWidth,
            uiState.vehicleDetailsEntity.lengthUnits,
            true,
            MeasurementsInputView.ValueType.LENGTH,
            MainVehicleEditState.getSectionWidthRange(uiState.vehicleDetailsEntity.lengthUnits)
        )

    }

    private fun updateForSectionAmount(uiState: MainVehicleEditState.Loaded) {
        // The current value is the number of sections, so a list of 4 sections shows 4.0. Length
        // units are still passed even though the value type is AMOUNT, and the range is the fixed
        // sectionAmountRange.
        updateViews(
            R.string.asb_vehicle_implement_number_of_sections,
            null,
            uiState.sectionState.sections.count().toDouble(),
            uiState.vehicleDetailsEntity.lengthUnits,
            true,
            MeasurementsInputView.ValueType.AMOUNT,
            MainVehicleEditState.sectionAmountRange
        )
    }

    /**
     * The value comes only from the first section. With an empty section list nothing is updated,
     * and the expression evaluates to null. No range is passed for this field.
     */
    private fun updateForSectionDisengageDistance(uiState: MainVehicleEditState.Loaded) =
        uiState.sectionState.sections.firstOrNull()?.let {
            updateViews(
                R.string.asb_vehicle_implement_sections_boundary_offset,
                null,
                it.disableDistance,
                uiState.vehicleDetailsEntity.lengthUnits,
                true,
                MeasurementsInputView.ValueType.LENGTH,
                null
            )
        }

    /**
     * The value comes from the first section only. Its integer disablePercentage is widened to a
     * Double for the keyboard and limited to percentageRange.
     */
    private fun updateSectionDisengagePercentage(uiState: MainVehicleEditState.Loaded) =
        uiState.sectionState.sections.firstOrNull()?.let {
            updateViews(
                R.string.asb_vehicle_implement_sections_coverage_threshold,
                null,
                it.disablePercentage.toDouble(),
                uiState.vehicleDetailsEntity.lengthUnits,
                true,
                MeasurementsInputView.ValueType.PERCENTAGE,
                MainVehicleEditState.percentageRange
            )
        }

    /**
     * The subtitle is built from the section number, so section 2 gets the work-width-of-section
     * string formatted with "2". A section that can't be found shows 0.0.
     */
    private fun updateForSectionWorkWidth(uiState: MainVehicleEditState.Loaded, sectionNumber: Int) {
        updateViews(
            R.string.asb_vehicle_implement_work_width_sections,
            getString(
                R.string.asb_vehicle_implement_work_width_of_section_number,
                sectionNumber.toString()
            ),
            uiState.sectionState.sections.findLast {
                it.sectionNumber == sectionNumber
            }?.sectionWidth ?: 0.0,
            uiState.vehicleDetailsEntity.lengthUnits,
            true,
            MeasurementsInputView.ValueType.LENGTH,
            MainVehicleEditState.getSectionWidthRange(
                uiState.vehicleDetailsEntity.lengthUnits
            )
        )
    }

    /**
     * TAG is both the fragment tag and the key showIfNotPresent checks against the manager.
     */
    companion object {
        private const val ARG_SECTION_PARAMS = "section_params"
        const val TAG = "ImplementSectionsDialog"
        fun show(fragmentManager: FragmentManager, sectionDialogParams: DialogSectionParameters) {
            // The parameter travels in the fragment's arguments Bundle, which is kept when the
            // fragment is re-created, so initialUISetup can read it back on every setup. For this
            // to work, DialogSectionParameters must be Parcelable.
            ImplementEditSectionsMeasurementsDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        ARG_SECTION_PARAMS,
                        sectionDialogParams
                    )
                }
            }.showIfNotPresent(
                manager = fragmentManager,
                tag = TAG
            )
        }
    }
}
