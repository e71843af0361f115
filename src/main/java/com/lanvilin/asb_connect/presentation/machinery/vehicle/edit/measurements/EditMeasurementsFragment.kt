/*
 * Shows a vehicle's measurement rows (widths, distance, offsets, wheel base, wheel angle, section
 * count) and lets the user pick one and edit it. Each Loaded state from the shared view model
 * redraws the rows, the preview image, the numeric keyboard and the offset-side selector, in that
 * order. Taps do not change views directly: they become events sent to the view model, and the new
 * state comes back through onSharedStateChanged. When the layout has no inline keyboard, choosing
 * an editable row opens a keyboard dialog instead. Three quick taps on the wheel-angle row or the
 * title open a wheel coefficient dialog, and an applied result is sent back as an event.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.measurements

import android.app.AlertDialog
import android.os.Bundle
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleEditMeasurementsBinding
import com.lanvilin.asb_connect.databinding.ItemAsbVehicleEditBinding
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.asymmetricity_dialog.WheelCoeffDialogFragment
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.extention.showChangesWillLeadRecalibrationDialog
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementCoveredWidthDrawableId
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementDistanceDrawableId
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementOffsetDrawableId
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementOverlapDrawableId
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementSectionsSummaryDrawableId
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementSummaryDrawableId
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditAction
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MeasurementType
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.VehicleEditStateOwner
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.entity.vehicle.VehicleValidationEntity
import com.lanvilin.ui.android_components.mvi.BaseMviStateFragment
import com.lanvilin.ui.extensions.parentViewModel
import com.lanvilin.ui.common.AscentRelativeLiftSpan
import com.lanvilin.ui.extensions.toast

/**
 * The screen holds no measurement data of its own; apart from the tap counter below, everything it
 * draws comes from the shared MainVehicleEditState.
 */
