/*
 * Runs one step of the connection flow, where the user picks a vehicle and an ASB steer-ready
 * profile. Clicks go as events to SteerReadyProfileViewModel. The fragment gets state back through
 * render and one-shot actions through handleSingleAction. One state object feeds both Epoxy
 * controllers. Moving between steps is left to the parent connection flow, while editors open on
 * the parent host's NavController. Calibrated items ask the user to confirm before their editor
 * opens. onResume hands the parent connection view model's vehicleProfileInfo back to this
 * screen's view model.
 */
package com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentSteerReadyProfileBinding
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.common.extention.view.scrollToPositionIfNotVisible
import com.lanvilin.asb_connect.presentation.connection.ConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.ConnectionFragmentDirections
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.machinery.extention.showChangesWillLeadRecalibrationDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showDeleteDialog
import com.lanvilin.asb_connect.presentation.machinery.installation.SelectInstallationScreen
import com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile.epoxy_controllers.SteerReadyAsbProfileController
import com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile.epoxy_controllers.SteerReadyVehicleController
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.UpsertAsbInstallationType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.setInvisible
import com.lanvilin.ui.extensions.showUnknownError
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The generic arguments bind the base class to this screen's binding, state, event, one-shot
 * action and view model types, in that order.
 */
class SteerReadyProfileFragment : ConnectionChildFragment<FragmentSteerReadyProfileBinding, SteerReadyProfileState, SteerReadyProfileEvent, SteerReadyProfileSingleAction, SteerReadyProfileViewModel>(R.layout.fragment_steer_ready_profile) {

    override val viewModel: SteerReadyProfileViewModel by viewModel()

    /**
     * The profile grid's layout manager and the profile controller both read this column count, so
     * they always agree on how many spans a row has.
     */
    private val profileItemsSpanCount by lazy {
        resources.getInteger(R.integer.asb_installation_selection__profile_span_count)
    }

    /**
     * This resolves the activity's parent host container, not this fragment's own, so the
     * ConnectionFragmentDirections actions start from the connection fragment's destination.
     */
    private val navController by lazy {
        Navigation.findNavController(requireActivity(), R.id.fcv_parent_host_fragment)
    }

    /**
     * The callbacks are, in order, select, edit and delete. Delete first shows a confirmation
     * dialog, and only its Yes answer sends OnDeleteClick.
     */
    private val profilesController by lazy {
        SteerReadyAsbProfileController(
            {
                viewModel.sendEvent(SteerReadyProfileEvent.SelectProfile(it))
            },
            {
                handleOnProfileEditClick(it)
            },
            {
                showDeleteDialog(
                    name = it.profileName,
                    titleId = R.string.asb_vehicle_delete_question_format,
                    onYesClick = {
                        sendEvent(SteerReadyProfileEvent.OnDeleteClick(it))
                    },
                )
            },
        ).apply {
            setSpanCount(profileItemsSpanCount)
        }
    }

    /**
     * The callbacks are, in order, select and edit. This controller gets no span count because its
     * list is not a grid here.
     */
    private val vehiclesController by lazy {
        SteerReadyVehicleController(
            {
                viewModel.sendEvent(SteerReadyProfileEvent.SelectVehicle(it))
            },
            {
                handleOnVehicleProfileEditClick(it)
            }
        )
    }

    override fun bind(view: View) = FragmentSteerReadyProfileBinding.bind(view)

    /**
     * Step changes go up to the parent connection flow as step events, so this fragment never
     * leaves its step by itself.
     */
    override fun handleSingleAction(action: SteerReadyProfileSingleAction) {
        when (action) {
            is SteerReadyProfileSingleAction.ProceedInstallation -> {
                sendParentConnectionEvent(ConnectionEvent.StepEvent.ProceedToNextStepEvent())
            }
            is SteerReadyProfileSingleAction.ShowError -> {
                showUnknownError()
            }
            is SteerReadyProfileSingleAction.GoBack -> {
                sendParentConnectionEvent(ConnectionEvent.StepEvent.ProceedToPrevStepEvent())
            }
            is SteerReadyProfileSingleAction.ScrollToSelectedVehicle -> {
                // binding is null once the view is destroyed, and the scroll is then skipped
                // without any error.
                binding?.apply {
                    rvVehicles.scrollToPositionIfNotVisible(position = action.vehiclePosition)
                }
            }
            is SteerReadyProfileSingleAction.ScrollToSelectedProfile -> {
                binding?.apply {
                    rvProfiles.scrollToPositionIfNotVisible(position = action.profilePosition)
                }
            }
            is SteerReadyProfileSingleAction.ShowCreateProfileScreen -> {
                // These actions open the same screens as the create and add-vehicle buttons.
                createProfile()
            }
            is SteerReadyProfileSingleAction.ShowCreateVehicleScreen -> {
                createVehicle()
            }
        }
    }

