/*
 * Shows the power-steer installation profiles of the vehicle being edited as a grid, and routes
 * add, edit and delete actions for them. It takes its state from an edit view model shared with a
 * parent screen. Each Loaded state refreshes the Epoxy list, toggles the empty placeholder and the
 * add button, and wires the add action by vehicle type and installation type. Editing an
 * installation that has either calibration flag set first needs confirmation in a recalibration
 * warning dialog. Navigation uses the activity-level host's controller rather than this fragment's
 * own.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.proflle

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleEditPowersteerProfileBinding
import com.lanvilin.asb_connect.presentation.common.extention.addViewsIfNotExists
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.machinery.extention.displayIconRes
import com.lanvilin.asb_connect.presentation.machinery.extention.displayNameRes
import com.lanvilin.asb_connect.presentation.machinery.extention.showChangesWillLeadRecalibrationDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showDeleteDialog
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditAction
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.VehicleEditStateOwner
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.UpsertAsbInstallationType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.BaseMviStateFragment
import com.lanvilin.ui.extensions.parentViewModel
import com.lanvilin.ui.epoxy.EpoxyGridSpacingItemDecoration
import com.lanvilin.ui.extensions.drawable
import com.nambimobile.widgets.efab.FabOption

class PowerSteerProfileFragment : BaseMviStateFragment<
        FragmentAsbVehicleEditPowersteerProfileBinding,
        MainVehicleEditState,
        MainVehicleEditEvent,
        MainVehicleEditAction,
        MainVehicleEditViewModel>(
    contentLayoutId = R.layout.fragment_asb_vehicle_edit_powersteer_profile
) {

    /**
     * The view model comes from the parent that VehicleEditStateOwner locates, so this tab sees
     * the same MainVehicleEditState as the enclosing edit screen.
     */
    override val sharedViewModel: MainVehicleEditViewModel by parentViewModel {
        with(VehicleEditStateOwner) { findParentAsVehicleEditStateOwner() }
    }

    /**
     * Item click and edit click follow the same rule: only a profile with both isCalibrated and
     * isHeadingCalibrated false opens the editor directly. For example, isCalibrated=false with
     * isHeadingCalibrated=true still shows the warning dialog first.
     */
    private val epoxyProfileController: EpoxyProfileController =
        EpoxyProfileController(
            onItemClick = { asbInstallation ->
                if (!asbInstallation.isCalibrated && !asbInstallation.isHeadingCalibrated) {
                    navToEditAsbInstallationScreen(UpsertAsbInstallationType.Edit(asbInstallation.id))
                } else {
                    showAnyChangesWillLeadRecalibrationDialog(asbInstallation)
                }
            },
            onEditClick = { asbInstallation ->
                if (!asbInstallation.isCalibrated && !asbInstallation.isHeadingCalibrated) {
                    navToEditAsbInstallationScreen(UpsertAsbInstallationType.Edit(asbInstallation.id))
                } else {
                    showAnyChangesWillLeadRecalibrationDialog(asbInstallation)
                }
            },
            onRemoveClick = { asbInstallationEntity ->
                showDeleteDialog(
                    name = asbInstallationEntity.profileName,
                    titleId = R.string.asb_vehicle_delete_question_format,
                    onYesClick = {
                        sendEvent(MainVehicleEditEvent.DeleteProfile(asbInstallationEntity))
                    })
            })

    /**
     * Lazy because requireActivity() is only valid once the fragment is attached. The lookup
     * targets the fcv_parent_host_fragment container, so navigation actions resolve against the
     * graph holding MainVehicleEditFragment.
     */
    private val parentNavController: NavController by lazy {
        Navigation.findNavController(
            requireActivity(),
            R.id.fcv_parent_host_fragment
        )
    }

    override fun bind(view: View): FragmentAsbVehicleEditPowersteerProfileBinding =
        FragmentAsbVehicleEditPowersteerProfileBinding.bind(view)

    /**
     * Any state other than Loaded is ignored, so the UI keeps whatever it last showed.
     */
    override fun onSharedStateChanged(state: MainVehicleEditState) {
        if (state is MainVehicleEditState.Loaded) {
            epoxyProfileController.setData(state.powersteerProfiles)
            requireBinding().apply {
                clEmptyList.isVisible = state.powersteerProfiles.isEmpty()
                // mutate() gives this button its own drawable state, so the black tint is not
                // applied to other views sharing the same icon.
                fabAddInstallation.efabIcon?.mutate()
                    ?.setTint(requireContext().getColor(R.color.color_black))
                fabAddInstallation.isVisible = state.isPowersteerDeviceExist
                // Runs on every Loaded state, so click listeners are reassigned each time the
                // shared state changes.
                setupFabForInstallationType(this, state)
            }
        }
    }

    override fun initialUISetup(
        binding: FragmentAsbVehicleEditPowersteerProfileBinding,
        savedInstanceState: Bundle?
    ) {
        // The base setup runs before the list is configured.
        super.initialUISetup(binding, savedInstanceState)
        binding.ervProfileList.apply {
            setController(epoxyProfileController)
            // includeEdge adds spacing on the outer edges as well as between items. The span count
            // is read from resources, so it can differ between configurations.
            addItemDecoration(
                EpoxyGridSpacingItemDecoration(
                    spanCount = this@PowerSteerProfileFragment.resources.getInteger(R.integer.asb_machinery_span_count),
                    spacing = requireContext().resources
                        .getDimension(R.dimen.list_item_spacing).toInt(),
                    includeEdge = true
                )
            )
        }
    }

    private fun setupFabForInstallationType(
        binding: FragmentAsbVehicleEditPowersteerProfileBinding,
        state: MainVehicleEditState.Loaded
    ) {
        // Without a power-steer device nothing is wired, which matches the add button being hidden
        // in onSharedStateChanged.
        if (state.isPowersteerDeviceExist) {
            when (state.vehicleDetailsEntity.type) {
                VehicleType.VEHICLE ->
                    when (state.installationType) {
                        // A dual kit on a vehicle gets a single button that always creates a ROOF
                        // installation.
                        InstallationType.DUAL_KIT -> {
                            binding.fabAddInstallation
                                .setOnClickListener { onAddClicked(ControllerPlacement.ROOF) }
                        }
                        // With one device the user picks a bonnet or roof placement from the
                        // expandable button's options.
                        InstallationType.ONE_DEVICE -> {
                            binding.expandableFabLayout.addViewsIfNotExists(
                                getRoofAndBonnetFabOptions()
                            )
                        }
                    }
                VehicleType.COMBINE ->
                    binding.fabAddInstallation
                        .setOnClickListener { onAddClicked(ControllerPlacement.ROOF) }
                // Trailers get no add action.
                VehicleType.TRAILER -> Unit
            }
        }
    }

    /**
     * Builds one option per placement, BONNET first, then ROOF; each creates an installation with
     * its own placement.
     */
    private fun getRoofAndBonnetFabOptions(): List<FabOption> =
        listOf(ControllerPlacement.BONNET, ControllerPlacement.ROOF)
            .map { controllerPlacement ->
                FabOption(requireContext()).apply {
                    // The view id comes from the placement: BONNET gives 1 and ROOF gives 2. The
                    // UNDEFINE branch never runs here, because the list holds only BONNET and
                    // ROOF.
                    id = when (controllerPlacement) {
                        ControllerPlacement.UNDEFINE -> 0
                        ControllerPlacement.BONNET -> 1
                        ControllerPlacement.ROOF -> 2
                    }
                    fabOptionIcon = requireContext()
                        .drawable(controllerPlacement.displayIconRes())
                    // mutate() before setTint keeps the tint off any other user of the same icon
                    // drawable.
                    fabOptionIcon?.mutate()?.setTint(
                        requireContext().getColor(R.color.color_black)
                    )
                    fabOptionColor = requireContext().getColor(R.color.color_white)
                    label.apply {
                        labelText = requireContext().getText(controllerPlacement.displayNameRes())
                        marginPx =
                            requireContext().resources.getDimension(R.dimen.asb_xxsmall_margin)
                        labelTextColor = requireContext().getColor(R.color.color_text_dark)
                        labelBackgroundColor = requireContext().getColor(R.color.color_white)
                        // The label is not clickable, so only the option button itself triggers
                        // onAddClicked.
                        isClickable = false
                    }
                    setOnClickListener { onAddClicked(controllerPlacement) }
                }
            }

    /**
     * A new installation is tied to the shared view model's vehicleId and to the chosen controller
     * placement.
     */
    private fun onAddClicked(controllerPlacement: ControllerPlacement) {
        navToEditAsbInstallationScreen(
            UpsertAsbInstallationType.Create(
                sharedViewModel.vehicleId,
                controllerPlacement
            )
        )
    }

    /**
     * The vehicle type is passed as its enum name. If vehicle details are not yet loaded, it falls
     * back to VEHICLE.
     */
    private fun navToEditAsbInstallationScreen(upsertAsbInstallationType: UpsertAsbInstallationType) {
        parentNavController.navigateSafely(
            MainVehicleEditFragmentDirections.actionMainVehicleEditFragmentToEditAsbInstallationFragment(
                upsertAsbInstallationType,
                sharedViewModel.vehicleDetailsEntity?.type?.name ?: VehicleType.VEHICLE.name
            )
        )
    }

    /**
     * No only closes the dialog, while Yes opens the editor for this installation. Callers ignore
     * the returned AlertDialog.
     */
    private fun showAnyChangesWillLeadRecalibrationDialog(
        asbInstallation: ASBInstallationEntity
    ): AlertDialog =
        showChangesWillLeadRecalibrationDialog(
            onNoClick = { },
            onYesClick = {
                navToEditAsbInstallationScreen(UpsertAsbInstallationType.Edit(asbInstallation.id))
            },
        )
}
