/*
 * Shows one measurement step of the add-implement flow (covered width, distance, offset or
 * overlap) and redraws it from the shared AddImplementState. Each call to onSharedStateChanged
 * refreshes, in turn, the numeric input, the left/centre/right offset selector, the illustration,
 * the hint text and the FAQ list. User input never changes the views directly. Value edits and
 * offset taps are sent as AddImplementEvent instances through sendEvent, and the views update only
 * when a new state arrives. Several binding views are nullable, so each one is touched through a
 * safe call and a missing view is simply skipped.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.measurements

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementAddMeasurementsBinding
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.ImplementStep
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementCoveredWidthDrawableId
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementDistanceDrawableId
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementOffsetDrawableId
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementOverlapDrawableId
import com.lanvilin.asb_connect.presentation.machinery.implement.base.BaseImplementChildFragment
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.ui.extensions.postText
import com.lanvilin.ui.extensions.setEnabledWithAlpha

class ImplementMeasurementsFragment : BaseImplementChildFragment<FragmentAsbVehicleImplementAddMeasurementsBinding>(
    R.layout.fragment_asb_vehicle_implement_add_measurements,
) {

    override fun bind(view: View) = FragmentAsbVehicleImplementAddMeasurementsBinding.bind(view)

    /**
     * Every update reads the same state snapshot. updateFaqItems receives only the step and the
     * hitch type, so the FAQ list depends on nothing else.
     */
    override fun onSharedStateChanged(state: AddImplementState) {
        updateKeyboard(state)
        updateOffsetSelections(state)
        updateImage(state)
        updateHint(state)
        updateFaqItems(state.implementStep, state.vehicleDetailsEntity.hitchType)
    }

    private fun updateOffsetSelections(state: AddImplementState) = with(requireBinding()) {
        // The overlap step edits overlapPosition, and every other step edits offsetPosition. For
        // example, ImplementOverlap with overlapPosition RIGHT selects tvRight even if
        // offsetPosition is LEFT.
        val offsetPosition = if (state.implementStep is ImplementStep.Measurements.ImplementOverlap) {
            state.overlapPosition
        } else {
            state.offsetPosition
        }
        // A null position hides the title and all three selector controls. The selection flags
        // below are still assigned and simply all come out false.
        val isVisible = offsetPosition != null
        // Texts come from the step's own resource ids, so only Measurements steps set them. Any
        // other step keeps whatever texts were shown before.
        if (state.implementStep is ImplementStep.Measurements) {
            tvTitle.text = getString(state.implementStep.tvTitleId)
            tvLeft.text = getString(state.implementStep.tvLeftId)
            tvRight.text = getString(state.implementStep.tvRightId)
        }
        tvTitle.visibility = if (isVisible) View.VISIBLE else View.GONE
        tvLeft.visibility = if (isVisible) View.VISIBLE else View.GONE
        tvRight.visibility = if (isVisible) View.VISIBLE else View.GONE
        imCenter.visibility = if (isVisible) View.VISIBLE else View.GONE

        tvLeft.isSelected = offsetPosition == OffsetPosition.LEFT
        tvRight.isSelected = offsetPosition == OffsetPosition.RIGHT
        // An inactive centre option is never shown as selected and is drawn at 0.6 alpha. It stays
        // visible, and its click listener still sends the CENTER event.
        imCenter.isSelected = offsetPosition == OffsetPosition.CENTER && !state.isCenterOffsetInactive
        imCenter.alpha = if (state.isCenterOffsetInactive) {
            0.6f
        } else {
            1f
        }
    }

    private fun updateKeyboard(state: AddImplementState) = with(requireBinding()) {
        // With a null currentValue, neither the input view, the text field nor the hint is
        // touched, so they keep their earlier content. The input view formats with
        // state.lengthUnits, while the text field formats with the vehicle entity's own
        // lengthUnits.
        state.currentValue?.let { value ->
            cpivParametrsInput?.setNumber(
                value,
                state.lengthUnits,
                showDefaultValue = true,
                valueType = MeasurementsInputView.ValueType.LENGTH,
            )
            etValue?.postText(
                state.vehicleDetailsEntity.lengthUnits.toFormattedDisplayValue(value, requireContext())
            )
            tilValue?.setHint(state.implementStep.titleId)
        }
        // Offset and overlap steps allow typing only when the relevant position is neither CENTER
        // nor UNDEFINE. A null position passes this check. Example: ImplementOffset with CENTER
        // gives false, ImplementOverlap with LEFT gives true, and CoveredWidth always gives true.
        val enabled = if (state.implementStep is ImplementStep.Measurements.ImplementOffset) {
            state.offsetPosition != OffsetPosition.CENTER &&
                    state.offsetPosition != OffsetPosition.UNDEFINE
        } else if (state.implementStep is ImplementStep.Measurements.ImplementOverlap) {
            state.overlapPosition != OffsetPosition.CENTER &&
                    state.overlapPosition != OffsetPosition.UNDEFINE
        } else {
            true
        }
        cpivParametrsInput?.isEnabled = enabled
        // This repeats the condition used for enabled, so any change to one must be mirrored in
        // the other to keep isEnabled and keyboardEnable in step.
        cpivParametrsInput?.keyboardEnable = if (state.implementStep is ImplementStep.Measurements.ImplementOffset) {
                state.offsetPosition != OffsetPosition.CENTER &&
                        state.offsetPosition != OffsetPosition.UNDEFINE
            } else if (state.implementStep is ImplementStep.Measurements.ImplementOverlap) {
                state.overlapPosition != OffsetPosition.CENTER &&
                        state.overlapPosition != OffsetPosition.UNDEFINE
            } else {
                true
            }
        // The text field follows the same flag, and setEnabledWithAlpha also changes its
        // transparency.
        etValue?.setEnabledWithAlpha(enabled)
        }

    private fun updateImage(state: AddImplementState) {
        requireBinding().imVehicleParams.setImageResource(
            when {
                state.implementStep is ImplementStep.Measurements.CoveredWidth ->
                    getImplementCoveredWidthDrawableId(state.vehicleDetailsEntity.hitchType)

                state.implementStep is ImplementStep.Measurements.ImplementDistance ->
                    getImplementDistanceDrawableId(state.vehicleDetailsEntity.hitchType)

                state.implementStep is ImplementStep.Measurements.ImplementOffset ->
                    getImplementOffsetDrawableId(
                        state.offsetPosition,
                        state.vehicleDetailsEntity.hitchType,
                    )

                state.implementStep is ImplementStep.Measurements.ImplementOverlap ->
                    getImplementOverlapDrawableId(
                        state.overlapPosition,
                        state.vehicleDetailsEntity.hitchType,
                    )

                else -> 0
            }
        )
    }

    /**
     * Listeners are attached once, after the base setup. None of them change views locally: each
     * only sends an event or opens a dialog, and the screen changes when the resulting state comes
     * back.
     */
    override fun initialUISetup(binding: FragmentAsbVehicleImplementAddMeasurementsBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        binding.cpivParametrsInput?.onValueChangeListener = {
            sendEvent(AddImplementEvent.Update.Measurements(it))
        }
        binding.tvLeft.setOnClickListener { updateOffsetPosition(OffsetPosition.LEFT) }
        binding.tvRight.setOnClickListener { updateOffsetPosition(OffsetPosition.RIGHT) }
        binding.imCenter.setOnClickListener { updateOffsetPosition(OffsetPosition.CENTER) }
        // Tapping the value field opens the keyboard dialog in the child fragment manager instead
        // of editing the field in place.
        binding.etValue?.setOnClickListener {
            ImplementKeyboardDialogFragment.show(childFragmentManager)
        }
    }

    /**
     * The same event is sent for both offset and overlap steps. Which position field it changes is
     * left to the receiver of the event.
     */
    private fun updateOffsetPosition(offsetPosition: OffsetPosition) {
        sendEvent(AddImplementEvent.Update.UpdateOffsetPosition(offsetPosition))
    }

    /**
     * Each measurement step has its own hint string, and any other step gets the common empty
     * string.
     */
    private fun updateHint(state: AddImplementState) {
        requireBinding().tvHintTitle.setText(
            when {
                state.implementStep is ImplementStep.Measurements.CoveredWidth ->
                    R.string.asb_vehicle_hint_implement_covered_width

                state.implementStep is ImplementStep.Measurements.ImplementDistance ->
                    R.string.asb_vehicle_hint_implement_distance

                state.implementStep is ImplementStep.Measurements.ImplementOffset ->
                    R.string.asb_vehicle_hint_implement_offset

                state.implementStep is ImplementStep.Measurements.ImplementOverlap ->
                    R.string.asb_vehicle_implement_overlap_hint

                else -> R.string.common_empty
            }
        )
    }

    private fun updateFaqItems(implementStep: ImplementStep, hitchType: HitchType?) = with(requireBinding()) {
        // The container is cleared first because this runs on every state change. Without
        // clearing, the FAQ rows would pile up.
        llFaqContainer?.removeAllViews()

        llFaqContainer?.apply {
            inflateFaqItems(
                getFaqItems(implementStep, hitchType),
                this
            )
        }

        // The button is shown only for the two steps that have FAQ items. Comparison uses ==, so
        // it depends on those steps being equal to these ImplementStep.Measurements values.
        btnLearnMore?.isVisible = implementStep == ImplementStep.Measurements.CoveredWidth ||
                implementStep == ImplementStep.Measurements.ImplementOverlap

        // The listener is replaced on every state change, so it always uses the latest step and
        // hitch type. The list is rebuilt when the button is clicked.
        btnLearnMore?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                childFragmentManager,
                getString(implementStep.titleId),
                faqItems = getFaqItems(implementStep, hitchType)
            )
        }
    }

    /**
     * Only CoveredWidth and ImplementOverlap produce items. For every other step the empty list
     * leaves the container blank.
     */
    private fun getFaqItems(implementStep: ImplementStep, hitchType: HitchType?): List<FaqItem.SimpleFaqItem> = when {
        implementStep is ImplementStep.Measurements.CoveredWidth -> getFaqItemsCoveredWidth(hitchType)

        implementStep is ImplementStep.Measurements.ImplementOverlap -> getFaqItemsImplementOverlap(hitchType)

        else -> emptyList()
    }

    /**
     * Covered width has a single item, and its dialog icon is the same hitch-dependent
     * covered-width drawable shown on the main screen.
     */
    private fun getFaqItemsCoveredWidth(hitchType: HitchType?) = listOf(
        FaqItem.SimpleFaqItem(
            faqItemTitleRes = R.string.asb_vehicle_implement_how_to_add_overlap_title,
            dialogIconRes = getImplementCoveredWidthDrawableId(hitchType),
            dialogTitleRes = R.string.asb_vehicle_implement_intentional_overlap_settings_title,
            dialogMessageRes = R.string.asb_vehicle_implement_intentional_overlap_settings_message,
        )
    )

    /**
     * Overlap has three items, one each for LEFT, RIGHT and CENTER. Each dialog icon is the
     * overlap drawable for that position and the current hitch type.
     */
    private fun getFaqItemsImplementOverlap(hitchType: HitchType?) = listOf(
        FaqItem.SimpleFaqItem(
            faqItemTitleRes = R.string.asb_vehicle_implement_what_does_overlap_mean,
            dialogIconRes = getImplementOverlapDrawableId(
                OffsetPosition.LEFT,
                hitchType,
            ),
            dialogTitleRes = R.string.common_intention_overlap,
            dialogMessageRes = R.string.asb_vehicle_implement_what_does_overlap_mean_message,
        ),
        FaqItem.SimpleFaqItem(
            faqItemTitleRes = R.string.asb_vehicle_implement_what_does_interrow_mean,
            dialogIconRes = getImplementOverlapDrawableId(
                OffsetPosition.RIGHT,
                hitchType,
            ),
            dialogTitleRes = R.string.asb_vehicle_implement_intentiinal_interrow,
            dialogMessageRes = R.string.asb_vehicle_implement_what_does_interrow_mean_message,
        ),
        FaqItem.SimpleFaqItem(
            faqItemTitleRes = R.string.asb_vehicle_implement_what_does_center_mean,
            dialogIconRes = getImplementOverlapDrawableId(
                OffsetPosition.CENTER,
                hitchType,
            ),
            dialogTitleRes = R.string.asb_vehicle_implement_path_to_path_distance,
            dialogMessageRes = R.string.asb_vehicle_implement_path_to_path_distance_message,
        ),
    )
}
