/*
 * Shows the saved NTRIP providers for the endpoint passed in navigation arguments and lets the
 * user pick, add, edit, delete or send one to the device. Two activity-scoped view models drive
 * it: the provider model's states come into render, and its one-off actions come into
 * handleSingleAction. The hint model supplies the position and connection data used to decide
 * whether leaving is allowed. An Idle state triggers the first load, and every rendered Loaded
 * state asks for radio-mode validation and a hint refresh. The result listeners registered in
 * initialUISetup chain saving a provider, pushing it to the device and reloading the list.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.short_ntrip

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogNtripProvidersErrorBinding
import com.lanvilin.asb_connect.databinding.DialogPoorQualityProviderSelectedBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbEditNtripProvidersBinding
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.Tip
import com.lanvilin.asb_connect.presentation.connection.hint.inflateTips
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersEvent
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersSingleAction
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersState
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.MainConfigureProviderFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.epoxy.NtripProvidersController
import com.lanvilin.asb_connect.presentation.ntrip_providers.hint.NtripProvidersHintEvent
import com.lanvilin.asb_connect.presentation.ntrip_providers.hint.NtripProvidersHintState
import com.lanvilin.asb_connect.presentation.ntrip_providers.hint.NtripProvidersHintViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.send_provider.SendNtripProviderToDeviceDialogFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.showLostInternetConnection
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.connection.isGoodQuality
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.getDeleteItemDialog
import com.lanvilin.ui.extensions.toast
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class EditNtripFragment :
    BaseMviFragment<FragmentAsbEditNtripProvidersBinding, NtripProvidersState, NtripProvidersEvent, NtripProvidersSingleAction,
            NtripProvidersViewModel>(R.layout.fragment_asb_edit_ntrip_providers) {

    /**
     * Activity-scoped view models are shared with other fragments of the same activity, so
     * currentState may already hold data when this screen opens.
     */
    override val viewModel: NtripProvidersViewModel by activityViewModel()
    private val hintViewModel: NtripProvidersHintViewModel by activityViewModel()

    private val navArgs: EditNtripFragmentArgs by navArgs()
    /**
     * Built on first use. A click sends the provider through the view model, delete asks for
     * confirmation before sending DeleteProvider, and edit opens the configure screen for that
     * provider.
     */
    private val controller: NtripProvidersController by lazy {
        NtripProvidersController(
            onClickListener = { sendEvent(NtripProvidersEvent.SendNtripProvider(it)) },
            deleteAction = { provider ->
                getDeleteItemDialog(
                    title = getString(R.string.asb_ntrip_provider_remove_title),
                    subtitle = getString(R.string.asb_my_equipment_remove_subtitle),
                    item = provider,
                    onDeleteAction = { viewModel.sendEvent(NtripProvidersEvent.DeleteProvider(it)) }
                ).show()
            },
            editAction = { proceedToProviderSettings(it) }
        )
    }
    /**
     * True only for the ASB_L2 provider type. It shows the DGPS button and lets proceeding skip
     * the fix-quality checks.
     */
    private val isAsbManual: Boolean by lazy {
        navArgs.providerType == EquipmentProviderType.ASB_L2
    }

    private val poorQualityTips: List<Tip> by lazy {
        listOf(
            Tip.TextTip(R.string.asb_poor_quality_tip_delay),
            Tip.TextTip(R.string.asb_poor_quality_tip_contact_support),
            Tip.TextTip(R.string.asb_poor_quality_tip_change_provider),
        )
    }
    /**
     * Read once, on first access, from whatever state the view model holds then. It is true only
     * if that state is Loaded with both the radio board present and radio mode allowed by
     * firmware, and the cached value does not change afterwards.
     */
    private val isRadioAvailable: Boolean by lazy {
        val currentState = viewModel.currentState
        if (currentState is NtripProvidersState.Loaded) {
            currentState.isRadioCircuitBoardPresent && currentState.isRadioModeAvailableFromFirmware
        } else {
            false
        }
    }
    /**
     * Dismiss closes the dialog and leaves the screen. Change credentials asks the view model to
     * edit the current provider and keeps the screen open.
     */
    private val errorDialogBinding: DialogNtripProvidersErrorBinding by lazy {
        DialogNtripProvidersErrorBinding.inflate(layoutInflater).apply {
            btnDismiss.setOnClickListener {
                errorProviderDialog.dismiss()
                close()
            }
            btnChangeCredentials.setOnClickListener {
                viewModel.sendEvent(NtripProvidersEvent.EditCurrentProvider)
                errorProviderDialog.dismiss()
            }
        }
    }
    /**
     * Not cancellable, so the user must choose one of the two buttons. The same instance is
     * reused, and only its message text changes between showings.
     */
    private val errorProviderDialog: AlertDialog by lazy {
        AlertDialog.Builder(requireContext())
            .setView(errorDialogBinding.root)
            .setCancelable(false)
            .create()
    }

    override fun bind(view: View): FragmentAsbEditNtripProvidersBinding {
        return FragmentAsbEditNtripProvidersBinding.bind(view)
    }

    override fun initialUISetup(
        binding: FragmentAsbEditNtripProvidersBinding,
        savedInstanceState: Bundle?
    ) = with(binding) {
        // A provider saved in the configure screen is passed straight to the send dialog instead
        // of only being stored.
        MainConfigureProviderFragment.listenForProviderUpdate(this@EditNtripFragment) { provider ->
            SendNtripProviderToDeviceDialogFragment.sendProviderToDevice(
                this@EditNtripFragment,
                provider
            )
        }

        // After a send finishes, the list is reloaded so the device's current provider shows, and
        // the hint model resumes observing the device connection.
        SendNtripProviderToDeviceDialogFragment.listenForSendProviderResult(this@EditNtripFragment) {
            // here we can just load providers to show a current provider
            loadProviders()
            hintViewModel.sendEvent( NtripProvidersHintEvent.ObserveDeviceConnection)
        }

        sendEvent(NtripProvidersEvent.CheckInternetConnection)

        // The same span count goes to the controller and the grid layout manager so item spans
        // match the grid's columns.
        val spanCount = requireContext().resources.getInteger(R.integer.asb_ntrip_providers_column_count)
        controller.setSpanCount(spanCount)
        rvNtripProviders.layoutManager =
            GridLayoutManager(requireContext(), spanCount)

        rvNtripProviders.addItemDecoration(
            EpoxyItemSpacingDecorator(
                rvNtripProviders.resources.getDimensionPixelSize(
                    R.dimen.asb_equipment_list_space
                )
            )
        )
        rvNtripProviders.setController(controller)

        btnNewProfile.setOnClickListener { proceedToProviderSettings() }
        btnRefreshList.setOnClickListener { loadProviders() }
        btnProceed.setOnClickListener { sendEvent(NtripProvidersEvent.Proceed) }
        // This button exists only in some layouts, so its binding is nullable and the listener is
        // set only when it is present.
        btnGoBack?.setOnClickListener { close() }
        // Returning true consumes every menu item, but only item_close leaves the screen.
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.item_close) {
                close()
            }
            true
        }
        toolbar.setNavigationOnClickListener { close() }

        btnUseDgps.setOnClickListener {
            sendEvent(NtripProvidersEvent.SetDGPSNtripEntity)
        }
    }

    override fun render(state: NtripProvidersState) = binding {
        with(this) {
            progress.isVisible = state is NtripProvidersState.Loading
            // Loaded with an empty list hides both the list and the info message, because the
            // message is shown only for Empty and Error.
            rvNtripProviders.isVisible = state is NtripProvidersState.Loaded && !state.data.isEmpty()
            tvInfoMessage.isVisible =
                state is NtripProvidersState.Empty || state is NtripProvidersState.Error
            btnUseDgps.isVisible = isAsbManual
            when (state) {
                is NtripProvidersState.Idle -> loadProviders()
                is NtripProvidersState.Loading -> controller.setData(emptyList())
                is NtripProvidersState.Loaded -> {
                    // Clearing first makes the controller build from an empty list before the new
                    // data, rather than going straight from the previous list.
                    controller.setData(emptyList())
                    controller.setData(state.data)
                    // Sent every time a Loaded state is rendered, not only on the first load.
                    sendEvent(NtripProvidersEvent.ValidateForRadioMode)
                    hintViewModel.sendEvent( NtripProvidersHintEvent.UpdateSourceItems)
                }
                is NtripProvidersState.Empty -> tvInfoMessage.setText(R.string.asb_ntrip_providers_empty)
                is NtripProvidersState.Error -> tvInfoMessage.setText(R.string.asb_ntrip_providers_error)
            }
        }
    }

    private fun loadProviders() {
        // Providers are requested for the ipAddress of the endpoint given in navigation arguments.
        viewModel.sendEvent(NtripProvidersEvent.LoadProviders(navArgs.ntripEndpoint.ipAddress))
    }

    override fun handleSingleAction(action: NtripProvidersSingleAction) {
        when (action) {
            is NtripProvidersSingleAction.ProceedForward -> {
                // With no chosen provider, radio mode counts as false.
                val isRadioMode = action.chosenProvider?.isRadioMode ?: false
                // Hint states other than PositionData become null, which leads to the error toast
                // in the run block below.
                val state = hintViewModel.currentState as? NtripProvidersHintState.PositionData

                state?.let {
                    // Leaves immediately when a fix quality is known and it is good, the provider
                    // is in radio mode, or the screen is manual. A null fix quality skips this
                    // check even in radio mode, so the connection checks below still run.
                    if (state.gpsFixQuality?.let { quality -> quality.isGoodQuality() || isRadioMode || isAsbManual } == true) {
                        close()
                        return
                    }

                    // When not connected, the dialog shows the status's own error text, or the
                    // generic text if there is no status. The dialog is shown only if it is not
                    // already on screen.
                    if (!state.isConnected()) {
                        val message = state.ntripStatus?.getErrorString(requireContext())
                            ?: requireContext().getString(R.string.asb_generic_ntrip_error)
                        errorDialogBinding.tvMessage.text = message

                        if (errorProviderDialog.isShowing.not()) {
                            errorProviderDialog.show()
                        }
                    } else if (!state.isGoodConnection()) {
                        // poorQualityProviderDialog already shows the dialog before returning it,
                        // so isShowing is true here and this show call is skipped. Each call
                        // creates a new dialog.
                        poorQualityProviderDialog().let { dialog ->
                            if (dialog.isShowing.not()) {
                                dialog.show()
                            }
                        }
                    } else {
                        close()
                    }
                } ?: run {
                    handleGettingNtripConnectionError()
                }

            }

            is NtripProvidersSingleAction.ProceedToProviderSettings -> {
                proceedToProviderSettings(action.provider)
            }

            is NtripProvidersSingleAction.NoProviderSelectedError -> {
                requireContext().toast(R.string.asb_error_no_provider_selected)
            }

            is NtripProvidersSingleAction.ShowLostConnectionDialog -> showLostInternetConnection(
                action.isRadioModeAvailable
            )

            is NtripProvidersSingleAction.SetDGPSNtripProvider -> {
                SendNtripProviderToDeviceDialogFragment.sendProviderToDevice(
                    this@EditNtripFragment,
                    action.dgpsProvider
                )
            }

            is NtripProvidersSingleAction.SetNtripProvider -> {
                SendNtripProviderToDeviceDialogFragment.sendProviderToDevice(
                    this@EditNtripFragment,
                    action.ntripProvider
                )
            }
        }
    }

    private fun handleGettingNtripConnectionError() {
        requireContext().toast(R.string.asb_ntrip_providers_error_getting_connection_info)
    }

    /**
     * With no provider, the configure screen opens in add mode and receives the cached radio
     * availability. Otherwise it edits the given provider.
     */
    private fun proceedToProviderSettings(provider: NtripProviderEntity? = null) {
        if (provider == null) {
            MainConfigureProviderFragment.addNewProvider(childFragmentManager, isRadioAvailable)
        } else {
            MainConfigureProviderFragment.editProvider(childFragmentManager, provider)
        }
    }

    /**
     * Builds a fresh non-cancellable dialog each call and shows it before returning. Dismiss only
     * hides the dialog, Continue hides it and leaves the screen, and Learn more opens the full
     * tips list.
     */
    private fun poorQualityProviderDialog(): AlertDialog {
        val binding = DialogPoorQualityProviderSelectedBinding.inflate(layoutInflater)
        return AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .setCancelable(false)
            .create()
            .also { dialog ->
                binding.btnDismiss.setOnClickListener {
                    dialog.dismiss()
                }

                // The tips container and the Learn more button exist only in some layouts. Tips
                // are inflated only when the container is present.
                binding.llTipsContainer?.let { inflateTips(poorQualityTips, it, true) }

                binding.btnLearnMore?.setOnClickListener {
                    FaqAndTipsListDialogFragment.showDialog(
                        childFragmentManager,
                        tips = poorQualityTips
                    )
                }

                binding.btnContinue.setOnClickListener {
                    dialog.dismiss()
                    close()
                }
            }
            .also {
                it.show()
            }
    }

    private fun close() {
        // Leaves by popping one step up the navigation graph, whichever button triggered it.
        findNavController().navigateUp()
    }
}
