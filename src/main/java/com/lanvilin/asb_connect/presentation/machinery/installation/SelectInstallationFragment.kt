/*
 * Lets the user pick a vehicle and a power-steer profile from two Epoxy lists and returns the
 * choice to the calling activity. Clicks, back presses and results from MainVehicleFragment become
 * SelectInstallationEvent values sent to the view model. State comes back through render, which
 * updates the toolbar, buttons, spinners and both controllers. One-off SelectInstallationAction
 * values drive navigation, dialogs and finishing the activity. initialUISetup registers the result
 * listener and wires every view before it sends Load, so the first state always reaches fully
 * set-up views.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentSelectInstallationBinding
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.common.extention.view.scrollToPositionIfNotVisible
import com.lanvilin.asb_connect.presentation.common.extention.view.setNeedHelpClickListener
import com.lanvilin.asb_connect.presentation.machinery.extention.showChangesWillLeadRecalibrationDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showDeleteDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showGeneralErrorValidationDataDialog
import com.lanvilin.asb_connect.presentation.machinery.installation.epoxy.ProfilesController
import com.lanvilin.asb_connect.presentation.machinery.installation.epoxy.VehiclesController
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.UpsertAsbInstallationType
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleFragment
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.setInvisible
import com.lanvilin.ui.extensions.showUnknownError
import com.google.android.material.button.MaterialButton
import java.io.Serializable
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SelectInstallationFragment : BaseMviFragment<FragmentSelectInstallationBinding, SelectInstallationState, SelectInstallationEvent, SelectInstallationAction, SelectInstallationViewModel>(
  R.layout.fragment_select_installation
) {

  /**
   * Read lazily from the navigation arguments; requireArguments throws if the fragment has none,
   * and the first read happens when the view model is created.
   */
  private val screenInitialMode by lazy {
    SelectInstallationFragmentArgs.fromBundle(requireArguments()).screenInitialMode
  }

  /**
   * Koin passes the initial mode into the view model's constructor parameters, so the view model
   * starts in the mode this fragment was opened with.
   */
  override val viewModel: SelectInstallationViewModel by viewModel {
    parametersOf(screenInitialMode)
  }

  /**
   * Uses the activity-level host fcv_parent_host_fragment, not this fragment's own controller (see
   * close), so create, edit and ProceedInstallation navigation happens in the parent host.
   */
  private val navController by lazy { Navigation.findNavController(requireActivity(), R.id.fcv_parent_host_fragment) }
  /**
   * Comes from a resource integer, so it can differ per configuration; both the GridLayoutManager
   * and profilesController use it, which keeps their spans in agreement.
   */
  private val profileItemsSpanCount by lazy { resources.getInteger(R.integer.asb_installation_selection__profile_span_count) }

  /**
   * The callbacks are select, edit and delete in that order; delete only asks for confirmation
   * with the profile name, and OnDeleteClick is sent only from the dialog's confirm action.
   */
  private val profilesController: ProfilesController by lazy {
    ProfilesController(
      { viewModel.sendEvent(SelectInstallationEvent.SelectProfile(it)) },
      { asbInstallationEntity: ASBInstallationEntity -> handleOnProfileEditClick(asbInstallationEntity) },
      { asbInstallationEntity: ASBInstallationEntity ->
        showDeleteDialog(
          asbInstallationEntity.profileName,
          R.string.asb_vehicle_delete_question_format,
        ) {
          sendEvent(SelectInstallationEvent.OnDeleteClick(asbInstallationEntity))
        }
      }
    ).apply {
      // Must equal the span count given to the GridLayoutManager of rvProfiles, or Epoxy span
      // sizes would not match the grid.
      setSpanCount(profileItemsSpanCount)
    }
  }

  /**
   * The callbacks are select and edit; vehicles have no delete callback here.
   */
  private val vehiclesController: VehiclesController by lazy {
    VehiclesController(
      { viewModel.sendEvent(SelectInstallationEvent.SelectVehicle(it)) },
      { vehicleDetailsEntity: VehicleDetailsEntity -> handleOnVehicleProfileEditClick(vehicleDetailsEntity) }
    )
  }

  override fun bind(view: View): FragmentSelectInstallationBinding = FragmentSelectInstallationBinding.bind(view)

  override fun initialUISetup(binding: FragmentSelectInstallationBinding, savedInstanceState: Bundle?) {
    // Bound to viewLifecycleOwner, so the listener is dropped with the view. getInt yields 0 for a
    // missing key. Both ids and the current initial screen are packed into LoadResultSaving, so
    // the view model can reload with the newly saved items.
    parentFragmentManager.setFragmentResultListener(MainVehicleFragment.RESULT_KEY, viewLifecycleOwner) { _, bundle ->
      val asbInstallationId = bundle.getInt(MainVehicleFragment.INSTALLATION_ID)
      val installationVehicleId = bundle.getInt(MainVehicleFragment.VEHICLE_ID)
      sendEvent(
        SelectInstallationEvent.LoadResultSaving(
          ScreenInitialData(
            installationVehicleId,
            asbInstallationId,
            screenInitialMode.initialScreen
          )
        )
      )
    }

    with(binding) {
      with(toolbar) {
        // The navigation icon and the back handler both go through goBack, so the view model
        // decides whether to close, finish or switch screens.
        setNavigationOnClickListener { goBack() }
        setBackClickListener {
          goBack()
        }
      }

      // Only the profiles list gets a grid here; the vehicles list keeps whatever layout manager
      // its layout or Epoxy setup provides.
      with(rvProfiles) {
        layoutManager = GridLayoutManager(requireContext(), profileItemsSpanCount)
        setController(profilesController)
        addItemDecoration(EpoxyItemSpacingDecorator(resources.getDimensionPixelSize(R.dimen.asb_equipment_list_space)))
      }

      with(rvVehicles) {
        setController(vehiclesController)
        addItemDecoration(EpoxyItemSpacingDecorator(resources.getDimensionPixelSize(R.dimen.asb_equipment_list_space)))
      }

      btnGetHelp.setNeedHelpClickListener(childFragmentManager)

      // The save button lives in the menu item's action view; render and
      // setButtonsStateWithUploadingStatus look it up again the same way.
      toolbar.menu.findItem(R.id.action_save).actionView
        ?.findViewById<MaterialButton>(R.id.btn_save)
        ?.setOnClickListener { onContinueClick() }

      // These buttons exist only in some layouts, hence the nullable binding fields.
      // btnAddPortrait leaves the choice to the view model, while btnAddVehicle and
      // btnCreateProfile navigate directly.
      btnAddPortrait?.setOnClickListener {
        sendEvent(SelectInstallationEvent.OnAddPortraitClick)
      }
      btnAddVehicle?.setOnClickListener {
        createVehicle()
      }
      btnCreateProfile?.setOnClickListener {
        createProfile()
      }
    }

    // Sent last, after the listener and controllers are in place.
    viewModel.sendEvent(SelectInstallationEvent.Load)
  }


  /**
   * Does nothing while no vehicle is selected; otherwise opens MainVehicleFragment for that
   * vehicle with the current steer-ready flag, read synchronously from currentState.
   */
  private fun createProfile() {
    viewModel.currentState.selectedVehicleId?.let { selectedVehicleId ->
      val isSteerReadyType = viewModel.currentState.isSteerReadyType
      navController.navigateSafely(
        SelectInstallationFragmentDirections.actionSelectInstallationFragmentToMainVehicleFragment(
          vehicleId = selectedVehicleId,
          isSteerReady = isSteerReadyType
        )
      )
    }
  }

  /**
   * Same destination as createProfile but without a vehicleId, and it needs no selected vehicle.
   */
  private fun createVehicle() {
    val isSteerReadyType = viewModel.currentState.isSteerReadyType
    navController.navigateSafely(
      SelectInstallationFragmentDirections.actionSelectInstallationFragmentToMainVehicleFragment(
        isSteerReady = isSteerReadyType
      )
    )
  }

  private fun onContinueClick() {
    sendEvent(SelectInstallationEvent.OnContinueClick)
  }

  /**
   * Called only in portrait. The when is used as an expression without else, so a new
   * SelectInstallationScreen type needs a branch here; All and Vehicles label the button as add
   * vehicle, Profiles as add profile.
   */
  private fun configurePortraitSpecificViewsForState(state: SelectInstallationState) {
    binding?.run {
      rvVehiclesWrapper?.isVisible = state.installationScreen.isShowVehicles()
      profilesGroup?.isVisible = state.installationScreen.isShowProfiles()
      tvSelectedVehicle?.text = state.selectedVehicle?.name
      btnAddPortrait?.text = when (state.installationScreen) {
        is SelectInstallationScreen.All,
        is SelectInstallationScreen.Vehicles,
        -> getText(R.string.asb_add_vehicle)

        is SelectInstallationScreen.Profiles,
        -> getText(R.string.asb_add_powersteer_profile)
      }
    }
  }

  override fun render(state: SelectInstallationState) {
    binding?.run {
      toolbar.menu.findItem(R.id.action_save).actionView
        ?.findViewById<MaterialButton>(R.id.btn_save)
        ?.apply {
          isEnabled = state.isContinueEnabled
        }
      btnCreateProfile?.apply {
        // Creating a profile needs a selected vehicle and no upload running, mirroring the early
        // return in createProfile.
        isEnabled = state.selectedVehicle != null && !state.isUploadingDataToDevice
      }
      setButtonsStateWithUploadingStatus(state)
      // All shares the profile title with Profiles; only Vehicles shows the vehicle title.
      toolbar.title = when (state.installationScreen) {
        is SelectInstallationScreen.All,
        is SelectInstallationScreen.Profiles,
        -> getString(R.string.asb_select_powersteer_profile)

        is SelectInstallationScreen.Vehicles,
        -> getString(R.string.asb_vehicle_title_select)
      }
      // Both controllers get the whole state and each builds only its own list from it.
      profilesController.setData(state)
      vehiclesController.setData(state)

      if (requireContext().isPortrait()) {
        configurePortraitSpecificViewsForState(state)
      }

      // Both spinners follow the single isLoaded flag, so the lists always show or hide their
      // loading indicators together.
      cpiLoadingProfile.isVisible = !state.isLoaded
      cpiLoadingVehicle.isVisible = !state.isLoaded
    }
  }

  override fun handleSingleAction(action: SelectInstallationAction) {
    when (action) {
      is SelectInstallationAction.ShowError -> {
        showUnknownError()
      }

      is SelectInstallationAction.ShowValidationErrorDialog -> {
        // The dialog is given the entity's length units, and its close callback does nothing
        // beyond dismissing.
        showGeneralErrorValidationDataDialog(
          action.asbInstallationEntity.lengthUnits,
          getString(R.string.common_close)
        ) { }
      }

      is SelectInstallationAction.ProceedInstallation -> {
        // Navigates up on the activity-level host, whereas Close navigates up on this fragment's
        // own controller.
        navController.navigateUp()
      }

      is SelectInstallationAction.ShowCreateProfileScreen -> {
        createProfile()
      }

      is SelectInstallationAction.ShowCreateVehicleScreen -> {
        createVehicle()
      }

      is SelectInstallationAction.Close -> close()
      is SelectInstallationAction.FinishWithResult -> handleFinishWithResult(action)
      is SelectInstallationAction.Finish -> {
        // Finish reports RESULT_CANCELED with no data, unlike FinishWithResult.
        activity?.setResult(Activity.RESULT_CANCELED)
        activity?.finish()
      }

      is SelectInstallationAction.ScrollToSelectedVehicle ->
        binding?.rvVehicles?.scrollToPositionIfNotVisible(action.vehiclePosition)

      is SelectInstallationAction.ScrollToSelectedProfile ->
        binding?.rvProfiles?.scrollToPositionIfNotVisible(action.profilePosition)
    }
  }

  private fun goBack() {
    viewModel.sendEvent(SelectInstallationEvent.OnGoBackClick)
  }

  private fun close() {
    findNavController().navigateUp()
  }

  private fun handleFinishWithResult(action: SelectInstallationAction.FinishWithResult) {
    val intent = Intent().apply {
      // The cast picks the Serializable overload of putExtra so a null id can still be stored;
      // readers must use the Serializable getter with these keys.
      putExtra(SELECTED_VEHICLE_ID, action.selectedVehicleId as Serializable?)
      putExtra(SELECTED_POWERSTEER_PROFILE_ID, action.selectedProfileId as Serializable?)
    }
    activity?.setResult(Activity.RESULT_OK, intent)
    activity?.finish()
  }

  /**
   * While uploading, both add buttons are disabled, and the save button and progressBar receive
   * opposite flags so one replaces the other in the action view.
   */
  private fun setButtonsStateWithUploadingStatus(state: SelectInstallationState) {
    binding?.run {
      btnAddPortrait?.isEnabled = !state.isUploadingDataToDevice
      btnAddVehicle?.isEnabled = !state.isUploadingDataToDevice
      toolbar.menu.findItem(R.id.action_save).actionView?.let { actionViewLayout ->
        actionViewLayout.findViewById<View>(R.id.btn_save).setInvisible(state.isUploadingDataToDevice)
        actionViewLayout.findViewById<View>(R.id.progressBar).setInvisible(!state.isUploadingDataToDevice)
      }
    }
  }

  private fun handleOnProfileEditClick(asbInstallationEntity: ASBInstallationEntity) {
    // A calibrated profile is opened only after the recalibration warning is confirmed; an
    // uncalibrated one opens straight away. vehicleTypeName falls back to "VEHICLE" when no
    // vehicle or type is selected.
    if (asbInstallationEntity.isCalibrated) {
      showAnyChangesWillLeadRecalibrationPowerSteerDialog(asbInstallationEntity)
    } else {
      navController.navigateSafely(
        SelectInstallationFragmentDirections.actionSelectInstallationFragmentToEditAsbInstallationFragmentFromConnection(
          upsertType = UpsertAsbInstallationType.Edit(asbInstallationId = asbInstallationEntity.id),
          vehicleTypeName = viewModel.currentState.selectedVehicle?.type?.name ?: "VEHICLE"
        )
      )
    }
  }

  private fun handleOnVehicleProfileEditClick(vehiclesEntity: VehicleDetailsEntity) {
    // Same pattern as profiles, keyed on isWheelAngleCalibrated; the edit screen is always opened
    // with isNeedToShowPowerSteerFragment false.
    if (vehiclesEntity.isWheelAngleCalibrated) {
      showAnyChangesWillLeadRecalibrationVehicleProfileDialog(vehiclesEntity)
    } else {
      navController.navigateSafely(
        SelectInstallationFragmentDirections.actionSelectInstallationFragmentToMainVehicleEditFragment2(
          vehicleId = vehiclesEntity.id,
          isNeedToShowPowerSteerFragment = false
        )
      )
    }
  }

  /**
   * Yes leads to the same destination as the uncalibrated branch of handleOnProfileEditClick, and
   * No does nothing. The returned dialog is ignored by the only caller.
   */
  private fun showAnyChangesWillLeadRecalibrationPowerSteerDialog(asbInstallationEntity: ASBInstallationEntity): AlertDialog {
    return showChangesWillLeadRecalibrationDialog(
      onNoClick = {},
      onYesClick = {
        navController.navigateSafely(
          SelectInstallationFragmentDirections.actionSelectInstallationFragmentToEditAsbInstallationFragmentFromConnection(
            upsertType = UpsertAsbInstallationType.Edit(asbInstallationId = asbInstallationEntity.id),
            vehicleTypeName = viewModel.currentState.selectedVehicle?.type?.name ?: "VEHICLE"
          )
        )
      }
    )
  }

  /**
   * The vehicle counterpart of the profile dialog; Yes repeats the navigation from
   * handleOnVehicleProfileEditClick.
   */
  private fun showAnyChangesWillLeadRecalibrationVehicleProfileDialog(vehiclesEntity: VehicleDetailsEntity): AlertDialog {
    return showChangesWillLeadRecalibrationDialog(
      onNoClick = {},
      onYesClick = {
        navController.navigateSafely(
          SelectInstallationFragmentDirections.actionSelectInstallationFragmentToMainVehicleEditFragment2(
            vehicleId = vehiclesEntity.id,
            isNeedToShowPowerSteerFragment = false
          )
        )
      }
    )
  }

  companion object {

    const val SCREEN_INITIAL_MODE = "screenInitialMode"
    /**
     * SELECTED_VEHICLE_ID and SELECTED_POWERSTEER_PROFILE_ID are the extra keys of the intent
     * built in handleFinishWithResult.
     */
    const val SELECTED_VEHICLE_ID = "selected_vehicle_id"
    const val SELECTED_POWERSTEER_PROFILE_ID = "selected_powersteer_profile_id"
    const val IS_STEER_READY = "isSteerReady"
    const val VEHICLE_ID = "vehicleId"
  }
}