class EditMeasurementsFragment :
    BaseMviStateFragment<FragmentAsbVehicleEditMeasurementsBinding, MainVehicleEditState, MainVehicleEditEvent, MainVehicleEditAction, MainVehicleEditViewModel>(
        R.layout.fragment_asb_vehicle_edit_measurements
    ) {

    companion object {
        /**
         * Passed to AscentRelativeLiftSpan around the degree mark in toDegreeValue.
         */
        private const val PROPORTION = 0.5f
        /**
         * The degree mark is drawn at 70% of the surrounding text size.
         */
        private const val RELATIVE_SIZE = 0.7f
        private const val ANGLE_SIGN = "o"
        /**
         * The third tap in a quick run opens the wheel coefficient dialog; the gap between each
         * pair of taps must be at most CLICK_INTERVAL_MS, not the whole run.
         */
        private const val CLICK_THRESHOLD = 3
        /**
         * The second tap in a run shows a toast telling the user to keep tapping.
         */
        private const val CLICK_MILESTONE = 2
        private const val CLICK_INTERVAL_MS = 1_000L

        /**
         * Builds an angle label from the digits followed by a small raised "o" used as a degree
         * mark; for "25" the result is "25" plus an "o" at 0.7 size inside the lift span, and only
         * the "o" carries the spans.
         */
        fun toDegreeValue(value: String): CharSequence {
            return buildSpannedString {
                append(value)
                // EXCLUSIVE_EXCLUSIVE keeps text appended later at either edge from taking on the
                // smaller size.
                inSpans(RelativeSizeSpan(RELATIVE_SIZE), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) {
                    inSpans(AscentRelativeLiftSpan(PROPORTION)) {
                        append(ANGLE_SIGN)
                    }
                }
            }
        }
    }

    /**
     * Taps counted in the current quick run; reset after a gap longer than CLICK_INTERVAL_MS and
     * after the dialog opens.
     */
    private var clickCount = 0
    /**
     * Time of the previous counted tap in milliseconds, used to measure the gap to the next one.
     */
    private var lastClickTime: Long = 0

    /**
     * Resolved from a parent that acts as VehicleEditStateOwner, so this screen and the other edit
     * screens under that parent read and change the same state.
     */
    override val sharedViewModel: MainVehicleEditViewModel by parentViewModel<MainVehicleEditViewModel> {
        with(VehicleEditStateOwner) { findParentAsVehicleEditStateOwner() }
    }

    /**
     * Only Loaded carries vehicle data; any other state leaves the views as they were last drawn.
     */
    override fun onSharedStateChanged(state: MainVehicleEditState) {
        when (state) {
            is MainVehicleEditState.Loaded -> {
                // Rows go first, then the image, keyboard and offset selector, all drawn from the
                // same state snapshot.
                updateItems(state)
                updateImageView(state)
                updateKeyboard(state)
                updateOffsetSelections(state)
            }

            else -> Unit
        }
    }

    override fun bind(view: View): FragmentAsbVehicleEditMeasurementsBinding {
        return FragmentAsbVehicleEditMeasurementsBinding.bind(view)
    }

    override fun initialUISetup(binding: FragmentAsbVehicleEditMeasurementsBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        binding.run {
            // Every row tap goes through updateSelectedItem, which may ignore it or open the
            // keyboard dialog.
            itemWorkWidth.clMainView.setOnClickListener { updateSelectedItem(MeasurementType.WORK_WIDTH) }
            itemDistance.clMainView.setOnClickListener { updateSelectedItem(MeasurementType.DISTANCE) }
            itemOffset.clMainView.setOnClickListener { updateSelectedItem(MeasurementType.OFFSET) }
            itemOverlapOffset.clMainView.setOnClickListener { updateSelectedItem(MeasurementType.OVERLAP) }
            itemWheelBase.clMainView.setOnClickListener { updateSelectedItem(MeasurementType.WHEEL_BASE) }
            // The wheel-angle row both feeds the hidden tap counter and selects the row, so three
            // quick taps select it and open the coefficient dialog.
            itemWheelAngle.clMainView.setOnClickListener {
                countDevelopClicksShowWheelCoeffsDialog()
                updateSelectedItem(MeasurementType.WHEEL_ANGLE)
            }
            itemOffsetThreeHitchPoint.clMainView.setOnClickListener { updateSelectedItem(MeasurementType.OFFSET_THREE_HITCH_POINT) }
            itemOffsetDrawbarPoint.clMainView.setOnClickListener { updateSelectedItem(MeasurementType.OFFSET_DRAWBAR_POINT) }
            // The three side buttons send the chosen side; the view model decides whether it
            // applies to offset or overlap.
            tvLeft.setOnClickListener { updateOffsetPosition(OffsetPosition.LEFT) }
            tvRight.setOnClickListener { updateOffsetPosition(OffsetPosition.RIGHT) }
            imCenter.setOnClickListener { updateOffsetPosition(OffsetPosition.CENTER) }
            // The keyboard view is absent in some layouts, hence the safe calls; each change is
            // sent as an event and returns through the next state.
            mivMeasurementsKeyboard?.onValueChangeListener = { measurement ->
                sendEvent(MainVehicleEditEvent.Measurement.UpdateMeasurement(measurement))
            }
            // Taps on the title share the same counter as the wheel-angle row, so mixed taps add
            // up.
            tvMeasurements.setOnClickListener {
                countDevelopClicksShowWheelCoeffsDialog()
            }
        }

        // The result listener is registered during setup so a result is delivered even if the
        // dialog outlives a view recreation; a dismissed dialog sends nothing.
        WheelCoeffDialogFragment.listenForWheelCoeffDialogResult(this) { isApplied, left, right, accuracy ->
            if (isApplied) {
                sendEvent(MainVehicleEditEvent.Measurement.UpdateWheelCoeffs(left, right, accuracy))
            }
        }
    }

    /**
     * Only the types in state.measurementItems are redrawn; rows for other types keep whatever
     * they showed before.
     */
    private fun updateItems(state: MainVehicleEditState.Loaded) {
        for (measurementType in state.measurementItems) {
            updateItem(
                state.vehicleDetailsEntity.lengthUnits,
                state.vehicleDetailsEntity,
                state.validationResult,
                measurementType,
                isSelected = measurementType == state.selectedMeasurementType
            )
        }
    }

    /**
     * Redraws one row: background from validation, visibility, selection, position number, name,
     * value text and value styling.
     */
    private fun updateItem(
        lengthUnits: LengthUnits,
        vehicleDetailsEntity: VehicleDetailsEntity,
        vehicleValidationEntity: VehicleValidationEntity,
        measurementType: MeasurementType,
        isSelected: Boolean
    ) {
        getBindingItem(measurementType).run {
            clMainView.setBackgroundResource(getBackgroundRes(measurementType, vehicleValidationEntity))
            clMainView.isVisible = isItemVisible(measurementType, vehicleDetailsEntity)
            clMainView.isSelected = isSelected
            // For a trailer, numbers depend on whether sections exist. Without sections: work
            // width 1, distance 4-2=2, offset 5-2=3. With sections: work width 1, section count 2,
            // distance 4-1=3, offset 5-1=4.
            tvPosition.text = when (vehicleDetailsEntity.type) {
                VehicleType.TRAILER -> {
                    when (measurementType) {
                        MeasurementType.PASS_WIDTH -> position(measurementType).toString()
                        MeasurementType.WORK_WIDTH -> "1"
                        MeasurementType.DISTANCE -> position(measurementType).minus(if (vehicleDetailsEntity.hasSections.asBoolean()) 1 else 2).toString()
                        MeasurementType.OFFSET -> position(measurementType).minus(if (vehicleDetailsEntity.hasSections.asBoolean()) 1 else 2).toString()
                        MeasurementType.WHEEL_BASE -> position(measurementType).toString()
                        MeasurementType.WHEEL_ANGLE -> position(measurementType).toString()
                        MeasurementType.OVERLAP -> ""
                        MeasurementType.OFFSET_THREE_HITCH_POINT -> ""
                        MeasurementType.OFFSET_DRAWBAR_POINT -> ""
                        MeasurementType.NUMBER_OF_SECTIONS -> "2"
                    }
                }

                // Vehicles and combines use position() as is: wheel base 1, work width 2, wheel
                // angle 3; the -1 of the hitch-point rows is hidden below.
                VehicleType.VEHICLE, VehicleType.COMBINE -> position(measurementType).toString()
            }
            // The label depends on vehicle type and on the current offset and overlap sides.
            tvName.setText(
                measurementType.getNameId(
                    vehicleDetailsEntity.type,
                    vehicleDetailsEntity.offset.offsetPosition,
                    vehicleDetailsEntity.overlap.offsetPosition
                )
            )
            tvValue.text = when (measurementType) {
                MeasurementType.WHEEL_ANGLE -> {
                    // The angle is shown as a whole number with truncation, so 23.8 becomes "23"
                    // plus the degree mark.
                    toDegreeValue(getValue(measurementType, vehicleDetailsEntity).toInt().toString())
                }

                MeasurementType.NUMBER_OF_SECTIONS -> {
                    // The section count is read from the view model's current state, not from the
                    // vehicle entity; getValue has no real number for this row.
                    sharedViewModel.currentState.sectionSize.toString()
                }

                else -> {
                    // All other rows show a length formatted for the vehicle's units.
                    lengthUnits.toFormattedDisplayValue(
                        value = getValue(measurementType, vehicleDetailsEntity),
                        context = requireContext()
                    )
                }
            }
            // Pass width, section count, and work width when sections exist are shown dimmed and
            // without the trailing drawable. Other rows get full alpha back. Drawables are not
            // restored here.
            if (measurementType == MeasurementType.PASS_WIDTH || measurementType == MeasurementType.NUMBER_OF_SECTIONS || (vehicleDetailsEntity.hasSections.asBoolean() && measurementType == MeasurementType.WORK_WIDTH)) {
                tvValue.alpha = 0.6f
                tvValue.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            } else {
                tvValue.alpha = 1.0f
            }
            // Rows without a meaningful position hide the label: pass width, overlap, and the two
            // hitch-point rows whose position() is -1.
            tvPosition.isVisible =
                !(measurementType == MeasurementType.PASS_WIDTH
                        || measurementType == MeasurementType.OVERLAP
                        || measurementType == MeasurementType.OFFSET_THREE_HITCH_POINT
                        || measurementType == MeasurementType.OFFSET_DRAWBAR_POINT)
        }
    }

    /**
     * Picks the preview picture for the selected row, or a summary picture when nothing or a
     * read-only row is selected.
     */
    private fun updateImageView(state: MainVehicleEditState.Loaded) {
        requireBinding().run {
            imVehicleParams.setImageResource(
                when (state.selectedMeasurementType) {
                    null, MeasurementType.PASS_WIDTH, MeasurementType.NUMBER_OF_SECTIONS -> {
                        when (state.vehicleDetailsEntity.type) {
                            VehicleType.TRAILER -> {
                                // Trailers with sections get the sections summary; both trailer
                                // summaries depend on offset side and hitch type.
                                if (state.vehicleDetailsEntity.hasSections.asBoolean()) {
                                    getImplementSectionsSummaryDrawableId(
                                        offsetPosition = state.vehicleDetailsEntity.offset.offsetPosition,
                                        hitchType = state.vehicleDetailsEntity.hitchType
                                    )
                                } else {
                                    getImplementSummaryDrawableId(
                                        offsetPosition = state.vehicleDetailsEntity.offset.offsetPosition,
                                        hitchType = state.vehicleDetailsEntity.hitchType
                                    )
                                }
                            }

                            VehicleType.VEHICLE -> {
                                R.drawable.im_vehicle_coverege_width_and_wheel_base_preview
                            }

                            VehicleType.COMBINE -> {
                                R.drawable.im_vehicle_coverege_width_and_wheel_base_preview_combine
                            }
                        }
                    }

                    MeasurementType.WHEEL_BASE -> {
                        when (state.vehicleDetailsEntity.type) {
                            VehicleType.VEHICLE -> {
                                R.drawable.im_vehicle_wheel_base
                            }

                            VehicleType.COMBINE -> {
                                R.drawable.im_combine_wheel_base
                            }

                            // Wheel base and angle rows are hidden for trailers by isItemVisible,
                            // so these branches are normally not reached from a row tap.
                            VehicleType.TRAILER -> {
                                0
                            }
                        }
                    }

                    MeasurementType.WHEEL_ANGLE -> {
                        when (state.vehicleDetailsEntity.type) {
                            VehicleType.VEHICLE -> {
                                R.drawable.im_vehicle_wheel_angle
                            }

                            VehicleType.COMBINE -> {
                                R.drawable.im_combine_wheel_angle
                            }

                            VehicleType.TRAILER -> {
                                0
                            }
                        }
                    }

                    MeasurementType.WORK_WIDTH -> {
                        when (state.vehicleDetailsEntity.type) {
                            VehicleType.VEHICLE -> {
                                R.drawable.im_vehicle_coverege_width
                            }

                            VehicleType.COMBINE -> {
                                R.drawable.im_combine_coverege_width
                            }

                            // Trailer pictures for width, distance, offset and overlap vary by
                            // hitch type; offset and overlap also vary by side.
                            VehicleType.TRAILER -> {
                                getImplementCoveredWidthDrawableId(state.vehicleDetailsEntity.hitchType)
                            }
                        }
                    }

                    MeasurementType.OVERLAP -> {
                        getImplementOverlapDrawableId(
                            overlapPosition = state.vehicleDetailsEntity.overlap.offsetPosition,
                            hitchType = state.vehicleDetailsEntity.hitchType
                        )
                    }

                    MeasurementType.OFFSET_THREE_HITCH_POINT -> {
                        R.drawable.ic_vehicle_offset_to_three_point_hitch
                    }

                    MeasurementType.OFFSET_DRAWBAR_POINT -> {
                        R.drawable.ic_vehicle_offset_to_drawbar_point_hitch
                    }

                    MeasurementType.DISTANCE -> {
                        getImplementDistanceDrawableId(state.vehicleDetailsEntity.hitchType)
                    }

                    MeasurementType.OFFSET -> {
                        getImplementOffsetDrawableId(
                            offsetPosition = state.vehicleDetailsEntity.offset.offsetPosition,
                            hitchType = state.vehicleDetailsEntity.hitchType
                        )
                    }
                }
            )
        }
    }

    /**
     * Decides whether the keys accept input for the selected row; nothing selected, pass width and
     * section count are read-only.
     */
    private fun isKeyboardEnabled(state: MainVehicleEditState.Loaded): Boolean {
        return when (state.selectedMeasurementType) {
            null -> false
            MeasurementType.PASS_WIDTH -> false
            MeasurementType.NUMBER_OF_SECTIONS -> false
            MeasurementType.WHEEL_BASE,
            MeasurementType.WHEEL_ANGLE,
            MeasurementType.WORK_WIDTH,
            MeasurementType.OFFSET_THREE_HITCH_POINT,
            MeasurementType.OFFSET_DRAWBAR_POINT,
            MeasurementType.DISTANCE,
                -> true

            // Overlap and offset take a typed value only while the side is LEFT or RIGHT; CENTER
            // and UNDEFINE keep the keys off.
            MeasurementType.OVERLAP -> when (state.vehicleDetailsEntity.overlap.offsetPosition) {
                OffsetPosition.CENTER -> false
                OffsetPosition.UNDEFINE -> false
                OffsetPosition.RIGHT -> true
                OffsetPosition.LEFT -> true
            }

            MeasurementType.OFFSET -> when (state.vehicleDetailsEntity.offset.offsetPosition) {
                OffsetPosition.CENTER -> false
                OffsetPosition.UNDEFINE -> false
                OffsetPosition.RIGHT -> true
                OffsetPosition.LEFT -> true
            }
        }
    }

    private fun updateKeyboard(state: MainVehicleEditState.Loaded) {
        requireBinding().run {
            // The value is pushed on every state so the keyboard always shows the view model's
            // value; the wheel angle switches the input to angle mode.
            mivMeasurementsKeyboard?.setNumber(
                value = state.selectedValue,
                units = state.vehicleDetailsEntity.lengthUnits,
                showDefaultValue = true,
                valueType = if (state.selectedMeasurementType == MeasurementType.WHEEL_ANGLE) MeasurementsInputView.ValueType.ANGLE else MeasurementsInputView.ValueType.LENGTH,
            )
            // keyboardEnable turns off the keys for read-only rows, while isEnabled disables the
            // whole view only when no row is selected.
            mivMeasurementsKeyboard?.keyboardEnable = isKeyboardEnabled(state)
            mivMeasurementsKeyboard?.isEnabled = state.selectedMeasurementType != null
        }
    }

    /**
     * Sends a select event and, when there is no inline keyboard, opens the keyboard dialog for
     * editable rows.
     */
    private fun updateSelectedItem(item: MeasurementType) {
        val currentState = sharedViewModel.currentState
        if (currentState is MainVehicleEditState.Loaded) {
            // With sections the work width is shown dimmed and is not selectable, so the tap is
            // dropped before any event is sent.
            if (currentState.vehicleDetailsEntity.hasSections.asBoolean() && item == MeasurementType.WORK_WIDTH) {
                return
            }
        }
        // If the state is not Loaded the select event is still sent, but no dialog opens.
        sendEvent(MainVehicleEditEvent.Measurement.SelectItem(item))
        // Without an inline keyboard the input is shown in a dialog
        if (requireBinding().mivMeasurementsKeyboard == null) {
            if (currentState is MainVehicleEditState.Loaded) {
                // The state still holds the previous selection because the event has not come back
                // yet, so a copy with the tapped item is checked instead.
                if (isKeyboardEnabled(currentState.copy(selectedMeasurementType = item))) {
                    EditVehicleKeyboardDialogFragment.show(childFragmentManager)
                }
            }
        }
    }

    private fun updateOffsetPosition(offsetPosition: OffsetPosition) {
        sendEvent(MainVehicleEditEvent.Measurement.UpdateOffsetPosition(offsetPosition))
    }

    /**
     * Visibility by type: a vehicle shows wheel base, wheel angle, work width and both hitch-point
     * rows; a combine shows wheel base, wheel angle and work width; a trailer shows work width,
     * pass width, distance, offset, and overlap only without sections. The section-count row shows
     * whenever sections exist, for any type.
     */
    private fun isItemVisible(measurementType: MeasurementType, vehicleEntity: VehicleDetailsEntity): Boolean {
        return when (measurementType) {
            MeasurementType.WHEEL_BASE,
            MeasurementType.WHEEL_ANGLE,
                -> (vehicleEntity.type == VehicleType.VEHICLE || vehicleEntity.type == VehicleType.COMBINE)

            MeasurementType.WORK_WIDTH,
                -> true

            MeasurementType.PASS_WIDTH,
            MeasurementType.DISTANCE,
            MeasurementType.OFFSET,
                -> vehicleEntity.type == VehicleType.TRAILER

            MeasurementType.OVERLAP,
                -> vehicleEntity.type == VehicleType.TRAILER && !vehicleEntity.hasSections.asBoolean()

            MeasurementType.OFFSET_THREE_HITCH_POINT,
            MeasurementType.OFFSET_DRAWBAR_POINT,
                -> vehicleEntity.type == VehicleType.VEHICLE

            MeasurementType.NUMBER_OF_SECTIONS -> vehicleEntity.hasSections.asBoolean()
        }
    }

    /**
     * Maps each measurement type to its row binding; the when is exhaustive, so a new
     * MeasurementType must get a row here.
     */
    private fun getBindingItem(
        measurementType: MeasurementType
    ): ItemAsbVehicleEditBinding {
        return when (measurementType) {
            MeasurementType.PASS_WIDTH -> requireBinding().itemPassWidth
            MeasurementType.WHEEL_BASE -> requireBinding().itemWheelBase
            MeasurementType.WHEEL_ANGLE -> requireBinding().itemWheelAngle
            MeasurementType.WORK_WIDTH -> requireBinding().itemWorkWidth
            MeasurementType.OVERLAP -> requireBinding().itemOverlapOffset
            MeasurementType.OFFSET_THREE_HITCH_POINT -> requireBinding().itemOffsetThreeHitchPoint
            MeasurementType.OFFSET_DRAWBAR_POINT -> requireBinding().itemOffsetDrawbarPoint
            MeasurementType.DISTANCE -> requireBinding().itemDistance
            MeasurementType.OFFSET -> requireBinding().itemOffset
            MeasurementType.NUMBER_OF_SECTIONS -> requireBinding().itemNumberOfSections
        }
    }

    /**
     * Base position numbers for the rows; trailer rows adjust them in updateItem, and -1 marks
     * rows whose number is hidden.
     */
    private fun position(measurementType: MeasurementType): Int {
        return when (measurementType) {
            MeasurementType.PASS_WIDTH -> 1
            MeasurementType.WHEEL_BASE -> 1
            MeasurementType.OFFSET_THREE_HITCH_POINT -> -1
            MeasurementType.OFFSET_DRAWBAR_POINT -> -1
            MeasurementType.WHEEL_ANGLE -> 3
            MeasurementType.WORK_WIDTH -> 2
            MeasurementType.OVERLAP -> 3
            MeasurementType.DISTANCE -> 4
            MeasurementType.OFFSET -> 5
            MeasurementType.NUMBER_OF_SECTIONS -> 3
        }
    }

    /**
     * Reads the stored number behind each row; wheel angle uses the average of the wheel angles.
     */
    private fun getValue(
        measurementType: MeasurementType,
        vehicleDetailsEntity: VehicleDetailsEntity,
    ): Double {
        return when (measurementType) {
            MeasurementType.PASS_WIDTH -> vehicleDetailsEntity.passWidth
            MeasurementType.WHEEL_BASE -> vehicleDetailsEntity.wheelBase
            MeasurementType.WHEEL_ANGLE -> vehicleDetailsEntity.averageWheelAngle
            MeasurementType.WORK_WIDTH -> vehicleDetailsEntity.coverageWidth
            MeasurementType.OVERLAP -> vehicleDetailsEntity.overlap.value
            MeasurementType.OFFSET_THREE_HITCH_POINT -> vehicleDetailsEntity.distanceThreeHitchPoint
            MeasurementType.OFFSET_DRAWBAR_POINT -> vehicleDetailsEntity.distanceDrawbar
            MeasurementType.DISTANCE -> vehicleDetailsEntity.distance
            MeasurementType.OFFSET -> vehicleDetailsEntity.offset.value
            // The section-count row takes its text from sectionSize in updateItem, so this 0.0 is
            // never displayed.
            MeasurementType.NUMBER_OF_SECTIONS -> 0.0
        }
    }

    /**
     * The side selector shows only while overlap or offset is selected and reflects that
     * measurement's side.
     */
    private fun updateOffsetSelections(state: MainVehicleEditState.Loaded) {
        val binding = requireBinding()

        // A null here means the selected row has no side, which hides the whole selector.
        val offsetPosition = when (state.selectedMeasurementType) {
            MeasurementType.OVERLAP -> state.vehicleDetailsEntity.overlap.offsetPosition
            MeasurementType.OFFSET -> state.vehicleDetailsEntity.offset.offsetPosition
            else -> null
        }

        val isOffsetVisible = offsetPosition != null

        with(binding) {
            tvTitle.isVisible = isOffsetVisible
            tvLeft.isVisible = isOffsetVisible
            tvRight.isVisible = isOffsetVisible
            imCenter.isVisible = isOffsetVisible
            // Center is dimmed to 0.6 while it is marked inactive and stays fully opaque
            // otherwise.
            imCenter.alpha = if (state.isCenterOffsetInactive) 0.6f else 1.0f
        }

        // Overlap relabels the side buttons as overlap and interrow; any other row uses left and
        // right.
        if (state.selectedMeasurementType == MeasurementType.OVERLAP) {
            binding.tvLeft.text = getString(R.string.common_overlap)
            binding.tvRight.text = getString(R.string.common_interrow)
            binding.tvTitle.text = getString(R.string.asb_vehicle_implement_select_gap_overlay)
        } else {
            binding.tvLeft.text = getString(R.string.common_left)
            binding.tvRight.text = getString(R.string.common_right)
            binding.tvTitle.text = getString(R.string.asb_vehicle_offset_title)
        }

        binding.tvLeft.isSelected = offsetPosition == OffsetPosition.LEFT
        binding.tvRight.isSelected = offsetPosition == OffsetPosition.RIGHT
        // Center is marked as chosen only when it is the side and is not flagged inactive,
        // matching the dimming above.
        binding.imCenter.isSelected = offsetPosition == OffsetPosition.CENTER && !state.isCenterOffsetInactive
    }

    /**
     * Shows the recalibration warning; confirming selects the wheel-angle row and declining does
     * nothing.
     */
    private fun showResetCalibrationDialog(): AlertDialog {
        return showChangesWillLeadRecalibrationDialog(
            onNoClick = {},
            onYesClick = { updateSelectedItem(MeasurementType.WHEEL_ANGLE) }
        )
    }

    /**
     * Rows get the error background only when validation failed and that row's flag is false; the
     * work-width row uses isRearAxelValid, and rows without a flag always get the normal
     * background.
     */
    private fun getBackgroundRes(
        measurementType: MeasurementType,
        validation: VehicleValidationEntity
    ): Int {
        return when (validation) {
            is VehicleValidationEntity.AllDataValid -> R.drawable.asb_bgr_vehicle_edit_item
            is VehicleValidationEntity.InvalidData -> when (measurementType) {
                MeasurementType.WHEEL_BASE -> getItemBackground(validation.isWheelBaseValid)
                MeasurementType.WHEEL_ANGLE -> getItemBackground(validation.isWheelAngleValid)
                MeasurementType.WORK_WIDTH -> getItemBackground(validation.isRearAxelValid)
                MeasurementType.OFFSET -> getItemBackground(validation.isOffsetPositionValid)
                else -> R.drawable.asb_bgr_vehicle_edit_item
            }
        }
    }

    /**
     * True gives the normal row background and false the error one.
     */
    private fun getItemBackground(valid: Boolean) = if (valid) {
        R.drawable.asb_bgr_vehicle_edit_item
    } else {
        R.drawable.asb_bgr_vehicle_edit_item_error
    }

    // Hidden developer shortcut: several quick taps open the wheel coefficients dialog
    private fun countDevelopClicksShowWheelCoeffsDialog() {
        // Wall-clock milliseconds; only the difference between taps matters.
        val currentTime = System.currentTimeMillis()

        // A gap over 1000 ms starts a new run. Taps at 0, 600 and 1100 ms have gaps of 600 and 500
        // and reach 3; taps at 0 and 1500 ms leave the count at 1.
        if (currentTime - lastClickTime > CLICK_INTERVAL_MS) {
            clickCount = 0
        }
        // The time is stored on every tap, so the gap is always measured from the previous tap.
        lastClickTime = currentTime
        clickCount++

        if (clickCount == CLICK_MILESTONE) {
            requireContext().toast("Few times more, please")
        }

        if (clickCount >= CLICK_THRESHOLD) {
            // The dialog gets the shared vehicle id; the result comes back through the listener
            // set in initialUISetup.
            WheelCoeffDialogFragment.showWheelCoeffDialog(
                this,
                sharedViewModel.vehicleId
            )
            // Resetting means a fourth quick tap starts a new run instead of opening the dialog
            // again.
            clickCount = 0
        }
    }
}
