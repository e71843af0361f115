/*
 * Models the device-connection wizard as a chain of immutable, serializable steps, each of which
 * knows its screen texts, the step that follows it and the navigation actions that reach that
 * step. A caller holds the current step and a ConnectionState. getUiData turns that state into a
 * title, button text and visibility flags. getNextStep builds the successor with the current step
 * as its previousStep, and getNextDirection gives the matching pair of actions for the main screen
 * and its hint screen. The route branches on selectedInternetSource and equipmentType, and it ends
 * when getNextStep returns null. Steps that track progress are replaced by copies through
 * updateProgress rather than changed in place.
 */
package com.lanvilin.asb_connect.presentation.connection.contract

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.common.model.ConnectionIndicatorStep
import com.lanvilin.asb_connect.presentation.common.model.ConnectionIndicatorStep.CanSteerReadySetupIndicatorStep
import com.lanvilin.asb_connect.presentation.common.model.ConnectionIndicatorStep.InternetConnectionIndicatorStep
import com.lanvilin.asb_connect.presentation.common.model.ConnectionIndicatorStep.PowerWheelIndicatorStep
import com.lanvilin.asb_connect.presentation.common.model.ConnectionIndicatorStep.RTKSetupIndicatorStep
import com.lanvilin.asb_connect.presentation.common.model.ConnectionIndicatorStep.ReceiverConnectionIndicatorStep
import com.lanvilin.asb_connect.presentation.connection.diagram.DiagramFragmentDirections
import com.lanvilin.asb_connect.presentation.connection.diagram.DiagramHintFragmentDirections
import com.lanvilin.asb_connect.presentation.connection.success.simple.MockFragmentDirections
import com.lanvilin.asb_connect.presentation.internet_connection.connectivity.InternetConnectionCheckFragmentDirections
import com.lanvilin.asb_connect.presentation.internet_connection.connectivity.InternetConnectionCheckHintFragmentDirections
import com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup.HotspotConnectionFragmentDirections
import com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup.TurnOnHotspotFragmentDirections
import com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup.hint.HotspotConnectionHintFragmentDirections
import com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup.hint.TurnOnHotspotHintFragmentDirections
import com.lanvilin.asb_connect.presentation.internet_connection.internet_source.InternetSourceFragmentDirections
import com.lanvilin.asb_connect.presentation.internet_connection.internet_source.hint.InternetSourceHintFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile.SteerReadyProfileFragmentDirections
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersFragmentDirections
import com.lanvilin.asb_connect.presentation.ntrip_providers.hint.NtripProvidersHintFragmentDirections
import com.lanvilin.asb_connect.presentation.power_wheel.PowerWheelConnectionFragmentDirections
import com.lanvilin.asb_connect.presentation.power_wheel.PowerWheelHintFragmentDirections
import com.lanvilin.asb_connect.presentation.scan_controllers.ScanControllersFragmentDirections
import com.lanvilin.asb_connect.presentation.scan_controllers.ScanControllersHintFragmentDirections
import com.lanvilin.asb_connect.presentation.scan_controllers.connect.ConnectControllerFragmentDirections
import com.lanvilin.asb_connect.presentation.scan_controllers.connect.ConnectControllerHintFragmentDirections
import com.lanvilin.asb_connect.presentation.steer_ready_can_connection.SteerReadyCanConnectionFragmentDirections
import com.lanvilin.asb_connect.presentation.steer_ready_can_connection.SteerReadyCanConnectionHintFragmentDirections
import com.lanvilin.domain.entity.InternetSource
import com.lanvilin.domain.entity.device.EquipmentType
import java.io.Serializable
import kotlin.reflect.KClass

/**
 * Root of the step hierarchy. previousStep links each step back to the one that created it, so the
 * whole path back to ConnectionDiagramStep (whose link is null) is serialized together with the
 * current step. IS ties each step to one ConnectionIndicatorStep subtype, which
 * relatedIndicatorStep exposes.
 */
