/*
 * Shows a summary of an implement's section setup: an image plus rows for path width, work width,
 * number of sections, distance, offset and hitch type. All rows are refilled from
 * AddImplementState on each shared state change. Tapping a row sends a navigation event to the
 * step that edits that value, while Continue sends AddImplementEvent.Save. Rows carry position
 * numbers in tvPosition; path width and hitch type have none. The overlap info dialog opens from
 * both the tip item and the learn-more button.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections.summary

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementAddSectionsSummaryBinding
import com.lanvilin.asb_connect.databinding.ItemAsbVehicleSummaryBinding
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.ImplementStep
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementOffsetNameId
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementSectionsSummaryDrawableId
import com.lanvilin.asb_connect.presentation.machinery.implement.base.BaseImplementChildFragment
import com.lanvilin.asb_connect.presentation.machinery.implement.overlap_info_dialog.OverlapInfoDialogFragment
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.domain.entity.vehicle.LengthUnits

class ImplementSectionsSummaryFragment :
    BaseImplementChildFragment<FragmentAsbVehicleImplementAddSectionsSummaryBinding>(
        R.layout.fragment_asb_vehicle_implement_add_sections_summary
    ) {
    override fun bind(view: View): FragmentAsbVehicleImplementAddSectionsSummaryBinding {
        return FragmentAsbVehicleImplementAddSectionsSummaryBinding.bind(view)
    }

    override fun onSharedStateChanged(state: AddImplementState) {
        requireBinding().apply {
            // The image depends on both offset position and hitch type. Here the hitch type is
            // passed on as is, even when null, while the hitch row further down falls back to
            // OTHER.
            imImplementParams.setImageResource(
                getImplementSectionsSummaryDrawableId(
                    state.vehicleDetailsEntity.offset.offsetPosition,
                    state.vehicleDetailsEntity.hitchType
                )
            )
            // All length rows are formatted with state.lengthUnits, so a change of units reformats
            // every row on the next state change.
            updateItemValue(
                item = itemPathWidth,
                value = state.vehicleDetailsEntity.passWidth,
                lengthUnits = state.lengthUnits,
                title = R.string.common_path_width
            )
            updateItemValue(
                item = itemWidth,
                value = state.vehicleDetailsEntity.coverageWidth,
                lengthUnits = state.lengthUnits,
                title = R.string.common_work_width
            )
            updateNumberOfSections(itemNumberOfSections, state.addImplementSectionState.sections.size)
            updateNumberOfSections(itemNumberOfSections, state.addImplementSectionState.sections.size)
            updateItemValue(
                item = itemDistance,
                value = state.vehicleDetailsEntity.distance,
                lengthUnits = state.lengthUnits,
                title = R.string.common_distance_to_implement
            )
            // The offset row's title comes from the offset position, so its label follows the side
            // the implement is offset to.
            updateItemValue(
                item = itemOffset,
                value = state.vehicleDetailsEntity.offset.value,
                lengthUnits = state.lengthUnits,
                title = state.vehicleDetailsEntity.offset.offsetPosition.getImplementOffsetNameId()
            )
            // A missing hitch type is shown as OTHER, which is the same fallback that
            // showOverlapDialog uses.
            updateHitchTypeValue(
                item = itemHitchType,
                value = state.vehicleDetailsEntity.hitchType ?: HitchType.OTHER
            )
        }
    }

    override fun initialUISetup(
        binding: FragmentAsbVehicleImplementAddSectionsSummaryBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        with(binding) {
            // Work width and number of sections both lead to the sections parameters step, while
            // distance and offset lead to their own measurement steps. The hitch type row builds
            // an ImplementStep.Measurements value, so it takes the other sendNavigationEvent
            // overload.
            itemWidth.clMainView.setOnClickListener {
                sendNavigationEvent(ImplementStep.SectionsParameters)
            }
            itemNumberOfSections.clMainView.setOnClickListener {
                sendNavigationEvent(ImplementStep.SectionsParameters)
            }
            itemDistance.clMainView.setOnClickListener {
                sendNavigationEvent(ImplementStep.SectionsMeasurements.ImplementSectionsDistance)
            }
            itemOffset.clMainView.setOnClickListener {
                sendNavigationEvent(ImplementStep.SectionsMeasurements.ImplementSectionsOffset)
            }
            itemHitchType.clMainView.setOnClickListener {
                sendNavigationEvent(
                    ImplementStep.Measurements.HitchType(
                        isSections = true,
                        isAvailable = true
                    )
                )
            }

            // The path width row gets no click listener. It is dimmed, its compound drawables are
            // cleared and its position label is hidden.
            itemPathWidth.apply {
                tvValue.alpha = 0.6F
                tvValue.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
                tvPosition.isVisible = false
            }
            faqItem?.setOnClickListener {
                // The hitch type is read from the view model when the user taps, not when the
                // listener is set, so the dialog reflects later state changes.
                showOverlapDialog(sharedViewModel.state.value.vehicleDetailsEntity.hitchType)
            }

            btnLearnMore?.setOnClickListener {
                showOverlapDialog(sharedViewModel.state.value.vehicleDetailsEntity.hitchType)
            }
        }
    }

    /**
     * Continue on this screen sends Save instead of moving to another step.
     */
    override fun onContinueClick() {
        sendEvent(AddImplementEvent.Save)
    }

    /**
     * Maps a row binding to a position number by comparing it with this fragment's own row
     * bindings. Any row that does not match yields 0.
     */
    private fun getPosition(item: ItemAsbVehicleSummaryBinding) = when (item) {
        requireBinding().itemPathWidth -> 1
        requireBinding().itemWidth -> 2
        requireBinding().itemDistance -> 3
        requireBinding().itemOffset -> 4
        else -> 0
    }

    private fun updateItemValue(
        item: ItemAsbVehicleSummaryBinding,
        value: Double,
        lengthUnits: LengthUnits,
        title: Int,
    ) {
        item.tvValue.text = lengthUnits.toFormattedDisplayValue(value, requireContext())

        item.tvName.setText(title)
        // Position labels: work width 1, distance 3, offset 4, and path width blank. Number of
        // sections gets 2 in updateNumberOfSections. Rows not matched here fall through to
        // getPosition.
        item.tvPosition.text = when (item) {
            requireBinding().itemPathWidth -> "" // hide path width position
            requireBinding().itemWidth -> "1"
            requireBinding().itemDistance -> "3"
            requireBinding().itemOffset -> "4"
            else -> getPosition(item).toString()
        }
    }

    private fun updateHitchTypeValue(
        item: ItemAsbVehicleSummaryBinding,
        value: HitchType,
    ) {
        // This is an exhaustive when expression over HitchType, so adding a constant to that enum
        // stops compilation until a label is added here. The position label is hidden because this
        // row is unnumbered.
        item.tvValue.text = when (value) {
            HitchType.DRAWBAR -> getString(R.string.asb_vehicle_implement_hitch_type_drawbar)
            HitchType.THREE_POINT -> getString(R.string.asb_vehicle_implement_hitch_type_three_point)
            HitchType.OTHER -> getString(R.string.asb_vehicle_implement_hitch_type_other)
        }

        item.tvName.text = getString(R.string.asb_vehicle_implement_hitch_type)
        item.tvPosition.isVisible = false
    }

    private fun updateNumberOfSections(
        item: ItemAsbVehicleSummaryBinding,
        value: Int,
    ) {
        // The count is shown as a plain integer with no units, for example 6 sections shows as
        // "6".
        item.tvValue.text = "$value"
        item.tvName.text = getString(R.string.asb_vehicle_implement_number_of_sections)
        item.tvPosition.text = "2"
    }

    /**
     * Kotlin picks between the two overloads by the argument's static type at compile time.
     * ImplementStep.Measurements values go to Navigation.Step, and every other step goes to
     * Navigation.SectionStep.
     */
    private fun sendNavigationEvent(step: ImplementStep) {
        sendEvent(
            AddImplementEvent.Navigation.SectionStep(
                step = step
            )
        )
    }

    private fun sendNavigationEvent(step: ImplementStep.Measurements) {
        sendEvent(
            AddImplementEvent.Navigation.Step(
                step = step
            )
        )
    }

    /**
     * The dialog takes the hitch type as its enum name string. Null becomes "OTHER", which is the
     * name of HitchType.OTHER.
     */
    private fun showOverlapDialog(hitchType: HitchType?) {
        OverlapInfoDialogFragment.showDialog(
            fragmentManager = childFragmentManager,
            hitchType = hitchType?.name ?: "OTHER"
        )
    }
}
