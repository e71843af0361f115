/*
 * Shows the NTRIP providers stored for the scanned receiver as a grid and turns the user's picks
 * into connection-step events. Two activity-scoped view models share the work.
 * NtripProvidersViewModel supplies list states to render() and single actions to
 * handleSingleAction(). NtripProvidersHintViewModel supplies the position and connection data that
 * decides whether Continue may go on. Provider edits flow from MainConfigureProviderFragment into
 * SendNtripProviderToDeviceDialogFragment, and its result triggers a reload. Statistics errors are
 * registered before each ConnectRtkError log, so the logged message matches what the user sees.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogNtripProvidersErrorBinding
import com.lanvilin.asb_connect.databinding.DialogPoorQualityProviderSelectedBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbNtripProvidersBinding
import com.lanvilin.asb_connect.presentation.connection.ConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.Tip
import com.lanvilin.asb_connect.presentation.connection.hint.inflateTips
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.MainConfigureProviderFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.epoxy.NtripProvidersController
import com.lanvilin.asb_connect.presentation.ntrip_providers.hint.NtripProvidersHintEvent
import com.lanvilin.asb_connect.presentation.ntrip_providers.hint.NtripProvidersHintState
import com.lanvilin.asb_connect.presentation.ntrip_providers.hint.NtripProvidersHintViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.send_provider.SendNtripProviderToDeviceDialogFragment
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.connection.isGoodQuality
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.ui.extensions.getDeleteItemDialog
import com.lanvilin.ui.extensions.toast
import com.selrivel.selrivel_sdk.model.RtcmSource
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class NtripProvidersFragment :
    ConnectionChildFragment<
            FragmentAsbNtripProvidersBinding,
            NtripProvidersState,
            NtripProvidersEvent,
            NtripProvidersSingleAction,
            NtripProvidersViewModel>(R.layout.fragment_asb_ntrip_providers) {

    /**
     * Scoped to the activity, so the provider state outlives this fragment's view and is shared
     * with anything else using the same activity.
     */
    override val viewModel by activityViewModel<NtripProvidersViewModel>()
    private val hintViewModel: NtripProvidersHintViewModel by activityViewModel()

    /**
     * Built lazily because its callbacks call getString and dialogs that need an attached context.
     * Delete only sends DeleteProvider after the user confirms in the dialog.
     */
    private val controller by lazy {
        NtripProvidersController(
            onClickListener = { sendEvent(NtripProvidersEvent.SendNtripProvider(it)) },
            deleteAction = {
                getDeleteItemDialog(
                    title = getString(R.string.asb_ntrip_provider_remove_title),
                    subtitle = getString(R.string.asb_my_equipment_remove_subtitle),
                    item = it,
                    onDeleteAction = {
                        viewModel.sendEvent(NtripProvidersEvent.DeleteProvider(it))
                    },
                ).show()
            },
            editAction = { proceedToProviderSettings(it) }
        )
    }

    // ASB: Tips for poor quality provider dialog
    private val poorQualityTips by lazy {
        listOf(
            Tip.TextTip(R.string.asb_poor_quality_tip_delay),
            Tip.TextTip(R.string.asb_poor_quality_tip_contact_support),
            Tip.TextTip(R.string.asb_poor_quality_tip_change_provider),
        )
    }

    /**
     * Read once and then cached for the fragment's life. It is false when there is no scanned
     * device, no controllers, or a first controller of another type, because null never equals
     * ASB_L2. Later changes to the connection state are not seen.
     */
    val isAsbManual: Boolean by lazy {
        connectionViewModel.currentState.scannedDeviceEntity
            ?.controllers?.firstOrNull()?.providerType == EquipmentProviderType.ASB_L2
    }

    /**
     * Computed on each use from the current state. It is false while the state is not Loaded.
     */
    private val isRadioAvailable: Boolean
        get() {
            val state = viewModel.currentState
            return state is NtripProvidersState.Loaded
                    && state.isRadioCircuitBoardPresent
                    && state.isRadioModeAvailableFromFirmware
        }

    override fun bind(view: View): FragmentAsbNtripProvidersBinding {
        return FragmentAsbNtripProvidersBinding.bind(view)
    }

    override fun initialUISetup(binding: FragmentAsbNtripProvidersBinding, savedInstanceState: Bundle?) {


        // Both listeners are registered on this fragment. A provider saved in the configure screen
        // goes straight to the send dialog, and a finished send reloads the list and restarts the
        // hint view model's device-connection tracking.
        MainConfigureProviderFragment.listenForProviderUpdate(this) {
            SendNtripProviderToDeviceDialogFragment.sendProviderToDevice(this, it)
        }

        SendNtripProviderToDeviceDialogFragment.listenForSendProviderResult(this) {
            loadProviders()
            hintViewModel.sendEvent(NtripProvidersHintEvent.ObserveDeviceConnection)
        }

        // ASB: Checking to see if is internet connection
        sendEvent(NtripProvidersEvent.CheckInternetConnection)

        // The same span count goes to the controller and to the GridLayoutManager so that item
        // span sizes and the column count agree.
        val spanCount =
            resources.getInteger(R.integer.asb_ntrip_providers_column_count)

        controller.setSpanCount(spanCount)
        binding.rvNtripProviders.run {
            layoutManager = GridLayoutManager(requireContext(), spanCount)
            addItemDecoration(
                EpoxyItemSpacingDecorator(
                    resources.getDimensionPixelSize(R.dimen.asb_equipment_list_space)
                )
            )
            setController(controller)
        }
        binding.btnNewProfile.setOnClickListener { proceedToProviderSettings() }
        binding.btnRefreshList.setOnClickListener { loadProviders() }

        // ASB: Button to use DGPS provider for ASB base station
        binding.btnUseDgps.setOnClickListener { sendEvent(NtripProvidersEvent.SetDGPSNtripEntity) }
    }

    override fun makeDefaultStatisticsData(duration: Long) = StatisticsData(
        EventType.ConnectRtkPageOpen,
        duration = duration,
        errorMessage = errorState.getState().errorMessage
    )

    override fun render(state: NtripProvidersState) {
        val binding = binding ?: return

        binding.run {
            // A Loaded state with an empty list hides the grid, and because it is neither Empty
            // nor Error it also hides the message, so nothing but the DGPS button can be visible.
            progress.isVisible = state == NtripProvidersState.Loading
            rvNtripProviders.isVisible = state is NtripProvidersState.Loaded && state.data.isNotEmpty()
            tvInfoMessage.isVisible = state is NtripProvidersState.Empty
                    || state is NtripProvidersState.Error

            // ASB: Button for use DGPS source
            btnUseDgps.isVisible = isAsbManual
        }

        // Logging for statistics
        registerAsbStatisticError(state)

        // Idle means nothing has been requested yet, so rendering it starts the load.
        when (state) {
            is NtripProvidersState.Idle -> loadProviders()

            is NtripProvidersState.Loaded -> {
                // The list is cleared before the new data is set, the same as for Loading.
                controller.setData(emptyList())
                controller.setData(state.data)
                // Sent on every Loaded render, so each reload re-validates radio mode and
                // refreshes the hint source items.
                sendEvent(NtripProvidersEvent.ValidateForRadioMode)

                // Asb: Update hint source items after getting providers from firmware
                hintViewModel.sendEvent(NtripProvidersHintEvent.UpdateSourceItems)
            }

            is NtripProvidersState.Empty -> {
                with(binding) {
                    tvInfoMessage.setText(R.string.asb_ntrip_providers_empty)
                }
            }

            is NtripProvidersState.Error -> {
                with(binding) {
                    tvInfoMessage.setText(R.string.asb_ntrip_providers_error)
                }
            }

            NtripProvidersState.Loading -> {
                controller.setData(emptyList())
            }
        }
    }

    /**
     * Error and Empty register a message. The Error message carries the throwable's text after ";
     * reason:". Every other state clears the registered error, so a later Loaded or Loading
     * removes a stale one.
     */
    private fun registerAsbStatisticError(state: NtripProvidersState) {
        when (state) {
            is NtripProvidersState.Error -> {
                registerErrorForStatistic(getString(R.string.asb_ntrip_providers_error) + "; reason: ${state.th}")
            }
            NtripProvidersState.Empty -> {
                registerErrorForStatistic(getString(R.string.asb_ntrip_providers_empty))
            }
            else -> {
                clearErrorFromStatistic()
            }
        }
    }

    /**
     * Providers are fetched only from a Receiver that has an ntripProviderEndpoint. For any other
     * device, or no device, the user gets a toast and the failure is logged. No event is sent, so
     * the view model state stays as it was.
     */
    private fun loadProviders() {
        val scannedDeviceEntity = connectionViewModel.currentState.scannedDeviceEntity
        val endpoint = (scannedDeviceEntity as? DeviceEntity.Receiver)?.ntripProviderEndpoint
        if (endpoint != null) {
            viewModel.sendEvent(NtripProvidersEvent.LoadProviders(endpoint.ipAddress))
        } else {
            requireContext().toast("Error fetching providers!")
            with(IllegalStateException("Couldn't find endpoint to fetch ntrip data for connected device: $scannedDeviceEntity")) {
                Log.e(this@NtripProvidersFragment.javaClass.name, this.message, this)
            }
        }
    }

    override fun handleSingleAction(action: NtripProvidersSingleAction) {
        when (action) {
            is NtripProvidersSingleAction.ProceedForward -> {
                // A null chosen provider counts as NTRIP, not radio.
                val isRadioChirp = action.chosenProvider?.isRadioMode ?: false
                // Checking if connection was established
                val dialogShown = (hintViewModel.currentState as? NtripProvidersHintState.PositionData)
                    ?.let { state ->
                        val isAsbGoodPosition = isRadioChirp || isAsbManual

                        // A fix quality that is poor still passes when the provider uses radio
                        // mode or the device is ASB manual. Example: a fix that fails
                        // isGoodQuality() with a radio-mode provider proceeds with
                        // RtcmSource.RADIO. A null fix quality skips this branch and falls through
                        // to the connection checks.
                        if (state.gpsFixQuality?.let { it.isGoodQuality() || isAsbGoodPosition } == true) {
                            proceed(isRadioChirp)
                            // Returns from handleSingleAction itself, not just from the let block.
                            return
                        } else if (!state.isConnected()) {
                            // ASB: Show error dialog
                            val errorMessage = state.ntripStatus?.getErrorString(requireContext())
                                ?: requireContext().getString(R.string.asb_generic_ntrip_error)
                            // The message is registered first because logConnectRtkError reads the
                            // error from errorState.
                            registerErrorForStatistic(errorMessage)
                            logConnectRtkError()
                            // Setting the text touches errorDialogBinding before
                            // errorProviderDialog, so the binding exists when the dialog's lazy
                            // builds its view.
                            errorDialogBinding.tvMessage.text = errorMessage
                            with(errorProviderDialog) {
                                if (!isShowing) {
                                    show()
                                    true
                                } else false
                            }
                        } else if (!state.isGoodConnection()) {
                            // ASB: Poor connection dialog
                            with(poorQualityProviderDialog()) {
                                if (!isShowing) {
                                    show()
                                    true
                                } else false
                            }
                        } else {
                            proceed(isRadioChirp)
                            return
                        }
                    } ?: false

                // dialogShown is true only when a dialog was just shown. A hint state other than
                // PositionData yields false and ends in the connection-info error below.
                if (dialogShown) {
                    return
                }

                handleGettingNtripConnectionError()
            }
            is NtripProvidersSingleAction.ProceedToProviderSettings ->
                proceedToProviderSettings(action.provider)
            is NtripProvidersSingleAction.NoProviderSelectedError -> {
                registerErrorForStatistic(getString(R.string.asb_error_no_provider_selected))
                logConnectRtkError()
                requireContext().toast(R.string.asb_error_no_provider_selected)
            }
            is NtripProvidersSingleAction.ShowLostConnectionDialog ->
                showLostInternetConnection(action.isRadioModeAvailable)

            is NtripProvidersSingleAction.SetNtripProvider ->
                SendNtripProviderToDeviceDialogFragment.sendProviderToDevice(
                    this,
                    action.ntripProvider
                )

            // ASB: Handle DGPS provider for ASB base station
            is NtripProvidersSingleAction.SetDGPSNtripProvider ->
                SendNtripProviderToDeviceDialogFragment.sendProviderToDevice(
                    this,
                    action.dgpsProvider
                )
        }
    }

    /**
     * Reached when no position data is available to decide whether the connection is good enough
     * to continue.
     */
    private fun handleGettingNtripConnectionError() {
        val errorMessage = getString(R.string.asb_ntrip_providers_error_getting_connection_info)
        registerErrorForStatistic(errorMessage)
        logConnectRtkError()
        requireContext().toast(R.string.asb_ntrip_providers_error_getting_connection_info)
    }

    private fun logConnectRtkError() {
        statisticsLogger.log(
            StatisticsData(
                EventType.ConnectRtkError,
                errorMessage = errorState.getState().errorMessage
            )
        )
    }

    /**
     * Null opens the add flow, which needs radio availability. Otherwise the given provider is
     * edited. Both use childFragmentManager, which is where listenForProviderUpdate(this) receives
     * the saved provider.
     */
    private fun proceedToProviderSettings(provider: NtripProviderEntity? = null) {
        if (provider == null)
            MainConfigureProviderFragment.addNewProvider(
                childFragmentManager,
                isRadioAvailable = isRadioAvailable
            )
        else MainConfigureProviderFragment.editProvider(
            fragmentManager = childFragmentManager,
            provider = provider
        )
    }

    /**
     * Maps the radio flag onto the RTCM source reported to the parent connection flow.
     */
    private fun proceed(isRadioMove: Boolean) {
        sendParentConnectionEvent(
            ConnectionEvent.StepEvent.SelectedRtcmSourceEvent(
                if (isRadioMove) RtcmSource.RADIO else RtcmSource.NTRIP
            )
        )
    }

    // ASB: Dialog for Ntrip provider connection errors
    private val errorDialogBinding by lazy {
        // Inflated once and reused by errorProviderDialog, so each show only updates tvMessage.
        // Dismiss still moves the parent flow to the next step, while Change credentials asks the
        // view model to edit the current provider. Each lambda reads errorProviderDialog only on
        // click, after the dialog exists.
        DialogNtripProvidersErrorBinding.inflate(layoutInflater).apply {
            btnDismiss.setOnClickListener {
                sendParentConnectionEvent(ConnectionEvent.StepEvent.ProceedToNextStepEvent())
                errorProviderDialog.dismiss()
            }
            btnChangeCredentials.setOnClickListener {
                viewModel.sendEvent(NtripProvidersEvent.EditCurrentProvider)
                errorProviderDialog.dismiss()
            }
        }
    }

    /**
     * Cancelable, so backing out or tapping outside closes it without sending either event.
     */
    private val errorProviderDialog: AlertDialog by lazy {
        AlertDialog.Builder(requireContext())
            .setView(errorDialogBinding.root)
            .setCancelable(true)
            .create()
    }

    // ASB: Poor quality selected provider dialog
    private fun poorQualityProviderDialog(): AlertDialog {
        // Not cancelable, so the user must choose Dismiss, which stays on this step, or Continue,
        // which proceeds despite the poor connection.
        val binding = DialogPoorQualityProviderSelectedBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .setCancelable(false)
            .create()

        binding.btnDismiss.setOnClickListener {
            dialog.dismiss()
        }
        // llTipsContainer and btnLearnMore are nullable bindings, so the tips and the Learn more
        // button appear only in layouts that contain them.
        binding.llTipsContainer?.let {
            inflateTips(poorQualityTips, it, true)
        }

        binding.btnLearnMore?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = childFragmentManager,
                tips = poorQualityTips
            )
        }

        binding.btnContinue.setOnClickListener {
            sendParentConnectionEvent(ConnectionEvent.StepEvent.ProceedToNextStepEvent())
            dialog.dismiss()
        }

        return dialog
    }


    /**
     * Sends Proceed through the activity-scoped view model. Nothing is checked here.
     */
    override fun onContinueClick() {
        viewModel.sendEvent(NtripProvidersEvent.Proceed)
    }
}
