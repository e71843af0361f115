/*
 * Runs the device dashboard screen. It forwards user clicks and dialog answers as events to
 * DevicesDashboardViewModel. It redraws the details container and the start-navigation button from
 * each state. It turns one-shot actions into toasts, dialogs or navigation. Navigation goes
 * through two controllers: navController on the parent host for full screens, and
 * innerNavController on the inner container for the device list and detail pages, which may be
 * absent. Setup registers the fragment-result listeners and click handlers and then sends
 * LoadDevices. Later states and actions arrive through render and handleSingleAction, and answers
 * given in the dialogs feed new events back into the same view model.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbDashboardBinding
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.common.extention.withBoldParts
import com.lanvilin.asb_connect.presentation.common.extention.entity.getProductNameId
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.asb_connect.presentation.dashboard.devices.DevicesFragmentDirections
import com.lanvilin.asb_connect.presentation.dashboard.devices.SelectedDeviceClickListener
import com.lanvilin.asb_connect.presentation.dashboard.dialogs.RemoveEquipmentDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showAdvancedTurnAngleCalibrationRequires
import com.lanvilin.asb_connect.presentation.machinery.extention.showAlgoSetUpDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogConstructorWithImage
import com.lanvilin.asb_connect.presentation.machinery.extention.showDialogWithImageAndLightBtn
import com.lanvilin.asb_connect.presentation.machinery.extention.showQuestionDialog
import com.lanvilin.asb_connect.presentation.machinery.installation.ScreenInitialData
import com.lanvilin.asb_connect.presentation.machinery.installation.SelectInstallationScreen
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.MainConfigureProviderFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.send_provider.SendNtripProviderToDeviceDialogFragment
import com.lanvilin.asb_connect.presentation.safety_dialog.SafetyDialogFragment
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.showUnknownError
import com.lanvilin.ui.extensions.toast
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Exposes itself and its default creation extras through DevicesDashboardStateOwner. It receives
 * the delete confirmation from RemoveEquipmentDialog and the connect, disconnect and delete clicks
 * from the selected-device view.
 */
