/*
 * Shows the hint text and optional FAQ entries for the current vehicle setup step. Each
 * MainVehicleState passed to handleMainVehicleState first sets the message, then the FAQ items.
 * The message string resource is chosen by step type, and also by installation type for the height
 * and left-right offset steps. Range bounds from the validation helpers fill the placeholders,
 * each followed by the short unit name. The front/back step puts a warning icon in front of its
 * text through an ImageSpan.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.hint

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ImageSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleHintBinding
import com.lanvilin.asb_connect.presentation.machinery.extention.getShortUnitNameId
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.VehicleStep
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base.ChildVehicleHintFragment
import com.lanvilin.domain.entity.vehicle.AsbInstallationValidation
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.usecase.vehicle.ValidateVehicleDetailsEntityUseCase

/**
 * Declared open, so it can be subclassed, but every helper is private, so a subclass can only
 * reuse or override bind and handleMainVehicleState.
 */
open class VehicleCommonHintFragment : ChildVehicleHintFragment<FragmentAsbVehicleHintBinding>(R.layout.fragment_asb_vehicle_hint) {

    override fun bind(view: View) = FragmentAsbVehicleHintBinding.bind(view)

    /**
     * Both updates run for every state, and each ends in an else branch, so text or FAQ items left
     * from the previous step are always replaced.
     */
    override fun handleMainVehicleState(state: MainVehicleState) {
        updateTitleAndMessage(state)
        updateFaqItems(state)
    }

    private fun updateTitleAndMessage(state: MainVehicleState) {
        // getMinRangeValue and getMaxRangeValue branch on the same step types, so a step added
        // here with range placeholders also needs branches there, or it gets the "0" fallback
        // bounds.
        when (val vehicleStep = state.vehicleStep) {
            is VehicleStep.CreateVehicle -> {
                updateViews(getString(R.string.asb_vehicle_hint_vehicle_details))
            }
            is VehicleStep.ControllerPlacement -> {
                updateViews(getString(R.string.asb_vehicle_hint_message_controller_placement))
            }
            is VehicleStep.Parameters.WheelBase -> {
                updateViews(
                    getString(R.string.asb_vehicle_hint_message_wheel_base_measurement,
                        getMinRangeValue(state),
                        getMaxRangeValue(state)))
            }
            is VehicleStep.Parameters.CoverageWidth -> {
                updateViews(
                    getString(R.string.asb_vehicle_hint_message_rear_axle_measurement,
                        getMinRangeValue(state),
                        getMaxRangeValue(state)))
            }
            is VehicleStep.Parameters.Height -> {
                // This when has no else, so it compiles only while it covers every
                // InstallationType value.
                val message = when (state.installationType) {
                    InstallationType.ONE_DEVICE -> getString(
                        R.string.asb_vehicle_hint_message_controller_height,
                        getMinRangeValue(state),
                        getMaxRangeValue(state)
                    )
                    InstallationType.DUAL_KIT -> getString(
                        R.string.asb_vehicle_hint_message_controller_height_for_dual_kit,
                        getMinRangeValue(state),
                        getMaxRangeValue(state)
                    )
                }
                updateViews(message)
            }
            is VehicleStep.Offset.LeftRightOffset -> {
                val message = when (state.installationType) {
                    InstallationType.ONE_DEVICE -> getString(
                        R.string.asb_vehicle_hint_message_offset_left_right,
                        getMinRangeValue(state),
                        getMaxRangeValue(state)
                    )
                    InstallationType.DUAL_KIT -> getString(
                        R.string.asb_vehicle_hint_message_offset_left_right_for_dual_kit,
                        getMinRangeValue(state),
                        getMaxRangeValue(state)
                    )
                }
                updateViews(message)
            }
            is VehicleStep.Offset.FrontBackOffset -> {
                // The format arguments go in this order: recommended offset, then min, then max.
                // With centimetres the first one is 80 followed by the unit name.
                updateViewWithIcon(
                    getString(
                        R.string.asb_vehicle_hint_message_front_back,
                        getRecommendedFrontOffsetValue(state),
                        getMinRangeValue(state),
                        getMaxRangeValue(state)
                    )
                )
            }
            is VehicleStep.Parameters.WheelAngle -> {
                updateViews(getString(R.string.asb_vehicle_hint_message_wheel_angle))
            }
            is VehicleStep.Parameters.OffsetDrawbarPoint -> {
                updateViews(getString(R.string.asb_vehicle_hint_message_offset_drawbar_hitch_point))
            }
            is VehicleStep.Parameters.OffsetThreeHitchPoint -> {
                updateViews(getString(R.string.asb_vehicle_hint_message_offset_to_3_point_hitch))
            }
            else -> {
                // Steps without a hint clear the message instead of keeping the old text.
                updateViews("")
            }
        }
    }

