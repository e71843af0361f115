/*
 * Holds the immutable view state of the steering calibration screen: calibration progress, right
 * and left turn counts, speed with its unit, and the installation and vehicle being calibrated.
 * Every other member is derived from those fields on read. Turn counts decide when manual steering
 * preparation appears, and per-indicator functions map a count to a checkmark drawable and a
 * colour. The vehicle's wheel base and length units give the calibration area size and the unit
 * label.
 */
package com.lanvilin.asb_connect.presentation.steering_calibration

import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.SpeedUnits
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.IViewState

data class SteeringState(
    val progressState: ProgressState,
    val installation: ASBInstallationEntity? = null,
    val vehicle: VehicleDetailsEntity? = null,
    val rightTurns: Int = 0,
    val leftTurns: Int = 0,
    val speed: Double = 0.0,
    val speedUnitsName: String = "km/h",
    val speedUnit: SpeedUnits = SpeedUnits.KILOMETERS_PER_HOUR,
) : IViewState {

    /**
     * Any type other than COMBINE, including a null vehicle, gets the tractor drawable; this is
     * evaluated once per instance, so copies recompute it.
     */
    val vehicleTopViewRes =
        if (vehicle?.type == VehicleType.COMBINE) R.drawable.ic_asb_combine_top_view
        else R.drawable.ic_asb_tractor_top_view

    val vehicleProfileIvRes =
        if (vehicle?.type == VehicleType.COMBINE) R.drawable.ic_vehicle_setup_combine
        else R.drawable.ic_vehicle_setup_tractor

    /**
     * Skipping is possible only before a run starts or after it fails, never while InProgress or
     * after Success.
     */
    val allowCalibrationSkip: Boolean
        get() = progressState is ProgressState.Failed || progressState is ProgressState.Idle

    /**
     * The comparison is strict: 2 right plus 2 left turns (4) keeps it hidden, and a fifth turn
     * shows it.
     */
    val isPrepareToManualRideVisible: Boolean
        get() = rightTurns + leftTurns > TURNS_AMOUNT_FOR_MANUAL_STEERING

    /**
     * Truncated to Int, so for example a wheel base of 300 in centimeters gives 300 * 6 / 100 =
     * 18, and 120 in other units gives 720 / 12 = 60; null without a vehicle.
     */
    val widthOfCalibrationArea: Int?
        get() = vehicle?.let {
            ((it.wheelBase * WIDTH_SCALE_FACTOR) / divider).toInt()
        }

    /**
     * Always three times the width factor: the same 300 centimeters gives 300 * 18 / 100 = 54.
     */
    val lengthOfCalibrationArea: Int?
        get() = vehicle?.let {
            ((it.wheelBase * LENGTH_SCALE_FACTOR) / divider).toInt()
        }

    /**
     * The three indicators fill in turn: the first is half at 0, the second at 1 and the third at
     * 2. Any higher or unlisted value, negatives included, shows done.
     */
    fun getFirstIndicatorDrawRes(amount: Int) =
        if (amount == 0) R.drawable.ic_asb_checkmark_half else R.drawable.ic_asb_checkmark_done

    fun getSecondIndicatorDrawRes(amount: Int) =
        when (amount) {
            0 -> R.drawable.ic_asb_checkmark_empty
            1 -> R.drawable.ic_asb_checkmark_half
            else -> R.drawable.ic_asb_checkmark_done
        }

    fun getThirdIndicatorDrawRes(amount: Int) =
        when (amount) {
            0 -> R.drawable.ic_asb_checkmark_empty
            1 -> R.drawable.ic_asb_checkmark_empty
            2 -> R.drawable.ic_asb_checkmark_half
            else -> R.drawable.ic_asb_checkmark_done
        }


    /**
     * Colours track the drawables: white for empty, yellow for half, green for done.
     */
    fun getFirstIndicatorColorRes(amount: Int) =
        if (amount == 0) R.color.color_yellow_light else R.color.color_green_light

    fun getSecondIndicatorColorRes(amount: Int) =
        when (amount) {
            0 -> R.color.color_white
            1 -> R.color.color_yellow_light
            else -> R.color.color_green_light
        }

    fun getThirdIndicatorColorRes(amount: Int) =
        when (amount) {
            0 -> R.color.color_white
            1 -> R.color.color_white
            2 -> R.color.color_yellow_light
            else -> R.color.color_green_light
        }

    // Converts the vehicle's length units to meters or feet.
    val divider: Int
        get() = if (this.vehicle != null && this.vehicle.lengthUnits != LengthUnits.CENTIMETERS)
            /**
             * Every unit other than CENTIMETERS uses 12. A null vehicle falls to 100, but the area
             * getters return null then anyway.
             */
            FT_DIVIDER
        else
            M_DIVIDER


    /**
     * Returns a string resource id rather than text, chosen by the same centimeters check as
     * divider.
     */
    val lengthUnitsName: Int?
        get() = vehicle?.let {
            if (it.lengthUnits == LengthUnits.CENTIMETERS)
                R.string.common_distance_metric_meter
            else
                R.string.common_distance_imperial_ft
        }

    sealed class ProgressState {

        /**
         * Idle and InProgress keep this start label; only Success and Failed override it.
         */
        open val btnProceedTxt: Int
            get() = R.string.common_start

        object Idle : ProgressState()

        object InProgress : ProgressState()

        object Success : ProgressState() {
            override val btnProceedTxt: Int
                get() = R.string.common_finish
        }

        /**
         * Being a data class, two failures with equal fields compare equal; the error may be null.
         */
        data class Failed(
            val steeringCalibrationError: SteeringPreciseCalibrationError?,
            val calibrationStartFailed: Boolean = false
        ) : ProgressState() {

            override val btnProceedTxt: Int
                get() = R.string.common_try_again
        }
    }

    companion object {
        const val FT_DIVIDER = 12
        const val M_DIVIDER = 100
        const val WIDTH_SCALE_FACTOR = 6
        const val LENGTH_SCALE_FACTOR = 18

        const val TURNS_AMOUNT_FOR_MANUAL_STEERING = 4
    }
}
