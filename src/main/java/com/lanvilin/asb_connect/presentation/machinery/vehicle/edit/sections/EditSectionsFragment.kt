/*
 * Shows and edits the section setup of a vehicle's implement, backed by a view model shared with
 * the parent editing screen. Taps on the summary items send an event that picks which panel is
 * active. Taps on the edit fields or on grid cells open a measurements dialog for one value. Each
 * Loaded state that arrives goes through onSharedStateChanged, which switches the visible panel
 * and rewrites the grid, the edit fields and the summary items from that state. Click handlers and
 * backgrounds are attached once during setup, while values and selection highlights are set again
 * on every state.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.sections

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbImplementEditSectionsBinding
import com.lanvilin.asb_connect.databinding.ItemAsbVehicleEditBinding
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.implement.sections.parameters.epoxy.SectionEpoxyController
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditAction
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditEvent.EditSectionParameters.UpdateSelectedSectionMeasurementType
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditEvent.EditSectionParameters.UpdateSelectedSectionNumber
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditState.Loaded
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.SectionEditType
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.VehicleEditStateOwner
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.sections.dialog.DialogSectionParameters
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.sections.dialog.ImplementEditSectionsMeasurementsDialog
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.ui.android_components.StateOwner
import com.lanvilin.ui.android_components.mvi.BaseMviStateFragment
import com.lanvilin.ui.epoxy.EpoxyGridSpacingItemDecoration
import com.lanvilin.ui.extensions.postText
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

/**
 * Renders one MVI state type and sends one event type. All user input becomes either an event sent
 * to the shared view model or a dialog shown in this fragment's child fragment manager.
 */