class DevicesDashboardFragment
    : BaseMviFragment<FragmentAsbDashboardBinding, DevicesDashboardState, DevicesDashboardEvent, DevicesDashboardSingleAction, DevicesDashboardViewModel>(
        contentLayoutId = R.layout.fragment_asb_dashboard
    ), DevicesDashboardStateOwner, RemoveEquipmentDialog.Callback, SelectedDeviceClickListener {

    override val viewModel: DevicesDashboardViewModel by viewModel()
    // Resolved once, on first use, against the activity's parent host container; requireActivity
    // throws if the fragment is not attached at that moment.
    private val navController: NavController by lazy {
        requireActivity().findNavController(R.id.fcv_parent_host_fragment)
    }
    // Null when no nav host is found for the inner container
    private val innerNavController: NavController? by lazy {
        // Because of lazy, the result of the first access is kept: if that access happens before
        // the inner host exists, this stays null for the fragment's lifetime and every inner
        // navigation below becomes a no-op.
        kotlin.runCatching { requireActivity().findNavController(R.id.fcv_fragment_container) }.getOrNull()
    }

    override val stateViewModelStoreOwner: ViewModelStoreOwner get() = this
    override val creationExtras: CreationExtras get() = defaultViewModelCreationExtras

    override fun bind(view: View): FragmentAsbDashboardBinding = FragmentAsbDashboardBinding.bind(view)

    override fun initialUISetup(binding: FragmentAsbDashboardBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        // Chains two fragment-result listeners: a provider saved on the configure-provider screen
        // is handed to the send-to-device dialog, and once that dialog reports its result the view
        // model gets a Connect event.
        MainConfigureProviderFragment.listenForProviderUpdate(this@DevicesDashboardFragment) {
            SendNtripProviderToDeviceDialogFragment.sendProviderToDevice(this@DevicesDashboardFragment, it)
        }
        SendNtripProviderToDeviceDialogFragment.listenForSendProviderResult(this@DevicesDashboardFragment) {
            viewModel.sendEvent(DevicesDashboardEvent.Connect)
        }

        setBackClickListener { onBackClick() }
        binding.toolbar.setNavigationOnClickListener { onBackClick() }
        // Some views are nullable in the binding, so they are missing from at least one layout
        // variant; the safe calls skip wiring there.
        binding.btnAddEquipment?.setOnClickListener { navToConnectionFragment() }
        binding.btnGetHelp.setOnClickListener { NeedHelpDialog.showIfNotPresent(childFragmentManager) }
        binding.btnStartNavigation?.setDebouncedOnClickListener {
            // Reads the state at click time rather than the last rendered one, so a state change
            // between render and click is respected.
            val currentState = viewModel.state.value
            if (currentState is DevicesDashboardState.DevicesLoaded) {
                // The safety dialog is needed only when the active device's product name resolves
                // to the power steer string and safety has not been accepted yet; any other
                // product, a missing active device, or accepted safety finishes at once.
                val needsSafetyDialog = currentState.activeDeviceDetails?.deviceEntity?.getProductNameId() == R.string.common_power_steer_name && !currentState.isSafetyAccepted
                if (needsSafetyDialog) {
                    // Finishing is passed as the dialog's callback instead of being done here, so
                    // the activity stays open while the dialog is shown.
                    SafetyDialogFragment.showSafetyDialog(this@DevicesDashboardFragment, { requireActivity().finish() })
                } else {
                    requireActivity().finish()
                }
            } else {
                requireActivity().finish()
            }
        }
        binding.preWarmCompose.setContent { DevicesDashboardFragmentComposePreWarm() }
        // Sent last, after all result listeners and click handlers are attached.
        sendEvent(DevicesDashboardEvent.LoadDevices)
    }

    override fun onConnectSelectedDevice() {
        // The reconnect click is logged to statistics before the event reaches the view model.
        statisticsLogger.log(StatisticsData(EventType.PowerSteerDetailsReconnectClick))
        sendEvent(DevicesDashboardEvent.Click.OnConnectClick)
    }

    override fun onDisconnectActiveDevice() {
        sendEvent(DevicesDashboardEvent.Click.OnDisconnectClick)
    }

    override fun onDeleteSelectedDevice() {
        // The dialog is only opened if none is showing; the user's approval comes back through
        // onApproveDeleteSelectedDevice.
        RemoveEquipmentDialog.showIfNotExists(childFragmentManager)
    }

    override fun onApproveDeleteSelectedDevice(): Boolean {
        sendEvent(DevicesDashboardEvent.Remove)
        // Always reports true once Remove has been sent, whatever the outcome of the removal.
        return true
    }

    // Back tries the inner graph first, then the parent graph, and finishes the activity only when
    // neither can go up. If no inner controller can be found, the lookup throws and only the
    // parent graph is tried. Unlike innerNavController, the lookup is repeated on every back
    // press.
    private fun onBackClick() = kotlin.runCatching { requireActivity().findNavController(R.id.fcv_fragment_container) }
        .onSuccess { if (it.navigateUp().not() && navController.navigateUp().not()) requireActivity().finish() }
        .onFailure { if (navController.navigateUp().not()) requireActivity().finish() }

    private fun navToConnectionFragment() {
        navController.navigateSafely(DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToConnectionFragment())
    }

    override fun render(state: DevicesDashboardState) {
        val binding = requireBinding()
        // The details container is shown only when devices are loaded; NoDevices hides it.
        binding.fcvFragmentDetailsContainer?.isVisible = state is DevicesDashboardState.DevicesLoaded
        binding.btnStartNavigation?.apply {
            // Exhaustive over both states: with devices loaded the button needs navigation to be
            // available and calibration to match the algorithm type, so available but uncalibrated
            // gives a disabled button.
            isEnabled = when (state) {
                is DevicesDashboardState.DevicesLoaded -> state.isStartNavigationAvailable && state.isCalibratedDueToAlgorithmType()
                is DevicesDashboardState.NoDevices -> false
            }
        }
    }

    override fun handleSingleAction(action: DevicesDashboardSingleAction) {
        // The inner-graph actions (selected device changed, device deleted) go through
        // innerNavController and do nothing when it is null.
        when (action) {
            is DevicesDashboardSingleAction.ShowAddNtripProviderFragment -> {
                // The provider type comes from the first controller in the device's controllers
                // list.
                navController.navigateSafely(
                    DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToEditNtripFragment(
                        ntripEndpoint = action.device.ntripProviderEndpoint,
                        providerType = action.device.controllers.first().providerType
                    )
                )
            }

            is DevicesDashboardSingleAction.ShowError -> showUnknownError()
            is DevicesDashboardSingleAction.ShowErrorMessage -> requireContext().toast(getString(action.message))
            is DevicesDashboardSingleAction.ShowSelectVehicle -> {
                // The same destination gets a portrait or landscape variant of the vehicles
                // screen, chosen by the current orientation.
                val screen = SelectInstallationScreen.getVehiclesScreen(requireContext().isPortrait)
                navController.navigateSafely(
                    DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToSelectInstallationFragment(
                        screenInitialMode = ScreenInitialData(action.vehicleId, action.asbInstallationId, screen)
                    )
                )
            }

            is DevicesDashboardSingleAction.ShowSelectProfile -> {
                // Same flow as vehicle selection, but with the profiles screen variant.
                val screen = SelectInstallationScreen.getProfilesScreen(requireContext().isPortrait)
                navController.navigateSafely(
                    DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToSelectInstallationFragment(
                        screenInitialMode = ScreenInitialData(action.vehicleId, action.asbInstallationId, screen)
                    )
                )
            }

            is DevicesDashboardSingleAction.ShowDisconnectDialog -> {
                // The dialog shows the product name of the connected device; confirming sends
                // Disconnect.
                showDisconnectDialog(action.connectedDeviceEntity)
            }

            is DevicesDashboardSingleAction.ShowConnectionChangeDialog -> {
                // Both the currently connected device and the newly chosen one are passed on so
                // the dialog can name them.
                showChangeConnectionDialog(fromDeviceEntity = action.fromDeviceEntity, toDeviceEntity = action.toDeviceEntity)
            }

            is DevicesDashboardSingleAction.OnSelectedDeviceChanged -> innerNavController?.navigateSafely(
                DevicesFragmentDirections.actionDevicesListFragmentToDeviceFragment()
            )

            is DevicesDashboardSingleAction.OnDeviceDeleted -> innerNavController?.navigateUp()

            DevicesDashboardSingleAction.CurrentProviderNotFound -> requireContext().toast(R.string.asb_error_no_provider_selected)
            is DevicesDashboardSingleAction.ShowUpdateAlgoDialog -> {
                showAlgoUpdateDialog()
            }

            is DevicesDashboardSingleAction.ShowSuccessfullySetUpAlgo -> {
                showAlgorithmSetUpSuccessfully()
            }

            is DevicesDashboardSingleAction.ShowNotPossiblePreciseCalibration -> {
                // The vehicle type only picks the image in the dialog.
                showNotPossiblePreciseCalibration(action.vehicleType)
            }

            is DevicesDashboardSingleAction.ShowPreciseCalibrationWarningInfo -> {
                showPreciseWarningDialog(
                    action.installationId,
                    action.isDualKit,
                    action.calibrationSquare,
                    action.lengthUnits,
                    action.vehicleType
                )
            }

            is DevicesDashboardSingleAction.ShowAttentionPreciseCalibrationDeleteDialog -> {
                // Confirming in this dialog leads to the same turn-angle calibration screen as
                // NavigateToTurnAngleCalibration.
                showAlreadyHaveBetterCalibrationDialog(action.installationId, action.vehicleType)
            }

            is DevicesDashboardSingleAction.NavigateToTurnAngleCalibration -> {
                navController.navigateSafely(
                    DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToCalibrationTurnAngleFragment(
                        action.installationId
                    )
                )
            }

            is DevicesDashboardSingleAction.ShowCanCommunication -> {
                navController.navigateSafely(
                    DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToCanCommunicationFragment(
                        action.deviceName, action.vehicleInfo
                    )
                )
            }
        }
    }

    private fun showDisconnectDialog(deviceEntity: DeviceEntity) {
        // The product name is resolved to a string first so the same text is inserted into the
        // message and later made bold.
        val deviceType = requireContext().getString(deviceEntity.getProductNameId())
        val message = getString(
            R.string.asb_2nd_connection_disconnect_message_format,
            deviceType,
        )
        showQuestionDialog(
            title = message.withBoldParts(deviceType),
            onYesClick = { sendEvent(DevicesDashboardEvent.Disconnect) })
    }

    // Confirming sends Connect rather than a separate change event; the view model decides from
    // its state which device to connect.
    private fun showChangeConnectionDialog(fromDeviceEntity: DeviceEntity, toDeviceEntity: DeviceEntity) {
        val connectedDeviceType = requireContext().getString(fromDeviceEntity.getProductNameId())
        val selectedDeviceType = requireContext().getString(toDeviceEntity.getProductNameId())

        // Format arguments are in the order selected device, then connected device, and both names
        // are set in bold.
        showQuestionDialog(
            title = getString(
                R.string.asb_2nd_connection_device_connection_change_message_format,
                selectedDeviceType,
                connectedDeviceType
            ).withBoldParts(
                selectedDeviceType,
                connectedDeviceType
            ),
            onYesClick = { sendEvent(DevicesDashboardEvent.Connect) })
    }

    // Update sends UpdateAlgoToV3. Remind me later saves a reminder through the view model and
    // logs the skip to statistics.
    private fun showAlgoUpdateDialog() = showAlgoSetUpDialog(
        title = getString(R.string.asb_algorithm_set_up_congrats),
        subTitle = getString(R.string.asb_algorithm_set_up_benefits),
        drawableRes = R.drawable.ic_asb_algorithm,
        btnYesTxt = getString(R.string.common_update),
        btnNoText = getString(R.string.common_remind_me_later),
        onYesClick = { viewModel.sendEvent(DevicesDashboardEvent.UpdateAlgoToV3) },
        onNoClick = {
            viewModel.sendEvent(DevicesDashboardEvent.SaveReminderForUpdatingAlgoV3)
            statisticsLogger.log(statisticsData = StatisticsData(eventType = EventType.OnSkipAlgUpdateClick))
        }
    )

    // Shows an information dialog with a single close button that does nothing beyond closing.
    private fun showAlgorithmSetUpSuccessfully() = showDialogWithImageAndLightBtn(
        title = getString(R.string.asb_algorithm_set_up_great_job),
        subTitle = getString(R.string.asb_algorithm_set_up_successfully),
        drawableRes = R.drawable.group__2_ic_asb_algorithm_set_up_succesfully,
        btnNoText = getString(R.string.common_close),
        onNoClick = {}
    )

    private fun showNotPossiblePreciseCalibration(vehicleType: VehicleType) {
        // VEHICLE gets its own image; every other vehicle type falls back to the combine image.
        val imageRes = if (vehicleType == VehicleType.VEHICLE) R.drawable.ic_precise_calibration_not_possible
        else R.drawable.ic_precise_calibration_not_possible_combine
        showInfoDialogConstructorWithImage(
            title = getString(R.string.asb_calibration_not_possible),
            subTitle = getString(R.string.accuracy_calibration_not_possible_message),
            drawableRes = imageRes,
            btnYesTxt = getString(R.string.common_close),
            onYesClick = {},
        )
    }

    private fun showPreciseWarningDialog(
        installationId: Int,
        isDualKit: Boolean, calibrationSquare: String,
        lengthUnits: LengthUnits,
        vehicleType: VehicleType
    ) {
        // The kit text differs for a dual kit and for a single power steer kit.
        val kit = if (isDualKit) getString(R.string.accuracy_calibration_requirements_for_dualkit)
        else getString(R.string.accuracy_calibration_requirements_for_powersteer)

        // Exhaustive as an expression, so LengthUnits has just these two values; centimeters map
        // to the meter label and inches to the feet label.
        val metric = when (lengthUnits) {
            LengthUnits.CENTIMETERS -> getString(R.string.common_distance_metric_meter)
            LengthUnits.INCHES -> getString(R.string.common_distance_imperial_ft)
        }

        // For example, calibrationSquare "30" with INCHES gives "30 ft", inserted with the kit
        // text into the requirements message.
        val measurements = "$calibrationSquare $metric"

        val imageRes = if (vehicleType == VehicleType.VEHICLE) R.drawable.ic_precise_calibration_icon_tractor
        else R.drawable.ic_precise_calibration_icon_combine

        showAdvancedTurnAngleCalibrationRequires(
            getString(R.string.common_accuracy_turn_angle_calibration),
            getString(R.string.accuracy_calibration_improves_and_requires),
            getString(R.string.accuracy_calibration_requirments, kit, measurements),
            imageRes,
            {
                // The vehicle type is passed by its enum name as a string, next to the
                // installation id; declining does nothing.
                navController.navigateSafely(
                    DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToSteeringCalibrationFragment(
                        installationId,
                        vehicleType.name
                    )
                )
            },
            {})
    }

    // Confirming replaces the better calibration already done by opening turn-angle calibration
    // for this installation; close does nothing.
    private fun showAlreadyHaveBetterCalibrationDialog(installationId: Int, vehicleType: VehicleType) {
        val imageRes = if (vehicleType == VehicleType.VEHICLE) R.drawable.ic_precise_calibration_icon_tractor
        else R.drawable.ic_precise_calibration_icon_combine

        showInfoDialogConstructorWithImage(
            title = getString(R.string.asb_calibration_attention),
            subTitle = getString(R.string.accuracy_attention_you_have_already_done_dialog),
            drawableRes = imageRes,
            btnYesTxt = getString(R.string.common_confirm),
            btnNoText = getString(R.string.common_close),
            onYesClick = {
                navController.navigateSafely(
                    DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToCalibrationTurnAngleFragment(
                        installationId
                    )
                )
            },
            onNoClick = {},
        )
    }
}
