/*
 * Models the short vehicle-creation wizard as a sealed tree of steps, each holding its title, its
 * button labels and the id of the screen that shows it. Callers move through the flow with
 * getNextStep and getPreviousStep on the current step, and navigate with screenDirection when it
 * is not null. The VehicleType picked in the first step is passed into every later step, so
 * branching on it gives the same path in both directions. For VEHICLE the measurements run
 * WheelBase, CoverageWidth, OffsetThreeHitchPoint, OffsetDrawbarPoint, WheelAngle; any other type
 * goes straight from CoverageWidth to WheelAngle.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.navigation.NavDirections

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.details.ShortVehicleCreateDetailsFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.measurement.ShortVehicleMeasurementsFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.summary.ShortVehicleSummaryFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.vehicle_type.ShortVehicleCreateTypeFragmentDirections
import com.lanvilin.domain.entity.vehicle.VehicleType

import java.io.Serializable

/**
 * Serializable, so a whole step object can be put into a Bundle or a navigation argument as one
 * value.
 */
sealed class ShortVehicleStep(
    @StringRes open val titleId: Int,
    @StringRes open val continueButtonId: Int = R.string.common_continue,
    @StringRes open val backButtonId: Int = R.string.common_go_back,
    @IdRes open val screenId: Int
) : Serializable {

    /**
     * Null means showing this step needs no navigation action. MachineryType is the first screen,
     * and every measurement step after WheelBase uses the same measurements fragment, so only its
     * content changes.
     */
    open fun screenDirection(): NavDirections? = null

    /**
     * Returns null only at the end of the flow, in Complete. getPreviousStep mirrors it and
     * returns null in MachineryType and in Complete, so neither step has a way back.
     */
    abstract fun getNextStep(): ShortVehicleStep?

    abstract fun getPreviousStep(): ShortVehicleStep?

    //Single Screen
    data class MachineryType(
        val vehicleType: VehicleType = VehicleType.VEHICLE
    ) : ShortVehicleStep(
        R.string.asb_vehicle_title_create,
        backButtonId = R.string.common_cancel_creation,
        screenId = R.id.shortVehicleCreateTypeFragment
    ) {

        // Passes the chosen type forward. The VEHICLE default applies only when the step is built
        // with no type.
        override fun getNextStep(): ShortVehicleStep {
            return Details(vehicleType)
        }

        override fun getPreviousStep(): ShortVehicleStep? = null
    }

    //Single Screen
    data class Summary(val type: VehicleType) : ShortVehicleStep(
        R.string.common_summary,
        R.string.asb_vehicle_summary_save_profile,
        screenId = R.id.shortVehicleSummaryFragment
    ) {
        /**
         * Starts from the measurements fragment, because WheelAngle is the last measurement step
         * on both branches.
         */
        override fun screenDirection(): NavDirections {
            return ShortVehicleMeasurementsFragmentDirections.actionShortVehicleMeasurementsFragmentToShortVehicleSummaryFragment()
        }

        override fun getNextStep(): ShortVehicleStep {
            return Complete
        }

        /**
         * Always WheelAngle, since both branches of the measurement flow end there.
         */
        override fun getPreviousStep(): ShortVehicleStep {
            return VehicleMeasurements.WheelAngle(type)
        }
    }

    //Single Screen
    object Complete : ShortVehicleStep(
        R.string.asb_vehicle_create_short_summary_title,
        R.string.common_continue,
        screenId = R.id.shortVehicleCreatedFragment
    ) {
        /**
         * Complete is a single object with no fields. Its navigation action starts from the
         * summary fragment.
         */
        override fun screenDirection(): NavDirections {
            return ShortVehicleSummaryFragmentDirections.actionShortVehicleSummaryFragmentToShortVehicleCreatedFragment()
        }

        override fun getPreviousStep(): ShortVehicleStep? = null

        override fun getNextStep(): ShortVehicleStep? = null
    }

    data class Details(
        val vehicleType: VehicleType
    ) : ShortVehicleStep(
        R.string.asb_vehicle_title_create,
        backButtonId = R.string.common_go_back,
        screenId = R.id.shortVehicleCreateDetailsFragment
    ) {
        /**
         * Returns a MachineryType with the same type, so the first screen shows the choice already
         * made.
         */
        override fun getPreviousStep(): ShortVehicleStep {
            return MachineryType(vehicleType)
        }

        override fun getNextStep(): VehicleMeasurements {
            return VehicleMeasurements.WheelBase(vehicleType)
        }

        /**
         * Starts from the type fragment, because Details is only reached as the step after
         * MachineryType.
         */
        override fun screenDirection(): NavDirections {
            return ShortVehicleCreateTypeFragmentDirections.actionShortVehicleCreateTypeFragmentToShortVehicleCreateDetailsFragment()
        }
    }

    //Single Screen
    sealed class VehicleMeasurements(
        override val titleId: Int,
        override val continueButtonId: Int = R.string.common_continue,
        override val screenId: Int,
        val vehicleType: VehicleType
    ) : ShortVehicleStep(titleId, R.string.common_continue, screenId = screenId) {

        /**
         * The only measurement step with a navigation action, from the details fragment to the
         * shared measurements fragment. The later measurement steps reuse the same screenId.
         */
        data class WheelBase(val type: VehicleType) : VehicleMeasurements(
            titleId = R.string.asb_wheel_base,
            screenId = R.id.shortVehicleMeasurementsFragment,
            continueButtonId = R.string.common_continue,
            vehicleType = type
        ) {
            override fun screenDirection(): NavDirections {
                return ShortVehicleCreateDetailsFragmentDirections.actionShortVehicleCreateDetailsFragmentToShortVehicleMeasurementsFragment()
            }

            override fun getPreviousStep(): Details {
                return Details(type)
            }

            override fun getNextStep(): ShortVehicleStep {
                return CoverageWidth(type)
            }
        }

        data class WheelAngle(val type: VehicleType) : VehicleMeasurements(
            titleId = R.string.asb_vehicle_title_wheel_angle,
            screenId = R.id.shortVehicleMeasurementsFragment,
            continueButtonId = R.string.common_continue,
            vehicleType = type
        ) {
            /**
             * Undoes the branch taken in CoverageWidth.getNextStep. A VEHICLE at WheelAngle goes
             * back to OffsetDrawbarPoint, and any other type goes back to CoverageWidth.
             */
            override fun getPreviousStep(): VehicleMeasurements {
                return if (type == VehicleType.VEHICLE) {
                    OffsetDrawbarPoint(type)
                } else {
                    CoverageWidth(type)
                }
            }

            override fun getNextStep(): Summary {
                return Summary(type)
            }
        }

        data class CoverageWidth(val type: VehicleType) : VehicleMeasurements(
            titleId = R.string.asb_vehicle_rear_axle_measurement,
            screenId = R.id.shortVehicleMeasurementsFragment,
            continueButtonId = R.string.common_continue,
            vehicleType = type
        ) {
            override fun getPreviousStep(): VehicleMeasurements {
                return WheelBase(type)
            }

            /**
             * The branch point of the flow: only VEHICLE passes through the two offset steps
             * before WheelAngle.
             */
            override fun getNextStep(): VehicleMeasurements {
                return if (type == VehicleType.VEHICLE) {
                    OffsetThreeHitchPoint(type)
                } else {
                    WheelAngle(type)
                }
            }
        }

        data class OffsetThreeHitchPoint(val type: VehicleType) : VehicleMeasurements(
            titleId = R.string.asb_vehicle_offset_three_hitch_point,
            screenId = R.id.shortVehicleMeasurementsFragment,
            continueButtonId = R.string.common_continue,
            vehicleType = type
        ) {
            /**
             * The three-point hitch offset is always followed by the drawbar offset.
             */
            override fun getNextStep(): VehicleMeasurements {
                return OffsetDrawbarPoint(type)
            }

            override fun getPreviousStep(): ShortVehicleStep {
                return CoverageWidth(type)
            }
        }

        data class OffsetDrawbarPoint(val type: VehicleType) : VehicleMeasurements(
            titleId = R.string.asb_vehicle_offset_drawbar_point,
            screenId = R.id.shortVehicleMeasurementsFragment,
            continueButtonId = R.string.common_continue,
            vehicleType = type
        ) {
            override fun getNextStep(): VehicleMeasurements {
                return WheelAngle(type)
            }

            /**
             * The reverse of OffsetThreeHitchPoint.getNextStep, so going back retraces the VEHICLE
             * branch.
             */
            override fun getPreviousStep(): ShortVehicleStep {
                return OffsetThreeHitchPoint(type)
            }
        }
    }
}
