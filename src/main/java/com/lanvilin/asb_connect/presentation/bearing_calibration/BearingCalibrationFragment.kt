/*
 * Runs the bearing calibration screen: on start it asks the view model to load info, then draws
 * each BearingState into the views and reacts to one-shot actions with toasts, navigation or
 * dialogs. The skip button, toolbar close, toolbar navigation and system back all open the same
 * skip-calibration dialog, and its Yes answer sends StopCalibrationProcess to the view model. The
 * view model's separate progressStateFlow drives the Lottie animation, apart from render. Where
 * the screen goes after success or exit depends on navigationFlow, which comes from the fragment
 * arguments.
 */
package com.lanvilin.asb_connect.presentation.bearing_calibration

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.airbnb.lottie.LottieDrawable
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentBearingCalibrationBinding
import com.lanvilin.asb_connect.databinding.ItemHeadingCalibrationWarningBinding
import com.lanvilin.asb_connect.presentation.common.dialog.FAQDialogFragment
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.machinery.extention.showGeneralSkipCalibrationDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogConstructorWithImage
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.ui.extensions.setInvisible
import com.lanvilin.ui.extensions.setStartDrawable
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.toast
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BearingCalibrationFragment :
    BaseMviFragment<FragmentBearingCalibrationBinding, BearingState, BearingCalibrationEvent, BearingCalibrationSingleAction, BearingCalibrationViewModel>(R.layout.fragment_bearing_calibration) {

    // Falls back to installation id 0 when the arguments can't be read
    override val viewModel: BearingCalibrationViewModel by viewModel {
        // runCatching also catches the case where requireArguments throws because no bundle is
        // attached, not only a failure to parse it.
        parametersOf(
            runCatching {
                BearingCalibrationFragmentArgs.fromBundle(requireArguments()).installationId
            }.getOrElse {
                0
            })
    }

    /**
     * Lazy with no fallback, unlike installationId, so the first read throws if the arguments are
     * missing. It is first read in handleSingleAction, when the calibration finishes or is exited.
     */
    private val navigationFlow: BearingCalibrationFlow by lazy {
        BearingCalibrationFragmentArgs.fromBundle(requireArguments()).navigationFlow
    }

    /**
     * Each entry becomes one warning row, and the rows appear in the container in this list's
     * order.
     */
    private val calibrationWarningStringRes = listOf(
        R.string.bearing_calibration_area_warning,
        R.string.bearing_calibration_speed_warning,
        R.string.bearing_calibration_duration_warning,
        R.string.bearing_calibration_final_warning,
    )

    override fun bind(view: View): FragmentBearingCalibrationBinding =
        FragmentBearingCalibrationBinding.bind(view)

    override fun initialUISetup(binding: FragmentBearingCalibrationBinding, savedInstanceState: Bundle?) {
        with(binding) {
        // Collection is tied to viewLifecycleOwner, so it stops when the view is destroyed and
        // starts again for a new view. Animation changes are driven here, not from render.
        viewModel.progressStateFlow
            .onEach { configureAnimationForProgressState(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        // Rows are appended to the container, so this must run once per created view or the
        // warnings would appear twice.
        inflateCalibrationWarnings(llCriticalHintsContainer)
        inWarningMessage.tvMessage.setText(R.string.heading_calibration_caution_message)
        btnProceed.setDebouncedOnClickListener { viewModel.sendEvent(BearingCalibrationEvent.Proceed) }
        btnGetHelp.setOnClickListener { NeedHelpDialog.showIfNotPresent(childFragmentManager) }
        // These two views are nullable in the binding, so they exist only in some layout variants;
        // the safe calls skip wiring when they are absent.
        btnLearnMore?.setOnClickListener { sendEvent(BearingCalibrationEvent.ShowTips) }
        faq?.setOnClickListener { sendEvent(BearingCalibrationEvent.ShowTips) }
        btnSkipCalibration.setDebouncedOnClickListener {
            showSkipCalibrationWarning()
        }

        // Returning true marks every menu click as handled, including ids other than item_close,
        // which do nothing.
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.item_close -> {
                    showSkipCalibrationWarning()
                }
            }
            true
        }
        toolbar.setNavigationOnClickListener { showSkipCalibrationWarning() }
        // System back is routed to the same confirmation, so the user cannot leave the screen
        // without answering the skip dialog.
        this@BearingCalibrationFragment.setBackClickListener { showSkipCalibrationWarning() }
    }
    }

    /**
     * The VEHICLE type gets its own image and every other type gets the combined icon. Choosing No
     * does nothing; only Yes sends an event.
     */
    private fun showSkipCalibrationWarning() =
        showGeneralSkipCalibrationDialog(
            imageRes = if (viewModel.currentState.vehicleType == VehicleType.VEHICLE) R.drawable.ic_asb_need_to_be_calibrated_info
            else R.drawable.ic_calibration_skip_dialog_icon_combine,
            onNoClick = {},
            onYesClick = { viewModel.sendEvent(BearingCalibrationEvent.StopCalibrationProcess) },
        )

    /**
     * Idle shows the caution message and hides the status icon, and every other progress state
     * does the reverse.
     */
    override fun render(state: BearingState) {
        binding?.apply {
            tvVehicleInfo.setStartDrawable(state.vehicleProfileIconRes)
            tvProfileInfo.text = state.installation?.profileName
                ?: getString(R.string.asb_calibration_profile_name_powersteer)
            tvVehicleInfo.text = state.vehicle?.vehicleProfileName
                ?: getString(R.string.asb_calibration_vehicle_profile_name)
            inWarningMessage.llWarningMsg.isVisible = state.progressState is BearingState.ProgressState.Idle
            ivStatusIcon.isVisible = state.progressState !is BearingState.ProgressState.Idle
            btnSkipCalibration.isVisible = state.allowCalibrationSkip
            // The proceed button is hidden only while InProgress, where the progress row is shown
            // in its place.
            btnProceed.setInvisible(state.progressState == BearingState.ProgressState.InProgress)
            btnProceed.setText(state.progressState.btnProceedTxt)
            llProgress.isVisible = state.progressState == BearingState.ProgressState.InProgress
            // The critical hints card is hidden only for Failed, where the error text is shown
            // instead.
            cvCriticalHintsCard.isVisible = state.progressState !is BearingState.ProgressState.Failed
            ivStatusIcon.setImageDrawable(
                (state.progressState.statusDrawable)?.let { ContextCompat.getDrawable(requireContext(), it) }
            )
            tvError.isVisible = state.progressState is BearingState.ProgressState.Failed
            // The error text is picked by calibrationStartFailed: true gives the start error
            // string, and false gives the general heading error.
            if (state.progressState is BearingState.ProgressState.Failed) {
                tvError.setText(
                    if (state.progressState.calibrationStartFailed) {
                        R.string.bearing_calibration_start_error
                    } else {
                        R.string.heading_calibration_error
                    }
                )
                // The dialog is requested on every render that receives a Failed state, not only
                // on the first one.
                showHeadingErrorDialog(state.progressState.headingCalibrationError.getErrorMsg())
            }
        }
    }

    override fun initialAction() {
        // LoadInfo is the first event the screen sends, and the vehicle and installation shown in
        // render come from its result.
        viewModel.sendEvent(BearingCalibrationEvent.LoadInfo)
    }

    override fun handleSingleAction(action: BearingCalibrationSingleAction) {
        when (action) {
            is BearingCalibrationSingleAction.ShowErrorMessage -> requireContext().toast(action.message)
            is BearingCalibrationSingleAction.ShowErrorEngageDisengaedMessage ->
                requireContext().toast(getString(action.message))

            is BearingCalibrationSingleAction.FinishCalibration -> {
                // The save event is sent before navigating, and the navigation arguments are read
                // from currentState at this moment.
                sendEvent(BearingCalibrationEvent.ObtainAndSaveParams)
                findNavController().navigate(
                    BearingCalibrationFragmentDirections.actionBearingCalibrationFragmentToBearingCalibrationSuccessFragment(
                        viewModel.currentState.installation,
                        viewModel.currentState.vehicle,
                        navigationFlow
                    )
                )
            }

            is BearingCalibrationSingleAction.ExitCalibrationFlow -> skipBearingCalibration()

            is BearingCalibrationSingleAction.ShowTipsDialog -> showTipsDialog()
        }
    }

    private fun skipBearingCalibration() {
        // MY_EQUIPMENT, MACHINERY and NAVIGATION all pop back the same way. Only ASB_CONNECT moves
        // on, to the test drive graph.
        when (navigationFlow) {
            BearingCalibrationFlow.MY_EQUIPMENT, BearingCalibrationFlow.MACHINERY -> {
                close()
            }

            BearingCalibrationFlow.ASB_CONNECT -> {
                findNavController().navigate(
                    BearingCalibrationFragmentDirections.actionBearingCalibrationFragmentToTestDriveGraph()
                )
            }

            BearingCalibrationFlow.NAVIGATION -> {
                close()
            }
        }
    }

    private fun close() {
        // navigateUp returns false when there is nothing to pop, and in that case the whole
        // activity is finished.
        if (!findNavController().navigateUp()) {
            requireActivity().finish()
        }
    }

    private fun configureAnimationForProgressState(state: BearingState.ProgressState) {
        binding?.apply {
            when (state) {
                is BearingState.ProgressState.Idle -> {
                    // Idle sets no repeats and loads the progress animation without calling
                    // playAnimation.
                    lvCalibration.repeatCount = 0
                    lvCalibration.setAnimation(R.raw.heading_progress)
                }

                is BearingState.ProgressState.InProgress -> {
                    // InProgress loops the progress animation with no end, starting again from the
                    // beginning each time.
                    lvCalibration.repeatMode = ValueAnimator.RESTART
                    lvCalibration.repeatCount = LottieDrawable.INFINITE
                    lvCalibration.setAnimation(R.raw.heading_progress)
                    lvCalibration.playAnimation()
                }

                is BearingState.ProgressState.Success -> {
                    // Success and Failed each play their own animation once with no repeats. The
                    // repeat count is reset because InProgress left it infinite.
                    lvCalibration.repeatCount = 0
                    lvCalibration.setAnimation(R.raw.heading_success)
                    lvCalibration.playAnimation()
                }

                is BearingState.ProgressState.Failed -> {
                    lvCalibration.repeatCount = 0
                    lvCalibration.setAnimation(R.raw.heading_failure)
                    lvCalibration.playAnimation()
                }
            }
        }
    }

    /**
     * Try again sends SetIdleState to go back to Idle. Close does not leave the screen but opens
     * the skip-calibration dialog.
     */
    private fun showHeadingErrorDialog(resString: Int) =
        showInfoDialogConstructorWithImage(
            title = getString(R.string.heading_calibration_error),
            subTitle = getString(resString),
            drawableRes = R.drawable.ic_asb_calibration_impossible,
            btnYesTxt = getString(R.string.common_try_again),
            btnNoText = getString(R.string.common_close),
            onYesClick = { sendEvent(BearingCalibrationEvent.SetIdleState) },
            onNoClick = { showSkipCalibrationWarning() }
        )

    private fun inflateCalibrationWarnings(target: LinearLayout) {
        calibrationWarningStringRes.forEach {
            // Passing true attaches each inflated row to target straight away, so nothing else
            // needs to add it.
            val item = ItemHeadingCalibrationWarningBinding.inflate(layoutInflater, target, true)
            item.tvWarning.setText(it)
        }
    }

    /**
     * Builds exactly one SimpleFaqItem, and its icon follows the same vehicle-type rule as the
     * skip dialog.
     */
    private fun getFaqItems(): List<FaqItem> {
        val bearingCalibrationFaqItem = FaqItem.SimpleFaqItem(
            R.string.asb_dialog_why_you_need_calibration_styled,
            if (viewModel.currentState.vehicleType == VehicleType.VEHICLE) R.drawable.ic_bearing_info
            else R.drawable.ic_calibration_skip_dialog_icon_combine,
            R.string.asb_dialog_why_you_need_calibration_styled,
            R.string.asb_bearing_dialog_message
        )

        return listOf(
            bearingCalibrationFaqItem
        )
    }

    private fun showTipsDialog() {
        // Portrait shows the full FAQ list dialog. Landscape shows only the first item, in a
        // single FAQ dialog.
        if (requireContext().isPortrait) {
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = childFragmentManager,
                title = requireContext().getString(R.string.asb_heading_calibration),
                faqItems = getFaqItems()
            )
        } else {
            // The cast always holds because getFaqItems builds only SimpleFaqItem entries. Adding
            // another FaqItem type first in that list would make this cast throw.
            val dialog = with(getFaqItems().first() as FaqItem.SimpleFaqItem) {
                FAQDialogFragment.newInstance(
                    iconRes = dialogIconRes,
                    backgroundRes = dialogBackgroundRes,
                    titleRes = dialogTitleRes,
                    messageRes = dialogMessageRes
                )
            }
            // The dialog is shown under FAQDialogFragment.TAG in the child fragment manager.
            dialog.showIfNotPresent(childFragmentManager, FAQDialogFragment.TAG)
        }
    }
}
