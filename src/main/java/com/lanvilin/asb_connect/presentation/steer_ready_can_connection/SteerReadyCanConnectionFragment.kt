/*
 * Runs one step of a multi-step connection flow and turns each view model state into four outputs:
 * the step progress sent upward, the status text, a Lottie diagram and the progress and
 * troubleshooting widgets. Rendering Idle sends CheckHeartBeat, so the view model is asked to
 * check as soon as it reports idle. The view model's Proceed action advances the flow to the next
 * step. Error states record the shown error text for statistics, and other states clear it. The
 * error dialog's continue button retries the check while in error and otherwise sends Continue.
 */
package com.lanvilin.asb_connect.presentation.steer_ready_can_connection

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieDrawable
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentPowerWheelConnectionBinding
import com.lanvilin.asb_connect.presentation.connection.ConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.StepProgress
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.Tip
import com.lanvilin.asb_connect.presentation.dashboard.dialogs.ConnectionErrorDialog
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.ui.extensions.openNetworkSettings
import org.koin.androidx.viewmodel.ext.android.viewModel

class SteerReadyCanConnectionFragment : ConnectionChildFragment<FragmentPowerWheelConnectionBinding,
        SteerReadyCanUIState,
        SteerReadyCanUIEvent,
        SteerReadyCanUISingleAction,
        SteerReadyCanConnectionViewModel>(R.layout.fragment_power_wheel_connection),
    ConnectionErrorDialog.Callback {

    override val viewModel by viewModel<SteerReadyCanConnectionViewModel>()

    override fun bind(view: View) = FragmentPowerWheelConnectionBinding.bind(view)

    override fun initialUISetup(binding: FragmentPowerWheelConnectionBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        // The connected label is made invisible rather than gone, so it keeps its space in the
        // layout.
        this.binding?.run {
            tvProgressWheelMessage.text = getString(R.string.steer_ready_can_connect)
            tvProgressWheelConnected.isInvisible = true
            btnTroubleshooting?.setOnClickListener {
                // Using childFragmentManager ties the dialog to this fragment, and it shows the
                // same single cable tip as the hint screen.
                FaqAndTipsListDialogFragment.showDialog(
                    fragmentManager = childFragmentManager,
                    title = requireContext().getString(R.string.common_troubleshooting),
                    tips = listOf(Tip.TextTip(R.string.asb_tip_steer_ready_cable)),
                )
            }
        }
    }

    override fun render(state: SteerReadyCanUIState) {
        // Only Success and Error are final, and every other state is reported as IN_PROGRESS, so
        // the step indicator stays busy while idle.
        sendParentConnectionEvent(
            ConnectionEvent.StepEvent.UpdateStepProgress(
                stepProgress = when (state) {
                    SteerReadyCanUIState.Success -> StepProgress.SUCCESS
                    SteerReadyCanUIState.Error -> StepProgress.ERROR
                    else -> StepProgress.IN_PROGRESS
                }
            )
        )

        // Each Idle render sends a new heartbeat check, so the check restarts whenever the view
        // model returns to Idle.
        if (state == SteerReadyCanUIState.Idle) sendEvent(SteerReadyCanUIEvent.CheckHeartBeat)

        binding?.run {
            renderLottieAnimationView(state = state)

            // One resource id drives both the label and the recorded error. For example, Error
            // shows steer_ready_can_connect_error and records that same text.
            @StringRes
            val textResId = when (state) {
                is SteerReadyCanUIState.Error -> R.string.steer_ready_can_connect_error
                is SteerReadyCanUIState.Success -> R.string.steer_ready_can_connected
                else -> R.string.steer_ready_can_connect
            }

            updateStatistic(state, textResId)
            tvProgressWheelMessage.setText(textResId)
            progressBar.isVisible = state == SteerReadyCanUIState.Progress
            // The safe call skips the button when the inflated layout has no troubleshooting view.
            btnTroubleshooting?.isVisible = state == SteerReadyCanUIState.Error
        }
    }

    /**
     * Any state other than Error clears the stored message, so a later success or retry removes an
     * earlier error from the statistics.
     */
    private fun updateStatistic(state: SteerReadyCanUIState, @StringRes textResId: Int) {
        if (state is SteerReadyCanUIState.Error) {
            registerErrorForStatistic(getString(textResId))
        } else {
            clearErrorFromStatistic()
        }
    }

    private fun renderLottieAnimationView(state: SteerReadyCanUIState) = requireBinding().run {
        val isError = state is SteerReadyCanUIState.Error
        val isSuccess = state is SteerReadyCanUIState.Success
        // Idle and Progress pass 0 as the image, while the final states get their own error or
        // success image.
        val imageResId = when {
            isError -> R.drawable.ic_steer_ready_can_error
            isSuccess -> R.drawable.ic_steer_readdy_can_success
            else -> 0
        }
        val animationResId = when {
            isSuccess -> R.raw.steer_ready_can_connection_success
            // Error plays the progress animation once, paired with the error image.
            isError -> R.raw.steer_ready_can_connection_progress
            else -> R.raw.steer_ready_can_connection_progress
        }
        // The in-progress animation loops; final states play once
        val repeatCount = when {
            isSuccess || isError -> 0
            else -> LottieDrawable.INFINITE
        }
        lavWheelConnectionDiagram.setImageResource(imageResId)
        lavWheelConnectionDiagram.setAnimation(animationResId)
        lavWheelConnectionDiagram.repeatCount = repeatCount
        lavWheelConnectionDiagram.playAnimation()
    }

    override fun handleSingleAction(action: SteerReadyCanUISingleAction) {
        when (action) {
            // Proceed is the only action, and it passes the advance to the parent flow rather than
            // navigating itself.
            SteerReadyCanUISingleAction.Proceed -> sendParentConnectionEvent(
                ConnectionEvent.StepEvent.ProceedToNextStepEvent()
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, so returning to the screen with a new view starts the
        // check again.
        viewModel.checkSteerReadyCanConnection()
    }

    override fun makeDefaultStatisticsData(duration: Long): StatisticsData {
        return StatisticsData(
            eventType = EventType.PowerWheelConnectionPageOpen,
            duration = duration,
            errorMessage = errorState.getState().errorMessage,
        )
    }

    override fun onContinueClick() {
        // In Error, continue retries the heartbeat check instead of advancing.
        if (viewModel.currentState is SteerReadyCanUIState.Error)
            sendEvent(SteerReadyCanUIEvent.CheckHeartBeat)
        else sendEvent(SteerReadyCanUIEvent.Continue)
    }

    override fun onSettingsClick() = openNetworkSettings()

}