    private fun updateViews(message: String) {
        requireBinding().tvMessage.text = message
    }

    private fun updateViewWithIcon(messageWithIcon: String) {
        // The icon is a square one text line high, so it matches the message font. If the drawable
        // cannot be loaded it is null, and the span step below is skipped.
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_warning_sign_triangle).also {
            it?.setBounds(0, 0, requireBinding().tvMessage.lineHeight, requireBinding().tvMessage.lineHeight)
        }

        val builder = SpannableStringBuilder()
        builder.apply {
            append(" ")
            drawable?.let {
                val span = ImageSpan(it, ImageSpan.ALIGN_BOTTOM)
                // At this point the builder holds one space, so start is 1. Appending the builder
                // to itself makes two spaces, and the span covers index 1 to 2. The final text is
                // a space, the icon, a space and then the message.
                val start = length
                // The builder's current text serves as the placeholder the icon is drawn over
                append(builder)
                // With SPAN_INCLUSIVE_EXCLUSIVE, text appended after the span's end stays outside
                // it, so the space and message added below are not drawn as part of the icon.
                setSpan(
                    span,
                    start,
                    this.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            // When there is no icon, the text becomes two spaces followed by the message.
            append(" ")
            append(messageWithIcon)
        }

        requireBinding().tvMessage.text = SpannedString(builder)
    }

    private fun updateFaqItems(state: MainVehicleState) {
        when (state.vehicleStep) {
            is VehicleStep.ControllerPlacement -> {
                updateFaqItems(
                    getString(R.string.asb_vehicle_controller_placement_hint_bonnet),
                    getString(R.string.asb_vehicle_controller_placement_hint_roof),
                )
            }
            else -> {
                updateFaqItems(null, null)
            }
        }
    }

    /**
     * Visibility follows whether each title is null. A hidden item gets an empty title instead of
     * keeping its old one.
     */
    private fun updateFaqItems(first: String?, second: String?) = with(requireBinding()) {
        faqFirst.isVisible = first != null
        faqSecond.isVisible = second != null
        faqFirst.setTitle(first.orEmpty())
        faqSecond.setTitle(second.orEmpty())
    }

    /**
     * Each bound is the range start converted with toInt, which drops the fraction. For example,
     * 12.7 in centimetres is shown as 12 followed by the short centimetre name. Steps not listed
     * get "0" plus the unit.
     */
    private fun getMinRangeValue(state: MainVehicleState): String {
        return when (state.vehicleStep) {
            is VehicleStep.Parameters.Height -> {
                val result: Int = AsbInstallationValidation.getHeightValidationRange(state.asbInstallationEntity.lengthUnits).start.toInt()
                "${result}${getString(state.asbInstallationEntity.lengthUnits.getShortUnitNameId())}"
            }
            is VehicleStep.Offset.LeftRightOffset -> "${0}${getString(state.asbInstallationEntity.lengthUnits.getShortUnitNameId())}"
            is VehicleStep.Offset.FrontBackOffset -> {
                val result: Int = AsbInstallationValidation.getFrontBackValidationRange(state.asbInstallationEntity.lengthUnits).start.toInt()
                "${result}${getString(state.asbInstallationEntity.lengthUnits.getShortUnitNameId())}"
            }
            is VehicleStep.Parameters.WheelBase -> {
                val result: Int = ValidateVehicleDetailsEntityUseCase.getWheelBaseValidationRange(state.asbInstallationEntity.lengthUnits).start.toInt()
                "${result}${getString(state.asbInstallationEntity.lengthUnits.getShortUnitNameId())}"

            }
            is VehicleStep.Parameters.CoverageWidth -> {
                val result: Int = ValidateVehicleDetailsEntityUseCase.getRearAxleValidationRange(state.asbInstallationEntity.lengthUnits).start.toInt()
                "${result}${getString(state.asbInstallationEntity.lengthUnits.getShortUnitNameId())}"
            }
            else -> "0${getString(state.asbInstallationEntity.lengthUnits.getShortUnitNameId())}"
        }
    }

    /**
     * Mirrors getMinRangeValue but uses endInclusive. Here left/right does read its validation
     * range, and toInt drops the fraction the same way.
     */
    private fun getMaxRangeValue(state: MainVehicleState): String {
        return when (state.vehicleStep) {
            is VehicleStep.Parameters.Height -> {
                val result: Int = AsbInstallationValidation.getHeightValidationRange(state.asbInstallationEntity.lengthUnits).endInclusive.toInt()
                "${result}${getString(state.asbInstallationEntity.lengthUnits.getShortUnitNameId())}"
            }
            is VehicleStep.Offset.LeftRightOffset -> {
                val result: Int = AsbInstallationValidation.getLeftRightValidationRange(state.asbInstallationEntity.lengthUnits).endInclusive.toInt()
                "${result}${getString(state.asbInstallationEntity.lengthUnits.getShortUnitNameId())}"
            }
            is VehicleStep.Offset.FrontBackOffset -> {
                val result: Int = AsbInstallationValidation.getFrontBackValidationRange(state.asbInstallationEntity.lengthUnits).endInclusive.toInt()
                "${result}${getString(state.asbInstallationEntity.lengthUnits.getShortUnitNameId())}"

            }
            is VehicleStep.Parameters.WheelBase -> {
                val result: Int = ValidateVehicleDetailsEntityUseCase.getWheelBaseValidationRange(state.asbInstallationEntity.lengthUnits).endInclusive.toInt()
                "${result}${getString(state.asbInstallationEntity.lengthUnits.getShortUnitNameId())}"

            }
            is VehicleStep.Parameters.CoverageWidth -> {
                val result: Int = ValidateVehicleDetailsEntityUseCase.getRearAxleValidationRange(state.asbInstallationEntity.lengthUnits).endInclusive.toInt()
                "${result}${getString(state.asbInstallationEntity.lengthUnits.getShortUnitNameId())}"

            }
            else -> "0${getString(state.asbInstallationEntity.lengthUnits.getShortUnitNameId())}"
        }
    }

    /**
     * This when has no else, so it must cover every LengthUnits value. It mixes an Int and a
     * Double, so the template prints 80 for centimetres and 31.5 for inches.
     */
    private fun getRecommendedFrontOffsetValue(state: MainVehicleState): String {
        val recommendedOffset = when (state.asbInstallationEntity.lengthUnits) {
            LengthUnits.CENTIMETERS -> RECOMMENDED_FRONT_OFFSET_CM
            LengthUnits.INCHES -> RECOMMENDED_FRONT_OFFSET_INCH
        }
        return "${recommendedOffset}${getString(state.asbInstallationEntity.lengthUnits.getShortUnitNameId())}"
    }

    companion object {
        const val DEF_START_VALUE = 0
        /**
         * The recommended front offsets are printed as they stand. Only the inch value has a
         * decimal part.
         */
        const val RECOMMENDED_FRONT_OFFSET_CM = 80
        const val RECOMMENDED_FRONT_OFFSET_INCH = 31.5
    }
}
