/*
 * Shows a grid of equipment types, passes device taps and the continue button to the view model as
 * events, and reacts to the states and one-shot actions it emits. Rendering the Idle state starts
 * loading, and the Loaded state feeds the Epoxy controller. On a ProceedWithEquipment action the
 * chosen type decides the route: an external auto-steer screen, a chain of base station dialogs,
 * the connection screen in the parent navigation graph, base station setup, or a GPS source event.
 * The connection step reads the selected device from the view model's current state, so that state
 * must still be Loaded when it runs.
 */
package com.lanvilin.asb_connect.presentation.equipment_selector

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogBaseStationConnectionStatusBinding
import com.lanvilin.asb_connect.databinding.DialogBaseStationOwnershipBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbConnectEquipmentSelectorBinding
import com.lanvilin.asb_connect.presentation.common.ExternalNavigator
import com.lanvilin.asb_connect.presentation.common.extention.view.setNeedHelpClickListener
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogConstructorWithImage
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.startBaseStationSetupFromToolbox
import com.lanvilin.ui.extensions.toast
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class EquipmentSelectorFragment : BaseMviFragment<FragmentAsbConnectEquipmentSelectorBinding, EquipmentState, EquipmentEvent, EquipmentSingleAction, EquipmentSelectorViewModel>(
    R.layout.fragment_asb_connect_equipment_selector
) {

    override val viewModel by viewModel<EquipmentSelectorViewModel>()

    /**
     * Lazy, so requireContext runs only once the fragment is attached; spanCount reads the same
     * integer resource as the GridLayoutManager set up in initialUISetup, and the two must stay
     * equal for the grid to lay out correctly.
     */
    private val equipmentEpoxyController by lazy {
        EquipmentEpoxyController { sendEvent(EquipmentEvent.OnDeviceClick(it)) }.apply {
            spanCount = requireContext().resources.getInteger(R.integer.asb_equipment_column_count)
        }
    }

    private val externalNavigator by inject<ExternalNavigator>()

    /**
     * Navigation uses the activity's host fragment, not this fragment's own controller; the cast
     * throws if that container is missing or is not a NavHostFragment.
     */
    private val parentNavController by lazy {
        requireActivity()
            .supportFragmentManager
            .findFragmentById(R.id.fcv_parent_host_fragment)
            .let { it as NavHostFragment }
            .navController
    }

    /**
     * First step for the types that ask about base station ownership. "No" goes straight to the
     * connection screen, and "Yes" opens the connection status dialog. Being lazy, the dialog is
     * built once and then reused.
     */
    private val baseStationOwnershipDialog by lazy {
        val binding =
            DialogBaseStationOwnershipBinding.inflate(layoutInflater)
        AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .create()
            .apply {
                binding.btnNo.setOnClickListener {
                    startEquipmentConnection()
                    dismiss()
                }
                binding.btnYes.setOnClickListener {
                    baseStationConnectionStatusDialog.showIfNotPresent()
                    dismiss()
                }
            }
    }

    /**
     * Second step of the ownership chain. "Connect" leaves for base station setup, and "Continue"
     * goes on to the connection screen with the selected device.
     */
    private val baseStationConnectionStatusDialog by lazy {
        val binding =
            DialogBaseStationConnectionStatusBinding.inflate(layoutInflater)
        AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .create()
            .apply {
                binding.btnConnect.setOnClickListener {
                    requireContext().startBaseStationSetupFromToolbox()
                    dismiss()
                }
                binding.btnContinue.setOnClickListener {
                    startEquipmentConnection()
                    dismiss()
                }
            }
    }


    override fun bind(view: View) = FragmentAsbConnectEquipmentSelectorBinding.bind(view)

    override fun render(state: EquipmentState) {
        when (state) {
            // Loading is triggered from rendering, so a return to Idle starts a fresh load.
            EquipmentState.Idle -> sendEvent(EquipmentEvent.Load)
            is EquipmentState.Loaded -> equipmentEpoxyController.setData(state)
            is EquipmentState.Failed -> Unit
        }
    }

    override fun handleSingleAction(action: EquipmentSingleAction) {
        when (action) {
            is EquipmentSingleAction.ProceedWithEquipment -> proceedForEquipment(action.equipment)
            is EquipmentSingleAction.ShowError -> requireContext().toast(R.string.common_generic_error)
            // Finishes the whole activity, unlike close(), which only navigates up in the parent
            // graph.
            EquipmentSingleAction.Close -> requireActivity().finish()
            EquipmentSingleAction.ShowBuySteerReadyDialog -> showSubscriptionDialog()
        }
    }

    private fun proceedForEquipment(equipment: EquipmentType) {
        when(equipment) {
            EquipmentType.OTHER -> {
                // The companion constants tell the external navigator which auto-steer screen to
                // open.
                externalNavigator.navToAutoSteerScreen(requireActivity(), OTHER_DEVICES_FRAGMENT)
            }
            EquipmentType.L1 -> {
                externalNavigator.navToAutoSteerScreen(requireActivity(), L1_SELECT_FRAGMENT)
            }
            // These four types ask about base station ownership before connecting.
            EquipmentType.POWER_STEER,
            EquipmentType.ASB_L2,
            EquipmentType.STEER_READY,
            EquipmentType.DUAL_KIT -> {
                baseStationOwnershipDialog.showIfNotPresent()
            }
            // L2 connects straight away, without the ownership dialogs.
            EquipmentType.L2 -> {
                startEquipmentConnection()
            }
            EquipmentType.AUTO_STEER -> {
                EcuNotSupportedDialogFragment().show(requireActivity().supportFragmentManager, "ECU")
            }
            EquipmentType.BASE_STATION -> {
                requireContext().startBaseStationSetupFromToolbox()
            }
            EquipmentType.INTERNAL_GPS -> {
                // Nothing is navigated here; the view model handles setting the GPS source.
                sendEvent(EquipmentEvent.SetGpsSource)
            }
        }
    }

    /**
     * Navigates only when the current state is Loaded and has a selected device; otherwise, for
     * example when nothing is selected, it shows the generic error toast.
     */
    private fun startEquipmentConnection() {
        (viewModel.currentState as? EquipmentState.Loaded)?.selected?.let { device ->
            parentNavController.navigate(
                EquipmentSelectorFragmentDirections.actionEquipmentSelectorFragmentToConnectionFragment(
                    device
                )
            )
        } ?: run {
            requireContext().toast(R.string.common_generic_error)
        }
    }

    override fun initialUISetup(
        binding: FragmentAsbConnectEquipmentSelectorBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        with(binding.ervRecyclerView) {
            layoutManager = GridLayoutManager(
                requireContext(),
                requireContext().resources.getInteger(R.integer.asb_equipment_column_count)
            )
            setController(equipmentEpoxyController)
            addItemDecoration(
                EpoxyItemSpacingDecorator(
                    this.resources.getDimensionPixelSize(R.dimen.asb_equipment_list_space)
                )
            )
        }
        binding.btnContinue.setOnClickListener {
            sendEvent(EquipmentEvent.OnContinueClick)
        }
        // The button is nullable because it exists only in some layout variants, so this listener
        // may not be set.
        binding.btnGoBack?.setOnClickListener {
            close()
        }
        binding.toolbar.setNavigationOnClickListener {
            close()
        }
        // Returns true for every item, so clicks on any menu item are consumed, even though only
        // item_close does anything.
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.item_close -> {
                    close()
                }
            }
            true
        }

        // System back follows the same path as the toolbar, navigating up the parent graph.
        setBackClickListener {
            close()
        }

        binding.btnGetHelp.setNeedHelpClickListener(childFragmentManager)
    }

    private fun close() {
        parentNavController.navigateUp()
    }

    /**
     * The "buy" button opens the configured link in any app that handles ACTION_VIEW; cancel only
     * closes the dialog.
     */
    private fun showSubscriptionDialog() =
        showInfoDialogConstructorWithImage(
            title = getString(R.string.asb_possibilities_with_steer_ready),
            subTitle = getString(R.string.common_empty),
            drawableRes = R.drawable.ic_asb_can_steer_ready_asb_dialog,
            btnYesTxt = getString(R.string.asb_buy_steer_ready),
            btnNoText = getString(R.string.common_cancel),
            onYesClick = {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.buy_steer_ready_link))
                    )
                )
            },
            onNoClick = { }
        )

    companion object {
        const val L1_SELECT_FRAGMENT = "L1_SELECT_FRAGMENT"
        const val OTHER_DEVICES_FRAGMENT = "OTHER_DEVICES_FRAGMENT"
    }

    /**
     * Records the page-open event together with the duration the base class passes in.
     */
    override fun makeDefaultStatisticsData(duration: Long) = StatisticsData(
        EventType.EquipmentPageOpen,
        duration,
    )
}
