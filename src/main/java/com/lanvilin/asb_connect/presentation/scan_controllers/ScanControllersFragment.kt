/*
 * Runs the controller scan step of a connection flow for the equipment type held in the parent
 * connection view model. initialUISetup wires the views and sends the first StartScan event. Each
 * state the view model emits then passes through render, which records the statistics error,
 * reports step progress to the parent, toggles views and the scan animation, and feeds Results to
 * the Epoxy list. Tapping a listed controller sends OnControllerSelected. A
 * GoToConnectControllerScreen single action is forwarded to the parent as ControllerSelectedEvent.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers

import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbScanControllersBinding
import com.lanvilin.asb_connect.presentation.connection.ConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.StepProgress
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.Tip
import com.lanvilin.asb_connect.presentation.scan_controllers.epoxy.OnScannedControllerClickListener
import com.lanvilin.asb_connect.presentation.scan_controllers.epoxy.ScannedControllersController
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.ui.extensions.openNetworkSettings
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ScanControllersFragment : ConnectionChildFragment<
        FragmentAsbScanControllersBinding,
        ScanControllersState,
        ScanControllersEvent,
        ScanControllersSingleAction,
        ScanControllersViewModel,
        >(
    R.layout.fragment_asb_scan_controllers
) {

    /**
     * The equipment type is read from the parent's state once, when the view model is first
     * created, and passed to it as a parameter.
     */
    override val viewModel: ScanControllersViewModel by viewModel {
        parametersOf(connectionViewModel.currentState.equipmentType)
    }

    /**
     * Lazy, so one Epoxy controller lives per fragment instance; its listener turns each item
     * click into an OnControllerSelected event carrying that ControllerEntity.
     */
    private val controller by lazy {
        ScannedControllersController(object : OnScannedControllerClickListener {
            override fun onScannedControllerClicked(scannedController: ControllerEntity) {
                viewModel.sendEvent(ScanControllersEvent.OnControllerSelected(scannedController))
            }
        })
    }

    override fun bind(view: View) = FragmentAsbScanControllersBinding.bind(view)

    override fun initialUISetup(
        binding: FragmentAsbScanControllersBinding,
        savedInstanceState: Bundle?
    ) {
        with(binding) {
            val equipmentType = connectionViewModel.currentState.equipmentType
            // Only POWER_STEER and DUAL_KIT have a controller image; every other type passes
            // resource id 0.
            ivSteeringController.setImageResource(
                when (equipmentType) {
                    EquipmentType.POWER_STEER -> R.drawable.ic_asb_steering_controller
                    EquipmentType.DUAL_KIT -> R.drawable.ic_asb_steering_controller_dual_kit_error
                    else -> 0
                }
            )
            // DUAL_KIT gets its own scan animation; all other types share scan_asb.
            lavScanController.setAnimation(
                when (equipmentType) {
                    EquipmentType.DUAL_KIT -> R.raw.scan_dual_kit
                    else -> R.raw.scan_asb
                }
            )
            rvControllers.setController(controller)
            // The spacing dimension is in pixels and is truncated by toInt, so 8.6px becomes 8.
            rvControllers.addItemDecoration(
                EpoxyItemSpacingDecorator(
                    resources
                        .getDimension(R.dimen.list_item_spacing)
                        .toInt()
                )
            )

            // Refresh leaves forceUpdate at the event's default, unlike the first scan below,
            // which passes false explicitly.
            btnRefreshList.setOnClickListener {
                sendEvent(ScanControllersEvent.StartScan(equipmentType))
            }
            // These views are nullable in the binding, meaning they exist only in some layout
            // variants; the safe calls skip wiring when they are absent.
            btnLearnMore?.setOnClickListener { onLearnMoreClick() }
            btnTroubleshooting?.setOnClickListener {
                // The equipment type is re-read at click time rather than captured from setup.
                onTroubleshootingClick(ScanControllersHintFragment.getTips(connectionViewModel.currentState.equipmentType))
            }
            btnGoToSettings.setOnClickListener {
                openNetworkSettings()
            }

            sendEvent(ScanControllersEvent.StartScan(equipmentType, forceUpdate = false))
        }
    }

    // region UI setup methods
    private fun onLearnMoreClick() {
        FaqAndTipsListDialogFragment.showDialog(
            fragmentManager = childFragmentManager,
            title = requireContext().getString(connectionViewModel.currentState.uiData.titleId),
            faqItems = ScanControllersHintFragment
                .getFaqItems(connectionViewModel.currentState.equipmentType)
        )
    }

    private fun onTroubleshootingClick(tips: List<Tip>) {
        FaqAndTipsListDialogFragment.showDialog(
            fragmentManager = childFragmentManager,
            title = requireContext().getString(R.string.common_troubleshooting),
            tips = tips
        )
    }
    // endregion

    override fun makeDefaultStatisticsData(duration: Long) = StatisticsData(
        eventType = EventType.SteeringControllerConnectionPageOpen,
        duration = duration,
        errorMessage = errorState.getState().errorMessage
    )

    /**
     * Each step derives everything from the given state alone, so repeated renders of the same
     * state give the same result.
     */
    override fun render(state: ScanControllersState) {
        registerAsbStatisticError(state)
        updateParentStepProgress(state)
        updateViews(state)
        updateSearchAnimationView(state)
        updateDeviceController(state)
    }

    private fun updateDeviceController(state: ScanControllersState) {
        // Only Results replace the list data; in Scanning and Error the previous items stay in the
        // controller while the list is hidden.
        when (state) {
            is ScanControllersState.Results -> {
                controller.setData(state)
            }
            else -> Unit
        }
    }

    override fun handleSingleAction(action: ScanControllersSingleAction) {
        when (action) {
            is ScanControllersSingleAction.GoToConnectControllerScreen -> {
                // The selected device is handed to the parent flow, which owns moving to the next
                // step.
                sendParentConnectionEvent(ConnectionEvent.StepEvent.ControllerSelectedEvent(action.deviceEntity))
            }
        }
    }

    private fun updateViews(state: ScanControllersState) {
        with(requireBinding()) {
            val equipmentType = connectionViewModel.currentState.equipmentType
            // Maps equipment type to the device name inserted into the status strings: DUAL_KIT,
            // L2 and ASB_L2 have their own texts, and any other type uses the power steer text.
            val deviceName = requireContext().getText(
                when (equipmentType) {
                    EquipmentType.DUAL_KIT -> R.string.asb_scan_dual_kit

                    EquipmentType.L2 -> R.string.asb_connect_l2_receiver
                    EquipmentType.ASB_L2 -> R.string.asb_connect_asb_receiver
                    else -> R.string.asb_power_steer_controller
                }
            )

            when (state) {

                is ScanControllersState.Scanning -> {

                    // Scanning shows only the progress indicator and the status text. isInvisible
                    // keeps a view's layout space, while isVisible = false removes it.
                    tvHintTitle?.isVisible = false
                    btnLearnMore?.isVisible = false
                    btnTroubleshooting?.isInvisible = true
                    btnGoToSettings.isInvisible = true
                    rvControllers.isInvisible = true
                    btnRefreshList.isInvisible = true
                    ivSteeringController.isInvisible = true

                    pbProgressIndicator.isVisible = true
                    ivError.isInvisible = true
                    tvSearchStatus.text = getString(R.string.asb_scan_controllers, deviceName)
                    tvSearchStatus.isVisible = true
                }

                is ScanControllersState.Results -> {
                    // Results show the list, refresh button and hint, and blank and hide the
                    // status text.
                    tvHintTitle?.isVisible = true
                    btnLearnMore?.isVisible = true
                    btnTroubleshooting?.isInvisible = true
                    btnGoToSettings.isInvisible = true
                    rvControllers.isVisible = true
                    btnRefreshList.isVisible = true
                    ivSteeringController.isInvisible = true

                    pbProgressIndicator.isInvisible = true
                    ivError.isInvisible = true
                    tvSearchStatus.text = ""
                    tvSearchStatus.isInvisible = true
                }

                is ScanControllersState.Error -> {
                    // Error shows the troubleshooting and settings buttons, the controller image,
                    // the error icon and the error text.
                    tvHintTitle?.isVisible = false
                    btnLearnMore?.isVisible = false
                    btnTroubleshooting?.isVisible = true
                    btnGoToSettings.isVisible = true
                    rvControllers.isInvisible = true
                    btnRefreshList.isInvisible = true
                    ivSteeringController.isVisible = true

                    pbProgressIndicator.isVisible = false
                    ivError.isVisible = true
                    tvSearchStatus.text = getString(R.string.asb_scan_receiver_error, deviceName)
                    tvSearchStatus.isVisible = true
                }
            }
        }
    }

    private fun registerAsbStatisticError(state: ScanControllersState) {
        // This is the same type-to-name mapping as in updateViews; both must change together to
        // keep the logged error matching the shown one.
        val deviceName = requireContext().getText(
            when (connectionViewModel.currentState.equipmentType) {
                EquipmentType.DUAL_KIT -> R.string.asb_scan_dual_kit
                EquipmentType.L2 -> R.string.asb_connect_l2_receiver
                EquipmentType.ASB_L2 -> R.string.asb_connect_asb_receiver
                else -> R.string.asb_power_steer_controller
            }
        )
        // Any non-error state clears the stored error, so makeDefaultStatisticsData only reports
        // the error of the current state.
        when (state) {
            is ScanControllersState.Error -> {
                registerErrorForStatistic(getString(R.string.asb_scan_receiver_error, deviceName))
            }
            else -> {
                clearErrorFromStatistic()
            }
        }
    }

    /**
     * Update `LottieAnimation` state
     *
     * @param state screen state
     */
    private fun updateSearchAnimationView(state: ScanControllersState) {
        with(requireBinding()) {
            when (state) {
                is ScanControllersState.Scanning -> {
                    lavScanController.isVisible = true
                    lavScanController.playAnimation()
                }

                is ScanControllersState.Error,
                is ScanControllersState.Results -> {
                    // Error and Results both hide the animation and stop it, so it never keeps
                    // playing behind the results or the error view.
                    lavScanController.isInvisible = true
                    lavScanController.cancelAnimation()
                }
            }
        }
    }

    /**
     * Update parent connection fragment step state
     *
     * @param state screen state
     */
    private fun updateParentStepProgress(state: ScanControllersState) {
        // This when has no else branch, so it compiles only while it covers every
        // ScanControllersState. Any new state must get a progress value here.
        val progress = when (state) {
            is ScanControllersState.Scanning -> StepProgress.IN_PROGRESS
            is ScanControllersState.Results -> StepProgress.SUCCESS
            is ScanControllersState.Error -> StepProgress.ERROR
        }
        sendParentConnectionEvent(ConnectionEvent.StepEvent.UpdateStepProgress(progress))
    }

    /**
     * Action happen when button `CONTINUE` was clicked: restarts the scan after an error
     */
    override fun onContinueClick() {
        // In Error, Continue acts as a retry by starting a new scan with the event's default
        // forceUpdate. In any other state it is passed to the view model as OnContinueClick.
        if (viewModel.currentState is ScanControllersState.Error) {
            val equipmentType = connectionViewModel.currentState.equipmentType
            sendEvent(ScanControllersEvent.StartScan(equipmentType))
        } else {
            sendEvent(ScanControllersEvent.OnContinueClick)
        }
    }
}