@Suppress("TooManyFunctions")
class EditSectionsFragment :
    BaseMviStateFragment<
        FragmentAsbImplementEditSectionsBinding,
        MainVehicleEditState,
        MainVehicleEditEvent,
        MainVehicleEditAction,
        MainVehicleEditViewModel,
        >(R.layout.fragment_asb_implement_edit_sections) {
    // data
    // The view model lives in the parent state owner's store, resolved through Koin
    override val sharedViewModel: MainVehicleEditViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The owner is the nearest parent that acts as a vehicle edit state owner. Resolving
        // against that owner's ViewModelStore makes every fragment under the same owner get the
        // same view model instance, so they all see one editing state.
        val stateOwner: StateOwner =
            with(VehicleEditStateOwner) { this@EditSectionsFragment.findParentAsVehicleEditStateOwner() }
        // When the owner supplies no creation extras, the fragment's default extras are used. The
        // lazy delegate is not synchronized, so this property is meant to be read from the main
        // thread only.
        resolveViewModel(
            MainVehicleEditViewModel::class,
            stateOwner.stateViewModelStoreOwner.viewModelStore,
            extras = stateOwner.creationExtras ?: defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
        )
    }

    /**
     * Tapping a grid cell first sends the section number to the view model as the selected
     * section. Then a dialog opens to edit that section's work width, and the number is also
     * passed to the dialog directly.
     */
    private val sectionEpoxyController by lazy {
        SectionEpoxyController { entity ->
            sendEvent(UpdateSelectedSectionNumber(entity.sectionNumber))
            ImplementEditSectionsMeasurementsDialog.show(
                this.childFragmentManager,
                DialogSectionParameters.SectionWorkWidth(entity.sectionNumber),
            )
        }.apply {
            isGrid = true
        }
    }

    // lifecycle
    override fun bind(view: View) = FragmentAsbImplementEditSectionsBinding.bind(view)

    override fun initialUISetup(
        binding: FragmentAsbImplementEditSectionsBinding,
        savedInstanceState: Bundle?,
    ) {
        // Runs once per view setup, so listeners and backgrounds are attached here and not on each
        // state update.
        super.initialUISetup(binding, savedInstanceState)
        initializeMeasurementsView()
        binding.apply {
            // The span count comes from one integer resource and is used both for the grid and for
            // the spacing decoration, so both lay out the same number of columns.
            ervSections.layoutManager =
                GridLayoutManager(
                    requireContext(),
                    resources.getInteger(R.integer.asb_pattern_count),
                )
            ervSections.setController(sectionEpoxyController)
            // With includeEdge, the small margin is also applied along the outer edges of the
            // grid, not only between cells.
            ervSections.addItemDecoration(
                EpoxyGridSpacingItemDecoration(
                    resources.getInteger(R.integer.asb_pattern_count),
                    resources.getDimensionPixelSize(R.dimen.asb_small_margin),
                    includeEdge = true,
                ),
            )
            // Each of the four edit fields opens the same dialog but with a different parameter
            // kind, so the dialog decides which value is being edited.
            etNumberSections.setOnClickListener {
                ImplementEditSectionsMeasurementsDialog.show(
                    this@EditSectionsFragment.childFragmentManager,
                    DialogSectionParameters.SectionAmount,
                )
            }
            etWidthAllSections.setOnClickListener {
                ImplementEditSectionsMeasurementsDialog.show(
                    this@EditSectionsFragment.childFragmentManager,
                    DialogSectionParameters.AllSectionWidth,
                )
            }
            etDisengagePercatage.setOnClickListener {
                ImplementEditSectionsMeasurementsDialog.show(
                    this@EditSectionsFragment.childFragmentManager,
                    DialogSectionParameters.SectionDisengagePercentage,
                )
            }
            etDisengageDistance.setOnClickListener {
                ImplementEditSectionsMeasurementsDialog.show(
                    this@EditSectionsFragment.childFragmentManager,
                    DialogSectionParameters.SectionDisengageDistance,
                )
            }
        }
    }

    // state management
    override fun onSharedStateChanged(state: MainVehicleEditState) {
        // Any state other than Loaded is ignored, and the screen keeps whatever it last rendered.
        if (state is Loaded) {
            requireBinding().apply {
                // Each panel is visible only when selectedSectionType matches it: the preview
                // image for NONE, the settings container for SETTING and the parameters block for
                // PARAMETERS.
                imImplementSectionsPreview.isVisible =
                    state.sectionState.selectedSectionType == SectionEditType.NONE
                llSectionsSettingsContainer.isVisible =
                    state.sectionState.selectedSectionType == SectionEditType.SETTING
                clSectionParameters.isVisible =
                    state.sectionState.selectedSectionType == SectionEditType.PARAMETERS
            }
            updateSectionParameters(state)
            updateSettingParameters(state)
            updateMeasurementsView(state)
        }
    }

    /**
     * Highlights the summary items by group. With PARAMETERS selected, work width, number of
     * sections and section width are marked selected. With SETTING selected, the coverage
     * threshold, boundary offset and on/off items are marked instead, and the others are cleared.
     */
    private fun updateMeasurementsView(state: Loaded) {
        requireBinding().apply {
            updateWorkWidth(
                workWidthItem = itemWorkWidth,
                workWidth = state.vehicleDetailsEntity.coverageWidth,
                units = state.vehicleDetailsEntity.lengthUnits,
                isSelected = state.sectionState.selectedSectionType == SectionEditType.PARAMETERS,
            )

            updateNumberOfSections(
                numberOfSectionsItem = itemNumberOfSections,
                numberOfSections = state.sectionState.sections.size,
                isSelected =
                    state.sectionState.selectedSectionType == SectionEditType.PARAMETERS,
            )

            updateSectionWidth(
                sectionWidthItem = itemSectionsWidth,
                sectionWidth = state.sectionState.commonSectionWidth,
                units = state.vehicleDetailsEntity.lengthUnits,
                isSelected =
                    state.sectionState.selectedSectionType == SectionEditType.PARAMETERS,
            )

            // Only the first section's disable values are shown. The state must hold at least one
            // section, because first() throws on an empty list.
            updateInFieldSection(
                threshold = itemInField,
                value = state.sectionState.sections.first().disablePercentage,
                isSelected =
                    state.sectionState.selectedSectionType == SectionEditType.SETTING,
            )

            updateDrivingDirection(
                drivingDirection = itemDrivingDirection,
                value = state.sectionState.sections.first().disableDistance,
                units = state.vehicleDetailsEntity.lengthUnits,
                isSelected =
                    state.sectionState.selectedSectionType == SectionEditType.SETTING,
            )

            // The on/off header gets no value of its own. It only mirrors the SETTING selection
            // and sets its title.
            itemSectionOnOffParams.clMainView.isSelected =
                state.sectionState.selectedSectionType == SectionEditType.SETTING
            itemSectionOnOffParams.tvName.setText(
                R.string.asb_vehicle_implement_step_sections_turn_on_off,
            )
        }
    }

    /**
     * The first three items select PARAMETERS and the other three select SETTING. The highlight
     * itself changes only when the resulting state comes back through onSharedStateChanged.
     */
    private fun initializeMeasurementsView() {
        requireBinding().apply {
            itemWorkWidth.clMainView.setOnClickListener {
                sendEvent(
                    UpdateSelectedSectionMeasurementType(
                        SectionEditType.PARAMETERS,
                    ),
                )
            }
            itemWorkWidth.clMainView.setBackgroundResource(
                R.drawable.asb_bgr_implement_edit_item,
            )
            itemNumberOfSections.clMainView.setOnClickListener {
                sendEvent(
                    UpdateSelectedSectionMeasurementType(
                        SectionEditType.PARAMETERS,
                    ),
                )
            }
            itemNumberOfSections.clMainView.setBackgroundResource(
                R.drawable.asb_bgr_implement_edit_item,
            )
            itemSectionsWidth.clMainView.setOnClickListener {
                sendEvent(
                    UpdateSelectedSectionMeasurementType(
                        SectionEditType.PARAMETERS,
                    ),
                )
            }
            itemSectionsWidth.clMainView.setBackgroundResource(
                R.drawable.asb_bgr_implement_edit_item,
            )
            itemSectionOnOffParams.clMainView.setOnClickListener {
                sendEvent(UpdateSelectedSectionMeasurementType(SectionEditType.SETTING))
            }
            itemSectionOnOffParams.clMainView.setBackgroundResource(
                R.drawable.asb_bgr_implement_edit_item,
            )
            itemInField.clMainView.setOnClickListener {
                sendEvent(
                    UpdateSelectedSectionMeasurementType(
                        SectionEditType.SETTING,
                    ),
                )
            }
            itemInField.clMainView.setBackgroundResource(
                R.drawable.asb_bgr_implement_edit_item,
            )
            itemDrivingDirection.clMainView.setOnClickListener {
                sendEvent(
                    UpdateSelectedSectionMeasurementType(
                        SectionEditType.SETTING,
                    ),
                )
            }
            itemDrivingDirection.clMainView.setBackgroundResource(
                R.drawable.asb_bgr_implement_edit_item,
            )
            // The on/off header carries no position number, and the section width item shows its
            // value with no compound drawables.
            itemSectionOnOffParams.tvPosition.isGone = true
            itemSectionsWidth.tvValue.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                null,
                null,
            )
        }
    }

    /**
     * The parameter items are numbered 1 for work width, 2 for number of sections and 3 for
     * section width. The setting items hide their position instead.
     */
    private fun updateNumberOfSections(
        numberOfSectionsItem: ItemAsbVehicleEditBinding,
        numberOfSections: Int,
        isSelected: Boolean,
    ) {
        with(numberOfSectionsItem) {
            clMainView.isSelected = isSelected
            tvValue.text = numberOfSections.toString()
            tvName.text = getString(R.string.asb_vehicle_implement_number_of_sections)
            tvPosition.text = "2"
            // Clears any drawables around the value. This repeats on every update, so the item
            // always shows bare text.
            tvValue.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
    }

    private fun updateInFieldSection(
        threshold: ItemAsbVehicleEditBinding,
        value: Int,
        isSelected: Boolean,
    ) {
        // The value is shown as a whole-number percentage. For example, a disablePercentage of 30
        // shows as "30 %".
        with(threshold) {
            clMainView.isSelected = isSelected
            tvValue.text = "$value %"
            tvName.text =
                getString(
                    R.string.asb_vehicle_implement_sections_coverage_threshold,
                )
            tvPosition.isGone = true
            tvValue.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
    }

    private fun updateWorkWidth(
        workWidthItem: ItemAsbVehicleEditBinding,
        workWidth: Double,
        units: LengthUnits,
        isSelected: Boolean,
    ) {
        with(workWidthItem) {
            clMainView.isSelected = isSelected
            // The formatted value is assigned directly to the text. If the formatter returns null,
            // TextView shows an empty field here, while the section width item falls back to a
            // label.
            tvValue.text = units.toFormattedDisplayValue(workWidth, requireContext())
            tvName.setText(R.string.common_work_width)
            tvPosition.text = "1"
        }
    }

    private fun updateSectionWidth(
        sectionWidthItem: ItemAsbVehicleEditBinding,
        sectionWidth: Double?,
        units: LengthUnits,
        isSelected: Boolean,
    ) {
        with(sectionWidthItem) {
            clMainView.isSelected = isSelected
            // A null commonSectionWidth, or a width the formatter cannot format, shows the
            // "varied" string. For example, a null width yields common_varied, and a width of 2.5
            // shows whatever the formatter returns for 2.5 in the current units.
            tvValue.text =
                sectionWidth?.let { width ->
                    units.toFormattedDisplayValue(width, requireContext()) ?: getString(
                        R.string.common_varied,
                    )
                } ?: getString(R.string.common_varied)
            tvName.setText(R.string.common_section_width)
            tvPosition.text = "3"
            tvValue.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
    }

    private fun updateDrivingDirection(
        drivingDirection: ItemAsbVehicleEditBinding,
        value: Double,
        units: LengthUnits,
        isSelected: Boolean,
    ) {
        with(drivingDirection) {
            clMainView.isSelected = isSelected
            // The boundary offset uses the first section's disableDistance, formatted in the
            // vehicle's length units in the same way as the work width.
            tvValue.text = units.toFormattedDisplayValue(value, requireContext())
            tvName.setText(R.string.asb_vehicle_implement_sections_boundary_offset)
            tvPosition.isGone = true
            tvValue.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
    }

    /**
     * Fills the settings panel's edit fields from the first section only. Like the summary items,
     * it depends on the sections list not being empty.
     */
    private fun updateSettingParameters(state: Loaded) {
        val sectionDisengagePercentage = state.sectionState.sections.first().disablePercentage
        val sectionDisengageDistance =
            state.vehicleDetailsEntity.lengthUnits.toFormattedDisplayValue(
                state.sectionState.sections
                    .first()
                    .disableDistance,
                requireContext(),
            )
        requireBinding().apply {
            etDisengagePercatage.postText("$sectionDisengagePercentage %")
            etDisengageDistance.postText(sectionDisengageDistance)
        }
    }

    /**
     * Hands the grid controller the section list, the length units, the selected section number
     * and the default width. The grid is rebuilt from these values on each Loaded state.
     */
    private fun updateSectionParameters(state: Loaded) {
        sectionEpoxyController.setData(
            state.sectionState.sections,
            state.vehicleDetailsEntity.lengthUnits,
            state.sectionState.selectedSectionNumber,
            state.sectionState.defaultSectionWidth,
        )
        requireBinding().apply {
            etNumberSections.postText(state.sectionState.sections.size.toString())
            // This field shows defaultSectionWidth, while the summary item shows
            // commonSectionWidth. The two can therefore differ, for example when the summary item
            // falls back to "varied".
            etWidthAllSections.postText(
                state.vehicleDetailsEntity.lengthUnits.toFormattedDisplayValue(
                    state.sectionState.defaultSectionWidth,
                    requireContext(),
                ),
            )
        }
    }
}
