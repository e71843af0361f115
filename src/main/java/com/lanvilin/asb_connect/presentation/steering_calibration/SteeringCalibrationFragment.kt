/*
 * Runs the steering calibration screen as a thin view over SteeringCalibrationViewModel: button,
 * toolbar and back presses become SteeringCalibrationEvent values, and each emitted SteeringState
 * is drawn by render and its three helpers. One-off SteeringCalibrationSingleAction values go to
 * handleSingleAction, which shows toasts, dialogs and the success icon, or navigates. LoadInfo is
 * sent from initialAction; until the loaded vehicle and installation arrive, render falls back to
 * default strings and icons. Skip, toolbar close, the navigation icon and back all open the same
 * skip confirmation, and only its yes button sends StopCalibrationProcess. The shownHeadingError
 * field carries over from one render to the next, so the failure dialog does not reappear for an
 * error that is already showing.
 */
package com.lanvilin.asb_connect.presentation.steering_calibration

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.core.text.buildSpannedString
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.airbnb.lottie.LottieDrawable
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentSteeringCalibrationBinding
import com.lanvilin.asb_connect.presentation.common.dialog.FAQDialogFragment
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.machinery.extention.showGeneralSkipCalibrationDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogConstructorWithImage
import com.lanvilin.asb_connect.presentation.machinery.extention.showLostConnectionWithPowerSteerDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showLostConnectionWithPowerSteerDialogWhileSteering
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.SpeedUnits
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.flashVisibility
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.ui.extensions.setInvisible
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.toast
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SteeringCalibrationFragment :
    BaseMviFragment<
            FragmentSteeringCalibrationBinding,
            SteeringState,
            SteeringCalibrationEvent,
            SteeringCalibrationSingleAction,
            SteeringCalibrationViewModel>(R.layout.fragment_steering_calibration) {

    /**
     * The installation id comes from the navigation arguments. If the arguments are missing, or
     * fromBundle throws inside runCatching, args is null and the view model receives 0.
     */
    override val viewModel: SteeringCalibrationViewModel by viewModel {
        val args = runCatching {
            // return@runCatching null exits only the lambda, so missing arguments yield null
            // instead of an exception.
            SteeringCalibrationFragmentArgs.fromBundle(arguments ?: return@runCatching null)
        }.getOrNull()

        parametersOf(args?.installationId ?: 0)
    }

    /**
     * Unlike viewModel, this uses requireArguments and has no fallback, so it throws on first
     * access if the fragment has no arguments. The first access comes from render.
     */
    val vehicleType: VehicleType by lazy {
        VehicleType.valueOfOrDefault(SteeringCalibrationFragmentArgs.fromBundle(requireArguments()).vehicleType)
    }

    /**
     * Holds the error that the failure dialog was last shown for. It is compared with != (equals),
     * and it is cleared whenever the state carries no error, so the same error can open the dialog
     * again after the state leaves Failed and later returns to it.
     */
    private var shownHeadingError: Any? = null

    override fun bind(view: View): FragmentSteeringCalibrationBinding =
        FragmentSteeringCalibrationBinding.bind(view)

    override fun initialAction() {
        viewModel.sendEvent(SteeringCalibrationEvent.LoadInfo)
    }

    override fun initialUISetup(binding: FragmentSteeringCalibrationBinding, savedInstanceState: Bundle?) {
        binding.rightTurnsIndicator.tvTitle.text = getString(R.string.accuracy_turn_calibration_right_turns)
        binding.leftTurnsIndicator.tvTitle.text = getString(R.string.accuracy_turn_calibration_left_turns)

        // Sets the idle hint and gray background before the first render; render later replaces
        // the text according to the progress state.
        binding.inWarningMessage.tvMessage.setText(R.string.accuracy_turn_calibration_idle_hint)
        binding.inWarningMessage.llWarningMsg.setBackgroundColor(requireContext().getColor(R.color.color_border_gray))

        binding.btnProceed.setDebouncedOnClickListener {
            viewModel.sendEvent(SteeringCalibrationEvent.Proceed)
        }
        binding.btnGetHelp.setOnClickListener {
            NeedHelpDialog.showIfNotPresent(childFragmentManager)
        }
        // The ?. calls skip wiring when the inflated layout variant has no btnLearnMore or
        // faqView. Both views only send OnTipsClicked, and the view model answers with a
        // ShowTipsDialog action.
        binding.btnLearnMore?.setOnClickListener {
            sendEvent(SteeringCalibrationEvent.OnTipsClicked)
        }

        binding.faqView?.setOnClickListener {
            sendEvent(SteeringCalibrationEvent.OnTipsClicked)
        }

        binding.btnSkipCalibration.setDebouncedOnClickListener {
            showSkipCalibrationWarning()
        }

        // Returns true for every menu item, so all of them count as consumed, but only item_close
        // opens the confirmation.
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.item_close) {
                showSkipCalibrationWarning()
            }
            true
        }

        binding.toolbar.setNavigationOnClickListener {
            showSkipCalibrationWarning()
        }

        // Back is routed through the same confirmation, so the user can only leave the screen by
        // confirming or by an action from the view model.
        setBackClickListener {
            showSkipCalibrationWarning()
        }
    }

    /**
     * The picture is the vehicle one only when the loaded type is VEHICLE; any other type, or a
     * vehicle that has not loaded yet (null), gets the combine picture. The no button does
     * nothing.
     */
    private fun showSkipCalibrationWarning() = showGeneralSkipCalibrationDialog(
        imageRes = if (viewModel.currentState.vehicle?.type == VehicleType.VEHICLE) {
            R.drawable.ic_asb_need_to_be_calibrated_info
        } else {
            R.drawable.ic_calibration_skip_dialog_icon_combine
        },
        onNoClick = {},
        onYesClick = {
            viewModel.sendEvent(SteeringCalibrationEvent.StopCalibrationProcess)
        }
    )

    /**
     * Called for each new state. All view updates here go through binding?, so a state that
     * arrives after the view is destroyed changes nothing, whereas updateAnimation and
     * updateIndicators use requireBinding.
     */
    override fun render(state: SteeringState) {
        binding?.apply {
            ivVehicle.setImageResource(state.vehicleProfileIvRes)
            inCalibrationInProccess.ivTractor.setImageResource(state.vehicleTopViewRes)

            // The animation is chosen from vehicleType in the arguments, not from state.vehicle.
            inAnimation.lvCalibration.setAnimation(
                if (vehicleType == VehicleType.COMBINE) {
                    R.raw.calibration_precise_angle_combine
                } else {
                    R.raw.calibration_precise_angle
                }
            )
            // Both labels show generic defaults while the installation or vehicle in the state is
            // still null.
            tvProfileInfo.text =
                state.installation?.profileName ?:
                getString(R.string.asb_calibration_profile_name_powersteer)

            tvVehicleInfo.text =
                state.vehicle?.vehicleProfileName
                    ?: getString(R.string.asb_calibration_vehicle_profile_name)

            inWarningMessage.llWarningMsg.isVisible =
                state.progressState is SteeringState.ProgressState.Idle ||
                        state.progressState is SteeringState.ProgressState.InProgress
            btnSkipCalibration.isVisible = state.allowCalibrationSkip
            // InProgress and Idle are compared with ==, while Failed is matched with is because it
            // carries an error. The proceed button is hidden while calibration runs, and its label
            // comes from the progress state.
            btnProceed.setInvisible(state.progressState == SteeringState.ProgressState.InProgress)
            btnProceed.setText(state.progressState.btnProceedTxt)
            llProgress.isVisible = state.progressState == SteeringState.ProgressState.InProgress

            // The hints card, FAQ view and learn-more button appear only before calibration
            // starts.
            cvCriticalHintsCard.isVisible = state.progressState is SteeringState.ProgressState.Idle
            faqView?.isVisible = state.progressState is SteeringState.ProgressState.Idle
            btnLearnMore?.isVisible = state.progressState is SteeringState.ProgressState.Idle

            // The safe cast gives null in every state except Failed, and also in a Failed state
            // that has no error. Either case clears shownHeadingError.
            val headingError = (state.progressState as? SteeringState.ProgressState.Failed)?.steeringCalibrationError
            if (headingError == null) {
                shownHeadingError = null
            } else if (headingError != shownHeadingError) {
                // This runs once per Failed state that carries an error. Try again
                // sends SetIdleState to leave Failed, and Close opens the skip confirmation.
                shownHeadingError = headingError
                showHeadingErrorDialog(headingError.msgRes)
            }

            // Only DUAL_KIT installations get the dual-kit icon; every other type, including a
            // null installation, gets the power-steer icon.
            imProfile.setImageResource(
                if (state.installation?.installationType == InstallationType.DUAL_KIT) {
                    R.drawable.ic_dualkit_drawable_start
                } else {
                    R.drawable.ic_asb_powersteer_profile
                }
            )

            // This container stays visible in Failed, so the speed, turn results and error icon
            // remain on screen behind the failure dialog.
            inCalibrationInProccess.clContainer.isVisible =
                state.progressState is SteeringState.ProgressState.InProgress ||
                        state.progressState is SteeringState.ProgressState.Failed

            // This second assignment in the same render decides the final visibility: the message
            // shows in every state except Failed.
            inWarningMessage.llWarningMsg.isVisible = state.progressState !is SteeringState.ProgressState.Failed
            // Any state other than Idle gets the in-progress hint.
            inWarningMessage.tvMessage.setText(
                if (state.progressState == SteeringState.ProgressState.Idle) {
                    R.string.accuracy_turn_calibration_idle_hint
                } else {
                    R.string.accuracy_turn_calibration_in_progress_hint
                }
            )

            inCalibrationInProccess.imResultError.isVisible =
                state.progressState is SteeringState.ProgressState.Failed

            inCalibrationInProccess.imPrepareTakeWheel.isVisible = state.isPrepareToManualRideVisible
            inCalibrationInProccess.tvPrepareTakeWheel.isVisible = state.isPrepareToManualRideVisible

            // The helpers run after the main fields are set, and each reads the same state.
            updateAnimation(state)
            updateIndicators(state)
            updateSpeed(state)
        }
    }

    /**
     * The animation container is visible only in Idle. The animation is still reset and played
     * with infinite repeats on every render, whatever the state.
     */
    private fun updateAnimation(state: SteeringState) {
        requireBinding().apply {
            inAnimation.clContainer.isVisible = state.progressState is SteeringState.ProgressState.Idle

            inAnimation.lvCalibration.setAnimation(
                if (vehicleType == VehicleType.COMBINE) {
                    R.raw.calibration_precise_angle_combine
                } else {
                    R.raw.calibration_precise_angle
                }
            )
            inAnimation.lvCalibration.repeatCount = LottieDrawable.INFINITE
            inAnimation.lvCalibration.playAnimation()

            // When lengthUnitsName is null the unit is empty, so a value such as width 20.0
            // renders as "20.0 " with a trailing space.
            val unit = state.lengthUnitsName?.let { getString(it) } ?: ""

            // For example, width 20.0 and length 30.0 with a unit string "m" produce "20.0 m" and
            // "30.0 m".
            val boundaryWidth = buildSpannedString {
                append(state.widthOfCalibrationArea.toString())
                append(" ")
                append(unit)
            }
            val boundaryHeight = buildSpannedString {
                append(state.lengthOfCalibrationArea.toString())
                append(" ")
                append(unit)
            }

            // The attention text receives the width first and the length second, matching the
            // order of the format arguments.
            tvWarning1.text = getString(
                R.string.accuracy_turn_calibration_attention_area, boundaryWidth, boundaryHeight
            )

            // Width labels the top and bottom edges of the drawn area, and length labels the left
            // and right edges.
            inAnimation.tvTopMeasure.text = boundaryWidth
            inAnimation.tvRightMeasure.text = boundaryHeight

            inAnimation.tvLeftMeasure.text = boundaryHeight
            inAnimation.tvBottomMeasure.text = boundaryWidth
        }
    }

    /**
     * Each direction has three indicator icons. The SteeringState helpers map that direction's
     * turn count to an icon and to a background color resource for each position.
     */
    private fun updateIndicators(state: SteeringState) {
        requireBinding().apply {
            rightTurnsIndicator.cvContainer.isVisible =
                state.progressState is SteeringState.ProgressState.InProgress ||
                        state.progressState is SteeringState.ProgressState.Failed
            leftTurnsIndicator.cvContainer.isVisible =
                state.progressState is SteeringState.ProgressState.InProgress ||
                        state.progressState is SteeringState.ProgressState.Failed

            rightTurnsIndicator.icFirstIndicator.setImageResource(
                state.getFirstIndicatorDrawRes(state.rightTurns)
            )
            rightTurnsIndicator.icSecondIndicator.setImageResource(
                state.getSecondIndicatorDrawRes(state.rightTurns)
            )
            rightTurnsIndicator.icThirdIndicator.setImageResource(
                state.getThirdIndicatorDrawRes(state.rightTurns)
            )

            leftTurnsIndicator.icFirstIndicator.setImageResource(
                state.getFirstIndicatorDrawRes(state.leftTurns)
            )
            leftTurnsIndicator.icSecondIndicator.setImageResource(
                state.getSecondIndicatorDrawRes(state.leftTurns)
            )
            leftTurnsIndicator.icThirdIndicator.setImageResource(
                state.getThirdIndicatorDrawRes(state.leftTurns)
            )

            rightTurnsIndicator.icFirstIndicator.setBackgroundColor(
                requireContext().getColor(state.getFirstIndicatorColorRes(state.rightTurns))
            )
            rightTurnsIndicator.icSecondIndicator.setBackgroundColor(
                requireContext().getColor(state.getSecondIndicatorColorRes(state.rightTurns))
            )
            rightTurnsIndicator.icThirdIndicator.setBackgroundColor(
                requireContext().getColor(state.getThirdIndicatorColorRes(state.rightTurns))
            )

            leftTurnsIndicator.icFirstIndicator.setBackgroundColor(
                requireContext().getColor(state.getFirstIndicatorColorRes(state.leftTurns))
            )
            leftTurnsIndicator.icSecondIndicator.setBackgroundColor(
                requireContext().getColor(state.getSecondIndicatorColorRes(state.leftTurns))
            )
            leftTurnsIndicator.icThirdIndicator.setBackgroundColor(
                requireContext().getColor(state.getThirdIndicatorColorRes(state.leftTurns))
            )
        }
    }

        /**
         * Shows the current speed in InProgress and Failed, colored by whether it lies inside the
         * target range for the speed unit.
         */
        private fun updateSpeed(state: SteeringState) {
        binding?.apply {
            inCalibrationInProccess.tvSpeed.isVisible =
                state.progressState is SteeringState.ProgressState.InProgress ||
                        state.progressState is SteeringState.ProgressState.Failed

            // Each %s uses the value's toString, so speed 4.2 with a unit name of "km/h" shows as
            // "4.2 km/h".
            inCalibrationInProccess.tvSpeed.text = String.format(
                "%s %s",
                state.speed,
                state.speedUnitsName
            )

            // The ranges are inclusive. In km/h, 4.2 and 5.0 show black and 5.1 shows red; in mph
            // the range is 1.8 to 3.2.
            inCalibrationInProccess.tvSpeed.setTextColor(
                if (getSpeedRange(state.speedUnit).contains(state.speed)) {
                    requireContext().getColor(R.color.color_black)
                } else {
                    requireContext().getColor(R.color.color_red)
                }
            )

            // The speedometer label is the mph string only for MILES_PER_HOUR; every other unit
            // gets the default label.
            inCalibrationInProccess.tvSpeedometer.text =
                if (state.speedUnit == SpeedUnits.MILES_PER_HOUR) {
                    getString(R.string.accuracy_calibration_speed_mhp)
                } else {
                    getString(R.string.accuracy_calibration_speed)
                }
        }
    }

    override fun handleSingleAction(action: SteeringCalibrationSingleAction) {
        when (action) {
            is SteeringCalibrationSingleAction.ShowErrorMessage -> {
                requireContext().toast(action.message)
            }
            is SteeringCalibrationSingleAction.FinishCalibration -> {
                // Passes the vehicle and installation from the view model's current state to the
                // success screen.
                findNavController().navigate(
                    SteeringCalibrationFragmentDirections.actionSteeringCalibrationFragmentToSteeringCalibrationSuccessFragment(
                        vehicle = viewModel.currentState.vehicle,
                        calibratedInstallation = viewModel.currentState.installation
                    )
                )
            }

            is SteeringCalibrationSingleAction.ExitCalibrationFlow -> {
                close()
            }

            is SteeringCalibrationSingleAction.ShowSuccessStepCalibration -> {
                // The success icon is shown briefly, with SUCCESS_ICON_DURATION passed to
                // flashVisibility.
                requireBinding().inCalibrationInProccess.imResultSuccess.flashVisibility(View.VISIBLE, SUCCESS_ICON_DURATION)
            }

            is SteeringCalibrationSingleAction.ShowErrorConnectionDialog -> {
                // In the lost-connection dialog, yes leaves the screen through navigateUp, no
                // keeps it open, and the close button is hidden.
                this.showLostConnectionWithPowerSteerDialog(
                    onYesClick = { findNavController().navigateUp() },
                    onNoClick = {},
                    isCloseBtnVisible = false
                )
            }

            is SteeringCalibrationSingleAction.ShowErrorConnectionDialogAbortManual -> {
                // The trailing lambda is the dialog's only callback, and it also navigates up.
                this.showLostConnectionWithPowerSteerDialogWhileSteering() {
                    findNavController().navigateUp()
                }
            }

            is SteeringCalibrationSingleAction.ShowTipsDialog -> {
                showTipsDialog()
            }
        }
    }

    /**
     * navigateUp returns false when there is no destination to go back to; the activity is then
     * finished, so the flow still exits.
     */
    private fun close() {
        if (findNavController().navigateUp().not()) {
            requireActivity().finish()
        }
    }

    /**
     * Builds the failure dialog with the view model's error text. Its picture follows the same
     * VEHICLE-or-combine rule as the skip dialog. render ignores the returned dialog.
     */
    private fun showHeadingErrorDialog(@StringRes resString: Int): AlertDialog {
        return showInfoDialogConstructorWithImage(
            title = getString(R.string.common_calibration_failed),
            subTitle = getString(resString),
            drawableRes = if (viewModel.currentState.vehicle?.type == VehicleType.VEHICLE) {
                R.drawable.ic_precise_calibration_not_possible
            } else {
                R.drawable.ic_precise_calibration_not_possible_combine
            },
            btnYesTxt = getString(R.string.common_try_again),
            btnNoText = getString(R.string.common_close),
            onYesClick = { sendEvent(SteeringCalibrationEvent.SetIdleState) },
            onNoClick = { showSkipCalibrationWarning() }
        )
    }

    /**
     * Returns a single item whose icon depends on the loaded vehicle type, with the combine icon
     * as the fallback.
     */
    private fun getFaqItems(): List<FaqItem> =
        listOf(
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.asb_dialog_why_you_need_calibration_styled,
                dialogIconRes = if (viewModel.currentState.vehicle?.type ==
                    VehicleType.VEHICLE
                ) R.drawable.ic_calibration_precise_turn_angle else R.drawable.ic_calibration_precise_turn_angle_combine,
                dialogTitleRes = R.string.asb_dialog_why_you_need_calibration_styled,
                dialogMessageRes = R.string.accuracy_turn_calibration_faq_body
            )
        )

    /**
     * Portrait shows the list dialog. Landscape shows the first item directly in an
     * FAQDialogFragment under FAQDialogFragment.TAG. The cast holds because getFaqItems builds
     * only a SimpleFaqItem.
     */
    private fun showTipsDialog() {
        if (requireContext().isPortrait()) {
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = childFragmentManager,
                title = requireContext().getString(R.string.asb_heading_calibration),
                faqItems = getFaqItems()
            )
        } else {
            (getFaqItems().first() as FaqItem.SimpleFaqItem).let { faqItem ->
                FAQDialogFragment.newInstance(
                    iconRes = faqItem.dialogIconRes,
                    backgroundRes = faqItem.dialogBackgroundRes,
                    titleRes = faqItem.dialogTitleRes,
                    messageRes = faqItem.dialogMessageRes
                ).showIfNotPresent(childFragmentManager, FAQDialogFragment.TAG)
            }
        }
    }

    /**
     * Target speed ranges for calibration, used by updateSpeed to color the speed text.
     */
    companion object {
        private val speedRangeKMPH = 3.0..5.0
        private val speedRangeMPH = 1.8..3.2

        /**
         * Any unit other than MILES_PER_HOUR uses the km/h range.
         */
        fun getSpeedRange(speedUnit: SpeedUnits): ClosedRange<Double> =
            if (speedUnit == SpeedUnits.MILES_PER_HOUR) speedRangeMPH else speedRangeKMPH

        const val SUCCESS_ICON_DURATION = 2000L
    }
}