sealed class DeviceConnectionStep<IS : ConnectionIndicatorStep>(open val previousStep: DeviceConnectionStep<*>?) :
    Serializable {

    /**
     * Null by default, as in ConnectionDiagramStep. Sealed subclasses narrow it to a non-null
     * KClass, except RTKSetupStep, which keeps it nullable so that SuccessfulConnectionStep can
     * return null again.
     */
    open val relatedIndicatorStep: KClass<IS>? = null
    /**
     * Only SteerReadyProfileConnectionStep overrides this, returning false. Every other step
     * allows going back.
     */
    open val canGoBack: Boolean = true

    /**
     * Called with the current ConnectionState each time. Steps that own a StepProgress also read
     * their own stepProgress here, so the same step can render differently before and after its
     * check.
     */
    abstract fun getUiData(currentState: ConnectionState): UiData

    /**
     * Defaults to null, which makes a step final. Overrides must hand over this as previousStep so
     * the back chain stays intact.
     */
    open fun getNextStep(currentState: ConnectionState): DeviceConnectionStep<*>? = null

    /**
     * Null for steps that have no forward navigation. It should branch on the same state as
     * getNextStep, so that the fragment shown matches the step object that is built.
     */
    open fun getNextDirection(currentState: ConnectionState): ConnectionNavDirection? = null

    /**
     * True whenever getNextStep yields null. This covers SuccessfulConnectionStep, and also any
     * equipmentType that the when branches below send to null, such as an unlisted type in
     * ConnectControllerStep or SetupNTRIPProviderStep.
     */
    fun isFinal(currentState: ConnectionState): Boolean = getNextStep(currentState) == null

    /**
     * First step of the flow. It has no previous step and uses the default null indicator, so no
     * indicator is tied to the diagram screen.
     */
    object ConnectionDiagramStep : DeviceConnectionStep<ConnectionIndicatorStep>(null) {

        //Diagram
        override fun getUiData(currentState: ConnectionState) =
            UiData(
                titleId = R.string.asb_connect_title_connections_diagram,
                continueTextId = R.string.common_lets_go
            )

        /**
         * Passes this explicitly. InternetSourceStep defaults previousStep to null, and relying on
         * that default would cut the link back to the diagram.
         */
        override fun getNextStep(currentState: ConnectionState) = InternetSetupStep.InternetSourceStep(this)
        /**
         * Each ConnectionNavDirection pairs the main fragment action with the action for the
         * matching hint fragment, and both screens advance in step.
         */
        override fun getNextDirection(currentState: ConnectionState) = ConnectionNavDirection(
            DiagramFragmentDirections.actionConnectionsDiagramFragmentToInternetSourceFragment(),
            DiagramHintFragmentDirections.actionDiagramHintFragmentToInternetSourceHintFragment()
        )
    }

    /**
     * Groups the internet stage under InternetConnectionIndicatorStep. ConnectHotspotStep and
     * CheckConnectionStep are declared directly in DeviceConnectionStep but still extend this
     * class, so they report the same indicator.
     */
    sealed class InternetSetupStep(override val previousStep: DeviceConnectionStep<*>?) :
        DeviceConnectionStep<InternetConnectionIndicatorStep>(previousStep) {

        override val relatedIndicatorStep: KClass<InternetConnectionIndicatorStep>
            get() = InternetConnectionIndicatorStep::class

        /**
         * The null default lets this step start a flow on its own, without the diagram step before
         * it.
         */
        data class InternetSourceStep(override val previousStep: DeviceConnectionStep<*>? = null) :
            InternetSetupStep(previousStep) {
            override fun getUiData(currentState: ConnectionState) = UiData(
                titleId = R.string.asb_connect_title_internet_source,
                continueTextId = R.string.common_continue
            )

            /**
             * Always advances to EnableHotspotStep, whichever source is chosen. That step reads
             * selectedInternetSource and branches on it.
             */
            override fun getNextStep(currentState: ConnectionState) = EnableHotspotStep(this)
            override fun getNextDirection(currentState: ConnectionState) = ConnectionNavDirection(
                InternetSourceFragmentDirections.actionInternetSourceFragmentToTurnOnHotspotFragment(),
                InternetSourceHintFragmentDirections.actionInternetSourceHintFragmentToTurnOnHotspotHintFragment()
            )
        }

        /**
         * Needs selectedInternetSource to be set before it moves forward. Both getNextStep and
         * getNextDirection throw IllegalStateException through error() when it is null.
         */
        data class EnableHotspotStep(override val previousStep: DeviceConnectionStep<*>?) :
            InternetSetupStep(previousStep) {
            /**
             * Only ROUTER gets the router wording. Every other source, THIS_DEVICE included,
             * shares the hotspot title.
             */
            override fun getUiData(currentState: ConnectionState): UiData =
                if (currentState.selectedInternetSource == InternetSource.ROUTER)
                    UiData(R.string.asb_connect_title_turn_on_router, R.string.common_continue)
                else UiData(R.string.asb_connect_title_hotspot_setup, R.string.common_continue)

            /**
             * Example: THIS_DEVICE skips the hotspot connection screen and goes straight to
             * CheckConnectionStep, while ROUTER or any other non-null source passes through
             * ConnectHotspotStep first.
             */
            override fun getNextStep(currentState: ConnectionState): InternetSetupStep =
                currentState.selectedInternetSource?.let {
                    // The reference resolves to DeviceConnectionStep.ConnectHotspotStep, because
                    // that class is nested in the outer sealed class and not in InternetSetupStep.
                    if (it != InternetSource.THIS_DEVICE) ConnectHotspotStep(this)
                    else CheckConnectionStep(this)
                } ?: error("Internet source must be set before proceeding in $this")

            /**
             * Mirrors the branch in getNextStep, so the fragment navigated to always matches the
             * step object that is created.
             */
            override fun getNextDirection(currentState: ConnectionState) =
                currentState.selectedInternetSource?.let {
                    if (it != InternetSource.THIS_DEVICE) ConnectionNavDirection(
                        TurnOnHotspotFragmentDirections.actionTurnOnHotspotFragmentToHotspotConnectionFragment(),
                        TurnOnHotspotHintFragmentDirections.actionTurnOnHotspotHintFragmentToHotspotConnectionHintFragment()
                    )
                    else ConnectionNavDirection(
                        TurnOnHotspotFragmentDirections.actionTurnOnHotspotFragmentToInternetConnectionCheckFragment(),
                        TurnOnHotspotHintFragmentDirections.actionTurnOnHotspotHintFragmentToInternetConnectionCheckHintFragment()
                    )
                } ?: error("Internet source must be set before proceeding in $this")
        }
    }

    /**
     * Reached only when the source is not THIS_DEVICE. Its title again separates ROUTER from every
     * other source.
     */
    data class ConnectHotspotStep(override val previousStep: DeviceConnectionStep<*>?) :
        InternetSetupStep(previousStep) {
        override fun getUiData(currentState: ConnectionState): UiData {
            return if (currentState.selectedInternetSource == InternetSource.ROUTER)
                UiData(R.string.asb_connect_title_connect_to_router, R.string.common_continue)
            else UiData(R.string.asb_connect_title_hotspot_setup, R.string.common_continue)
        }

        /**
         * Always moves on to the connectivity check, which is built with its default IN_PROGRESS
         * state.
         */
        override fun getNextStep(currentState: ConnectionState) = CheckConnectionStep(this)
        override fun getNextDirection(currentState: ConnectionState) = ConnectionNavDirection(
            HotspotConnectionFragmentDirections.actionHotspotConnectionFragmentToInternetConnectionCheckFragment(),
            HotspotConnectionHintFragmentDirections.actionHotspotConnectionHintFragmentToInternetConnectionCheckHintFragment()
        )
    }

    /**
     * Starts IN_PROGRESS. The screen reports its result through updateProgress, and the next step
     * is the same no matter which progress state it holds.
     */
    data class CheckConnectionStep(
        override val previousStep: DeviceConnectionStep<*>?,
        override val stepProgress: StepProgress = StepProgress.IN_PROGRESS
    ) : InternetSetupStep(previousStep), StepProgressOwner {
        /**
         * Returns a new instance with the same previousStep, so callers must swap in the returned
         * step. The original keeps its old progress.
         */
        override fun updateProgress(newStepProgress: StepProgress): DeviceConnectionStep<*> =
            copy(stepProgress = newStepProgress)

        /**
         * While IN_PROGRESS, continue is disabled and back is hidden, so the user cannot leave
         * during the check. The hint fragment is shown only on ERROR.
         */
        override fun getUiData(currentState: ConnectionState) = UiData(
            titleId = R.string.asb_title_test_connection,
            continueTextId = when (stepProgress) {
                // The button names the device to connect next. Example: DUAL_KIT shows the
                // steer-controller text, and STEER_READY reuses the POWER_STEER text.
                StepProgress.SUCCESS -> when (currentState.equipmentType) {
                    EquipmentType.POWER_STEER -> R.string.connect_power_steer_controller
                    EquipmentType.STEER_READY -> R.string.connect_power_steer_controller
                    EquipmentType.DUAL_KIT -> R.string.connect_steer_controller
                    EquipmentType.ASB_L2 -> R.string.connect_asb_l2
                    else -> R.string.connect_l2
                }
                // Any progress value other than SUCCESS or ERROR, IN_PROGRESS included, falls
                // through to the plain continue text.
                StepProgress.ERROR -> R.string.common_try_again
                else -> R.string.common_continue
            },
            continueEnabled = stepProgress != StepProgress.IN_PROGRESS,
            backVisible = stepProgress != StepProgress.IN_PROGRESS,
            hintFragmentVisible = stepProgress == StepProgress.ERROR
        )

        override fun getNextDirection(currentState: ConnectionState) = ConnectionNavDirection(
            InternetConnectionCheckFragmentDirections.actionInternetConnectionCheckFragmentToScanControllersFragment(),
            InternetConnectionCheckHintFragmentDirections.actionInternetConnectionCheckHintFragmentToScanControllersHintFragment()
        )

        /**
         * Passing this keeps the chain: ScanControllersStep.previousStep points back to this check
         * step.
         */
        override fun getNextStep(currentState: ConnectionState) = ControllerSetupStep.ScanControllersStep(this)
    }

    /**
     * Groups scanning for a controller and connecting to it under ReceiverConnectionIndicatorStep.
     */
    sealed class ControllerSetupStep(override val previousStep: DeviceConnectionStep<*>?) :
        DeviceConnectionStep<ReceiverConnectionIndicatorStep>(previousStep) {

        override val relatedIndicatorStep: KClass<ReceiverConnectionIndicatorStep>
            get() = ReceiverConnectionIndicatorStep::class

        /**
         * Same progress pattern as CheckConnectionStep, but its hint fragment appears for every
         * state except IN_PROGRESS, success included.
         */
        data class ScanControllersStep(
            override val previousStep: DeviceConnectionStep<*>?,
            override val stepProgress: StepProgress = StepProgress.IN_PROGRESS,
        ) : ControllerSetupStep(previousStep), StepProgressOwner {

            /**
             * A copy with the new progress. The caller must replace its stored step with the
             * result.
             */
            override fun updateProgress(newStepProgress: StepProgress): DeviceConnectionStep<*> =
                copy(stepProgress = newStepProgress)

            /**
             * POWER_STEER and STEER_READY share one scan title. Any type not listed, null
             * included, gets the generic scan title.
             */
            override fun getUiData(currentState: ConnectionState) = UiData(
                titleId = when (currentState.equipmentType) {
                    EquipmentType.POWER_STEER, EquipmentType.STEER_READY -> R.string.asb_scan_power_steer_controller_title
                    EquipmentType.DUAL_KIT -> R.string.asb_scan_dual_kit_title
                    EquipmentType.ASB_L2 -> R.string.asb_scan_asb_l2_title
                    else -> R.string.asb_scan_l2_title
                },
                continueTextId = when (stepProgress) {
                    StepProgress.ERROR -> R.string.common_try_again
                    else -> R.string.common_continue
                },
                continueEnabled = stepProgress != StepProgress.IN_PROGRESS,
                backVisible = stepProgress != StepProgress.IN_PROGRESS,
                hintFragmentVisible = stepProgress != StepProgress.IN_PROGRESS
            )

            /**
             * Always goes on to ConnectControllerStep, whatever the equipment type.
             */
            override fun getNextStep(currentState: ConnectionState) =
                ConnectControllerStep(this)

            /**
             * Overrides the StepProgressOwner property to false. ConnectControllerStep, which
             * follows, reports the same indicator class and leaves this property as the interface
             * defines it.
             */
            override val successAsIndicatorComplete: Boolean
                get() = false

            /**
             * Navigation from this step does not depend on the equipment type.
             */
            override fun getNextDirection(currentState: ConnectionState) = ConnectionNavDirection(
                ScanControllersFragmentDirections.actionScanControllersFragmentToConnectControllerFragment(),
                ScanControllersHintFragmentDirections.actionScanControllersHintFragmentToConnectControllerHintFragment()
            )
        }

        /**
         * After a controller connects, the flow forks by equipment type: toward the power wheel or
         * toward RTK/NTRIP setup.
         */
        data class ConnectControllerStep(
            override val previousStep: DeviceConnectionStep<*>?,
            override val stepProgress: StepProgress = StepProgress.IN_PROGRESS
        ) : ControllerSetupStep(previousStep), StepProgressOwner {
            override fun updateProgress(newStepProgress: StepProgress): DeviceConnectionStep<*> =
                copy(stepProgress = newStepProgress)

            /**
             * Each supported equipment type gets its own receiver title. Unlisted types fall back
             * to the generic receiver title.
             */
            override fun getUiData(currentState: ConnectionState) = UiData(
                titleId = when (currentState.equipmentType) {
                    EquipmentType.POWER_STEER -> R.string.asb_power_steer_connect_title
                    EquipmentType.DUAL_KIT -> R.string.asb_dual_kit_connect_title
                    EquipmentType.ASB_L2 -> R.string.asb_asb_receiver_connect_title
                    EquipmentType.STEER_READY -> R.string.asb_my_equipment_steer_ready_receiver
                    else -> R.string.asb_l2_receiver_connect_title
                },
                continueTextId = when (stepProgress) {
                    // ERROR overrides the per-type text. Otherwise the button names the next
                    // stage: the power wheel for POWER_STEER and DUAL_KIT, RTK for STEER_READY and
                    // ASB_L2.
                    StepProgress.ERROR -> R.string.common_try_again
                    else -> when (currentState.equipmentType) {
                        EquipmentType.POWER_STEER,
                        EquipmentType.DUAL_KIT -> R.string.asb_scan_steering_controller_connect_power_wheel
                        // Any other type keeps the plain continue text, which matches getNextStep
                        // returning null for those types.
                        EquipmentType.STEER_READY, EquipmentType.ASB_L2 -> R.string.connect_rtk
                        else -> R.string.common_continue
                    }
                },
                continueEnabled = stepProgress != StepProgress.IN_PROGRESS,
                backVisible = stepProgress != StepProgress.IN_PROGRESS,
                hintFragmentVisible = stepProgress == StepProgress.ERROR,
            )

            /**
             * Example: ASB_L2 goes to SetupNTRIPProviderStep, while an unlisted type returns null,
             * so isFinal is true for it.
             */
            override fun getNextStep(currentState: ConnectionState) = when (currentState.equipmentType) {
                EquipmentType.POWER_STEER,EquipmentType.DUAL_KIT -> PowerWheelSetupStep(this)
                EquipmentType.ASB_L2, EquipmentType.STEER_READY -> RTKSetupStep.SetupNTRIPProviderStep(this)
                else -> null
            }

            /**
             * Only POWER_STEER and DUAL_KIT go to the power wheel screen. Every other type,
             * including types for which getNextStep returns null, gets the NTRIP providers
             * direction.
             */
            override fun getNextDirection(currentState: ConnectionState) = when (currentState.equipmentType) {
                EquipmentType.POWER_STEER, EquipmentType.DUAL_KIT -> ConnectionNavDirection(
                    ConnectControllerFragmentDirections.actionConnectControllerFragmentToPowerWheelFragment(),
                    ConnectControllerHintFragmentDirections.actionConnectControllerHintFragmentToPowerWheelHintFragment()
                )
              else ->  ConnectionNavDirection(
                    ConnectControllerFragmentDirections.actionConnectControllerFragmentToNtripProvidersFragment(),
                    ConnectControllerHintFragmentDirections.actionConnectControllerHintFragmentToNtripProvidersHintFragment()
                )
            }
        }
    }

    /**
     * Used only on the POWER_STEER and DUAL_KIT route. It is the only step tied to
     * PowerWheelIndicatorStep, and it always moves on to NTRIP setup.
     */
    data class PowerWheelSetupStep(
        override val previousStep: DeviceConnectionStep<*>?,
        override val stepProgress: StepProgress = StepProgress.IN_PROGRESS,
    ) : DeviceConnectionStep<PowerWheelIndicatorStep>(previousStep), StepProgressOwner {

        override val relatedIndicatorStep: KClass<PowerWheelIndicatorStep>
            get() = PowerWheelIndicatorStep::class

        override fun updateProgress(newStepProgress: StepProgress): DeviceConnectionStep<*> =
            copy(stepProgress = newStepProgress)

        /**
         * Same gating as the other checked steps: controls are locked while IN_PROGRESS, and the
         * hint appears only on ERROR.
         */
        override fun getUiData(currentState: ConnectionState) = UiData(
            titleId = R.string.asb_power_wheel_title,
            continueTextId = when (stepProgress) {
                StepProgress.ERROR -> R.string.common_try_again
                else -> R.string.connect_rtk
            },
            continueEnabled = stepProgress != StepProgress.IN_PROGRESS,
            backVisible = stepProgress != StepProgress.IN_PROGRESS,
            hintFragmentVisible = stepProgress == StepProgress.ERROR
        )

        /**
         * Passing this makes the NTRIP step's previousStep the power wheel step on this route. On
         * the ASB_L2 and STEER_READY routes it is ConnectControllerStep instead.
         */
        override fun getNextStep(currentState: ConnectionState) = RTKSetupStep.SetupNTRIPProviderStep(this)
        override fun getNextDirection(currentState: ConnectionState) = ConnectionNavDirection(
            PowerWheelConnectionFragmentDirections.actionPowerWheelFragmentToNtripProvidersFragment(),
            PowerWheelHintFragmentDirections.actionPowerWheelHintFragmentToNtripProvidersHintFragment()
        )
    }

    /**
     * Declares relatedIndicatorStep as nullable, unlike the other sealed groups, which allows
     * SuccessfulConnectionStep to report no indicator.
     */
    sealed class RTKSetupStep(override val previousStep: DeviceConnectionStep<*>?) :
        DeviceConnectionStep<RTKSetupIndicatorStep>(previousStep) {

        override val relatedIndicatorStep: KClass<RTKSetupIndicatorStep>?
            get() = RTKSetupIndicatorStep::class

        /**
         * Has no progress state, so its UI and its successor depend only on equipmentType.
         */
        data class SetupNTRIPProviderStep(
            override val previousStep: DeviceConnectionStep<*>?
        ) : RTKSetupStep(previousStep) {
            override fun getUiData(currentState: ConnectionState) = UiData(
                titleId = R.string.connect_rtk,
                continueTextId = R.string.common_continue,
            )

            /**
             * STEER_READY inserts the two CAN setup steps before success. POWER_STEER, ASB_L2 and
             * DUAL_KIT go straight to SuccessfulConnectionStep, and other types end here.
             */
            override fun getNextStep(currentState: ConnectionState) =
                when (currentState.equipmentType) {
                    EquipmentType.POWER_STEER, EquipmentType.ASB_L2, EquipmentType.DUAL_KIT -> SuccessfulConnectionStep(
                        this
                    )
                    EquipmentType.STEER_READY -> SteerReadyProfileConnectionStep(this)
                    else -> null
                }

            /**
             * Every branch builds a different main-screen action to reach its own success or
             * profile screen, while the hint side can share targets.
             */
            override fun getNextDirection(currentState: ConnectionState): ConnectionNavDirection? {
                return when (currentState.equipmentType) {
                    EquipmentType.POWER_STEER, EquipmentType.DUAL_KIT -> ConnectionNavDirection(
                        NtripProvidersFragmentDirections.actionNtripProvidersFragmentToConnectionSuccessFragment(),
                        NtripProvidersHintFragmentDirections.actionNtripProvidersHintFragmentToConnectionSuccessHintFragment()
                    )
                    // ASB_L2 targets the simple success screen, not the full one used by
                    // POWER_STEER and DUAL_KIT.
                    EquipmentType.ASB_L2 -> ConnectionNavDirection(
                        NtripProvidersFragmentDirections.actionNtripProvidersFragmentToSimpleConnectionSuccessFragment(),
                        NtripProvidersHintFragmentDirections.actionNtripProvidersHintFragmentToMockSimpleConnectionSuccessHintFragment()
                    )
                    // The hint side reuses the mock simple-success hint action here.
                    // SteerReadyProfileConnectionStep then navigates onward from that hint through
                    // MockFragmentDirections.
                    EquipmentType.STEER_READY -> ConnectionNavDirection(
                        NtripProvidersFragmentDirections.actionNtripProvidersFragmentToSteerReadyProfileFragment(),
                        NtripProvidersHintFragmentDirections.actionNtripProvidersHintFragmentToMockSimpleConnectionSuccessHintFragment()
                    )
                    else -> null
                }
            }
        }

        /**
         * Terminal step: it does not override getNextStep, so isFinal is always true for it and
         * getNextDirection stays null.
         */
        data class SuccessfulConnectionStep(
            override val previousStep: DeviceConnectionStep<*>?
        ) : RTKSetupStep(previousStep) {
            /**
             * The four named types get the my-equipment button, and any other type gets the ASB L2
             * success text. The hint is shown for POWER_STEER, DUAL_KIT and STEER_READY, but not
             * for ASB_L2.
             */
            override fun getUiData(currentState: ConnectionState) = UiData(
                titleId = R.string.asb_connection_successful_title,
                continueTextId =
                    if (currentState.equipmentType == EquipmentType.POWER_STEER ||
                        currentState.equipmentType == EquipmentType.DUAL_KIT ||
                        currentState.equipmentType == EquipmentType.STEER_READY ||
                        currentState.equipmentType == EquipmentType.ASB_L2
                    ) R.string.asb_go_to_my_equipment
                    else R.string.asb_asb_l2_connection_successful_button,
                hintFragmentVisible = currentState.equipmentType == EquipmentType.POWER_STEER ||
                        currentState.equipmentType == EquipmentType.DUAL_KIT ||
                        currentState.equipmentType == EquipmentType.STEER_READY
            )

            /**
             * Returns null, so on the success screen this step reports no indicator step.
             */
            override val relatedIndicatorStep: KClass<RTKSetupIndicatorStep>?
                get() = null
        }
    }

    /**
     * First CAN stage on the STEER_READY route. It holds a stepProgress but ignores it when
     * building its UI data.
     */
    data class SteerReadyProfileConnectionStep(
        override val previousStep: DeviceConnectionStep<*>?,
        override val stepProgress: StepProgress = StepProgress.IN_PROGRESS
    ) : DeviceConnectionStep<CanSteerReadySetupIndicatorStep>(previousStep),
        StepProgressOwner {
        /**
         * Continue stays disabled and back stays hidden in every state, so leaving this screen is
         * not driven by these buttons.
         */
        override fun getUiData(currentState: ConnectionState) = UiData(
            titleId = R.string.asb_connect_can_steer_ready_setup,
            continueTextId = R.string.common_continue,
            continueEnabled = false,
            backVisible = false,
            hintFragmentVisible = false
        )

        /**
         * Together with backVisible = false, this blocks backward navigation from this step.
         */
        override val canGoBack: Boolean
            get() = false

        /**
         * The copy keeps previousStep, so the chain survives the progress change even though the
         * UI ignores the new value.
         */
        override fun updateProgress(newStepProgress: StepProgress): DeviceConnectionStep<*> =
            copy(stepProgress = newStepProgress)

        override val relatedIndicatorStep: KClass<CanSteerReadySetupIndicatorStep>
            get() = CanSteerReadySetupIndicatorStep::class

        /**
         * Always advances to SteerReadyCanSetupStep, which reports the same
         * CanSteerReadySetupIndicatorStep indicator.
         */
        override fun getNextStep(currentState: ConnectionState) =
            SteerReadyCanSetupStep(this)

        /**
         * The hint side starts from the mock simple-success hint fragment, the hint destination
         * that SetupNTRIPProviderStep chose for STEER_READY.
         */
        override fun getNextDirection(currentState: ConnectionState) = ConnectionNavDirection(
            SteerReadyProfileFragmentDirections.actionSteerReadyProfileFragmentToSteerReadyCanConnectionFragment(),
            MockFragmentDirections.actionMockSimpleConnectionSuccessHintFragmentToSteerReadyCanConnectionHintFragment()
        )
    }

    /**
     * Last check on the STEER_READY route. Its buttons are gated by progress like the other
     * checked steps, and it leads to the shared success step.
     */
    data class SteerReadyCanSetupStep(
        override val previousStep: DeviceConnectionStep<*>?,
        override val stepProgress: StepProgress = StepProgress.IN_PROGRESS
    ) : DeviceConnectionStep<CanSteerReadySetupIndicatorStep>(previousStep),
        StepProgressOwner {
        override fun updateProgress(newStepProgress: StepProgress): DeviceConnectionStep<*> =
            copy(stepProgress = newStepProgress)

        /**
         * Example: with ERROR, continue reads try-again, both controls are enabled and the hint is
         * shown. With IN_PROGRESS, continue and back are locked and the hint is hidden.
         */
        override fun getUiData(currentState: ConnectionState) = UiData(
            titleId = R.string.steer_ready_can_connection_title,
            continueTextId =
                if (stepProgress == StepProgress.ERROR) R.string.common_try_again
                else R.string.common_continue,
            continueEnabled = stepProgress != StepProgress.IN_PROGRESS,
            backVisible = stepProgress != StepProgress.IN_PROGRESS,
            hintFragmentVisible = stepProgress == StepProgress.ERROR
        )

        override val relatedIndicatorStep: KClass<CanSteerReadySetupIndicatorStep>
            get() = CanSteerReadySetupIndicatorStep::class

        /**
         * Reuses RTKSetupStep.SuccessfulConnectionStep, so the STEER_READY route ends at the same
         * final step as the other routes.
         */
        override fun getNextStep(currentState: ConnectionState) =
            RTKSetupStep.SuccessfulConnectionStep(this)

        /**
         * Targets the full connection-success fragments, not the simple one that ASB_L2 reaches
         * from NTRIP setup.
         */
        override fun getNextDirection(currentState: ConnectionState) = ConnectionNavDirection(
            SteerReadyCanConnectionFragmentDirections.actionSteerReadyCanConnectionFragmentToConnectionSuccessFragment(),
            SteerReadyCanConnectionHintFragmentDirections.actionSteerReadyCanConnectionHintFragmentToConnectionSuccessHintFragment()
        )
    }
}
