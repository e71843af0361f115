/*
 * Drives one step of a parent connection flow: connecting to a receiver that was scanned earlier.
 * The view model is built from the receiver held in the parent connection state, and initial setup
 * asks it to connect straight away. Each rendered state updates the Lottie animation, texts,
 * antenna image and troubleshooting button, and sends a matching step progress to the parent.
 * Single actions either report the connection result to the parent or, after continue, leave
 * through ExternalNavigator on the final step or ask the parent for the next step.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.connect

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieDrawable
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbScanConnectToControllerBinding
import com.lanvilin.asb_connect.presentation.common.ExternalNavigator
import com.lanvilin.asb_connect.presentation.common.extention.entity.getDeviceDisplayName
import com.lanvilin.asb_connect.presentation.connection.ConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.StepProgress
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ConnectControllerFragment :
    ConnectionChildFragment<FragmentAsbScanConnectToControllerBinding, ConnectControllerState, ConnectControllerEvent, ConnectControllerAction, ConnectReceiverViewModel>(
    R.layout.fragment_asb_scan_connect_to_controller
) {
    /**
     * Created lazily, so the parent's scanned device must already be a Receiver when this is first
     * read; any other value, including null, fails the check with IllegalStateException.
     */
    override val viewModel: ConnectReceiverViewModel by viewModel {
        val asbReceiverEntity = connectionViewModel.currentState.scannedDeviceEntity
        check(asbReceiverEntity is DeviceEntity.Receiver) { "Scanned controller should not be null! Current state: ${connectionViewModel.currentState}" }
        parametersOf(asbReceiverEntity)
    }

    private val externalNavigator: ExternalNavigator by inject()

    override fun bind(view: View) = FragmentAsbScanConnectToControllerBinding.bind(view)

    override fun initialUISetup(binding: FragmentAsbScanConnectToControllerBinding, savedInstanceState: Bundle?) {
        // The connection starts as soon as the view is set up, without waiting for user input.
        sendEvent(ConnectControllerEvent.ConnectToController)

        // The button is nullable in the binding, so some layout variants may not contain it.
        binding.btnTroubleshooting?.setOnClickListener { onTroubleshootingClick() }
    }

    private fun onTroubleshootingClick() {
        // The child fragment manager ties the dialog to this fragment; it lists
        // ConnectControllerHintFragment.tips under the troubleshooting title.
        FaqAndTipsListDialogFragment.showDialog(
            childFragmentManager,
            requireContext().getString(R.string.common_troubleshooting),
            ConnectControllerHintFragment.tips
        )
    }

    /**
     * updateConnectionState runs first and also pushes the step progress to the parent; the
     * antenna image is set afterwards.
     */
    override fun render(state: ConnectControllerState) {
        updateConnectionState(state)
        updateAntennaIcon(state)
    }

    /**
     * OnControllerConnected maps true to SUCCESS and false to ERROR. Proceed depends on whether
     * the parent is on its final step.
     */
    override fun handleSingleAction(action: ConnectControllerAction) {
        when (action) {
            is ConnectControllerAction.OnControllerConnected -> sendParentConnectionEvent(
                ConnectionEvent.StepEvent.UpdateStepProgress(
                    if (action.isConnected) StepProgress.SUCCESS else StepProgress.ERROR
                )
            )
            is ConnectControllerAction.Proceed ->
                if (connectionViewModel.currentState.isFinalStep())
                    // On the final step the flow leaves through ExternalNavigator instead of
                    // asking the parent to advance.
                    externalNavigator.navToNavigation(requireActivity())
                else sendParentConnectionEvent(ConnectionEvent.StepEvent.ProceedToNextStepEvent())
        }
    }

    /**
     * The continue click is routed to the view model; this fragment moves on only when a Proceed
     * action comes back.
     */
    override fun onContinueClick() {
        sendEvent(ConnectControllerEvent.OnContinueButtonClick)
    }

    /**
     * The image depends on the equipment type from the parent state; only DUAL_KIT also looks at
     * the connection state.
     */
    private fun updateAntennaIcon(state: ConnectControllerState) = with(requireBinding()) {
        val deviceType = connectionViewModel.currentState.equipmentType

        ivSteeringController.setImageResource(
            when (deviceType) {
                // These types show the plain steering image in every state.
                EquipmentType.L2, EquipmentType.POWER_STEER, EquipmentType.STEER_READY, EquipmentType.ASB_L2 ->
                    R.drawable.ic_asb_steering_controller
                // For a dual kit, an error listing exactly one controller shows the single-error
                // image; any other count, including zero or two, shows the both-error image.
                EquipmentType.DUAL_KIT -> when (state) {
                    is ConnectControllerState.Idle,
                    is ConnectControllerState.InProgress,
                    is ConnectControllerState.Success ->
                        R.drawable.ic_asb_steering_controller_dual_kit
                    is ConnectControllerState.Error ->
                        if (state.controllers.size == 1) R.drawable.ic_asb_dual_antenna_kit_single_error else R.drawable.ic_asb_dual_antenna_kit_both_error
                }
                else -> 0
            }
        )
    }

    /**
     * Every render also resends the step progress to the parent, so the parent indicator tracks
     * each state change.
     */
    private fun updateConnectionState(state: ConnectControllerState) = with(requireBinding()) {
        updateParentStepProgress(state)

        val isError = state is ConnectControllerState.Error
        val isSuccess = state is ConnectControllerState.Success

        when (state) {
            is ConnectControllerState.Idle,
            is ConnectControllerState.InProgress -> {
                // Idle and InProgress share a looping animation that runs until another state
                // replaces it.
                lavConnectionAnimation.setAnimation(R.raw.internet_connection_in_progress)
                lavConnectionAnimation.repeatCount = LottieDrawable.INFINITE
                lavConnectionAnimation.playAnimation()
            }

            is ConnectControllerState.Success -> {
                lavConnectionAnimation.setAnimation(R.raw.internet_connection_success)
                lavConnectionAnimation.repeatCount = 0 // Play only once
                lavConnectionAnimation.playAnimation()

                // This logs on every render of a Success state, not only on the first one.
                statisticsLogger.log(StatisticsData(EventType.AsbDeviceConnectedInfo))
            }
            else -> {
                // Only Error reaches here: the animation stops and a static error image replaces
                // it.
                lavConnectionAnimation.cancelAnimation()
                lavConnectionAnimation.setImageResource(R.drawable.ic_internet_connection_error)
            }
        }

        val deviceType = connectionViewModel.currentState.equipmentType

        val title = getTitle(state, deviceType)

        // The error title is recorded for statistics; any non-error state clears it.
        if (isError) registerErrorForStatistic(title) else clearErrorFromStatistic()

        // Idle and InProgress hide the info view, and getDeviceInfoString returns null for them.
        tvDeviceInfo.isVisible = isSuccess || isError
        tvDeviceInfo.text = getDeviceInfoString(state, deviceType)

        tvTitle.text = title

        tvSubtitle.setText(
            when (deviceType) {
                EquipmentType.POWER_STEER,
                EquipmentType.DUAL_KIT -> R.string.asb_scan_steering_controller_connecting_success_subtitle
                else -> R.string.asb_scan_asb_l2_connecting_success_subtitle
            }
        )
        // The subtitle text is chosen for every type but shown only on success, and never for L2.
        // Example: POWER_STEER on success shows the steering controller subtitle, and ASB_L2 shows
        // the other one.
        tvSubtitle.isVisible = deviceType != EquipmentType.L2 && isSuccess
        progressBar.isVisible = state is ConnectControllerState.InProgress
        btnTroubleshooting?.isVisible = isError
    }

    /**
     * The equipment name comes from the type and is formatted into a title string chosen by the
     * state. On error the serial numbers of the listed controllers replace the name.
     */
    private fun getTitle(state: ConnectControllerState, deviceType: EquipmentType): String {
        // Types without a mapping get the common empty string, so the title shows no device name.
        val equipmentName =
            requireContext().getText(
                when (deviceType) {
                    EquipmentType.ASB_L2 -> R.string.asb_connect_power_steer_manual
                    EquipmentType.L2 -> R.string.asb_connect_l2_receiver
                    EquipmentType.POWER_STEER -> R.string.asb_power_steer_controller
                    EquipmentType.DUAL_KIT -> R.string.asb_connect_dual_kit_antenna
                    else -> R.string.common_empty
                }
            )

        return when (state) {
            is ConnectControllerState.Idle,
            is ConnectControllerState.InProgress -> getString(
                R.string.asb_scan_steering_controller_connecting,
                equipmentName
            )
            is ConnectControllerState.Success -> getString(
                R.string.asb_scan_steering_controller_connecting_title,
                equipmentName
            )
            is ConnectControllerState.Error -> getString(
                R.string.asb_scan_steering_controller_connecting_error_title,
                when (state.controllers.size) {
                    1 -> state.controllers.first().serialNumber
                    // Example: controllers with serials A and B give "A | B". Zero or more than
                    // two controllers fall back to the equipment name.
                    2 -> "${state.controllers.first().serialNumber} | ${state.controllers[1].serialNumber}"
                    else -> equipmentName.toString()
                }
            )
        }
    }

    private fun getDeviceInfoString(
        state: ConnectControllerState,
        deviceType: EquipmentType
    ) = if (state is ConnectControllerState.Success && deviceType == EquipmentType.DUAL_KIT)
        /**
         * This needs at least two controllers: with fewer, first() or this[1] throws.
         */
        state.device.controllers.run { "${first().serialNumber} | ${this[1].serialNumber}" }
    else if (state is ConnectControllerState.Error) state.device.getDeviceDisplayName(
        requireContext()
    ) else if (state is ConnectControllerState.Success) state.device.getDeviceDisplayName(
        requireContext()
    ) else null

    /**
     * Idle falls into the else branch and is reported as IN_PROGRESS, just like InProgress.
     */
    private fun updateParentStepProgress(state: ConnectControllerState) {
        val stepProgress = when (state) {
            is ConnectControllerState.InProgress -> StepProgress.IN_PROGRESS
            is ConnectControllerState.Success -> StepProgress.SUCCESS
            is ConnectControllerState.Error -> StepProgress.ERROR
            else -> StepProgress.IN_PROGRESS
        }

        sendParentConnectionEvent(ConnectionEvent.StepEvent.UpdateStepProgress(stepProgress))
    }
}
