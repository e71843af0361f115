/*
 * Runs the internet connectivity check step inside a parent connection flow and mirrors the view
 * model's state in an animation, texts and buttons. When the Idle state is rendered, the fragment
 * asks the view model to run the check. Every other state updates the parent's step progress, the
 * error recorded for statistics, the Lottie animation and which views are visible. The parent
 * advances to its next step either on the NavToNextScreen action or when the user accepts the
 * error dialog. Duration tracking starts while the check is in progress, and statistics are logged
 * once a success or failure state arrives.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.connectivity

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieDrawable
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbInternetConnectionCheckBinding
import com.lanvilin.asb_connect.presentation.connection.ConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.StepProgress
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogConstructorWithImage
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.ui.extensions.openHotspotSettings
import org.koin.androidx.viewmodel.ext.android.viewModel

class InternetConnectionCheckFragment :
    ConnectionChildFragment
        <
        FragmentAsbInternetConnectionCheckBinding,
        InternetConnectionCheckState,
        InternetConnectionCheckEvent,
        InternetConnectionCheckAction,
        InternetConnectionCheckViewModel
        >(R.layout.fragment_asb_internet_connection_check) {

    override val viewModel by viewModel<InternetConnectionCheckViewModel>()

    override fun bind(view: View) = FragmentAsbInternetConnectionCheckBinding.bind(view)

    override fun initialUISetup(
        binding: FragmentAsbInternetConnectionCheckBinding,
        savedInstanceState: Bundle?
    ) {
        // The equipment type is read from the parent connection view model's current state. L2 and
        // ASB_L2 get their own receiver names in the subtitle, and every other type falls back to
        // the power steer controller text.
        val equipmentType = connectionViewModel.currentState.equipmentType
        binding.tvSubtitle.text = getString(
            R.string.asb_internet_connectivity_success_subtitle,
            requireContext().getText(
                when (equipmentType) {
                    EquipmentType.L2 -> R.string.asb_connect_l2_receiver
                    EquipmentType.ASB_L2 -> R.string.asb_connect_asb_receiver
                    else -> R.string.asb_power_steer_controller
                }
            )
        )

        // Opens the device's hotspot settings so the user can change the network the check depends
        // on.
        binding.btnGoToSettings.setOnClickListener { requireContext().openHotspotSettings() }
        // The troubleshooting button is nullable in this binding, so when it is absent no listener
        // is set and the later visibility update is skipped as well.
        binding.btnTroubleshooting?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                childFragmentManager,
                requireContext().getString(R.string.common_troubleshooting),
                InternetConnectionCheckHintFragment.tips
            )
        }
    }

    override fun render(state: InternetConnectionCheckState) {
        // The initial idle state starts the connection check
        if (state is InternetConnectionCheckState.Idle) {
            sendEvent(InternetConnectionCheckEvent.CheckConnection)
        } else {
            // Every state except Idle goes through updateConnectionState, so the parent step, the
            // statistics error and the views all change together.
            updateConnectionState(state)
        }
    }

    override fun handleSingleAction(action: InternetConnectionCheckAction) {
        when (action) {
            is InternetConnectionCheckAction.NavToNextScreen -> {
                // This screen only asks the parent connection flow to advance, and the parent
                // decides which step comes next.
                sendParentConnectionEvent(ConnectionEvent.StepEvent.ProceedToNextStepEvent())
            }
        }
    }

    // Continue is forwarded as an event instead of navigating directly, so normal navigation
    // happens only through handleSingleAction.
    override fun onContinueClick() {
        sendEvent(InternetConnectionCheckEvent.OnContinueButtonClick)
    }

    private fun updateConnectionState(state: InternetConnectionCheckState) {
        // Parent progress is sent before any view changes: Success maps to SUCCESS, Error and
        // NetworkIsUnavailable map to ERROR, and all other states map to IN_PROGRESS.
        updateParentStepProgress(state)

        val binding = requireBinding()
        when (state) {
            // Both failure states record the same error title for statistics, and any other state
            // clears the recorded error.
            InternetConnectionCheckState.Error, is InternetConnectionCheckState.NetworkIsUnavailable -> {
                val title = getString(R.string.asb_internet_connectivity_error_title)
                registerErrorForStatistic(title)
            }
            else -> clearErrorFromStatistic()
        }

        when (state) {
            InternetConnectionCheckState.Idle, InternetConnectionCheckState.InProgress -> {
                // While the check is in progress, duration tracking starts and the progress
                // animation loops with no end.
                eventDurationTracker.startTracking()
                binding.lavConnectionAnimation.setAnimation(R.raw.internet_connection_in_progress)
                binding.lavConnectionAnimation.repeatCount = LottieDrawable.INFINITE
                binding.lavConnectionAnimation.playAnimation()
            }
            is InternetConnectionCheckState.Success -> {
                // Success logs statistics and plays its animation once, because a repeatCount of 0
                // means no repeats.
                logStatistics()
                binding.lavConnectionAnimation.setAnimation(R.raw.internet_connection_success)
                binding.lavConnectionAnimation.repeatCount = 0
                binding.lavConnectionAnimation.playAnimation()
            }
            is InternetConnectionCheckState.Error -> {
                logStatistics()
                binding.lavConnectionAnimation.cancelAnimation()
                binding.lavConnectionAnimation.setImageResource(R.drawable.ic_internet_connection_error)
                // Only Error offers the radio mode dialog. NetworkIsUnavailable shows the same
                // static error image but opens no dialog.
                showRadioModeOptionDialog()
            }
            is InternetConnectionCheckState.NetworkIsUnavailable -> {
                logStatistics()
                binding.lavConnectionAnimation.cancelAnimation()
                binding.lavConnectionAnimation.setImageResource(R.drawable.ic_internet_connection_error)
            }
        }

        // The title uses the same grouping as the step progress: checking text, success text or
        // error text.
        binding.tvTitle.setText(
            when (state) {
                InternetConnectionCheckState.Idle, InternetConnectionCheckState.InProgress -> {
                    R.string.asb_internet_connectivity_check_title
                }
                is InternetConnectionCheckState.Success -> {
                    R.string.asb_internet_connectivity_success_title
                }
                is InternetConnectionCheckState.Error, is InternetConnectionCheckState.NetworkIsUnavailable -> {
                    R.string.asb_internet_connectivity_error_title
                }
            }
        )
        // The subtitle shows only on success and the progress bar only while InProgress. The
        // settings and troubleshooting buttons show only for the two failure states.
        binding.tvSubtitle.isVisible = state is InternetConnectionCheckState.Success
        binding.progressBar.isVisible = state is InternetConnectionCheckState.InProgress
        binding.btnGoToSettings.isVisible = state is InternetConnectionCheckState.Error || state is InternetConnectionCheckState.NetworkIsUnavailable
        binding.btnTroubleshooting?.isVisible = state is InternetConnectionCheckState.Error || state is InternetConnectionCheckState.NetworkIsUnavailable
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, including when the user returns from the hotspot settings
        // opened by btnGoToSettings.
        eventDurationTracker.finishTracking()
    }

    // The statistics payload pairs the page-open event with the measured duration and the error
    // message errorState currently holds.
    override fun makeDefaultStatisticsData(duration: Long) = StatisticsData(
        EventType.InternetConnectionTestPageOpen,
        duration,
        errorState.getState().errorMessage
    )

    private fun updateParentStepProgress(state: InternetConnectionCheckState) {
        // For example, NetworkIsUnavailable yields StepProgress.ERROR, while InProgress falls
        // through to the else branch and yields IN_PROGRESS.
        val stepProgress = when {
            state is InternetConnectionCheckState.Success -> {
                StepProgress.SUCCESS
            }
            state is InternetConnectionCheckState.Error || state is InternetConnectionCheckState.NetworkIsUnavailable -> {
                StepProgress.ERROR
            }
            else -> StepProgress.IN_PROGRESS
        }
        sendParentConnectionEvent(ConnectionEvent.StepEvent.UpdateStepProgress(stepProgress))
    }

    // Continue in this dialog advances the parent to its next step even though the check failed.
    // Close does nothing, so the error view stays on screen.
    private fun showRadioModeOptionDialog() = showInfoDialogConstructorWithImage(
        title = getString(R.string.asb_2nd_connection_internet_connection_error_title),
        subTitle = getString(R.string.asb_no_internet_connection),
        drawableRes = R.drawable.ic_radio_mode_setup_hint_dialog,
        btnYesTxt = getString(R.string.common_continue),
        btnNoText = getString(R.string.common_close),
        onYesClick = { sendParentConnectionEvent(ConnectionEvent.StepEvent.ProceedToNextStepEvent()) },
        onNoClick = {}
    )
}
