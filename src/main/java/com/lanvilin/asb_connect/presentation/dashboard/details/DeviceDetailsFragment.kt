/*
 * Shows the details of the device selected on the devices dashboard, using a
 * DevicesDashboardViewModel shared with a parent fragment. Each shared state is passed to an Epoxy
 * controller that builds the list. Item click callbacks either send events back to the view model,
 * open error dialogs, or navigate through the activity-level NavController. Results from child
 * dialogs (wheel override load, steering adjustment) are turned into navigation or view-model
 * events. An adapter observer scrolls newly inserted firmware items into view and is removed when
 * the view lifecycle is destroyed.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogNtripProvidersErrorBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbDashboardDeviceDetailsBinding
import com.lanvilin.asb_connect.presentation.asb_adjustment.AsbAdjustmentFragment
import com.lanvilin.asb_connect.presentation.bearing_calibration.BearingCalibrationFlow
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.common.extention.entity.getProductNameId
import com.lanvilin.asb_connect.presentation.common.extention.view.scrollToPositionIfExists
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardEvent
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardFragmentDirections
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardSingleAction
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardState
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardStateOwner.Companion.findParentAsMyEquipmentStateOwner
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardStateOwner.Companion.findParentAsSelectedDeviceClickListener
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardViewModel
import com.lanvilin.asb_connect.presentation.dashboard.details.epoxy.DeviceDetailsEpoxyController
import com.lanvilin.asb_connect.presentation.dashboard.details.epoxy.FirmwareUpdateEpoxyModel
import com.lanvilin.asb_connect.presentation.dashboard.details.epoxy.SimulationFirmwareEpoxyModel
import com.lanvilin.asb_connect.presentation.dashboard.dialogs.ConnectionErrorDialog
import com.lanvilin.asb_connect.presentation.dashboard.model.AdvancesElement
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionElement
import com.lanvilin.asb_connect.presentation.dashboard.model.VehicleProfileElement
import com.lanvilin.asb_connect.presentation.safety_dialog.SafetyDialogFragment
import com.lanvilin.asb_connect.presentation.wheel_override.load.WheelOverrideLoadFragmentDialog
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.firmware.EspFirmwareEntity
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.ui.android_components.mvi.BaseMviStateFragment
import com.lanvilin.ui.extensions.parentViewModel
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.openNetworkSettings
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.ui.extensions.setInvisible
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.startToolboxSettingUpdate
import com.lanvilin.update_firmware.ui.SaveReminderForSevenDaysOwner

class DeviceDetailsFragment :
    BaseMviStateFragment<
            FragmentAsbDashboardDeviceDetailsBinding,
            DevicesDashboardState,
            DevicesDashboardEvent,
            DevicesDashboardSingleAction,
            DevicesDashboardViewModel,
            >(R.layout.fragment_asb_dashboard_device_details),
    ConnectionErrorDialog.Callback,
    SaveReminderForSevenDaysOwner {

    /**
     * Resolved from the parent found by findParentAsMyEquipmentStateOwner, so this fragment
     * renders and updates the parent's state instead of owning its own.
     */
    override val sharedViewModel: DevicesDashboardViewModel
            by parentViewModel { findParentAsMyEquipmentStateOwner() }

    /**
     * Uses the activity's fcv_parent_host_fragment host rather than this fragment's own
     * controller, because the actions used here come from DevicesDashboardFragmentDirections. It
     * is lazy because requireActivity only works once the fragment is attached.
     */
    private val parentNavController by lazy<NavController> {
        Navigation.findNavController(requireActivity(), R.id.fcv_parent_host_fragment)
    }

    /**
     * Created once, on first use, so isPortrait reflects the orientation at that moment. Every
     * item callback is routed back to a handler method in this fragment.
     */
    private val deviceDetailsElementsController by lazy {
        DeviceDetailsEpoxyController(
            isPortrait = requireContext().isPortrait(),
            onErrorItemClick = ::handleOnConnectionErrorItemClick,
            onNtripItemClick = ::handleOnNtripItemClick,
            onVehicleItemClick = ::handleOnVehicleProfileItemClick,
            onAdvancesParametersClick = ::handleOnAdvanceItemClick,
            onFirmwareItemClick = ::handleFirmwareUpdateClick,
            onCanCommunicationClick = ::handleCanCommunicationClick,
            selectedDeviceClickListener = findParentAsSelectedDeviceClickListener()
        )
    }

    /**
     * The dialog and its binding refer to each other lazily: the dialog's view is the binding
     * root, and the binding's buttons dismiss the dialog. Both are created once and reused on
     * every later show.
     */
    private val ntripErrorProviderDialog: AlertDialog by lazy {
        AlertDialog.Builder(requireContext())
            .setView(ntripErrorDialogBinding.root).create()
    }
    private val ntripErrorDialogBinding by lazy {
        DialogNtripProvidersErrorBinding.inflate(layoutInflater).apply {
            tvMessage.text = getString(R.string.asb_ntrip_provider_error_dialog_default_message)
            btnDismiss.text = getString(R.string.common_close)
            btnDismiss.setOnClickListener {
                ntripErrorProviderDialog.dismiss()
            }
            btnChangeCredentials.setOnClickListener {
                // The credential change is requested before dismissing, so the event is sent even
                // though the dialog closes right after.
                sendEvent(DevicesDashboardEvent.Click.OnChangeCredentialClick)
                ntripErrorProviderDialog.dismiss()
            }
        }
    }

    override fun bind(view: View): FragmentAsbDashboardDeviceDetailsBinding =
        FragmentAsbDashboardDeviceDetailsBinding.bind(view)

    /**
     * NoDevices hides the content, and DevicesLoaded hands the state to the list controller.
     */
    override fun onSharedStateChanged(state: DevicesDashboardState) {
        when (state) {
            is DevicesDashboardState.NoDevices -> hideMainLayout()
            is DevicesDashboardState.DevicesLoaded -> handleSuccessResult(state)
        }

        // The button is nullable, so this is skipped in layouts without it. For example,
        // isStartNavigationAvailable = true with an uncalibrated algorithm type still leaves it
        // disabled.
        requireBinding().btnStartNavigation?.apply {
            isEnabled = when (state) {
                is DevicesDashboardState.DevicesLoaded -> {
                    state.isStartNavigationAvailable && state.isCalibratedDueToAlgorithmType()
                }

                is DevicesDashboardState.NoDevices -> false
            }
        }
    }

    /**
     * Called from ConnectionErrorDialog's settings button, which is shown only when
     * showSettingsButton is true.
     */
    override fun onSettingsClick() {
        openNetworkSettings()
    }

    private fun hideMainLayout() {
        requireBinding().clMainView.setInvisible(true)
    }

    private fun handleSuccessResult(state: DevicesDashboardState.DevicesLoaded) {
        // The previous data must be read before setData replaces it. On the first render
        // currentData is null, so the comparison is true only when state.selectedId is also null.
        val currentData = deviceDetailsElementsController.currentData
        val sameSelectedDevice = currentData?.selectedId == state.selectedId

        deviceDetailsElementsController.setData(state)
        requireBinding().apply {
            clMainView.setInvisible(false)
            if (!sameSelectedDevice) {
                // Jumps to the top only when a different device is selected, so refreshes for the
                // same device keep the user's scroll position.
                ervRecyclerView.scrollToPositionIfExists(0)
            }
        }
    }

    override fun initialUISetup(
        binding: FragmentAsbDashboardDeviceDetailsBinding,
        savedInstanceState: Bundle?,
    ) {
        // Both result listeners are tied to viewLifecycleOwner, so they are removed together with
        // the view.
        super.initialUISetup(binding, savedInstanceState)
        registerWheelOverrideLoadListener()
        registerAdjustParamsListener()
        binding.ervRecyclerView.apply {
            layoutManager = StickyHeaderLinearLayoutManager(requireContext())
            setController(deviceDetailsElementsController)
        }
        binding.btnStartNavigation?.setDebouncedOnClickListener {
            // The state is read at click time, not taken from the last rendered state.
            when (val state = sharedViewModel.state.value) {
                is DevicesDashboardState.DevicesLoaded -> {
                    // The safety dialog appears only for a device whose product name resolves to
                    // power steer and whose safety terms are not yet accepted; the activity
                    // finishes from the dialog's callback. Every other case finishes right away.
                    if (state.activeDeviceDetails?.deviceEntity?.getProductNameId() ==
                        R.string.common_power_steer_name && !state.isSafetyAccepted
                    ) {
                        SafetyDialogFragment.showSafetyDialog(this@DeviceDetailsFragment) {
                            requireActivity().finish()
                        }
                    } else {
                        requireActivity().finish()
                    }
                }
                else -> requireActivity().finish()
            }
        }

        // Bring a newly inserted firmware item into view.
        val firmwareScrollObserver =
            (object : RecyclerView.AdapterDataObserver() {
                // Only the first inserted position is checked. For example, if a
                // FirmwareUpdateEpoxyModel is inserted at position 3, the list scrolls to 3;
                // inserts of other model types are ignored.
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)

                    // A failed model lookup is logged instead of crashing the observer.
                    runCatching {
                        when (deviceDetailsElementsController.adapter.getModelAtPosition(positionStart)) {
                            is FirmwareUpdateEpoxyModel,
                            is SimulationFirmwareEpoxyModel,
                                -> binding.ervRecyclerView.scrollToPositionIfExists(positionStart)
                        }
                    }.onFailure {
                        Log.e(TAG, it.message ?: "", it)
                    }
                }
            })
        // The controller, and so its adapter, lives in a fragment field and outlives the view.
        // This observer holds the current binding, so it is unregistered when the view is
        // destroyed; otherwise a recreated view would leave an extra observer scrolling a stale
        // RecyclerView.
        deviceDetailsElementsController.adapter.registerAdapterDataObserver(firmwareScrollObserver)
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                deviceDetailsElementsController.adapter.unregisterAdapterDataObserver(firmwareScrollObserver)
            }
        })
    }

    /**
     * Duration comes from the base class; every report from this screen uses the
     * PowerSteerDetailsOpen event type.
     */
    override fun makeDefaultStatisticsData(duration: Long) = StatisticsData(
        eventType = EventType.PowerSteerDetailsOpen,
        duration = duration,
    )

    @VisibleForTesting
    fun handleOnNtripItemClick(item: ConnectionElement.Ntrip) {
        sendEvent(DevicesDashboardEvent.Click.OnChangeCredentialClick)
    }

    @VisibleForTesting
    fun handleOnConnectionErrorItemClick(item: ConnectionElement) {
        // Network errors use the default showSettingsButton = true, the only branch here that
        // offers the settings button. A CanCommunication item does nothing here; its clicks go
        // through handleCanCommunicationClick.
        when (item) {
            is ConnectionElement.Network -> {
                showConnectionErrorDialog(
                    R.drawable.im_internet_connection_error,
                    getString(R.string.asb_2nd_connection_internet_connection_error_title),
                    R.string.asb_2nd_connection_internet_connection_error_message
                )
            }

            is ConnectionElement.SteeringController -> {
                showSteeringControllerError(item)
            }

            is ConnectionElement.PowerWheel -> {
                handleOnPowerWheelErrorClick(item)
            }

            is ConnectionElement.Ntrip -> {
                // showIfNotPresent keeps repeated clicks from stacking the same NTRIP dialog.
                ntripErrorProviderDialog.showIfNotPresent()
            }

            is ConnectionElement.CanCommunication -> Unit
        }
    }

    private fun handleOnPowerWheelErrorClick(item: ConnectionElement.PowerWheel) {
        // STEER_READY gets its own image and texts. Every other provider type falls back to the
        // power wheel texts. Neither shows a settings button.
        when (item.equipmentProviderType) {
            EquipmentProviderType.STEER_READY -> {
                showConnectionErrorDialog(
                    R.drawable.ic_steer_ready_can_error,
                    getString(R.string.asb_2nd_connection_steer_ready_error_title),
                    R.string.asb_2nd_connection_steer_ready_error_message,
                    showSettingsButton = false,
                )
            }

            else -> {
                showConnectionErrorDialog(
                    R.drawable.im_power_wheel_error,
                    getString(R.string.asb_2nd_connection_powerwheel_error_title),
                    R.string.asb_2nd_connection_powerwheel_error_message,
                    showSettingsButton = false,
                )
            }
        }
    }

    @VisibleForTesting
    fun handleOnVehicleProfileItemClick(item: VehicleProfileElement) {
        // PowerSteerProfile sends its event only when vehicleDetailsEntity is present.
        // TiltCalibration navigates only when asbInstallationEntity is present, and passes an
        // empty machinery name if vehicleName is null.
        when (item) {
            is VehicleProfileElement.PowerSteerProfile -> {
                item.vehicleDetailsEntity?.let {
                    sharedViewModel.sendEvent(
                        DevicesDashboardEvent.Click.OnPowersteerProfileClick(it, item.asbInstallationEntity)
                    )
                }
            }

            is VehicleProfileElement.SelectedVehicle -> {
                sharedViewModel.sendEvent(
                    DevicesDashboardEvent.Click.OnVehicleProfileClick(
                        item.vehicleDetailsEntity,
                        item.asbInstallationEntity
                    )
                )
            }

            is VehicleProfileElement.TiltCalibration -> {
                item.asbInstallationEntity?.let {
                    parentNavController.navigateSafely(
                        DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToCalibrationFragment(
                            vehicleProfileName = it.profileName,
                            machineryName = item.vehicleName ?: "",
                            installationId = it.id,
                            vehicleType = item.vehicleType.name,
                        )
                    )
                }
            }

            is VehicleProfileElement.HeadingCalibration -> {
                parentNavController.navigateSafely(
                    DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToBearingGraph(
                        installationId = item.installationId,
                        navigationFlow = BearingCalibrationFlow.MY_EQUIPMENT
                    )
                )
            }

            is VehicleProfileElement.TurnAngelCalibration -> {
                // Turn-angle and precise steering calibration are left to the view model, which
                // decides what to do through events instead of navigating directly.
                sendEvent(event = DevicesDashboardEvent.OnTurnAngleCalibrationClick)
            }

            is VehicleProfileElement.SteeringCalibration -> {
                sendEvent(event = DevicesDashboardEvent.OnPreciseCalibrationClick)
            }
        }
    }

    private fun registerWheelOverrideLoadListener() {
        // Listens on childFragmentManager because WheelOverrideLoadFragmentDialog is shown there.
        // The "wheelOverrideLoad" key must match the key the dialog sets. If "wheelOverrideValue"
        // is missing, Bundle.getInt yields 0 and navigation still happens.
        childFragmentManager.setFragmentResultListener("wheelOverrideLoad", viewLifecycleOwner)
        { _, result ->
            parentNavController.navigateSafely(
                DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToManualWheelOverrideFragment(
                    result.getInt("wheelOverrideValue")
                )
            )
        }
    }

    private fun registerAdjustParamsListener() {
        childFragmentManager.setFragmentResultListener(
            AsbAdjustmentFragment.ADJUSTMENT_RESULT_KEY,
            viewLifecycleOwner
        ) { _, result ->
            if (result.getBoolean(AsbAdjustmentFragment.ADJUSTMENT_RESULT_VALUE)) {
                sendEvent(DevicesDashboardEvent.UpdateAdjutsmentItem)
            }
        }
    }

    @VisibleForTesting
    fun handleOnAdvanceItemClick(item: AdvancesElement) {
        when (item) {
            is AdvancesElement.ManualWheelOverride -> {
                // Shown in childFragmentManager so its result reaches the listener registered in
                // registerWheelOverrideLoadListener.
                WheelOverrideLoadFragmentDialog.showDialog(childFragmentManager)
            }

            is AdvancesElement.SteeringAdjustmentParameters -> {
                parentNavController.navigateSafely(
                    DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToAsbAdjustmentFragment()
                )
            }
        }
    }

    @VisibleForTesting
    fun handleFirmwareUpdateClick(espFirmwareEntity: EspFirmwareEntity.EspFirmwareUpdateEntity) {
        // Forwards the device's address, id and type from the firmware entity to the update
        // helper.
        requireContext().startToolboxSettingUpdate(
            espFirmwareEntity.deviceIp,
            espFirmwareEntity.deviceId,
            espFirmwareEntity.deviceType
        )
    }

    @VisibleForTesting
    fun handleCanCommunicationClick(item: ConnectionElement.CanCommunication) {
        sendEvent(DevicesDashboardEvent.Click.OnCanCommunicationClick)
    }

    private fun showSteeringControllerError(item: ConnectionElement.SteeringController) {
        // Icon choice for DualKit: both controllers disconnected gives the both-antenna image,
        // exactly one gives the one-antenna image, and neither gives the generic controller image.
        // Single always uses the generic image.
        val iconRes: Int = when (item) {
            is ConnectionElement.SteeringController.DualKit -> {
                when {
                    item.ifMainControllerDisconnected != null && item.ifSecondaryControllerDisconnected != null -> {
                        R.drawable.im_dual_kit_both_antena_error
                    }

                    item.ifMainControllerDisconnected != null || item.ifSecondaryControllerDisconnected != null -> {
                        R.drawable.im_dual_kit_one_antena_error
                    }

                    else -> R.drawable.im_steering_controller_error
                }
            }

            is ConnectionElement.SteeringController.Single -> R.drawable.im_steering_controller_error
        }

        // Title choice follows the same cases, but with serial numbers. Both disconnected formats
        // both serials; only main or only secondary formats that one serial; neither uses the
        // generic turned-off text. The direct .serialNumber access relies on smart casts after the
        // null checks.
        val titleRes = when (item) {
            is ConnectionElement.SteeringController.DualKit -> {
                when {
                    item.ifMainControllerDisconnected != null && item.ifSecondaryControllerDisconnected != null -> {
                        getString(
                            R.string.asb_tip_both_controllers_turned_off_format,
                            item.ifMainControllerDisconnected.serialNumber,
                            item.ifSecondaryControllerDisconnected.serialNumber
                        )
                    }

                    item.ifMainControllerDisconnected != null -> {
                        getString(
                            R.string.asb_tip_main_controller_turned_off_format,
                            item.ifMainControllerDisconnected.serialNumber
                        )
                    }

                    item.ifSecondaryControllerDisconnected != null -> {
                        getString(
                            R.string.asb_tip_secondary_controller_turned_off_format,
                            item.ifSecondaryControllerDisconnected.serialNumber
                        )
                    }

                    else -> getString(R.string.asb_tip_device_turned_off)
                }
            }

            is ConnectionElement.SteeringController.Single -> {
                getString(R.string.asb_tip_device_turned_off_reasons)
            }
        }

        // The message depends only on whether the controller is DualKit or Single, not on which
        // controllers are disconnected.
        val messageRes = when (item) {
            is ConnectionElement.SteeringController.DualKit -> {
                R.string.asb_2nd_connection_both_controller_error_message
            }

            is ConnectionElement.SteeringController.Single -> {
                R.string.asb_2nd_connection_controller_error_message
            }
        }

        showConnectionErrorDialog(
            iconRes = iconRes,
            titleRes = titleRes,
            messageRes = messageRes,
            showSettingsButton = false
        )
    }

    /**
     * titleRes takes an already resolved String, while messageRes takes a string resource id. The
     * fixed ConnectionErrorDialog.TAG with showIfNotPresent keeps a second error dialog from
     * opening over the first.
     */
    private fun showConnectionErrorDialog(
        @DrawableRes iconRes: Int,
        titleRes: String,
        @StringRes messageRes: Int,
        showSettingsButton: Boolean = true,
    ) {
        ConnectionErrorDialog.newInstance(
            iconRes = iconRes,
            titleRes = titleRes,
            messageRes = messageRes,
            showSettingsButton = showSettingsButton,
        ).showIfNotPresent(
            childFragmentManager,
            ConnectionErrorDialog.TAG
        )
    }

    /**
     * Called through SaveReminderForSevenDaysOwner; the fragment forwards the request to the
     * shared view model as an event.
     */
    override fun saveReminder() {
        sendEvent(DevicesDashboardEvent.SaveRemindMeLaterUpdate)
    }

    companion object {
        /**
         * Used as the log tag when the firmware scroll observer fails.
         */
        const val TAG = "DeviceDetailsFragment"
    }
}
