/*
 * Drives one screen of the implement setup flow that collects section distance and offset
 * measurements. User input leaves only as AddImplementEvent values through sendEvent. Every change
 * of the shared AddImplementState comes back through onSharedStateChanged, which redraws the input
 * fields, offset choices, illustration, hint and FAQ block from that single state. No screen state
 * is kept here beyond what the bound views hold, so each redraw overwrites the previous one.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementAddSectionsMeasurementsBinding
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
import com.lanvilin.asb_connect.presentation.machinery.implement.measurements.ImplementKeyboardDialogFragment
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.ui.extensions.postText
import com.lanvilin.ui.extensions.setEnabledWithAlpha

class ImplementSectionsMeasurementsFragment :
    BaseImplementChildFragment<FragmentAsbVehicleImplementAddSectionsMeasurementsBinding>(
        R.layout.fragment_asb_vehicle_implement_add_sections_measurements
    ) {

    /**
     * Lets the base class build the view binding for this layout before initialUISetup and the
     * state callbacks run.
     */
    override fun bind(view: View): FragmentAsbVehicleImplementAddSectionsMeasurementsBinding =
        FragmentAsbVehicleImplementAddSectionsMeasurementsBinding.bind(view)

    override fun initialUISetup(
        binding: FragmentAsbVehicleImplementAddSectionsMeasurementsBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        // The value input and etValue are nullable bindings, so only whichever of them the current
        // layout contains gets wired; each change becomes a measurement update event rather than
        // being stored here.
        binding.cpivParametrsInput?.onValueChangeListener =
            {
                sendEvent(AddImplementEvent.Update.Measurements(it))
            }

        // Tapping an offset choice only reports it; the selected look appears after the new state
        // arrives in updateOffsetSelections.
        binding.tvRight.setOnClickListener { updateOffsetPosition(OffsetPosition.RIGHT) }
        binding.tvLeft.setOnClickListener { updateOffsetPosition(OffsetPosition.LEFT) }
        binding.imCenter.setOnClickListener { updateOffsetPosition(OffsetPosition.CENTER) }

        // etValue is not edited inline; a tap opens the keyboard dialog in the child fragment
        // manager instead.
        binding.etValue?.setOnClickListener {
            ImplementKeyboardDialogFragment.show(childFragmentManager)
        }
    }

    /**
     * Each state change repaints every part of the screen from the same state object, so no part
     * relies on an earlier update.
     */
    override fun onSharedStateChanged(state: AddImplementState) {
        updateKeyboard(state)
        updateOffsetSelections(state)
        updateImage(state)
        updateHint(state)
        updateFaqItems(state.implementStep, state.vehicleDetailsEntity.hitchType)
    }

    private fun updateOffsetSelections(
        state: AddImplementState
    ) {
        with(requireBinding()) {

            val offset = state.offsetPosition
            val shouldShowOffsetSelection = offset != null
            val currentStep = state.implementStep

            // The labels come from the step itself, so other step types keep whatever text was set
            // last.
            if (currentStep is ImplementStep.SectionsMeasurements) {
                tvTitle.setText(getString(currentStep.tvTitleId))
                tvLeft.setText(getString(currentStep.tvLeftId))
                tvRight.setText(getString(currentStep.tvRightId))
            }

            tvRight.isSelected = offset == OffsetPosition.RIGHT
            tvLeft.isSelected = offset == OffsetPosition.LEFT
            // An inactive center is never shown as selected, even when it is the stored offset;
            // for example CENTER with isCenterOffsetInactive true gives selected false and alpha
            // 0.6.
            imCenter.isSelected = offset == OffsetPosition.CENTER && !(state.isCenterOffsetInactive)
            imCenter.alpha = if ((state.isCenterOffsetInactive)) 0.6f else 1.0f

            // Only a null offset hides the choices; UNDEFINE is non-null, so it still shows them
            // with none selected.
            tvTitle.isVisible = shouldShowOffsetSelection
            tvLeft.isVisible = shouldShowOffsetSelection
            tvRight.isVisible = shouldShowOffsetSelection
            imCenter.isVisible = shouldShowOffsetSelection
        }
    }

    private fun updateKeyboard(
        state: AddImplementState
    ) = with(requireBinding()) {

        // When there is no current value, the fields keep their old contents, but the enabled
        // state below is still recomputed.
        state.currentValue?.let { value ->
            cpivParametrsInput?.setNumber(
                value = value.toDouble(),
                units = state.lengthUnits,
                showDefaultValue = true,
                valueType = MeasurementsInputView.ValueType.LENGTH
            )
            // The text field gets the value formatted with the vehicle's length units, whereas the
            // input view above takes state.lengthUnits.
            etValue?.postText(
                state.vehicleDetailsEntity.lengthUnits.toFormattedDisplayValue(
                    value.toDouble(),
                    requireContext()
                )
            )
            tilValue?.setHint(state.implementStep.titleId)

        }
        // Offset input is locked while the offset is centered or not chosen yet
        val isKeyboardEnabled = when (state.implementStep) {
            is ImplementStep.SectionsMeasurements.ImplementSectionsOffset -> state.offsetPosition != OffsetPosition.CENTER && state.offsetPosition != OffsetPosition.UNDEFINE
            else -> true
        }

        // Traced: on the offset step, LEFT enables input and CENTER disables it, and a null offset
        // passes both comparisons so input stays enabled; every other step is always enabled.
        cpivParametrsInput?.isEnabled = isKeyboardEnabled
        cpivParametrsInput?.keyboardEnable = isKeyboardEnabled

        etValue?.setEnabledWithAlpha(isKeyboardEnabled)
    }

    private fun updateOffsetPosition(offsetPosition: OffsetPosition) {
        sendEvent(AddImplementEvent.Update.UpdateOffsetPosition(offsetPosition))
    }

    private fun updateImage(state: AddImplementState) {
        // The illustration depends on the hitch type, and for the offset step also on the chosen
        // offset; any other step yields 0, which leaves the ImageView without a drawable.
        val imageRes = when (state.implementStep) {
            is ImplementStep.SectionsMeasurements.ImplementSectionsDistance -> getImplementDistanceDrawableId(
                state.vehicleDetailsEntity.hitchType
            )

            is ImplementStep.SectionsMeasurements.ImplementSectionsOffset -> getImplementOffsetDrawableId(
                state.offsetPosition,
                state.vehicleDetailsEntity.hitchType
            )

            else -> 0
        }
        requireBinding().imVehicleParams.setImageResource(imageRes)
    }

    private fun updateHint(
        state: AddImplementState
    ) {
        // Steps outside the two section steps fall back to common_empty, so the title is reset on
        // every state change.
        requireBinding().tvHintTitle.setText(
            when (state.implementStep) {
                is ImplementStep.SectionsMeasurements.ImplementSectionsDistance -> R.string.asb_vehicle_hint_implement_distance
                is ImplementStep.SectionsMeasurements.ImplementSectionsOffset -> R.string.asb_vehicle_hint_implement_offset
                else -> R.string.common_empty
            }
        )
    }

    private fun updateFaqItems(
        implementStep: ImplementStep,
        hitchType: HitchType?
    ) {
        with(requireBinding()) {
            // Old items are removed first so repeated state changes do not stack duplicate FAQ
            // rows.
            llFaqContainer?.removeAllViews()
            llFaqContainer?.let { inflateFaqItems(getFaqItems(implementStep, hitchType), it) }
            // The button shows only for the CoveredWidth and ImplementOverlap steps, the same two
            // steps for which getFaqItems returns anything.
            btnLearnMore?.isVisible = implementStep == ImplementStep.Measurements.CoveredWidth ||
                implementStep == ImplementStep.Measurements.ImplementOverlap
            // The listener is replaced on each update, so the dialog uses the step and hitch type
            // of the latest state.
            btnLearnMore?.setOnClickListener {
                FaqAndTipsListDialogFragment.showDialog(
                    fragmentManager = childFragmentManager,
                    title = getString(implementStep.titleId),
                    faqItems = getFaqItems(implementStep, hitchType)
                )
            }
        }
    }

    /**
     * Any step other than those two maps to an empty list, leaving both the container and the
     * dialog without items.
     */
    private fun getFaqItems(implementStep: ImplementStep, hitchType: HitchType?): List<FaqItem.SimpleFaqItem> =
        when (implementStep) {
            is ImplementStep.Measurements.CoveredWidth -> getFaqItemsCoveredWidth(hitchType)
            is ImplementStep.Measurements.ImplementOverlap -> getFaqItemsImplementOverlap(hitchType)
            else -> emptyList()
        }

    /**
     * A single entry on intentional overlap settings, illustrated with the covered-width image for
     * the hitch type.
     */
    private fun getFaqItemsCoveredWidth(hitchType: HitchType?) =
        listOf(
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.asb_vehicle_implement_how_to_add_overlap_title,
                dialogIconRes = getImplementCoveredWidthDrawableId(hitchType),
                dialogTitleRes = R.string.asb_vehicle_implement_intentional_overlap_settings_title,
                dialogMessageRes = R.string.asb_vehicle_implement_intentional_overlap_settings_message,
            )
        )

    /**
     * Three entries pairing each offset side with its meaning: LEFT with overlap, RIGHT with
     * interrow, CENTER with path-to-path distance, each drawn for the given hitch type.
     */
    private fun getFaqItemsImplementOverlap(hitchType: HitchType?) =
        listOf(
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.asb_vehicle_implement_what_does_overlap_mean,
                dialogIconRes = getImplementOverlapDrawableId(OffsetPosition.LEFT, hitchType),
                dialogTitleRes = R.string.common_intention_overlap,
                dialogMessageRes = R.string.asb_vehicle_implement_what_does_overlap_mean_message,
            ),
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.asb_vehicle_implement_what_does_interrow_mean,
                dialogIconRes = getImplementOverlapDrawableId(OffsetPosition.RIGHT, hitchType),
                dialogTitleRes = R.string.asb_vehicle_implement_intentiinal_interrow,
                dialogMessageRes = R.string.asb_vehicle_implement_what_does_interrow_mean_message,
            ),
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.asb_vehicle_implement_what_does_center_mean,
                dialogIconRes = getImplementOverlapDrawableId(OffsetPosition.CENTER, hitchType),
                dialogTitleRes = R.string.asb_vehicle_implement_path_to_path_distance,
                dialogMessageRes = R.string.asb_vehicle_implement_path_to_path_distance_message,
            ),
        )
}
