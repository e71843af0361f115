/*
 * Drives the tilt calibration screen, which follows a zero step and three further steps, from the
 * CompensationState that the view model emits. Each render call sets view visibility, the continue
 * button text and its click handler. It then calls updateViews, which loads, plays or clears the
 * step animation and colours the step indicators. The continue button sends NextProgressStep with
 * the step computed by figureStepProgress, and the end of each animation can send
 * CheckRecentStateOnASB. Several render paths send events themselves (TurnOnTilt, NextProgressStep
 * to the third step, StopCalibration), so rendering the same state again sends those events again.
 */
package com.lanvilin.asb_connect.presentation.calibration_tilt

import android.animation.Animator
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentCalibrationBinding
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.CalibrationEvent
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.CalibrationSingleAction
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.CompensationState
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.Step
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.StepProgress
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.getErrorTiltStep1
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.getErrorTiltStep2
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.getMarkPositionAnimation
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.getRotateVehicle180Animation
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.getSuccessTiltStep1
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.getSuccessTiltStep2
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.getTiltCalibrationTime1Animation
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.getTiltCalibrationTime2Animation
import com.lanvilin.asb_connect.presentation.common.extention.withBoldParts
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.asb_connect.presentation.machinery.extention.showGeneralSkipCalibrationDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showImuDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showLostConnectionWithPowerSteerDialog
import com.lanvilin.domain.entity.firmware.PowerSteerVersionEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.update_firmware.ui.UpdateVersionCalibrationDialogOwner
import com.lanvilin.update_firmware.ui.UpdateVersionDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CalibrationFragment :
    BaseMviFragment<FragmentCalibrationBinding, CompensationState, CalibrationEvent, CalibrationSingleAction, CalibrationViewModel>(
        R.layout.fragment_calibration
    ),
    UpdateVersionCalibrationDialogOwner {

    /**
     * Lazy, so the lookup runs on first use after the fragment is attached rather than during
     * construction.
     */
    private val navController by lazy { findNavController() }

    /**
     * The installation id is the only parameter handed to the view model.
     */
    override val viewModel: CalibrationViewModel by viewModel {
        // runCatching turns a missing argument bundle or a failed parse into installation id 0
        // instead of an exception, unlike the profile-name fields below.
        parametersOf(
            CalibrationFragmentArgs.runCatching {
                fromBundle(requireArguments()).installationId
            }.getOrDefault(0)
        )
    }

    /**
     * requireArguments throws if the fragment was created without arguments, so the first access
     * fails in that case.
     */
    private val vehicleProfileName: String by lazy {
        CalibrationFragmentArgs
            .fromBundle(requireArguments())
            .vehicleProfileName
    }

    private val machineryProfileName: String by lazy {
        CalibrationFragmentArgs
            .fromBundle(requireArguments())
            .machineryName
    }

    /**
     * The raw vehicleType argument is mapped through valueOfOrDefault, with VEHICLE given as the
     * default.
     */
    private val vehicleType: VehicleType by lazy {
        VehicleType.valueOfOrDefault(
            CalibrationFragmentArgs
                .fromBundle(requireArguments())
                .vehicleType,
            VehicleType.VEHICLE
        )
    }

    /**
     * A getter, so a new list is built on every access. Every type other than VEHICLE, including
     * TRAILER, gets the combine image.
     */
    private val faqItems: List<FaqItem>
        get() = listOf(
            FaqItem.SimpleFaqItem(
                R.string.asb_calibration_question_why_i_need,
                if (vehicleType == VehicleType.VEHICLE) {
                    R.drawable.ic_calibration_skip_dialog_icon
                } else {
                    R.drawable.ic_calibration_skip_dialog_icon_combine
                },
                R.string.asb_dialog_why_you_need_calibration_styled,
                R.string.asb_bearing_dialog_message,
            )
        )


    override fun bind(view: View): FragmentCalibrationBinding = FragmentCalibrationBinding.bind(view)

    /**
     * One-time view setup. Listeners that depend on state are attached later, in render and
     * renderErrorState.
     */
    override fun initialUISetup(binding: FragmentCalibrationBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)

        // This container and btnLearnMore are nullable in the binding, so they exist only in some
        // layout variants; the safe calls skip them elsewhere.
        binding.llFaqContainer?.let { container ->
            this@CalibrationFragment.inflateFaqItems(faqItems, container)
        }

        binding.btnLearnMore?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = getChildFragmentManager(),
                title = requireContext().getString(R.string.asb_calibration_tilt_title),
                faqItems = faqItems
            )
        }

        // Going back is sent to the view model as CloseCalibration instead of navigating here, so
        // the view model decides what happens next.
        binding.btnGoBack.setOnClickListener {
            viewModel.sendEvent(CalibrationEvent.CloseCalibration)
        }

        binding.btnGetHelp.setOnClickListener {
            NeedHelpDialog.showIfNotPresent(childFragmentManager)
        }
        binding.profileNameIndicatorView.tvProfileNamePowersteer.text = vehicleProfileName
        binding.profileNameIndicatorView.tvVehicleNamePowersteer.text = machineryProfileName

        // Returns true for every menu item, so the click is consumed even when the id is not
        // item_close.
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.item_close) {
                showExitDialog()
            }
            true
        }
        // The system back action also opens the exit dialog instead of leaving directly.
        setBackClickListener { showExitDialog() }

        // Registered once for the life of the view, so it sees every animation loaded later by
        // updateViews.
        binding.ltAnimation.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit

            // Reads viewModel.currentState when the animation ends, not when it started. For
            // example, an animation ending at First IN_PROGRESS sends CheckRecentStateOnASB, while
            // one ending at First SUCCESS or First IDLE sends nothing.
            override fun onAnimationEnd(animation: Animator) {
                if (
                    viewModel.currentState.currentStep?.stepProgress != StepProgress.SUCCESS
                    && viewModel.currentState.currentStep?.stepProgress != StepProgress.IDLE
                ) {
                    sendEvent(CalibrationEvent.CheckRecentStateOnASB)
                }
            }

            // A cancelled animation is also cleared.
            override fun onAnimationCancel(animation: Animator) {
                binding.ltAnimation.clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animator) = Unit
        })

    }

    /**
     * Sets the parts of the screen that follow directly from the state, then calls updateViews for
     * the effects of each step.
     */
    override fun render(state: CompensationState) = with(requireBinding()) {

        // TRAILER gets resource id 0 instead of a vehicle drawable.
        profileNameIndicatorView.ivVehicle.setImageResource(
            when (vehicleType) {
                VehicleType.VEHICLE -> R.drawable.ic_vehicle_setup_tractor
                VehicleType.COMBINE -> R.drawable.ic_vehicle_setup_combine
                VehicleType.TRAILER -> 0
            }
        )

        // Compares by equality against a new Step.First(IDLE), so the FAQ block and the Learn More
        // button appear only on the idle first step.
        llFaqContainer?.visibility =
            if (state.currentStep == Step.First(StepProgress.IDLE)) View.VISIBLE else View.GONE
        btnLearnMore?.visibility =
            if (state.currentStep == Step.First(StepProgress.IDLE)) View.VISIBLE else View.GONE

        // With no current step, as in the success state, the continue button stays visible.
        btnContinue.visibility = state.currentStep?.getBtnContinueVisibility() ?: View.VISIBLE
        btnGoBack.visibility =
            if (state.currentStep?.isBackBtnVisible() == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // The warning is shown for the second and third steps. finishingCalibration hides it again
        // when the third step succeeds.
        inWarningMessage.llWarningMsg.visibility =
            if (state.currentStep is Step.Second || state.currentStep is Step.Third
            ) View.VISIBLE else View.GONE
        profileNameIndicatorView.viewStateIndicator.visibility =
            if (state !is CompensationState.Success) View.VISIBLE else View.GONE
        indicatorInProcess.visibility =
            if (state.currentStep?.isProgressIndicatorVisible() == true) View.VISIBLE else View.GONE
        // The animation view is shown only during Compensation. renderErrorState can still hide it
        // for the second step.
        ltAnimation.visibility =
            if (state is CompensationState.Compensation) View.VISIBLE else View.GONE
        // The vehicle position image and the restart hint appear together, for an ERROR on any
        // step.
        ivTractorPositionContainer.visibility =
            if (state.currentStep?.stepProgress == StepProgress.ERROR) View.VISIBLE else View.GONE
        tvInfoMessageForRestart.visibility =
            if (state.currentStep?.stepProgress == StepProgress.ERROR) View.VISIBLE else View.GONE

        tvCalibrationDoneSuccessfullyTitle.visibility =
            if (state is CompensationState.Success) View.VISIBLE else View.GONE
        ivSuccessCalibrated.setImageResource(
            when (vehicleType) {
                VehicleType.VEHICLE -> R.drawable.ic_tractor_success_calibrated
                VehicleType.COMBINE -> R.drawable.ic_combine_success_calibrated
                VehicleType.TRAILER -> 0
            }
        )
        ivSuccessCalibrated.visibility =
            if (state !is CompensationState.Success) View.GONE else View.VISIBLE

        // Without a current step, the button reads go to my equipment.
        btnContinue.text = getString(state.currentStep?.getBtnText() ?: R.string.asb_go_to_my_equipment)
        // The listener is replaced on every render and captures this state. In Compensation it
        // sends the step from figureStepProgress, which can be null. In Success it closes the
        // screen.
        btnContinue.setOnClickListener {
            when (state) {
                is CompensationState.Compensation -> sendEvent(
                    CalibrationEvent.NextProgressStep(figureStepProgress(state))
                )

                is CompensationState.Success -> close()
            }
        }

        // Must run after the assignments above, because renderErrorState replaces the continue
        // button text and listener that render has just set.
        updateViews(state.currentStep)
    }

    /**
     * Each one-off action opens a dialog or closes the screen.
     */
    override fun handleSingleAction(action: CalibrationSingleAction) {
        when (action) {
            is CalibrationSingleAction.CalibrationNotPossible -> showImpossibleCalibrationDialog()
            is CalibrationSingleAction.CheckConnectionToAsb -> showLostConnectionWithPowerSteerDialog()
            is CalibrationSingleAction.SkipCalibration -> showExitDialog()
            is CalibrationSingleAction.Calibrated -> close()
            is CalibrationSingleAction.UpdateVersionsForCalibration -> showUpdateDialog(action.powerSteerUpdateEntity)
        }
    }

    /**
     * Dispatches on the step and its progress. A null step means calibration is complete.
     */
    private fun updateViews(calibrationStep: Step?) {
        when (calibrationStep) {
            is Step.First ->
                when (calibrationStep.stepProgress) {
                    StepProgress.IDLE -> setIdleLook()
                    // START only loads the first-step animation. Playback begins when IN_PROGRESS
                    // arrives.
                    StepProgress.START -> setStartSurface()
                    StepProgress.IN_PROGRESS -> startCalibration()
                    // First-step success swaps in the success animation and marks the first
                    // indicator green.
                    StepProgress.SUCCESS -> requireBinding().apply {
                        ltAnimation.clearAnimation()
                        ltAnimation.setAnimation(vehicleType.getSuccessTiltStep1())
                        ltAnimation.playAnimation()

                        profileNameIndicatorView.icFirstIndicator.setImageResource(R.drawable.ic_asb_checkmark_done)
                        profileNameIndicatorView.firstStepCalibration.setBackgroundColor(
                            requireContext().getColor(R.color.light_green)
                        )
                    }

                    StepProgress.ERROR -> renderErrorState(calibrationStep)
                }

            is Step.Second ->
                when (calibrationStep.stepProgress) {
                    // IDLE and IN_PROGRESS of the second step change nothing visually.
                    StepProgress.IDLE -> Unit
                    StepProgress.START -> setTurnAroundTractor()
                    StepProgress.IN_PROGRESS -> Unit
                    // Second-step success moves on to the third step without a button press,
                    // because it sends NextProgressStep(Third START) while rendering.
                    StepProgress.SUCCESS -> {
                        requireBinding()
                            .profileNameIndicatorView
                            .icSecondIndicator
                            .setImageResource(R.drawable.ic_asb_checkmark_done)
                        requireBinding()
                            .profileNameIndicatorView
                            .secondStepCalibration
                            .setBackgroundColor(
                                requireContext().getColor(R.color.light_green)
                            )
                        sendEvent(CalibrationEvent.NextProgressStep(Step.Third(StepProgress.START)))
                    }

                    StepProgress.ERROR -> renderErrorState(calibrationStep)
                }

            is Step.Third ->
                when (calibrationStep.stepProgress) {
                    StepProgress.IDLE -> Unit
                    StepProgress.START -> setCalibrationReversePosition()
                    StepProgress.IN_PROGRESS -> startCalibrationForReversePosition()
                    StepProgress.SUCCESS -> finishingCalibration()
                    StepProgress.ERROR -> renderErrorState(calibrationStep)
                }

            null -> renderSuccessState()
        }
    }

    /**
     * Pops one destination, the same as navigationThruNotPossibleCalibrationDialog.
     */
    private fun close() {
        navController.navigateUp()
    }

    /**
     * Resets every indicator, then plays the mark-position animation for the vehicle type.
     */
    private fun setIdleLook() {
        setIdleBackgroundForIndicators()
        requireBinding().ltAnimation.clearAnimation()
        requireBinding().ltAnimation.setAnimation(vehicleType.getMarkPositionAnimation())
        requireBinding().ltAnimation.playAnimation()
    }

    /**
     * Sends TurnOnTilt first, then resets the indicators and marks the zero step done and the
     * first step half done. The order matters: the reset sets the zero indicator to half, and the
     * lines after it overwrite that.
     */
    private fun setStartSurface() {
        sendEvent(CalibrationEvent.TurnOnTilt)
        setIdleBackgroundForIndicators()
        requireBinding()
            .profileNameIndicatorView
            .icZeroIndicator
            .setImageResource(R.drawable.ic_asb_checkmark_done)
        requireBinding()
            .profileNameIndicatorView
            .zeroStepCalibration
            .setBackgroundColor(
                requireContext().getColor(R.color.light_green)
            )

        requireBinding()
            .profileNameIndicatorView
            .icFirstIndicator
            .setImageResource(R.drawable.ic_asb_checkmark_half)
        requireBinding()
            .profileNameIndicatorView
            .firstStepCalibration
            .setBackgroundColor(
                requireContext().getColor(R.color.light_yellow)
            )
        // Loads the first timing animation from frame 0 without playing it. startCalibration plays
        // it on IN_PROGRESS.
        requireBinding().ltAnimation.clearAnimation()
        requireBinding().ltAnimation.setAnimation(vehicleType.getTiltCalibrationTime1Animation())
        requireBinding().ltAnimation.setMinFrame(0)
    }

    /**
     * Plays whatever animation is loaded, which is the one setStartSurface set when START came
     * before IN_PROGRESS.
     */
    private fun startCalibration() {
        requireBinding().ltAnimation.playAnimation()
    }

    /**
     * Starts the 180-degree turn animation and asks the view model for the current ASB state at
     * the same time, then marks the second step half done in yellow.
     */
    private fun setTurnAroundTractor() {
        requireBinding()
            .profileNameIndicatorView
            .icSecondIndicator
            .setImageResource(R.drawable.ic_asb_checkmark_half)
        requireBinding().ltAnimation.clearAnimation()
        requireBinding().ltAnimation.setAnimation(vehicleType.getRotateVehicle180Animation())
        requireBinding().ltAnimation.playAnimation()
        sendEvent(CalibrationEvent.CheckRecentStateOnASB)
        requireBinding()
            .profileNameIndicatorView
            .secondStepCalibration
            .setBackgroundColor(
                requireContext().getColor(R.color.light_yellow)
            )
    }

    /**
     * Same pattern as setStartSurface for the third step: the animation is loaded from frame 0
     * here and played by startCalibrationForReversePosition.
     */
    private fun setCalibrationReversePosition() {
        requireBinding().ltAnimation.clearAnimation()
        requireBinding().ltAnimation.setAnimation(vehicleType.getTiltCalibrationTime2Animation())
        requireBinding().ltAnimation.setMinFrame(0)
        requireBinding()
            .profileNameIndicatorView
            .icThirdIndicator
            .setImageResource(R.drawable.ic_asb_checkmark_half)
        requireBinding()
            .profileNameIndicatorView
            .thirdStepCalibration
            .setBackgroundColor(
                requireContext().getColor(R.color.light_yellow)
            )
    }

    private fun startCalibrationForReversePosition() {
        requireBinding().ltAnimation.playAnimation()
    }

    /**
     * Plays the second success animation and marks the third step done. It also hides the warning
     * that render showed for the third step, because updateViews runs after render.
     */
    private fun finishingCalibration() {
        requireBinding().ltAnimation.clearAnimation()
        requireBinding().ltAnimation.setAnimation(vehicleType.getSuccessTiltStep2())
        requireBinding().ltAnimation.playAnimation()
        requireBinding().inWarningMessage.llWarningMsg.visibility = View.GONE
        requireBinding()
            .profileNameIndicatorView
            .thirdStepCalibration
            .setBackgroundColor(
                requireContext().getColor(R.color.light_green)
            )
        requireBinding()
            .profileNameIndicatorView
            .icThirdIndicator
            .setImageResource(R.drawable.ic_asb_checkmark_done)
    }

    /**
     * Moves the separator guideline to DEFAULT_GUIDELINE (0.0) and fills the title with the
     * machinery name and then the vehicle profile name, both in bold.
     */
    private fun renderSuccessState() {
        requireBinding().glSeparator?.setGuidelinePercent(DEFAULT_GUIDELINE)
        requireBinding().tvCalibrationDoneSuccessfullyTitle.text =
            getString(
                R.string.asb_calibration_done_successfully_title,
                machineryProfileName,
                vehicleProfileName
            ).withBoldParts(vehicleProfileName, machineryProfileName)

        // Replaces the listener set in initialUISetup, so on the success screen close pops the
        // back stack without the exit dialog.
        requireBinding().toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.item_close) {
                navController.popBackStack()
            }
            true
        }
    }

    /**
     * The first and third steps play their own error animations. The second step has none, and its
     * animation view is hidden at the end.
     */
    private fun renderErrorState(step: Step) {
        when (step) {
            is Step.First -> {
                requireBinding()
                    .profileNameIndicatorView
                    .icFirstIndicator
                    .setImageResource(R.drawable.ic_asb_checkmark_error)
                requireBinding()
                    .profileNameIndicatorView
                    .firstStepCalibration
                    .setBackgroundColor(
                        requireContext().getColor(R.color.light_red)
                    )
                requireBinding().ltAnimation.setAnimation(vehicleType.getErrorTiltStep1())
                requireBinding().ltAnimation.playAnimation()
            }

            is Step.Second -> {
                requireBinding()
                    .profileNameIndicatorView
                    .icSecondIndicator
                    .setImageResource(R.drawable.ic_asb_checkmark_error)
                requireBinding()
                    .profileNameIndicatorView
                    .secondStepCalibration
                    .setBackgroundColor(
                        requireContext().getColor(R.color.light_red)
                    )
            }

            is Step.Third -> {
                requireBinding()
                    .profileNameIndicatorView
                    .icThirdIndicator
                    .setImageResource(R.drawable.ic_asb_checkmark_error)
                requireBinding()
                    .profileNameIndicatorView
                    .thirdStepCalibration
                    .setBackgroundColor(
                        requireContext().getColor(R.color.light_red)
                    )
                requireBinding().ltAnimation.setAnimation(vehicleType.getErrorTiltStep2())
                requireBinding().ltAnimation.playAnimation()
            }
        }

        // Every type other than VEHICLE gets the combine error image.
        requireBinding().ivTractorPositionContainer.setImageResource(
            if (vehicleType == VehicleType.VEHICLE) {
                R.drawable.ic_calibration_tractor_error
            } else {
                R.drawable.ic_calibration_combine_error
            }
        )
        // Overrides the text and listener that render set, so the button now sends Recalibrate.
        // The debounced listener guards against repeated taps.
        requireBinding().btnContinue.text = getString(R.string.common_try_again)
        requireBinding().btnContinue.setDebouncedOnClickListener {
            viewModel.sendEvent(CalibrationEvent.Recalibrate)
        }
        // The animation is cancelled and the device is told to stop calibrating after the error
        // visuals are set up.
        requireBinding().ltAnimation.cancelAnimation()
        sendEvent(CalibrationEvent.StopCalibration)
        requireBinding().btnGoBack.text = getString(R.string.asb_calibration_do_it_later)
        // Runs after render set the animation visibility, so it wins for the second step.
        requireBinding().ltAnimation.visibility = if (step !is Step.Second) View.VISIBLE else View.GONE
    }

    /**
     * Baseline for the indicators: the zero step is yellow and half done, and steps one to three
     * are white and empty.
     */
    private fun setIdleBackgroundForIndicators() {
        requireBinding()
            .profileNameIndicatorView
            .zeroStepCalibration
            .setBackgroundColor(
                requireContext().getColor(R.color.light_yellow)
            )

        requireBinding()
            .profileNameIndicatorView
            .firstStepCalibration
            .setBackgroundColor(
                requireContext().getColor(R.color.color_white)
            )
        requireBinding()
            .profileNameIndicatorView
            .secondStepCalibration
            .setBackgroundColor(
                requireContext().getColor(R.color.color_white)
            )
        requireBinding()
            .profileNameIndicatorView
            .thirdStepCalibration
            .setBackgroundColor(
                requireContext().getColor(R.color.color_white)
            )

        requireBinding()
            .profileNameIndicatorView
            .icZeroIndicator
            .setImageResource(R.drawable.ic_asb_checkmark_half)
        requireBinding()
            .profileNameIndicatorView
            .icSecondIndicator
            .setImageResource(R.drawable.ic_asb_checkmark_empty)
        requireBinding()
            .profileNameIndicatorView
            .icThirdIndicator
            .setImageResource(R.drawable.ic_asb_checkmark_empty)
        requireBinding()
            .profileNameIndicatorView
            .icFirstIndicator
            .setImageResource(R.drawable.ic_asb_checkmark_empty)
    }

    /**
     * No just dismisses the dialog and yes leaves the screen. Non-VEHICLE types get the combine
     * image.
     */
    private fun showExitDialog() =
        showGeneralSkipCalibrationDialog(
            imageRes = if (vehicleType == VehicleType.VEHICLE) {
                R.drawable.ic_asb_need_to_be_calibrated_info
            } else {
                R.drawable.ic_calibration_skip_dialog_icon_combine
            },
            onNoClick = {
            },
            onYesClick = {
                close()
            }
        )

    /**
     * Both buttons leave the screen. The trailing false is passed positionally to the extension.
     */
    private fun showLostConnectionWithPowerSteerDialog() =
        showLostConnectionWithPowerSteerDialog(
            onYesClick = {
                close()
            },
            onNoClick = {
                close()
            },
            false
        )

    /**
     * The yes button is labelled go back and navigates up. No calls close, which also navigates
     * up.
     */
    private fun showImpossibleCalibrationDialog() =
        showImuDialog(
            title = getString(R.string.asb_calibration_not_possible),
            subTitle = getString(R.string.asb_reboot_message),
            drawableRes = R.drawable.ic_asb_calibration_impossible,
            onYesClick = {
                navigationThruNotPossibleCalibrationDialog()
            },
            onNoClick = {
                close()
            },
            nameOfYesBtn = getString(R.string.common_go_back)
        )

    private fun navigationThruNotPossibleCalibrationDialog() {
        navController.navigateUp()
    }

    /**
     * Callback from the update dialog when the user chooses to skip calibration.
     */
    override fun onSkipCalibrationFromDialog() {
        close()
    }

    /**
     * apply returns the UpdateVersionDialog companion itself. The dialog goes into the child
     * fragment manager and is shown only if it is not already there.
     */
    private fun showUpdateDialog(powerSteerUpdateEntity: PowerSteerVersionEntity): UpdateVersionDialog.Companion =
        UpdateVersionDialog.apply {
            showIfNotExists(
                powerSteerVersionEntityData = powerSteerUpdateEntity,
                isCalibration = true,
                fragmentManager = childFragmentManager
            )
        }

    /**
     * Stops calibration on the device before leaving, unlike close alone.
     */
    override fun popBackFromCalibrationFragment() {
        sendEvent(CalibrationEvent.StopCalibration)
        close()
    }

    // Step to move to when the continue button is pressed; null when there is nothing to advance.
    private fun figureStepProgress(state: CompensationState): Step? {
        // Worked path: First IDLE gives First START, START gives IN_PROGRESS, IN_PROGRESS gives
        // SUCCESS, and SUCCESS gives whatever First.next() returns.
        val currentStep = state.currentStep
        return when {
            currentStep is Step.First && currentStep.stepProgress == StepProgress.IDLE ->
                currentStep.updateStepProgress(StepProgress.START)

            currentStep is Step.First && currentStep.stepProgress == StepProgress.START ->
                currentStep.updateStepProgress(StepProgress.IN_PROGRESS)

            currentStep is Step.First && currentStep.stepProgress == StepProgress.IN_PROGRESS ->
                currentStep.updateStepProgress(StepProgress.SUCCESS)

            currentStep is Step.First && currentStep.stepProgress == StepProgress.SUCCESS ->
                currentStep.next()

            // The second step has no IN_PROGRESS branch: START goes straight to SUCCESS, and IDLE
            // or IN_PROGRESS falls to null.
            currentStep is Step.Second && currentStep.stepProgress == StepProgress.START ->
                currentStep.updateStepProgress(StepProgress.SUCCESS)

            currentStep is Step.Second && currentStep.stepProgress == StepProgress.SUCCESS ->
                currentStep.next()

            currentStep is Step.Third && currentStep.stepProgress == StepProgress.START ->
                currentStep.updateStepProgress(StepProgress.IN_PROGRESS)

            currentStep is Step.Third && currentStep.stepProgress == StepProgress.IN_PROGRESS ->
                currentStep.updateStepProgress(StepProgress.SUCCESS)

            // Any ERROR progress also reaches null here. In that case the retry button set by
            // renderErrorState sends Recalibrate.
            currentStep is Step.Third && currentStep.stepProgress == StepProgress.SUCCESS -> null
            else -> null
        }
    }

    /**
     * DEFAULT_GUIDELINE is the guideline percent applied when the success state is drawn.
     */
    companion object {
        const val TAG = "CalibrationFragment"
        const val DEFAULT_GUIDELINE: Float = 0.0f
    }
}