    override fun initialUISetup(
        binding: FragmentSteerReadyProfileBinding,
        savedInstanceState: Bundle?,
    ) {
        setBackClickListener {
            sendEvent(SteerReadyProfileEvent.OnGoBackClick)
        }
        // Only the profiles list gets a grid layout manager here, so rvVehicles keeps whatever
        // layout manager the view already has.
        binding.rvProfiles.apply {
            val layoutManager = GridLayoutManager(
                requireContext(),
                profileItemsSpanCount
            )
            this.layoutManager = layoutManager
            setController(profilesController)
            addItemDecoration(
                EpoxyItemSpacingDecorator(
                    resources.getDimensionPixelSize(R.dimen.asb_equipment_list_space)
                )
            )
        }
        binding.rvVehicles.apply {
            setController(vehiclesController)
            addItemDecoration(
                EpoxyItemSpacingDecorator(
                    resources.getDimensionPixelSize(R.dimen.asb_equipment_list_space)
                )
            )
        }
        // Each button is nullable because it exists only in some layout variants, so each listener
        // is attached only where the button exists. Add-vehicle and create-profile navigate at
        // once, while the portrait add button goes through the view model.
        binding.btnContinuePortrait?.setOnClickListener { sendEvent(SteerReadyProfileEvent.OnContinuePortraitClick) }
        binding.btnContinue?.setOnClickListener { sendEvent(SteerReadyProfileEvent.OnContinueClick) }
        binding.btnAddPortrait?.setOnClickListener { sendEvent(SteerReadyProfileEvent.OnAddPortraitClick) }
        binding.btnAddVehicle?.setOnClickListener { createVehicle() }
        binding.btnCreateProfile?.setOnClickListener { createProfile() }
        binding.btnGoBack?.setOnClickListener { sendEvent(SteerReadyProfileEvent.OnGoBackClick) }
        // Load is sent last, after every listener and controller is wired.
        viewModel.sendEvent(SteerReadyProfileEvent.Load)
    }

    override fun render(state: SteerReadyProfileState) {
        binding?.apply {
            btnContinue?.isEnabled = state.isContinueEnabled
            btnContinuePortrait?.isEnabled = state.isContinueEnabled
            // The same rule guards createProfile, which does nothing when no vehicle is selected.
            btnCreateProfile?.isEnabled = state.selectedVehicle != null
            btnCreateProfile?.text = getString(R.string.asb_add_steer_ready_profile)
            // The continue button is hidden while data uploads, and the progress bar takes its
            // place.
            progressBar.isVisible = state.isUploadingData
            btnContinue?.setInvisible(state.isUploadingData)

            // Both controllers get the whole state and build their own list from it.
            profilesController.setData(state)
            vehiclesController.setData(state)

            val context = requireContext()
            if (context.isPortrait()) {
                configurePortraitSpecificViewsForState(state)
            }
        }
    }

    /**
     * Portrait shows a subset of lists chosen by installationScreen and one shared add button.
     * That button's label follows the screen: All and Vehicles show the add-vehicle text, and
     * Profiles shows the powersteer-profile text.
     */
    private fun configurePortraitSpecificViewsForState(state: SteerReadyProfileState) {
        binding?.rvVehiclesWrapper?.isVisible = state.installationScreen.isShowVehicles()
        binding?.profilesGroup?.isVisible = state.installationScreen.isShowProfiles()
        binding?.btnAddPortrait?.apply {
            val textRes = when (state.installationScreen) {
                is SelectInstallationScreen.All,
                is SelectInstallationScreen.Vehicles -> R.string.asb_add_vehicle

                is SelectInstallationScreen.Profiles -> R.string.asb_add_powersteer_profile
            }
            text = getText(textRes)
        }
    }

    /**
     * This opens the vehicle screen for the selected vehicle's id, passing true as the second
     * argument. With no selection it does nothing.
     */
    private fun createProfile() {
        val vehicleId = viewModel.currentState.selectedVehicle?.id
        if (vehicleId !== null) {
            val mainDirection = ConnectionFragmentDirections
                .actionConnectionFragmentToMainVehicleFragment(vehicleId, true)
            navController.navigateSafely(mainDirection)
        }
    }

