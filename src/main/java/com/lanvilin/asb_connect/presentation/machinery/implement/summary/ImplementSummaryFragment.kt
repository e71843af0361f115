/*
 * Shows the review screen of the add-implement flow. Each shared state update picks a diagram from
 * the offset position and hitch type. It fills five length rows, formatted in the state's length
 * units, and the hitch type and subtype rows. At setup, every row except path width gets a click
 * listener that sends the parent flow back to the matching measurement step, so edits come back
 * here as new shared state. Continue sends a save event, and the FAQ and learn-more controls open
 * the overlap info dialog for the current hitch type.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.summary

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementAddSummaryBinding
import com.lanvilin.asb_connect.databinding.ItemAsbVehicleSummaryBinding
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementOffsetNameId
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementOverLapOffsetNameId
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementSummaryDrawableId
import com.lanvilin.asb_connect.presentation.machinery.implement.ImplementStep
import com.lanvilin.asb_connect.presentation.machinery.implement.base.BaseImplementChildFragment
import com.lanvilin.asb_connect.presentation.machinery.implement.overlap_info_dialog.OverlapInfoDialogFragment
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.domain.entity.vehicle.LengthUnits

class ImplementSummaryFragment : BaseImplementChildFragment<FragmentAsbVehicleImplementAddSummaryBinding>(
    R.layout.fragment_asb_vehicle_implement_add_summary
) {

    companion object {
        /**
         * The distance and offset rows subtract this from their getPosition result. That makes the
         * visible numbers run 1, 2, 3 across width, distance and offset, skipping the unnumbered
         * path width and overlap rows.
         */
        const val MINUS_POSITION = 2
    }

    override fun bind(view: View) = FragmentAsbVehicleImplementAddSummaryBinding.bind(view)

    /**
     * Every row is rewritten from the full state on each call, so no value from an earlier state
     * stays on screen. The overlap and offset rows take their label from their own offset
     * position.
     */
    override fun onSharedStateChanged(state: AddImplementState) {
        with(requireBinding()) {
            imImplementParams.setImageResource(
                getImplementSummaryDrawableId(
                    state.vehicleDetailsEntity.offset.offsetPosition,
                    state.vehicleDetailsEntity.hitchType
                )
            )
            updateItemValue(itemPathWidth, state.vehicleDetailsEntity.passWidth, state.lengthUnits, R.string.common_path_width)
            updateItemValue(itemWidth, state.vehicleDetailsEntity.coverageWidth, state.lengthUnits, R.string.common_work_width)
            updateItemValue(itemOverlapOffset, state.vehicleDetailsEntity.overlap.value, state.lengthUnits,
                state.vehicleDetailsEntity.overlap.offsetPosition.getImplementOverLapOffsetNameId()
            )
            updateItemValue(itemDistance, state.vehicleDetailsEntity.distance, state.lengthUnits, R.string.common_distance_to_implement)
            updateItemValue(itemOffset, state.vehicleDetailsEntity.offset.value, state.lengthUnits,
                state.vehicleDetailsEntity.offset.offsetPosition.getImplementOffsetNameId()
            )
            // A missing hitch type is displayed as OTHER, matching the OTHER fallback in
            // showOverlapDialog.
            updateHitchTypeValue(itemHitchType, state.vehicleDetailsEntity.hitchType ?: HitchType.OTHER)
            updateReversibleType(itemReversible, state.vehicleDetailsEntity.isReversible.asBoolean())
        }
    }

    /**
     * Only state-independent work happens here: click targets and the fixed look of rows. Values
     * arrive later through onSharedStateChanged.
     */
    override fun initialUISetup(binding: FragmentAsbVehicleImplementAddSummaryBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        with(binding) {
            itemWidth.clMainView.setOnClickListener {
                sendNavigationEvent(ImplementStep.Measurements.CoveredWidth)
            }
            itemDistance.clMainView.setOnClickListener {
                sendNavigationEvent(ImplementStep.Measurements.ImplementDistance)
            }
            itemOffset.clMainView.setOnClickListener {
                sendNavigationEvent(ImplementStep.Measurements.ImplementOffset)
            }
            itemOverlapOffset.clMainView.setOnClickListener {
                sendNavigationEvent(ImplementStep.Measurements.ImplementOverlap)
            }
            itemHitchType.clMainView.setOnClickListener {
                sendNavigationEvent(ImplementStep.Measurements.HitchType(false, false))
            }
            itemReversible.clMainView.setOnClickListener {
                sendNavigationEvent(ImplementStep.Measurements.ReversibleType)
            }

            // Path width gets no click listener, so its value is dimmed and its compound drawables
            // are cleared, unlike the tappable rows.
            itemPathWidth.tvValue.alpha = 0.6f
            itemPathWidth.tvValue.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)

            // These rows also get empty position text in updateItemValue. Setting isVisible to
            // false makes the views GONE, so they take no space.
            itemPathWidth.tvPosition.isVisible = false
            itemOverlapOffset.tvPosition.isVisible = false

            // faqItem and btnLearnMore are nullable bindings; when absent, no listener is set.
            // Both read the shared state at click time.
            faqItem?.setOnClickListener {
                showOverlapDialog(sharedViewModel.state.value.vehicleDetailsEntity.hitchType)
            }
            btnLearnMore?.setOnClickListener {
                showOverlapDialog(sharedViewModel.state.value.vehicleDetailsEntity.hitchType)
            }
        }
    }

    /**
     * Continue on this screen sends a save event rather than a step navigation.
     */
    override fun onContinueClick() {
        sendEvent(AddImplementEvent.Save)
    }

    /**
     * Maps a row to its order on screen by comparing it with this fragment's own row bindings. Any
     * other row, such as hitch type, gets 0.
     */
    private fun getPosition(item: ItemAsbVehicleSummaryBinding) = when (item) {
        requireBinding().itemPathWidth -> 1
        requireBinding().itemWidth -> 2
        requireBinding().itemOverlapOffset -> 3
        requireBinding().itemDistance -> 4
        requireBinding().itemOffset -> 5
        else -> 0
    }

    /**
     * Fills one length row with three parts: the value formatted for the given units, the label
     * from nameId and the numbered position text.
     */
    private fun updateItemValue(
        item: ItemAsbVehicleSummaryBinding,
        value: Double,
        lengthUnits: LengthUnits,
        nameId: Int
    ) {
        item.tvValue.text = lengthUnits.toFormattedDisplayValue(value, requireContext())
        item.tvName.setText(nameId)
        // Numbered label next to the item; path width and overlap have none
        item.tvPosition.text = when (item) {
            requireBinding().itemPathWidth, requireBinding().itemOverlapOffset -> ""
            requireBinding().itemWidth -> "1"
            // Example: itemDistance has position 4, so 4 - 2 gives label 2. itemOffset gives 5 - 2
            // = 3.
            requireBinding().itemDistance, requireBinding().itemOffset ->
                (getPosition(item) - MINUS_POSITION).toString()
            else -> getPosition(item).toString()
        }
    }

    private fun updateHitchTypeValue(
        item: ItemAsbVehicleSummaryBinding,
        value: HitchType
    ) {
        // The when covers the three hitch types with no else branch. A new HitchType entry will
        // not compile until it gets a text here.
        item.tvValue.text = when (value) {
            HitchType.DRAWBAR -> getString(R.string.asb_vehicle_implement_hitch_type_drawbar)
            HitchType.THREE_POINT -> getString(R.string.asb_vehicle_implement_hitch_type_three_point)
            HitchType.OTHER -> getString(R.string.asb_vehicle_implement_hitch_type_other)
        }
        item.tvName.text = getString(R.string.asb_vehicle_implement_hitch_type)
        // The hitch type row carries no number.
        item.tvPosition.isVisible = false
    }

    private fun updateReversibleType(
        item: ItemAsbVehicleSummaryBinding,
        value: Boolean
    ) {
        // True selects the reversible text and false the standard text. The label is always the
        // subtype string.
        item.tvValue.text = getString(
            if (value) R.string.asb_vehicle_implement_reversible_type
            else R.string.asb_vehicle_implement_standard_type
        )
        item.tvName.text = getString(R.string.asb_vehicle_implement_subtype)
        item.tvPosition.isVisible = false
    }

    /**
     * Wraps a measurement step in a navigation event for the parent flow.
     */
    private fun sendNavigationEvent(step: ImplementStep.Measurements) {
        sendEvent(AddImplementEvent.Navigation.Step(step))
    }

    private fun showOverlapDialog(hitchType: HitchType?) {
        // The dialog receives the enum name as a string, or OTHER when the hitch type is null.
        OverlapInfoDialogFragment.showDialog(childFragmentManager, hitchType?.name ?: "OTHER")
    }
}
