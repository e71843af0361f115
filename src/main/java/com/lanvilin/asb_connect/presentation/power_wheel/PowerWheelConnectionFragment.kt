/*
 * Runs the power-wheel connection step inside a parent connection flow. Each PowerWheelState from
 * the view model sets the message text, view visibility, a static image and a Lottie animation.
 * The same state is also mapped to a step progress that is sent to the parent. The Idle state and
 * a Continue click while in Error both send CheckHeartBeat, so the heartbeat check starts again
 * from those points. The Proceed single action asks the parent to advance. Error states record
 * their shown message for statistics, which the page-open event reads back later; any other state
 * clears it.
 */
package com.lanvilin.asb_connect.presentation.power_wheel

import android.os.Bundle
import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentPowerWheelConnectionBinding
import com.lanvilin.asb_connect.presentation.connection.ConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.StepProgress
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.Tip
import com.lanvilin.asb_connect.presentation.dashboard.dialogs.ConnectionErrorDialog
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.ui.extensions.openNetworkSettings
import org.koin.androidx.viewmodel.ext.android.viewModel

class PowerWheelConnectionFragment : ConnectionChildFragment<
        FragmentPowerWheelConnectionBinding,
        PowerWheelState,
        PowerWheelEvent,
        PowerWheelSingleAction,
        PowerWheelConnectionViewModel>(R.layout.fragment_power_wheel_connection),
    ConnectionErrorDialog.Callback {

    override val viewModel: PowerWheelConnectionViewModel by viewModel()

    override fun bind(view: View): FragmentPowerWheelConnectionBinding {
        return FragmentPowerWheelConnectionBinding.bind(view)
    }

    override fun initialUISetup(binding: FragmentPowerWheelConnectionBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        // The binding field is nullable, so the listener is set only when the current layout
        // variant contains the button. It opens a dialog with one cable tip, hosted by the child
        // fragment manager.
        binding.btnTroubleshooting?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = childFragmentManager,
                title = requireContext().getString(R.string.common_troubleshooting),
                tips = listOf(
                    Tip.TextTip(R.string.asb_tip_power_wheel_cable)
                )
            )
        }
    }

    override fun render(state: PowerWheelState) {
        // Every state reports a progress to the parent: Success and Error map directly, and Idle,
        // Progress and anything else count as in progress.
        sendParentConnectionEvent(
            ConnectionEvent.StepEvent.UpdateStepProgress(
                if (state == PowerWheelState.Success) {
                    StepProgress.SUCCESS
                } else if (state == PowerWheelState.Error) {
                    StepProgress.ERROR
                } else {
                    StepProgress.IN_PROGRESS
                }
            )
        )

        // Rendering Idle starts the heartbeat check again without user action. This is separate
        // from the direct call made in onViewCreated.
        if (state == PowerWheelState.Idle) {
            sendEvent(PowerWheelEvent.CheckHeartBeat)
        }

        // binding is null when no view exists, and then the visual update is skipped. The parent
        // progress and the heartbeat event above are still sent.
        binding?.apply {
            renderLottieAnimationView(state)

            val textRes = when (state) {
                is PowerWheelState.Error -> R.string.power_wheel_connect_error
                is PowerWheelState.Success -> R.string.power_wheel_connected
                else -> R.string.power_wheel_connect
            }

            // Statistics get the same string resource the message view shows, so the recorded
            // error text matches what the user saw.
            updateStatistic(state, textRes)
            tvProgressWheelMessage.setText(textRes)

            progressBar.visibility = if (state == PowerWheelState.Progress) View.VISIBLE else View.GONE
            btnTroubleshooting?.visibility = if (state == PowerWheelState.Error) View.VISIBLE else View.GONE
            // INVISIBLE, unlike GONE, keeps the label's space in the layout, so nearby views do
            // not shift when Success arrives.
            tvProgressWheelConnected.visibility = if (state is PowerWheelState.Success) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Only Error records a message; every other state clears it. So a retry that moves back to
     * Progress removes the old error before makeDefaultStatisticsData reads it.
     */
    private fun updateStatistic(state: PowerWheelState, textRes: Int) {
        when (state) {
            is PowerWheelState.Error -> {
                val errorMessage = getString(textRes)
                registerErrorForStatistic(errorMessage = errorMessage)
            }

            else -> {
                clearErrorFromStatistic()
            }
        }
    }

    private fun renderLottieAnimationView(state: PowerWheelState) {
        // Uses requireBinding, unlike render, so it must only run while a view exists; render
        // calls it inside its null-checked block.
        requireBinding().apply {
            val currentState = connectionViewModel.currentState
            val equipmentType = currentState.equipmentType

            // DUAL_KIT uses its own assets, and every other equipment type shares the single-kit
            // set. Non-final states get 0, meaning no static image resource.
            val drawableRes = when (equipmentType) {
                EquipmentType.DUAL_KIT ->
                    when {
                        state is PowerWheelState.Error -> R.drawable.ic_power_wheel_dual_kit_error
                        state is PowerWheelState.Success -> R.drawable.ic_power_wheel_dual_kit_conected
                        else -> 0
                    }
                else ->
                    when {
                        state is PowerWheelState.Error -> R.drawable.ic_power_wheel_error
                        state is PowerWheelState.Success -> R.drawable.ic_power_wheel_conected
                        else -> 0
                    }
            }
            // Error reuses the progress animation, played once per the loop count below.
            val lottieRes = when (equipmentType) {
                EquipmentType.DUAL_KIT ->
                    when {
                        state is PowerWheelState.Success -> R.raw.power_wheel_dual_kit_success
                        state is PowerWheelState.Error -> R.raw.power_wheel_dual_kit_progress
                        else -> R.raw.power_wheel_dual_kit_progress
                    }
                else ->
                    when {
                        state is PowerWheelState.Success -> R.raw.power_wheel_success
                        state is PowerWheelState.Error -> R.raw.power_wheel_progress
                        else -> R.raw.power_wheel_progress
                    }
            }
            // Final states play once; while in progress the animation loops forever
            val loopCount = if (state is PowerWheelState.Success || state is PowerWheelState.Error) 0 else -1

            lavWheelConnectionDiagram.setImageResource(drawableRes)
            lavWheelConnectionDiagram.setAnimation(lottieRes)
            lavWheelConnectionDiagram.repeatCount = loopCount
            // Playback restarts on every render, even when the state has not changed.
            lavWheelConnectionDiagram.playAnimation()
        }
    }

    /**
     * Proceed is the only single action; it hands navigation to the parent flow.
     */
    override fun handleSingleAction(action: PowerWheelSingleAction) {
        when (action) {
            PowerWheelSingleAction.Proceed -> {
                sendParentConnectionEvent(ConnectionEvent.StepEvent.ProceedToNextStepEvent())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the heartbeat check by calling the view model directly rather than through
        // sendEvent.
        viewModel.checkPowerWheelHeartbeat()
    }

    /**
     * The error message is the one saved by registerErrorForStatistic, so it is set only while the
     * last rendered state was Error.
     */
    override fun makeDefaultStatisticsData(duration: Long): StatisticsData {
        return StatisticsData(
            eventType = EventType.PowerWheelConnectionPageOpen,
            duration = duration,
            errorMessage = errorState.getState().errorMessage,
        )
    }

    override fun onContinueClick() {
        // From the error dialog, Continue retries the heartbeat when the screen is in Error; in
        // any other state it sends Continue to the view model.
        if (viewModel.currentState is PowerWheelState.Error) {
            sendEvent(PowerWheelEvent.CheckHeartBeat)
        } else {
            sendEvent(PowerWheelEvent.Continue)
        }
    }

    override fun onSettingsClick() {
        openNetworkSettings()
    }
}