    private fun createVehicle() {
        // The vehicle id keeps its default value for a new vehicle
        val mainDirection = ConnectionFragmentDirections
            .actionConnectionFragmentToMainVehicleFragment(isSteerReady = true)
        navController.navigateSafely(mainDirection)
    }


    /**
     * A calibrated profile asks for confirmation first. An uncalibrated one opens the ASB
     * installation editor in edit mode at once. Both paths reach the same editor with the same
     * arguments.
     */
    private fun handleOnProfileEditClick(asbInstallationEntity: ASBInstallationEntity) {
        if (asbInstallationEntity.isCalibrated) {
            showAnyChangesWillLeadRecalibrationPowerSteerDialog(asbInstallationEntity)
        } else {
            // This falls back to "VEHICLE" when no vehicle is selected or the selected vehicle has
            // no type.
            val vehicleType = viewModel.currentState.selectedVehicle?.type?.name ?: "VEHICLE"
            val direction = ConnectionFragmentDirections
                .actionConnectionFragmentToEditAsbInstallationFragmentFromConnection(
                    UpsertAsbInstallationType.Edit(asbInstallationEntity.id),
                    vehicleType
                )
            navController.navigateSafely(direction)
        }
    }

    /**
     * When the wheel angle is calibrated, the user is asked to confirm first. Otherwise the
     * vehicle edit screen opens at once, with isNeedToShowPowerSteerFragment set to false.
     */
    private fun handleOnVehicleProfileEditClick(vehicleDetailsEntity: VehicleDetailsEntity) {
        if (vehicleDetailsEntity.isWheelAngleCalibrated) {
            showAnyChangesWillLeadRecalibrationVehicleProfileDialog(vehicleDetailsEntity)
        } else {
            navController.navigateSafely(
                ConnectionFragmentDirections
                    .actionConnectionFragmentToMainVehicleEditFragment2(
                        vehicleId = vehicleDetailsEntity.id,
                        isNeedToShowPowerSteerFragment = false,
                    )
            )
        }
    }

    /**
     * No closes the dialog and does nothing else. Yes repeats the navigation of the uncalibrated
     * branch in handleOnVehicleProfileEditClick, so both must change together.
     */
    private fun showAnyChangesWillLeadRecalibrationVehicleProfileDialog(vehicleDetailsEntity: VehicleDetailsEntity): AlertDialog {
        return showChangesWillLeadRecalibrationDialog(
            onNoClick = {},
            onYesClick = {
                navController.navigateSafely(
                    ConnectionFragmentDirections
                        .actionConnectionFragmentToMainVehicleEditFragment2(
                            vehicleId = vehicleDetailsEntity.id,
                            isNeedToShowPowerSteerFragment = false,
                        )
                )
            },
        )
    }

    /**
     * Yes repeats the navigation of the uncalibrated branch in handleOnProfileEditClick, with the
     * same "VEHICLE" fallback, so both must change together.
     */
    private fun showAnyChangesWillLeadRecalibrationPowerSteerDialog(asbInstallationEntity: ASBInstallationEntity): AlertDialog {
        return showChangesWillLeadRecalibrationDialog(
            onNoClick = {},
            onYesClick = {
                val vehicleType = viewModel.currentState.selectedVehicle?.type?.name ?: "VEHICLE"
                val direction = ConnectionFragmentDirections
                    .actionConnectionFragmentToEditAsbInstallationFragmentFromConnection(
                        UpsertAsbInstallationType.Edit(asbInstallationEntity.id),
                        vehicleType
                    )
                navController.navigateSafely(direction)
            },
        )
    }

    /**
     * This runs on every resume, including the return from an editor. Whenever the parent state
     * holds vehicleProfileInfo it is sent again, and a null value sends nothing.
     */
    override fun onResume() {
        super.onResume()
        connectionViewModel.currentState.vehicleProfileInfo?.apply {
            sendEvent(SteerReadyProfileEvent.LoadResultSaving(this))
        }
    }

    /**
     * The back action from the parent ends up at the same event as the toolbar back listener and
     * btnGoBack.
     */
    override fun onGoBackClick() {
        sendEvent(SteerReadyProfileEvent.OnGoBackClick)
    }
}
