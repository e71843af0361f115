/*
 * Models the vehicle setup wizard as a chain of immutable steps, each carrying its title, button
 * labels and the ids of the main and hint screens that show it. The caller holding the current
 * step calls nextStep() to build the following one, which keeps the current step as
 * previousScreen, so the way back to MachineryType stays in the object graph. nextStepDirection()
 * returns navigation actions only where the screen changes; steps that share a mainScreenId leave
 * it null. previousDirection() gives the destinations to pop back to. The path branches on
 * vehicleType, installationType and isRoofAvailable, which are copied forward from the first step.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.details.VehicleControllerPlacementFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.details.VehicleCreateDetailsFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.hint.VehicleCommonHintFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.hint.vehicles.VehicleCreateHintFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.hint.vehicles.VehicleTypeHintFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.measurements.VehicleMeasurementsFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.measurements.VehicleOffsetFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.summary.VehicleSummaryFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.vehicle_type.VehicleCreateTypeFragmentDirections
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.VehicleType

/**
 * Base of every wizard step. continueButtonId is not open, so subclasses change it only through
 * this constructor, as Summary does. previousScreen is null only for MachineryType, the first
 * step.
 */
sealed class VehicleStep(
    open val id: Int,
    open val titleId: Int,
    val continueButtonId: Int = R.string.common_continue,
    open val backButtonId: Int = R.string.common_go_back,
    open val hintFragmentVisible: Boolean = true,
    open val previousScreen: VehicleStep?,
) {

    /**
     * Destination id of the fragment in the main pane that shows this step.
     */
    abstract val mainScreenId: Int

    /**
     * Only Summary replaces this; every other step points the hint pane at the common hint
     * fragment.
     */
    open val hintScreenId: Int = R.id.vehicleHintFragment

    /**
     * Null means no navigation action is needed to reach the next step, because both steps use the
     * same screens.
     */
    open fun nextStepDirection(): VehicleStepDirection? = null

    /**
     * Null means the step gives no destinations to pop back to.
     */
    open fun previousDirection(): VehicleStepPopIds? = null

    /**
     * Returning null ends the chain; only Completed does so.
     */
    abstract fun nextStep(): VehicleStep?

    data class MachineryType(
        val installationType: InstallationType = InstallationType.ONE_DEVICE,
        val isRoofAvailable: Boolean = true,
        val vehicleType: VehicleType = VehicleType.VEHICLE,
    ) : VehicleStep(
        id = ID_MACHINERY_TYPE,
        titleId = R.string.asb_vehicle_title_create,
        backButtonId = R.string.common_cancel_creation,
        hintFragmentVisible = false,
        previousScreen = null,
    ) {

        // Copies all three choices into CreateVehicle, so later branching sees the values picked
        // on the type screen.
        override fun nextStep() = CreateVehicle(
            installationType = installationType,
            isRoofAvailable = isRoofAvailable,
            vehicleType = vehicleType,
        )

        // Moves both panes at once: the type screen to the create-params screen, and the type hint
        // to the create hint.
        override fun nextStepDirection() = VehicleStepDirection(
            mainDirection = VehicleCreateTypeFragmentDirections
                .actionVehicleCreateTypeFragmentToVehicleCreateParamsFragment(),
            hintDirections = VehicleTypeHintFragmentDirections
                .actionVehicleTypeHintFragmentToVehicleCreateHintFragment(),
        )

        override val mainScreenId = R.id.vehicleCreateTypeFragment
    }

    /**
     * vehicleType has no default here, unlike MachineryType. previousScreen is rebuilt as a new
     * MachineryType from the same three values rather than kept as a reference. Because both are
     * data classes, it compares equal to the step it was built from whenever those values match.
     */
    data class CreateVehicle(
        val installationType: InstallationType = InstallationType.ONE_DEVICE,
        val isRoofAvailable: Boolean = true,
        val vehicleType: VehicleType,
    ) : VehicleStep(
        id = ID_CREATE_VEHICLE,
        titleId = R.string.asb_vehicle_title_create,
        hintFragmentVisible = true,
        previousScreen = MachineryType(
            installationType = installationType,
            isRoofAvailable = isRoofAvailable,
            vehicleType = vehicleType,
        ),
    ) {

        /**
         * Same string as the base default; it is set explicitly so this step shows "go back" and
         * not MachineryType's cancel-creation label.
         */
        override val backButtonId: Int
            get() = R.string.common_go_back

        /**
         * Chooses the next step. COMBINE or DUAL_KIT go straight to WheelBase with isRoofAvailable
         * forced to true. ONE_DEVICE with a roof goes to ControllerPlacement, and ONE_DEVICE
         * without one goes to WheelBase with false. Example: VEHICLE, ONE_DEVICE,
         * isRoofAvailable=false gives WheelBase(isRoofAvailable=false, previousScreen=this).
         */
        override fun nextStep() = when (vehicleType) {
            VehicleType.COMBINE -> {
                Parameters.WheelBase(
                    installationType = installationType,
                    vehicleType = vehicleType,
                    isRoofAvailable = true,
                    previousScreen = this,
                )
            }

            else -> when (installationType) {
                InstallationType.DUAL_KIT -> {
                    Parameters.WheelBase(
                        installationType = installationType,
                        vehicleType = vehicleType,
                        isRoofAvailable = true,
                        previousScreen = this,
                    )
                }

                InstallationType.ONE_DEVICE -> {
                    if (isRoofAvailable) {
                        ControllerPlacement(vehicleType, this)
                    } else {
                        Parameters.WheelBase(
                            installationType = installationType,
                            vehicleType = vehicleType,
                            isRoofAvailable = false,
                            previousScreen = this,
                        )
                    }
                }
            }
        }

        /**
         * The branches match nextStep's one for one. The controller-placement action is taken only
         * when nextStep returns ControllerPlacement, and the parameters action is taken for every
         * WheelBase case, so the screen shown matches the new step's mainScreenId.
         */
        override fun nextStepDirection(): VehicleStepDirection {
            val vehicleMeasurementDirection = when (vehicleType) {
                VehicleType.COMBINE -> {
                    VehicleCreateDetailsFragmentDirections
                        .actionVehicleCreateParamsFragmentToVehicleParametersFragment()
                }

                else -> when (installationType) {
                    InstallationType.DUAL_KIT -> {
                        VehicleCreateDetailsFragmentDirections
                            .actionVehicleCreateParamsFragmentToVehicleParametersFragment()
                    }

                    InstallationType.ONE_DEVICE -> {
                        if (isRoofAvailable) {
                            VehicleCreateDetailsFragmentDirections
                                .actionVehicleDetailsFragmentToVehicleControllerPlacementFragment()
                        } else {
                            VehicleCreateDetailsFragmentDirections
                                .actionVehicleCreateParamsFragmentToVehicleParametersFragment()
                        }
                    }
                }
            }
            // The hint pane takes the same action on every branch, from the create hint to the
            // common hint fragment.
            val vehicleHintDirection = VehicleCreateHintFragmentDirections
                .actionVehicleCreateHintFragmentToVehicleHintFragment()
            return VehicleStepDirection(vehicleMeasurementDirection, vehicleHintDirection)
        }

        override val mainScreenId = R.id.vehicleCreateParamsFragment

        /**
         * Going back pops both panes to the type-selection screens that MachineryType uses.
         */
        override fun previousDirection(): VehicleStepPopIds {
            return VehicleStepPopIds(
                R.id.vehicleCreateTypeFragment,
                R.id.vehicleTypeHintFragment,
            )
        }
    }

    /**
     * Reached only from CreateVehicle with ONE_DEVICE and a roof, which is why previousScreen is
     * typed as CreateVehicle.
     */
    data class ControllerPlacement(
        val vehicleType: VehicleType,
        override val previousScreen: CreateVehicle,
    ) : VehicleStep(
        id = ID_CONTROLLER_PLACEMENT,
        titleId = R.string.asb_vehicle_title_controller_placement,
        hintFragmentVisible = true,
        previousScreen = previousScreen,
    ) {

        /**
         * Hard-codes ONE_DEVICE and roof=true, the only combination that leads to this step.
         */
        override fun nextStep() = Parameters.WheelBase(
            vehicleType = vehicleType,
            installationType = InstallationType.ONE_DEVICE,
            isRoofAvailable = true,
            previousScreen = this,
        )

        /**
         * Only the main pane moves; the hint pane stays where CreateVehicle left it.
         */
        override fun nextStepDirection() = VehicleStepDirection(
            mainDirection = VehicleControllerPlacementFragmentDirections
                .actionVehicleControllerPlacementFragmentToVehicleParametersFragment(),
            hintDirections = null,
        )

        override val mainScreenId = R.id.vehicleControllerPlacementFragment

        /**
         * Pops back to CreateVehicle's main screen and its create hint.
         */
        override fun previousDirection(): VehicleStepPopIds {
            return VehicleStepPopIds(R.id.vehicleCreateParamsFragment, R.id.vehicleCreateHintFragment)
        }
    }

    /**
     * Every parameters step shares one main fragment. Moving between them needs no navigation
     * action, and only Height supplies one, to leave for the offset screen.
     */
    sealed class Parameters(
        override val id: Int,
        override val titleId: Int,
        override val hintFragmentVisible: Boolean = true,
        override val previousScreen: VehicleStep,
    ) : VehicleStep(
        id = id,
        titleId = titleId,
        hintFragmentVisible = hintFragmentVisible,
        previousScreen = previousScreen,
    ) {

        override val mainScreenId: Int = R.id.vehicleParametersFragment

        /**
         * previousScreen is either CreateVehicle or ControllerPlacement, depending on the branch
         * taken in CreateVehicle.nextStep.
         */
        data class WheelBase(
            val installationType: InstallationType,
            val vehicleType: VehicleType,
            val isRoofAvailable: Boolean,
            override val previousScreen: VehicleStep,
        ) : Parameters(
            id = ID_WHEEL_BASE,
            titleId = R.string.asb_wheel_base,
            previousScreen = previousScreen,
        ) {

            override fun nextStep() = CoverageWidth(
                installationType = installationType,
                vehicleType = vehicleType,
                isRoofAvailable = isRoofAvailable,
                previousScreen = this,
            )

            /**
             * DUAL_KIT pops to the create-params screen. ONE_DEVICE pops to controller placement
             * only if that step came before. Example: a COMBINE with ONE_DEVICE came straight from
             * CreateVehicle, so it pops to vehicleCreateParamsFragment. The hint destination is
             * null, so only the main pane is named.
             */
            override fun previousDirection(): VehicleStepPopIds {
                return VehicleStepPopIds(
                    when (installationType) {
                        InstallationType.DUAL_KIT -> R.id.vehicleCreateParamsFragment
                        InstallationType.ONE_DEVICE -> if (previousScreen is ControllerPlacement) {
                            R.id.vehicleControllerPlacementFragment
                        } else {
                            R.id.vehicleCreateParamsFragment
                        }
                    },
                    null,
                )
            }
        }

        /**
         * Passes the three choices on unchanged; only vehicleType is read to pick the next step.
         */
        data class CoverageWidth(
            val installationType: InstallationType,
            val vehicleType: VehicleType,
            val isRoofAvailable: Boolean,
            override val previousScreen: WheelBase,
        ) : Parameters(
            id = ID_COVERAGE_WIDTH,
            titleId = R.string.asb_vehicle_rear_axle_measurement,
            previousScreen = previousScreen,
        ) {

            /**
             * VEHICLE adds two hitch-offset steps before WheelAngle, and every other type skips
             * them. Example: COMBINE runs WheelBase, CoverageWidth, WheelAngle, while VEHICLE runs
             * WheelBase, CoverageWidth, OffsetThreeHitchPoint, OffsetDrawbarPoint, WheelAngle.
             */
            override fun nextStep(): VehicleStep {
                return if (vehicleType == VehicleType.VEHICLE) {
                    OffsetThreeHitchPoint(this)
                } else {
                    WheelAngle(this)
                }
            }
        }

        data class OffsetThreeHitchPoint(
            override val previousScreen: CoverageWidth,
        ) : Parameters(
            id = ID_OFFSET_THREE_HITCH_POINT,
            titleId = R.string.asb_vehicle_offset_three_hitch_point,
            previousScreen = previousScreen,
        ) {

            /**
             * Stays on the parameters fragment; no direction is given.
             */
            override fun nextStep() = OffsetDrawbarPoint(this)
        }

        data class OffsetDrawbarPoint(
            override val previousScreen: OffsetThreeHitchPoint,
        ) : Parameters(
            id = ID_OFFSET_DRAWBAR_POINT,
            titleId = R.string.asb_vehicle_offset_drawbar_point,
            previousScreen = previousScreen,
        ) {

            /**
             * Joins the path that non-VEHICLE types reach straight from CoverageWidth.
             */
            override fun nextStep() = WheelAngle(this)
        }

        /**
         * previousScreen is typed as Parameters because WheelAngle follows either CoverageWidth or
         * OffsetDrawbarPoint.
         */
        data class WheelAngle(
            override val previousScreen: Parameters,
        ) : Parameters(
            id = ID_WHEEL_ANGLE,
            titleId = R.string.asb_vehicle_title_wheel_angle,
            previousScreen = previousScreen,
        ) {

            /**
             * WheelAngle drops the installation and roof values, so nothing after this point can
             * branch on them.
             */
            override fun nextStep() = Height(this)
        }

        data class Height(
            override val previousScreen: WheelAngle,
        ) : Parameters(
            id = ID_HEIGHT,
            titleId = R.string.asb_vehicle_title_controller_position_height,
            previousScreen = previousScreen,
        ) {

            /**
             * Last step on the parameters fragment; the next step lives on the offset fragment.
             */
            override fun nextStep() = Offset.LeftRightOffset(this)

            /**
             * Switches only the main pane to the offset fragment, leaving the hint pane unchanged.
             */
            override fun nextStepDirection() = VehicleStepDirection(
                mainDirection = VehicleMeasurementsFragmentDirections
                    .actionVehicleParametersFragmentToVehicleOffsetFragment(),
                hintDirections = null,
            )
        }
    }

    /**
     * Both offset steps share the offset fragment, so moving from LeftRightOffset to
     * FrontBackOffset needs no navigation action.
     */
    sealed class Offset(
        override val id: Int,
        override val titleId: Int,
        override val hintFragmentVisible: Boolean = true,
        override val previousScreen: VehicleStep,
    ) : VehicleStep(
        id = id,
        titleId = titleId,
        hintFragmentVisible = hintFragmentVisible,
        previousScreen = previousScreen,
    ) {

        override val mainScreenId: Int = R.id.vehicleOffsetFragment

        data class LeftRightOffset(
            override val previousScreen: Parameters.Height,
        ) : Offset(
            id = ID_LEFT_RIGHT_OFFSET,
            titleId = R.string.asb_controller_left_right_offset,
            previousScreen = previousScreen,
        ) {

            override fun nextStep() = FrontBackOffset(this)

            /**
             * Going back from the first offset step pops the main pane to the shared parameters
             * fragment, where Height was shown.
             */
            override fun previousDirection(): VehicleStepPopIds {
                return VehicleStepPopIds(R.id.vehicleParametersFragment, null)
            }
        }

        data class FrontBackOffset(
            override val previousScreen: LeftRightOffset,
        ) : Offset(
            id = ID_FRONT_BACK_OFFSET,
            titleId = R.string.asb_controller_front_back_offset,
            previousScreen = previousScreen,
        ) {

            override fun nextStep() = Summary(this)

            /**
             * Moves both panes: the offset screen to the summary, and the common hint to the
             * summary hint.
             */
            override fun nextStepDirection() = VehicleStepDirection(
                mainDirection = VehicleOffsetFragmentDirections
                    .actionVehicleOffsetFragmentToVehicleSummaryFragment(),
                hintDirections = VehicleCommonHintFragmentDirections
                    .actionVehicleHintFragmentToVehicleSummaryHintFragment(),
            )
        }
    }

    /**
     * Only step that changes continueButtonId, showing a save-profile label in place of the common
     * continue text.
     */
    data class Summary(
        override val previousScreen: Offset.FrontBackOffset,
    ) : VehicleStep(
        id = ID_SUMMARY,
        titleId = R.string.common_summary,
        continueButtonId = R.string.asb_vehicle_summary_save_profile,
        previousScreen = previousScreen,
    ) {

        /**
         * Matches the summary-hint destination that FrontBackOffset's hint action leads to.
         */
        override val hintScreenId = R.id.vehicleSummaryHintFragment

        override val mainScreenId: Int = R.id.vehicleSummaryFragment


        override fun nextStep() = Completed(previousScreen = this)

        /**
         * Pops both panes back: the main pane to the offset fragment and the hint pane to the
         * common hint.
         */
        override fun previousDirection(): VehicleStepPopIds? {
            return VehicleStepPopIds(R.id.vehicleOffsetFragment, R.id.vehicleHintFragment)
        }

        /**
         * The hint direction is null because Completed hides the hint pane.
         */
        override fun nextStepDirection() = VehicleStepDirection(
            mainDirection = VehicleSummaryFragmentDirections
                .actionVehicleSummaryFragmentToVehicleCompleteFragment(),
            hintDirections = null,
        )
    }

    /**
     * Final step. The hint pane is hidden, and nextStep returns null to end the chain.
     */
    data class Completed(
        override val previousScreen: Summary,
    ) : VehicleStep(
        id = ID_COMPLETE,
        titleId = R.string.common_summary,
        hintFragmentVisible = false,
        previousScreen = previousScreen,
    ) {

        override fun nextStep(): VehicleStep? = null

        override fun previousDirection(): VehicleStepPopIds? {
            // Pops back to the summary fragment; no hint destination is given because this step
            // shows no hint.
            return VehicleStepPopIds(R.id.vehicleSummaryFragment, null)
        }

        override val mainScreenId: Int = R.id.vehicleSummaryCompleteFragment
    }

    /**
     * Ids follow the order of the full wizard. Branches skip some of them, so an id is not a count
     * of steps taken. Example: a COMBINE goes 0, 1, 3, 4, 7, 8, skipping 2, 5 and 6.
     */
    companion object {
        const val ID_MACHINERY_TYPE = 0
        const val ID_CREATE_VEHICLE = 1
        const val ID_CONTROLLER_PLACEMENT = 2
        const val ID_WHEEL_BASE = 3
        const val ID_COVERAGE_WIDTH = 4
        const val ID_OFFSET_THREE_HITCH_POINT = 5
        const val ID_OFFSET_DRAWBAR_POINT = 6
        const val ID_WHEEL_ANGLE = 7
        const val ID_HEIGHT = 8
        const val ID_LEFT_RIGHT_OFFSET = 9
        const val ID_FRONT_BACK_OFFSET = 10
        const val ID_SUMMARY = 11
        const val ID_COMPLETE = 12
    }
}
