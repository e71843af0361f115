/*
 * Drives a wheel turn-angle calibration screen on top of an MVI base fragment: user input becomes
 * CalibrationTurnAngleEvent values sent to the view model, each new CalibrationTurnAngleState is
 * drawn by render, and one-off CalibrationTurnAngleSingleAction values open dialogs or leave the
 * screen. Progress moves through Idle, LeftAngle, RightAngle, Success and Error, and that stage
 * decides which views show, which animation plays and how the four-step indicator is coloured.
 * Dialog builders and the animation listener also read viewModel.currentState directly for the
 * vehicle type and stage. The wheel-angle dialog reports back through a result listener registered
 * in initialUISetup before the first profile load is requested.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbCalibrationAngleBinding
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.wheel_angle_dialog.WheelAngleDialogFragment
import com.lanvilin.asb_connect.presentation.common.dialog.FAQDialogFragment
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.machinery.extention.showGeneralSkipCalibrationDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogConstructorWithImage
import com.lanvilin.asb_connect.presentation.machinery.extention.showLostConnectionWithPowerSteerDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showDialogWithImageAndLightBtn
import com.lanvilin.domain.entity.firmware.PowerSteerVersionEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setAndPlayAnimation
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.update_firmware.ui.UpdateVersionCalibrationDialogOwner
import com.lanvilin.update_firmware.ui.UpdateVersionDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CalibrationTurnAngleFragment : BaseMviFragment<
        FragmentAsbCalibrationAngleBinding,
        CalibrationTurnAngleState,
        CalibrationTurnAngleEvent,
        CalibrationTurnAngleSingleAction,
        CalibrationTurnAngleViewModel>(R.layout.fragment_asb_calibration_angle),
    UpdateVersionCalibrationDialogOwner {

    /**
     * The installation id comes from the navigation arguments; if the arguments are missing or
     * cannot be parsed, runCatching swallows the failure and the view model receives 0 instead of
     * the fragment crashing.
     */
    override val viewModel by viewModel<CalibrationTurnAngleViewModel> {
        parametersOf(
            runCatching { CalibrationTurnAngleFragmentArgs.fromBundle(requireArguments()).installationId }
                .getOrDefault(0)
        )
    }

    private val navController: NavController by lazy {
        findNavController()
    }

    override fun bind(view: View): FragmentAsbCalibrationAngleBinding {
        return FragmentAsbCalibrationAngleBinding.bind(view)
    }

    override fun initialUISetup(
        binding: FragmentAsbCalibrationAngleBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)


        // Registered before any event is sent, so a result from a wheel-angle dialog shown later
        // (by ShowAngleDialog or by the coefficient error dialog) is always caught; a failed save
        // leaves the screen, a successful one reloads profiles so the new angle is used.
        WheelAngleDialogFragment.listenForSetResult(this) { isSuccessfullySaved ->
            if (!isSuccessfullySaved) {
                navController.navigateUp()
            } else {
                sendEvent(CalibrationTurnAngleEvent.LoadProfiles)
            }
        }

        sendEvent(CalibrationTurnAngleEvent.LoadProfiles)


        // Any menu item click is reported as consumed by returning true, but only item_close opens
        // the exit confirmation.
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.item_close) {
                showExitDialog()
            }
            true
        }

        // Back, the toolbar close item and btnGoBack all lead to the same confirmation, so leaving
        // mid-calibration always needs a Yes.
        setBackClickListener {
            showExitDialog()
        }

        binding.btnContinue.setDebouncedOnClickListener {
            sendEvent(CalibrationTurnAngleEvent.GoNext)
        }

        binding.btnGoBack.setDebouncedOnClickListener {
            showExitDialog()
        }

        binding.btnGetHelp.setOnClickListener {
            NeedHelpDialog.showIfNotPresent(childFragmentManager)
        }

        // These two views are nullable in the binding, so they exist only in some layout variants;
        // safe calls keep the other layouts working, and both open the same tips.
        binding.btnLearnMore?.setOnClickListener {
            sendEvent(CalibrationTurnAngleEvent.OnShowTipsClick)
        }

        binding.faqContainer?.setOnClickListener {
            sendEvent(CalibrationTurnAngleEvent.OnShowTipsClick)
        }

        // Continue stays disabled while the running animation is inside PROGRESS_RANGE
        binding.ltAnimation.addAnimatorUpdateListener { animation ->
            if (
                (viewModel.currentState.progressState !is CalibrationTurnAngleState.ProgressState.Error
                && viewModel.currentState.progressState !is CalibrationTurnAngleState.ProgressState.Idle)
            ) {
                // The listener fires on every animation frame, but the button state is only
                // touched while a calibration step or Success is shown; in Idle and Error the
                // button is left as render and the base class set it.
                val animatedValue = animation.animatedValue as Float
                // Example: at animatedValue 0.3 the button is disabled, at 0.75 it is enabled
                // again, and at 0.005 (just started) it is still enabled because the range starts
                // at 0.01.
                binding.btnContinue.isEnabled = animatedValue !in PROGRESS_RANGE
            }
        }
    }


    /**
     * Visibility rules by stage: Idle shows the FAQ entry, Learn more, the parking image and Go
     * back and hides the animation; any other stage shows the animation; Go back is visible only
     * in Idle and Error.
     */
    override fun render(state: CalibrationTurnAngleState) = with(requireBinding()) {

        profileNameIndicatorView.ivVehicle.setImageResource(state.vehicleProfileIvRes)
        // Both text views fall back to the same generic profile string when the vehicle details or
        // installation are not loaded yet, for example before LoadProfiles completes.
        profileNameIndicatorView.tvVehicleNamePowersteer.text = state.vehicleDetailsEntity?.name
            ?: getString(R.string.asb_powersteer_profile)
        profileNameIndicatorView.tvProfileNamePowersteer.text = state.asbInstallationEntity?.profileName
            ?: getString(R.string.asb_powersteer_profile)

        // The Continue label comes from the current stage, so the same button reads differently
        // for each step.
        btnContinue.text = getString(state.progressState.btnContinueTextRes)

        faqContainer?.visibility =
            if (state.progressState is CalibrationTurnAngleState.ProgressState.Idle) View.VISIBLE else View.GONE
        btnLearnMore?.visibility =
            if (state.progressState is CalibrationTurnAngleState.ProgressState.Idle) View.VISIBLE else View.GONE
        btnGoBack.visibility =
            if (state.progressState !is CalibrationTurnAngleState.ProgressState.Idle
                && state.progressState !is CalibrationTurnAngleState.ProgressState.Error
            ) View.GONE else View.VISIBLE

        ivTractorPositionContainer.setImageResource(state.idleParkingImageRes)
        ivTractorPositionContainer.visibility =
            if (state.progressState is CalibrationTurnAngleState.ProgressState.Idle) View.VISIBLE else View.GONE

        ltAnimation.visibility =
            if (state.progressState !is CalibrationTurnAngleState.ProgressState.Idle) View.VISIBLE else View.GONE

        if (state.progressState !is CalibrationTurnAngleState.ProgressState.Idle) {
            // Idle has no animation to play, so rawRes is only read for the other stages; the call
            // runs on every render while not Idle.
            ltAnimation.setAndPlayAnimation(state.progressState.rawRes)
        }
        // Called last so the indicator always matches the same stage the views above were set for.
        updateIndicatorView(state.progressState)
    }

    /**
     * Success and lost connection end by navigating up; the exit, angle, update and tips actions
     * open dialogs and stay on this screen.
     */
    override fun handleSingleAction(action: CalibrationTurnAngleSingleAction) {
        when (action) {
            is CalibrationTurnAngleSingleAction.Exit -> showExitDialog()
            is CalibrationTurnAngleSingleAction.SuccessfullyCalibrated -> {
                navController.navigateUp()
            }

            is CalibrationTurnAngleSingleAction.ShowAngleDialog ->
                WheelAngleDialogFragment.showWheelAngleDialog(this, action.installationId)

            is CalibrationTurnAngleSingleAction.ShowLostConnectionDialog ->
                showLostConnectionWithPowerSteerDialog()

            is CalibrationTurnAngleSingleAction.ShowUpdateDialogFragment -> showUpdateDialog(action.powerSteerUpdateEntity)

            is CalibrationTurnAngleSingleAction.ShowCalibrationError -> showAngleCalibrationErrorDialog()

            is CalibrationTurnAngleSingleAction.ShowErrorCoefficientDialog -> showCoefficientErrorDialog(
                action.installationId
            )

            is CalibrationTurnAngleSingleAction.ShowTips -> showTipsDialog()
        }
    }

    /**
     * Maps each stage to one indicator painter; Error passes on the stage it failed in, so the
     * failure is marked on that step.
     */
    private fun updateIndicatorView(stepProgress: CalibrationTurnAngleState.ProgressState) {
        when (stepProgress) {
            is CalibrationTurnAngleState.ProgressState.Idle -> clearIndicatorView()
            is CalibrationTurnAngleState.ProgressState.LeftAngle -> setFirstIndicatorStep()
            is CalibrationTurnAngleState.ProgressState.RightAngle -> setSecondIndicatorStep()
            is CalibrationTurnAngleState.ProgressState.Success -> setThirdIndicatorStep()
            is CalibrationTurnAngleState.ProgressState.Error -> setErrorIndicatorStep(stepProgress.previousStep)
        }
    }

    /**
     * Fully resets all four steps: step zero is marked in progress (yellow, half checkmark) and
     * the rest empty on white, which is what the later painters build on.
     */
    private fun clearIndicatorView() = with(
        this.requireBinding()
    ) {
        profileNameIndicatorView.let {
            it.zeroStepCalibration.setBackgroundColor(requireContext().getColor(R.color.light_yellow))
            it.firstStepCalibration.setBackgroundColor(requireContext().getColor(R.color.color_white))
            it.secondStepCalibration.setBackgroundColor(requireContext().getColor(R.color.color_white))
            it.thirdStepCalibration.setBackgroundColor(requireContext().getColor(R.color.color_white))

            it.icZeroIndicator.setImageResource(R.drawable.ic_asb_checkmark_half)
            it.icSecondIndicator.setImageResource(R.drawable.ic_asb_checkmark_empty)
            it.icThirdIndicator.setImageResource(R.drawable.ic_asb_checkmark_empty)
            it.icFirstIndicator.setImageResource(R.drawable.ic_asb_checkmark_empty)
        }
    }

    /**
     * Changes only steps zero and first; steps two and three keep whatever they showed last, so
     * this relies on the indicator being cleared or not yet advanced.
     */
    private fun setFirstIndicatorStep() = with(
        this.requireBinding().profileNameIndicatorView
    ) {
        zeroStepCalibration.setBackgroundColor(requireContext().getColor(R.color.light_green))
        icZeroIndicator.setImageResource(R.drawable.ic_asb_checkmark_done)

        firstStepCalibration.setBackgroundColor(requireContext().getColor(R.color.light_yellow))
        icFirstIndicator.setImageResource(R.drawable.ic_asb_checkmark_half)
    }

    private fun setSecondIndicatorStep() = with(
        this.requireBinding().profileNameIndicatorView
    ) {
        firstStepCalibration.setBackgroundColor(requireContext().getColor(R.color.light_green))
        icFirstIndicator.setImageResource(R.drawable.ic_asb_checkmark_done)

        secondStepCalibration.setBackgroundColor(requireContext().getColor(R.color.light_yellow))
        icSecondIndicator.setImageResource(R.drawable.ic_asb_checkmark_half)
    }

    /**
     * Marks steps two and three done but leaves step one as the previous painter set it, so a
     * fully green row needs the earlier steps to have been painted first.
     */
    private fun setThirdIndicatorStep() = with(
        this.requireBinding().profileNameIndicatorView
    ) {
        secondStepCalibration.setBackgroundColor(requireContext().getColor(R.color.light_green))
        icSecondIndicator.setImageResource(R.drawable.ic_asb_checkmark_done)

        thirdStepCalibration.setBackgroundColor(requireContext().getColor(R.color.light_green))
        icThirdIndicator.setImageResource(R.drawable.ic_asb_checkmark_done)
    }

    /**
     * Only the step matching previousStep turns red; if previousStep is Idle or another Error,
     * nothing changes and the indicator keeps its last colours.
     */
    private fun setErrorIndicatorStep(stepProgress: CalibrationTurnAngleState.ProgressState) = with(
        this.requireBinding().profileNameIndicatorView
    ) {
        if (stepProgress is CalibrationTurnAngleState.ProgressState.LeftAngle) {
            icFirstIndicator.setImageResource(R.drawable.ic_asb_checkmark_error)
            firstStepCalibration.setBackgroundColor(requireContext().getColor(R.color.light_red))
        } else if (stepProgress is CalibrationTurnAngleState.ProgressState.RightAngle) {
            icSecondIndicator.setImageResource(R.drawable.ic_asb_checkmark_error)
            secondStepCalibration.setBackgroundColor(requireContext().getColor(R.color.light_red))
        } else if (stepProgress is CalibrationTurnAngleState.ProgressState.Success) {
            icThirdIndicator.setImageResource(R.drawable.ic_asb_checkmark_error)
            thirdStepCalibration.setBackgroundColor(requireContext().getColor(R.color.light_red))
        }
    }

    /**
     * The icon depends on whether the vehicle type is VEHICLE; Yes leaves the screen without
     * finishing calibration, No just closes the dialog and keeps the current stage.
     */
    private fun showExitDialog(): AlertDialog {
        val cancelIcon =
            if (viewModel.currentState.vehicleType == VehicleType.VEHICLE) {
                R.drawable.ic_asb_need_to_be_calibrated_info
            } else {
                R.drawable.ic_calibration_skip_dialog_icon_combine
            }

        return showGeneralSkipCalibrationDialog(
            imageRes = cancelIcon,
            onNoClick = {},
            onYesClick = {
                navController.navigateUp()
            }
        )
    }

    /**
     * Both buttons navigate up and the close button is hidden, so once connection is lost the user
     * can only leave this screen.
     */
    private fun showLostConnectionWithPowerSteerDialog(): AlertDialog {
        return showLostConnectionWithPowerSteerDialog(
            onYesClick = {
                navController.navigateUp()
            },
            onNoClick = {
                navController.navigateUp()
            },
            isCloseBtnVisible = false
        )
    }

    /**
     * Only a Close button with an empty handler, so dismissing this dialog sends no event and the
     * view model's stage is left unchanged.
     */
    private fun showAngleCalibrationErrorDialog(): AlertDialog {
        val title = getString(R.string.asb_oops_error)
        val message = getString(R.string.asb_angle_calibration_error_message)
        val iconImage = if (viewModel.currentState.vehicleType == VehicleType.VEHICLE) {
            R.drawable.ic_asb_angle_calibration_error
        } else {
            R.drawable.ic_asb_angle_calibration_error_combine
        }

        val negativeButton = getString(R.string.common_close)

        return showDialogWithImageAndLightBtn(
            title = title,
            subTitle = message,
            drawableRes = iconImage,
            btnNoText = negativeButton,
            onNoClick = {}
        )
    }

    /**
     * Both buttons send GoNext; Update angle also reopens the wheel-angle dialog for this
     * installation, whose result is handled by the listener from initialUISetup (reload on
     * success, leave on failure).
     */
    private fun showCoefficientErrorDialog(installationId: Int): AlertDialog {
        val title = getString(R.string.asb_oops_error)
        val message = getString(R.string.asb_angle_calibration_error_message_coefficient)
        val iconImage = if (viewModel.currentState.vehicleType == VehicleType.VEHICLE) {
            R.drawable.ic_asb_angle_calibration_error
        } else {
            R.drawable.ic_asb_angle_calibration_error_combine
        }

        val negativeButton = getString(R.string.common_try_again)
        val positiveButton = getString(R.string.asb_angle_calibration_update_angle)

        return showInfoDialogConstructorWithImage(
            title = title,
            subTitle = message,
            drawableRes = iconImage,
            btnYesTxt = positiveButton,
            btnNoText = negativeButton,
            onNoClick = {
                sendEvent(CalibrationTurnAngleEvent.GoNext)
            },
            onYesClick = {
                sendEvent(CalibrationTurnAngleEvent.GoNext)
                WheelAngleDialogFragment.showWheelAngleDialog(this, installationId)
            }
        )
    }

    /**
     * Shown through the child fragment manager and only if not already present; this fragment, as
     * UpdateVersionCalibrationDialogOwner, receives the callbacks at the end of the class.
     */
    private fun showUpdateDialog(powerSteerUpdateEntity: PowerSteerVersionEntity) = UpdateVersionDialog.apply {
        showIfNotExists(powerSteerUpdateEntity, true, childFragmentManager)
    }

    /**
     * Builds exactly one SimpleFaqItem; showTipsDialog depends on both the count and the type in
     * landscape.
     */
    private fun getFaqItems(): List<FaqItem> {
        val cancelIcon =
            if (viewModel.currentState.vehicleType == VehicleType.VEHICLE) {
                R.drawable.ic_asb_turn_angle_dialog_icon
            } else {
                R.drawable.ic_asb_turn_angle_dialog_icon_combine
            }

        return listOf(
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.asb_calibration_question_why_i_need,
                dialogIconRes = cancelIcon,
                dialogTitleRes = R.string.asb_dialog_why_you_need_calibration_styled,
                dialogMessageRes = R.string.asb_turn_angle_tips_message
            )
        )
    }

    /**
     * Portrait shows the tips list; landscape skips the list and opens the single FAQ entry
     * directly, guarded by its tag so repeated taps do not stack copies.
     */
    private fun showTipsDialog() {
        if (requireContext().isPortrait()) {
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = childFragmentManager,
                title = requireContext().getString(R.string.asb_heading_calibration),
                faqItems = getFaqItems()
            )
        } else {
            // first() and the cast hold only because getFaqItems returns one SimpleFaqItem; adding
            // another item type first would throw here.
            val item = getFaqItems().first() as FaqItem.SimpleFaqItem
            FAQDialogFragment.newInstance(
                iconRes = item.dialogIconRes,
                backgroundRes = item.dialogBackgroundRes,
                titleRes = item.dialogTitleRes,
                messageRes = item.dialogMessageRes
            ).showIfNotPresent(childFragmentManager, FAQDialogFragment.TAG)
        }
    }

    /**
     * Both owner callbacks just leave the calibration screen, the same as confirming exit.
     */
    override fun popBackFromCalibrationFragment() {
        navController.navigateUp()
    }

    override fun onSkipCalibrationFromDialog() {
        navController.navigateUp()
    }

    companion object {
        /**
         * Closed range on both ends, in the same units as the animator's animatedValue: 0.01 and
         * 0.6 themselves disable Continue, anything above 0.6 re-enables it.
         */
        val PROGRESS_RANGE = 0.01F..0.6F
    }
}
