/*
 * Lists vehicles or implements, chosen by the navigation argument's vehicle type, in one of three
 * modes: view only, single select or multi select. User input becomes MachineryEvent values sent
 * to the view model. These inputs are item clicks, edit, delete, search, pull-to-refresh and save.
 * Each emitted MachineryState is drawn in render, and one-off MachineryAction values are handled
 * in handleSingleAction. Those actions navigate, show dialogs, or hand a selection back to the
 * hosting activity and finish it. The navigation arguments feed both the view model's parameters
 * and UI choices such as the toolbar title and the empty-list text.
 */
package com.lanvilin.asb_connect.presentation.machinery

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleMachineryBinding
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.machinery.epoxy.MachineryController
import com.lanvilin.asb_connect.presentation.machinery.extention.showChangesWillLeadRecalibrationDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoRoutePlanningDialog
import com.lanvilin.asb_connect.presentation.machinery.implement.ImplementNavigationFlow
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.entity.vehicle.VehicleType.COMBINE
import com.lanvilin.domain.entity.vehicle.VehicleType.TRAILER
import com.lanvilin.domain.entity.vehicle.VehicleType.VEHICLE
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.epoxy.EpoxyGridSpacingItemDecoration
import com.lanvilin.ui.extensions.getDeleteItemDialog
import com.lanvilin.ui.extensions.showUnknownError
import com.lanvilin.ui.extensions.textChanges
import com.google.android.material.appbar.MaterialToolbar
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MachineryFragment :
    BaseMviFragment<FragmentAsbVehicleMachineryBinding, MachineryState, MachineryEvent, MachineryAction, MachineryViewModel>(
        R.layout.fragment_asb_vehicle_machinery
    ) {
    private val navController: NavController by lazy { findNavController() }
    /**
     * Item click and edit go straight to the view model, but delete first opens a confirmation
     * dialog built around the tapped item.
     */
    private val controller: MachineryController by lazy {
        MachineryController(
            onClick = {
                viewModel.sendEvent(MachineryEvent.OnMachineryItemClick(it))
            },
            onEditClick = {
                viewModel.sendEvent(MachineryEvent.OnEditItemClick(it))
            },
            onDeleteClick = {
                getDeleteItemDialog(
                    title = getString(R.string.common_delete_item_title_format, it.name),
                    subtitle = null,
                    item = it
                ) {
                    // Sent from the dialog's callback, so no delete event reaches the view model
                    // unless the dialog calls back.
                    viewModel.sendEvent(MachineryEvent.DeleteVehicle(it))
                }.show()
            }
        )
    }

    private val navArgs by navArgs<MachineryFragmentArgs>()
    /**
     * The view model receives the vehicle type and a selection mode mapped from the screen mode;
     * for MULTISELECT with selectedVehicles null, the mode becomes MultiSelect with an empty list,
     * so nothing starts preselected.
     */
    override val viewModel: MachineryViewModel by viewModel {
        parametersOf(
            navArgs.vehicleType,
            when (navArgs.screenMode) {
                ScreenMode.VIEW -> VehicleSelectionMode.None
                ScreenMode.SELECT -> VehicleSelectionMode.SingleSelect
                ScreenMode.MULTISELECT -> VehicleSelectionMode.MultiSelect(
                    navArgs.selectedVehicles?.toList().orEmpty()
                )
            }
        )
    }

    override fun bind(view: View) = FragmentAsbVehicleMachineryBinding.bind(view)
    /**
     * Visibility follows the state: isLoading true with an empty list shows only the loading
     * overlay, isLoading false with an empty list shows the empty-state block, and any non-empty
     * list shows the refreshable list; the save button appears only in multi-select mode.
     */
    override fun render(state: MachineryState) {
        binding?.apply {
            swipeRefreshLayout.isRefreshing = state.isRefreshing
            btnSave.isVisible = state.vehicleSelectionMode is VehicleSelectionMode.MultiSelect
            clEmptyList.isVisible = !state.isLoading && state.machineryList.isEmpty()
            swipeRefreshLayout.isVisible = state.machineryList.isNotEmpty()
            flLoading.isVisible = state.isLoading
            tvEmptyListTitle.text = when (navArgs.vehicleType) {
                VEHICLE, COMBINE -> getString(R.string.asb_vehicle_you_have_no_vehicle_yet)
                TRAILER -> getString(R.string.asb_vehicle_you_have_no_implement_yet)
            }
        }
        // The controller gets the filtered list plus a filter entity pairing the selection mode
        // with steer readiness, and rebuilds its items from both on every render.
        controller.setData(
            state.getFilteredData(),
            VehicleFilterEntity(state.vehicleSelectionMode, state.isSteerReady)
        )
    }

    override fun handleSingleAction(action: MachineryAction) {
        when (action) {
            is MachineryAction.ShowError -> this.showUnknownError()
            is MachineryAction.NavigateToEditMachinery -> {
                navController.navigateSafely(
                    MachineryFragmentDirections.actionMachineryFragmentToMainVehicleEditFragment(
                        action.machineryId, true
                    )
                )
            }

            is MachineryAction.SendMachinerySelectionResult -> {
                // The result carries the vehicle type and the selected ids as an IntArray under
                // the companion keys, for the activity that started this one to read.
                val intent = Intent().apply {
                    putExtra(VEHICLE_TYPE, navArgs.vehicleType)
                    putExtra(SELECTED_MACHINERY, action.selectedMachinery.toIntArray())
                }
                // Both calls use a nullable activity, so if the fragment is detached no result is
                // set and nothing finishes.
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            }

            is MachineryAction.ShowSubscriptionDialog -> {
                // The button callback is empty, so the dialog is purely informational.
                this.showInfoRoutePlanningDialog(
                    getString(R.string.asb_vehicle_implement_subscription_for_asymmetric_implement),
                    {},
                    getString(R.string.asb_vehicle_got_it)
                )
            }

            is MachineryAction.ShowCalibrationLostDialog -> {
                // Confirming this dialog opens the edit screen for the vehicle carried by the
                // action; declining does nothing.
                showAnyChangesWillLeadRecalibrationVehicleProfileDialog(action.vehicle)
            }
        }
    }

    override fun initialUISetup(binding: FragmentAsbVehicleMachineryBinding, bundle: Bundle?) {
        super.initialUISetup(binding, bundle)
        binding.toolbar.title = getString(
            when (navArgs.vehicleType) {
                VEHICLE, COMBINE -> R.string.common_vehicles
                TRAILER -> R.string.common_implements
            }
        )
        binding.btnCreate.setOnClickListener { createVehicle(navArgs.vehicleType) }
        // Only SELECT mode records RESULT_CANCELED explicitly; VIEW and MULTISELECT finish without
        // setting a result here.
        binding.toolbar.setNavigationOnClickListener {
            if (navArgs.screenMode == ScreenMode.SELECT) {
                requireActivity().setResult(Activity.RESULT_CANCELED)
            }
            requireActivity().finish()
        }
        binding.epoxyRecycleView.setController(controller)
        // Span count and spacing come from resources, with edges included, so outer and inner gaps
        // of the grid stay equal.
        binding.epoxyRecycleView.addItemDecoration(
            EpoxyGridSpacingItemDecoration(
                spanCount = resources.getInteger(R.integer.asb_machinery_span_count),
                spacing = resources.getDimensionPixelSize(R.dimen.asb_equipment_list_space),
                includeEdge = true
            )
        )
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.sendEvent(MachineryEvent.SyncFromServer)
        }
        setupSearchView(binding.toolbar)
        binding.btnSave.setOnClickListener {
            viewModel.sendEvent(MachineryEvent.SendSelectedMachinery)
        }
        // Load is sent last, after listeners, controller and search are in place, so the first
        // state reaches a fully wired view.
        sendEvent(MachineryEvent.Load)
    }

    /**
     * VEHICLE and COMBINE share the vehicle-creation screen, which receives the current steer
     * readiness; TRAILER opens the implement flow in create-new mode.
     */
    private fun createVehicle(vehicleType: VehicleType) {
        when (vehicleType) {
            VEHICLE, COMBINE -> navController.navigateSafely(
                MachineryFragmentDirections.actionMachineryFragmentToMainCreateVehicleFragment(
                    viewModel.currentState.isSteerReady
                )
            )

            TRAILER -> navController.navigateSafely(
                MachineryFragmentDirections.actionMachineryFragmentToAddImplementFragment(
                    ImplementNavigationFlow.CREATE_NEW
                )
            )
        }
    }

    private fun setupSearchView(appbar: MaterialToolbar) {
        appbar.inflateMenu(R.menu.asb_menu_search)
        val item = appbar.menu.findItem(R.id.menu_search)
        val searchView = item.actionView as SearchView
        // Without this the expanded search field would be capped at the default width instead of
        // filling the toolbar.
        searchView.maxWidth = Integer.MAX_VALUE
        searchView.queryHint = requireContext().getText(R.string.common_search)

        // Filter the list with the lowercased query once typing pauses
        searchView.textChanges()
            .debounce(300)
            .onEach {
                viewModel.sendEvent(MachineryEvent.Filter(it.lowercase()))
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * The returned dialog is not kept by the caller; the yes branch navigates with the same
     * arguments as the NavigateToEditMachinery action, the vehicle id and true.
     */
    private fun showAnyChangesWillLeadRecalibrationVehicleProfileDialog(
        vehicleDetailsEntity: VehicleDetailsEntity
    ): AlertDialog = this.showChangesWillLeadRecalibrationDialog(
        onNoClick = { },
        onYesClick = {
            navController.navigateSafely(
                MachineryFragmentDirections.actionMachineryFragmentToMainVehicleEditFragment(
                    vehicleDetailsEntity.id, true
                )
            )
        }
    )

    /**
     * VEHICLE_TYPE and SELECTED_MACHINERY are the extra keys of the selection result intent, so
     * any reader of that result must use the same strings.
     */
    companion object {
        const val VEHICLE_TYPE = "vehicleType"
        const val SELECTED_MACHINERY = "selectedMachinery"
        const val SCREEN_MODE = "screenMode"
    }
}
